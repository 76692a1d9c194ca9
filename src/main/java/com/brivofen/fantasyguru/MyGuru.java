/*
 * Runs the app's home screen and keeps the picked team and the current projection week and year
 * for the screens it opens. onCreate starts GetArticlesService when the user has a token and
 * registers a receiver that closes this screen. It then runs two loads in parallel. Two seconds
 * after onCreate, GetTeamList fetches the teams into the slide-up picker, whose row taps set Tid
 * and TeamName. A worker thread reads the latest year and week projection records and, when
 * online, fills the menu list. Menu taps open the chosen screen with Tid, TeamName, week and year
 * as they stand at tap time.
 */
package com.brivofen.fantasyguru;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivofen.FantasyGuruApplication;
import com.brivofen.dao.TeamsDAO;
import com.brivofen.dao.WeekProjectionMaxDAO;
import com.brivofen.dao.YearProjectionMaxDAO;
import com.brivofen.entities.Team;
import com.brivofen.entities.User;
import com.brivofen.entities.WeekProjectionMax;
import com.brivofen.entities.YearProjectionMax;
import com.brivofen.logger.Logger;
import com.brivofen.utils.Global;
import com.brivofen.utils.GlobalFunctions;
import com.brivofen.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home screen with a sliding navigation menu behind the content, a three-entry menu list and a
 * slide-up team picker. Tid and TeamName start at the team the team list sent ("4" and "Non-PPR"
 * when none) and change when a picker row is tapped.
 */
public class MyGuru  extends FantacyGuruBaseClass implements Global{
				
	/**
	 * Any sender of a "finishAllAct" broadcast closes this screen. The receiver is registered in
	 * onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("finishAllAct")) {
                finish();
            }
        }
    };
	   
	/**
	 * mAdapter is built once the worker thread finishes while online. mAdapterlist is set only by
	 * the first team list result.
	 */
	private myAdapter mAdapter;
	private myAdapterlist mAdapterlist;

    RelativeLayout sliding_area;
    ListView menuListView;
    ListView teamListView;
    /**
     * Tid and TeamName are read when a menu row is tapped, so the launched screen gets the team
     * most recently picked.
     */
    String Tid;
    String TeamName;
    TextView tvTeamName;

    ImageView down_arrow;
    ImageView refresh_button;
    TextView cancel;
    /**
     * week and year stay null until the worker thread loads them, and stay null when a DAO returns
     * null. They go into the extras as they are.
     */
    String week;
    String year;
    YearProjectionMax yearProjectionMax = new YearProjectionMax();
    WeekProjectionMax weekProjectionMax = new WeekProjectionMax();
	
    /** The activity. */
    private Activity mActivity = this;

	ArrayList<String> menuLabels;
    Button btnAbout;
	/**
	 * isShowingList is true while the team picker is up. clickListener flips it, and the cancel
	 * button and picker row taps clear it.
	 */
	private boolean isShowingList = false;
	String tag = "MyGuru";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		User user = ((FantasyGuruApplication)getApplicationContext()).getUserCredentials();
		// Articles start loading only for a token that is neither null nor empty.
		if(user.getToken()!=null && !user.getToken().equals(""))
		{
			new Thread(new Runnable() {
	    		@Override
	    		public void run() {
	    			startService(new Intent(getApplicationContext(), GetArticlesService.class));
	    		}
	    	}).start();
		}			

		setContentView(R.layout.myguru);			
		
		setBehindContentView(R.layout.navigation_menu);			
		
		initializeViews();
		loadMenu();
		
		// The offset is 60 scaled by Util.screenDensity and cast to int. With a density of 2.0,
		// 120 pixels of content stay visible while the menu is open.
		getSlidingMenu().setBehindOffset((int)(60.0F * Util.screenDensity));
				
		// Register for the particular broadcast based on ACTION string
        IntentFilter filter = new IntentFilter();
        filter.addAction("finishAllAct");
        registerReceiver(mBroadcastReceiver, filter);
        
		
        // These lookups run after setContentView, so the views they find come from the myguru
        // layout.
        menuListView = (ListView)this.findViewById(R.id.ListView01);
		teamListView = (ListView)this.findViewById(R.id.ListView1);
		 tvTeamName = (TextView)this.findViewById(R.id.tvTeamName);
		sliding_area = (RelativeLayout)this.findViewById(R.id.sliding_area);
		navigation = (ImageView)this.findViewById(R.id.navigation_button);
		cancel = (TextView)this.findViewById(R.id.cancel);
		down_arrow = (ImageView)this.findViewById(R.id.down_arrow);
		refresh_button = (ImageView)this.findViewById(R.id.refresh_button); 
		refresh_button.setVisibility(View.GONE);
				
		Bundle extras = getIntent().getExtras();
		// The defaults cover both a start with no extras and extras that lack the key.
		Tid = extras != null ? extras.getString("Tid", "4") : "4";
		TeamName = extras != null ? extras.getString("TeamName", "Non-PPR") : "Non-PPR";
		tvTeamName.setText(TeamName);
		
	navigation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				toggle();

			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GlobalFunctions.doSlideDown(sliding_area);				
				isShowingList = false;			
			}
		});
		down_arrow.setOnClickListener(clickListener);
		tvTeamName.setOnClickListener(clickListener);		
		// The team fetch starts two seconds after onCreate. The Timer's own thread calls execute,
		// and the task's result still arrives in onPostExecute.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				GetTeamList get_TeamList = new GetTeamList();
				get_TeamList.execute();
			}
		}, 2000);

		

		// The projection reads run off the main thread. The progress dialog is posted to the UI
		// thread first, and it is hidden in both branches of the final UI step.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showProgressDialog();
					}
				});
				
				// Each picker row carries its Team as its view tag, set in myAdapterlist.getView.
				// A tap closes the panel and makes that team the current one.
				teamListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {						
						Team team_object = (Team) v.getTag();
						GlobalFunctions.doSlideDown(sliding_area);			
						isShowingList = false;	
						String Tid_string = team_object.getTid();
						// String.valueOf on a null id gives the text "null", not a null Tid.
						Tid=String.valueOf(Tid_string);				
						
						TeamName=String.valueOf(team_object.getName());
						tvTeamName.setText(TeamName);
						}
				});
				User user = mFantasyGuruApplication.getUserCredentials();
				YearProjectionMaxDAO yearProjectionmaxDao = new YearProjectionMaxDAO(getApplicationContext());
				// The DAO gets the stored email and password. A null result leaves year null and
				// triggers a toast later, when online.
				yearProjectionMax = yearProjectionmaxDao.YearProjectionMaxGet(user.getEmail(), user.getPassword());		
				year = yearProjectionMax == null ? null : yearProjectionMax.getYear();			
						
				WeekProjectionMaxDAO weekProjectionmaxDao = new WeekProjectionMaxDAO(getApplicationContext());
				weekProjectionMax = weekProjectionmaxDao.WeekProjectionMaxGet(user.getEmail(), user.getPassword());
				week = weekProjectionMax == null ? null : weekProjectionMax.getWeek();
				
				menuLabels = new ArrayList<String>();

				menuLabels.add("Roster Analyzer");
				menuLabels.add("Player News");
				menuLabels.add("Projections");

				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Post Process Of Service
						if (!FantasyGuru.IS_Post_Execute) {
							FantasyGuru.IS_Post_Execute = true;
							Toast.makeText(getApplicationContext(), "Error : "+ FantasyGuru.No_SERVER_PAGE_ACCESS,Toast.LENGTH_SHORT).show();
						}
						
						// When online, a null record is replaced by an empty object with its own
						// toast, so up to two error toasts appear. week and year keep the null
						// they already got.
						if(GlobalFunctions.isConnected(mActivity))
						{
							if(yearProjectionMax==null)
							{
								yearProjectionMax = new YearProjectionMax();
								Toast.makeText(getApplicationContext(), "Error : "+ FantasyGuru.ERROR_MESSAGE,Toast.LENGTH_SHORT).show();
							}
							
							if(weekProjectionMax==null)
							{
								weekProjectionMax = new WeekProjectionMax();
								Toast.makeText(getApplicationContext(), "Error : "+ FantasyGuru.ERROR_MESSAGE,Toast.LENGTH_SHORT).show();
							}
							// The menu adapter is set only in the online branch, so offline the
							// menu list gets no rows.
							mAdapter = new myAdapter(
									MyGuru.this, menuLabels);
							menuListView.setAdapter(mAdapter);
							hideProgressDialog();
						}
						else
						{
							hideProgressDialog();
							Toast.makeText(getApplicationContext(),"Error : "+ FantasyGuru.NO_INTERNET_ACCESS,Toast.LENGTH_SHORT).show();
						}
					}
				});

			}
		});
		thread.start();
	}
	
		// De-register the Broadcast receiver
        @Override
        protected void onDestroy() {
            unregisterReceiver(mBroadcastReceiver);
            super.onDestroy();
        }
        
        @Override
        protected void onRestart() {
        	super.onRestart();
        	
        	// Coming back to this screen closes the sliding menu if it was left open, so the
        	// content shows.
        	if(getSlidingMenu().isMenuShowing())
        	{
        		Logger.e("showing", "showing");        		
        		toggle();
        	}
        }
        
        @Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			
			// The same close happens when the activity is reused for a new intent.
			if(getSlidingMenu().isMenuShowing())
        	{
        		Logger.e("showing", "showing");        		
        		toggle();
        	}
		}
        
		static class ViewHolder {
			TextView tvlabel;
		}

		/**
		 * myAdapter shows one row per menu label. getItem returns the position itself, not the
		 * label.
		 */
		private class myAdapter extends BaseAdapter {
			LayoutInflater mInflater;
			ArrayList<String> localList = new ArrayList<String>();

			public myAdapter(Context context,
					ArrayList<String> menuLabels) {
				mInflater = LayoutInflater.from(context);
				localList = menuLabels;
			}

			public int getCount() {
				return localList.size();
			}

			public Object getItem(int position) {
				return position;

			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView,
					ViewGroup parent) {
				ViewHolder holder;
				// A row is inflated only when no recycled view is given. Its ViewHolder rides in
				// the view's tag, so the label TextView is looked up once per inflated row.
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.mygurudesign, null);
					holder = new ViewHolder();
					holder.tvlabel = (TextView) convertView.findViewById(R.id.tvlabel);
					convertView.setTag(holder);
				} 
				else 
				{
					holder = (ViewHolder) convertView.getTag();
				}
				holder.tvlabel.setText(localList.get(position));
				// Every getView call installs a new listener, and each replaces the last one.
				// Positions follow the label order: 0 is Roster Analyzer with Tid, week and year;
				// 1 is Player News with Tid only; 2 is Projections, which also gets TeamName.
				menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						Bundle bundle = new Bundle();
						if(position==0)
						{
							Intent rosterAnalyzer = new Intent(getApplicationContext(),RosterAnalyzer1.class);
							bundle.putString("Tid", Tid);
							bundle.putString("week", week);
					        bundle.putString("year", year);
						    
					        Logger.v("MuGYURe", "TeamList Item Click ==="+TeamName);
					        rosterAnalyzer.putExtras(bundle);

							startActivity(rosterAnalyzer);
						}
						else if(position==1)
						{
							Intent playerNews = new Intent(getApplicationContext(),PlayerNews.class);
							bundle.putString("Tid", Tid);
							playerNews.putExtras(bundle);
							startActivity(playerNews);
						}
						else if(position==2)
						{
							Intent projections = new Intent(getApplicationContext(),Projections.class);
							bundle.putString("Tid", Tid);
				            bundle.putString("TeamName", TeamName);
							bundle.putString("week", week);
					        bundle.putString("year", year);
							projections.putExtras(bundle);
							startActivity(projections);
						}
						// The slide-in-from-right transition follows every menu launch.
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
				});
				return convertView;

			}

		}

		static class ViewHolderlist {
			TextView tvlist;
			

		}

		/**
		 * myAdapterlist is a static class, so it reaches the teams only through the list it was
		 * built with, not through the activity's fields.
		 */
		private static class myAdapterlist extends BaseAdapter {

			LayoutInflater mInflater;
			List<Team> LocalList;

			public myAdapterlist(Context context, List<Team> team_list) {
				mInflater = LayoutInflater.from(context);
				LocalList = team_list;
			}

			public int getCount() {
				return LocalList.size();
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// No view recycling: every call inflates a fresh row and ignores convertView.
				ViewHolderlist holder = new ViewHolderlist();
				// The row's tag holds its Team, read back by the team list's click listener
				View view = mInflater.inflate(R.layout.teamlistdesign, null);
				holder.tvlist = (TextView) view.findViewById(R.id.tvlabel);
				view.setTag(LocalList.get(position));
				holder.tvlist.setText(LocalList.get(position).getName());
								
				return view;
			}
		}

		private class GetTeamList extends AsyncTask<Void, Void, List<Team>> {

			@Override
			protected List<Team> doInBackground(Void... params) {
				User user = mFantasyGuruApplication.getUserCredentials();
				TeamsDAO teamDao = new TeamsDAO();		
				// The teams are fetched on the AsyncTask worker thread, using the credentials
				// stored in the application object.
				List<Team> teamList = teamDao.TeamsGet(user.getEmail(),user.getPassword());
				return teamList;
			}

			@Override
			protected void onPostExecute(List<Team> result) {
				super.onPostExecute(result);

				// Logs the team count and each team id before the picker is filled.
				Log.i(tag, "My Guru teams count is : "+result.size());

				for (int i = 0; i < result.size(); i++) {
					Team team = result.get(i);
					Log.i(tag, "Team id is : "+team.getTid());

				}
				// Only the first result fills the picker. Later runs of this task leave the
				// existing adapter and its list in place.
				if (mAdapterlist == null) {
					mAdapterlist = new myAdapterlist(MyGuru.this, result);
					teamListView.setAdapter(mAdapterlist);
				}
			}
		}
		
		/**
		 * The down arrow and the team name share this listener, so either one opens or closes the
		 * picker.
		 */
		private View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {					
				if (isShowingList) //The panel is currently showing
				{
					isShowingList = false;
					GlobalFunctions.doSlideDown(sliding_area);				
					// GONE is set right after the slide-down call, so the hidden panel takes no
					// layout space.
					sliding_area.setVisibility(View.GONE);
				} 
				else  //The panel is currently hiding
				{
					isShowingList = true;
					sliding_area.setVisibility(View.VISIBLE);
					GlobalFunctions.doSlideUp(sliding_area);
				}
			}
		};
}

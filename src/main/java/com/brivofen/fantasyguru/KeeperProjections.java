/*
 * Shows keeper projections for fantasy teams, split into QB, RB, WR and TE fragments that four
 * radio buttons switch between. onCreate reads optional extras (Tid, TeamName, week, year): with
 * extras it requests one team by its Tid, and without them it requests every team with "ALL".
 * makeRequest fills a missing week or year through DAO lookups on a worker thread, fetches a
 * Keeper through KeeperDAO, then shows the QB fragment on the UI thread. A team list, loaded two
 * seconds after creation, fills a sliding panel, and picking a team repeats the request and resets
 * the buttons to QB. A "finishAllAct" broadcast closes the screen; its receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.brivofen.fantasyguru;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivofen.FantasyGuruApplication;
import com.brivofen.dao.KeeperDAO;
import com.brivofen.dao.TeamsDAO;
import com.brivofen.dao.WeekProjectionMaxDAO;
import com.brivofen.dao.YearProjectionMaxDAO;
import com.brivofen.entities.Keeper;
import com.brivofen.entities.Team;
import com.brivofen.entities.User;
import com.brivofen.entities.WeekProjectionMax;
import com.brivofen.entities.YearProjectionMax;
import com.brivofen.fragments.QBKeeperFragment;
import com.brivofen.fragments.RBKeeperFragment;
import com.brivofen.fragments.TEKeeperFragment;
import com.brivofen.fragments.WRKeeperFragment;
import com.brivofen.logger.Logger;
import com.brivofen.utils.Global;
import com.brivofen.utils.GlobalFunctions;
import com.brivofen.utils.Util;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class KeeperProjections extends FantacyGuruBaseClass implements Global{
	
	private static final String tag 		= "Projections";

	String Tid;
	private RadioButton btnQb;
	private RadioButton btnRb;
	private RadioButton btnTe;
	private RadioButton btnWr;
	TextView tvTeamName;
	TextView cancel;
	ImageView down_arrow;
	RelativeLayout sliding_area;
	ListView teamListView;
	Keeper teamsProjections;
	/**
	 * Overwritten by the "TeamName" extra when one is given, and only put on the title in
	 * onNewIntent.
	 */
	String TeamName		= "tyuftrytfy";
	/**
	 * A null week or year makes makeRequest look it up through the projection-max DAOs. Once set,
	 * the value is reused by every later request from this activity.
	 */
	String week 		= null;
	String year 		= null;
	ImageView refresh_button;
	/**
	 * Static, so the value outlives a single instance. True makes the navigation button finish
	 * with a fade, false makes it toggle the sliding menu, and the value is also passed on to
	 * KeeperDAO.
	 */
	private static boolean isFromMyGuru = true;
	private String pActivity 			= null;
	/**
	 * Created from the first GetTeamList result only; later results are dropped.
	 */
	private myAdapter mAdapter			= null;
	boolean IsBundleNotNull				= false;
	private Activity mActivity 			= this;
	
	YearProjectionMax yearProjectionMax				= new YearProjectionMax();
	WeekProjectionMax weekProjectionMax				= new WeekProjectionMax();
	/**
	 * Read by mClickListener to choose slide up or down; the cancel button and a team pick set it
	 * back to false.
	 */
	private boolean isShowingList = false;
	
	/**
	 * Lets any sender of the "finishAllAct" broadcast close this screen.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
	        if(intent.getAction().equals("finishAllAct"))
	        {
	        	finish();
	        }

	    }
	};

	// toggles the team list sliding area
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.i(tag, "week textview clicked");
			if (isShowingList) {
				isShowingList = false;
				GlobalFunctions.doSlideDown(sliding_area);
				// Hiding after the slide-down keeps the collapsed area from taking taps.
				sliding_area.setVisibility(View.GONE);
			} else {
				isShowingList = true;
				// The area must be visible before the slide-up starts, or the animation would not be
				// seen.
				sliding_area.setVisibility(View.VISIBLE);
				GlobalFunctions.doSlideUp(sliding_area);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 	

		// GetArticlesService is started from its own thread, and only when the stored token is
		// non-null and non-empty.
		User user = ((FantasyGuruApplication) getApplicationContext()).getUserCredentials();
		Log.i("", "projections request token present : " + (user.getToken() != null));
		if (user.getToken() != null && !user.getToken().equals("")) {
			new Thread(new Runnable() {
				public void run() {
					startService(new Intent(getApplicationContext(), GetArticlesService.class));
				}
			}).start();
		}
		
		setContentView(R.layout.keeperprojection);
		setBehindContentView(R.layout.navigation_menu);
		
		initializeViews();
		loadMenu();
		
		// Leaves 60 density-independent pixels of content beside the open menu, for example 120 px
		// at a screen density of 2.0.
		getSlidingMenu().setBehindOffset((int) (60 * Util.screenDensity));
		
		IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction("finishAllAct");
	    registerReceiver(mBroadcastReceiver, intentFilter);
		
		teamListView		= (ListView) findViewById(R.id.ListView01);		
		btnQb 		= (RadioButton) findViewById(R.id.btnQb);
		btnRb 		= (RadioButton) findViewById(R.id.btnRb);
		btnWr 		= (RadioButton) findViewById(R.id.btnWr);
		btnTe 		= (RadioButton) findViewById(R.id.btnTe);
		sliding_area    = (RelativeLayout) findViewById(R.id.sliding_area);
		navigation 		= (ImageView) findViewById(R.id.navigation_button);
		tvTeamName		= (TextView) findViewById(R.id.tvTeamName);
		down_arrow		= (ImageView) findViewById(R.id.down_arrow);
    	cancel 			= (TextView) 	   findViewById(R.id.cancel);
    	refresh_button  = (ImageView) 	   findViewById(R.id.refresh_button);
		refresh_button.setVisibility(View.GONE);
		
		Bundle extras 	= getIntent().getExtras();
		// With extras the screen serves one team, so the navigation button shows the back image
		// instead of the menu image.
		if(extras!=null){
			Tid 	 	= extras.getString("Tid");
			TeamName 	= extras.getString("TeamName");
			week        = extras.getString("week"); 
			Log.i(tag, "projection week is : "+week);
			year		= extras.getString("year");
			navigation.setImageResource(R.drawable.backmyguru);
		}	
		
		navigation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i(tag,"slide button clicked");
				if (isFromMyGuru){
					finish();
					overridePendingTransition( R.anim.fadein, R.anim.fadeout);
				}else{
					toggle();
				}
			}
		});
		
		
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Closes the panel and clears isShowingList, so the next tap on the title or arrow
				// slides it up again.
				down_arrow.setEnabled(false);
				GlobalFunctions.doSlideDown(sliding_area);
				down_arrow.setEnabled(true);
				isShowingList = false;
			}
		});
		
		tvTeamName.setOnClickListener(mClickListener);
		down_arrow.setOnClickListener(mClickListener);
		
		// The team list is fetched 2000 ms after creation, separately from the projection request
		// below.
		new Timer().schedule(new TimerTask() {
			
			@Override
			public void run() {
				
				new GetTeamList().execute();
				
			}
		}, 2000);
		
		// Each position button turns itself on and the other three off, then shows a new fragment
		// built from whatever teamsProjections holds at that moment, which is null until a request
		// has stored a result.
		btnTe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				btnTe.setBackgroundResource(R.drawable.btn_on);
				btnQb.setBackgroundResource(R.drawable.btn_off);
				btnRb.setBackgroundResource(R.drawable.btn_off);
				btnWr.setBackgroundResource(R.drawable.btn_off);
				ShowFragment(TEKeeperFragment.getInstance(teamsProjections));
			}
		});
		
		btnWr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				btnWr.setBackgroundResource(R.drawable.btn_on);
				btnQb.setBackgroundResource(R.drawable.btn_off);
				btnRb.setBackgroundResource(R.drawable.btn_off);
				btnTe.setBackgroundResource(R.drawable.btn_off);
				ShowFragment(WRKeeperFragment.getInstance(teamsProjections));
			}
		});
		
		btnRb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				btnRb.setBackgroundResource(R.drawable.btn_on);
				btnQb.setBackgroundResource(R.drawable.btn_off);
				btnWr.setBackgroundResource(R.drawable.btn_off);
				btnTe.setBackgroundResource(R.drawable.btn_off);
				ShowFragment(RBKeeperFragment.getInstance(teamsProjections));
				
			}
		});
		btnQb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				btnQb.setBackgroundResource(R.drawable.btn_on);
				btnRb.setBackgroundResource(R.drawable.btn_off);
				btnWr.setBackgroundResource(R.drawable.btn_off);
				btnTe.setBackgroundResource(R.drawable.btn_off);
				ShowFragment(QBKeeperFragment.getInstance(teamsProjections));

			}
		});
		
		// No extras means the screen was opened from the menu, so the request covers all teams
		// (isAll true).
		if (extras==null){
			
			isFromMyGuru		= false;
			// get all qb projections
			makeRequest("ALL",true, isFromMyGuru);
		} else {
			
			// The flag is set first, so the request asks for the team by its tid.
			isFromMyGuru		= true;
			makeRequest(Tid,false, isFromMyGuru);
		}
		
		teamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long arg3) {
				// getView tags each row with its Team, so the picked team is read from the view
				// rather than from the adapter.
				Team team 	= (Team) v.getTag();
				btnQb.setBackgroundResource(R.drawable.btn_on);
				btnRb.setBackgroundResource(R.drawable.btn_off);
				btnWr.setBackgroundResource(R.drawable.btn_off);
				btnTe.setBackgroundResource(R.drawable.btn_off);
				
				down_arrow.setEnabled(false);
				GlobalFunctions.doSlideDown(sliding_area);
				down_arrow.setEnabled(true);
				isShowingList = false;
				
				String strId  = team.getSid();
				// This local Tid hides the field, so a pick from the list leaves the field
				// unchanged.
				String Tid 	  = String.valueOf(strId);
				String strtName = String.valueOf(team.getName());
				tvTeamName.setText(strtName);
				
				// Matches the "Default" row that GetTeamList puts first, which has no sid and maps
				// to the all-teams request. The test ignores case, so a team named "default" also
				// takes this branch.
				if(strtName.equalsIgnoreCase("Default")){
					
					makeRequest("ALL",true, isFromMyGuru);
				}else{
					
					makeRequest(Tid,false, isFromMyGuru);
				}
			}
		});
		
	}

	/**
	 * Takes an Object and casts it to Fragment, then replaces the contents of fragment_container.
	 * Any exception, including a failed cast, is printed and swallowed.
	 */
	void ShowFragment(Object FragmentName) {
		try {
			Fragment newFragment;
			FragmentManager mFragmentManager;
			FragmentTransaction fragmentTransactions;
			newFragment = (Fragment) FragmentName;
			mFragmentManager = getSupportFragmentManager();

			fragmentTransactions = mFragmentManager.beginTransaction();
			fragmentTransactions.replace(R.id.fragment_container, newFragment);
			fragmentTransactions.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	/**
	 * Left empty without calling super, so neither view nor fragment state is written to the
	 * bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	
	/**
	 * The lock covers only starting the thread; the fetch runs outside it, and each call's result
	 * overwrites teamsProjections.
	 */
	private synchronized void makeRequest(final String Tid, final boolean isAll, final boolean isFromMyGuru) {
		
		Log.i(tag,"enter makeRequest function");
		new Thread(new Runnable() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						showProgressDialog();
					}
				});
				User user = mFantasyGuruApplication.getUserCredentials();
				// An unset year is looked up once. A null result leaves year null, and the request
				// below is then skipped.
				if(year==null){
					YearProjectionMaxDAO mYearProjectionMaxDaoservice 	= new YearProjectionMaxDAO(getApplicationContext());
					yearProjectionMax 									= mYearProjectionMaxDaoservice.YearProjectionMaxGet(user.getEmail() , user.getPassword());
					year	 											= yearProjectionMax == null ? null : yearProjectionMax.getYear();
				}
				
				if(week==null){
					WeekProjectionMaxDAO mWeekProjectionMaxDaoservice	= new WeekProjectionMaxDAO(getApplicationContext());
					weekProjectionMax 									= mWeekProjectionMaxDaoservice.WeekProjectionMaxGet(user.getEmail() , user.getPassword());
					week												= weekProjectionMax == null ? null : weekProjectionMax.getWeek();
					Log.i(tag, "projection week is : "+week);
				}
				
				// When the token is null or week or year is empty, nothing further runs but hiding
				// the dialog shown above.
				if (user.getToken() != null  && !TextUtils.isEmpty(week) && !TextUtils.isEmpty(year)) {
					KeeperDAO teamsProjectionsDAO = new KeeperDAO(user.getToken());
					Log.i(tag, "projection week is : "+week);
					teamsProjections 			= teamsProjectionsDAO.KeeperGet(Tid, week, year, isAll, isFromMyGuru);
					
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							// Shows the no-server toast the first time through while the shared
							// flag is false, and sets the flag so the toast is not repeated.
							if (!FantasyGuru.IS_Post_Execute) {
								FantasyGuru.IS_Post_Execute = true;
								Toast.makeText(getApplicationContext(), "Error : no server " + FantasyGuru.No_SERVER_PAGE_ACCESS, Toast.LENGTH_SHORT).show();
							}

							// Connectivity is checked after the fetch. When connected, a null
							// result is replaced by an empty Keeper, so the fragment always
							// receives a non-null object.
							if(GlobalFunctions.isConnected(mActivity)){
								if (teamsProjections == null) {
									teamsProjections = new Keeper();
									Toast.makeText(getApplicationContext(), "Error : no projections "+FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
								}
								hideProgressDialog();
								// Only QB is switched on here; the other three buttons keep
								// whatever background they had.
								btnQb.setBackgroundResource(R.drawable.btn_on);
								ShowFragment(QBKeeperFragment.getInstance(teamsProjections));
							}else {
								hideProgressDialog();
								Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.NO_INTERNET_ACCESS, Toast.LENGTH_LONG).show();
							}
						}
					});
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							hideProgressDialog();
						}
					});
				}
			}
		}).start();
		
	}

	/**
	 * Closes the sliding menu if it was left open when the user comes back to this screen.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (getSlidingMenu().isMenuShowing()){
			Logger.e("showing", "showing");
			toggle();
		}
	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// With extras it follows the same path as onCreate, but also sets the title, hides the
		// arrow that opens the team list and forces the single-team mode.
		Bundle extras 		= intent.getExtras();
		if(extras!=null){
			Tid 	 	= extras.getString("Tid");
			TeamName 	= extras.getString("TeamName");
			week        = extras.getString("week");
			Log.i(tag, "projection week is : "+week);
			year		= extras.getString("year");
			tvTeamName.setText(TeamName);
			down_arrow.setVisibility(View.GONE);
			navigation.setImageResource(R.drawable.backmyguru);
			isFromMyGuru = true;
			makeRequest(Tid, false, isFromMyGuru);
			isFromMyGuru = true;
			Logger.e("showing", "onNewIntent : Projections.....");
		}else{
			// Without extras it requests all teams, keeping the current isFromMyGuru value, and
			// resets the buttons to QB.
			makeRequest("ALL", true, isFromMyGuru);
			Logger.e("showing", "onNewIntent null: Projections.....");
			if(btnQb!=null){
				btnQb.setBackgroundResource(R.drawable.btn_on);
				btnRb.setBackgroundResource(R.drawable.btn_off);
				btnWr.setBackgroundResource(R.drawable.btn_off);
				btnTe.setBackgroundResource(R.drawable.btn_off);
			}
		}
		if(getSlidingMenu().isMenuShowing()){
			Logger.e("showing", "Projections.....");
			toggle();
		}
	}
	
	/**
	 * Fetches the user's teams with their email and password, then puts a "Default" team first
	 * that has only a name set.
	 */
	private class GetTeamList extends AsyncTask<Void, Void, List<Team>>{

		@Override
		protected List<Team> doInBackground(Void... arg0) {
			User user = mFantasyGuruApplication.getUserCredentials();
			TeamsDAO teamdao = new TeamsDAO();
			List<Team> teamsList = teamdao.TeamsGet(user.getEmail(), user.getPassword());
			Team t = new Team();
			t.setName("Default");
			teamsList.add(0, t);
			return teamsList;
		}
		
		@Override
		protected void onPostExecute(List<Team> result) {
			
			super.onPostExecute(result);
			
				// Only the first result creates and attaches the adapter; later calls leave the
				// list unchanged.
				if (mAdapter == null) {
					mAdapter = new myAdapter(KeeperProjections.this,result);
					teamListView.setAdapter(mAdapter);
				}
			
		}
		
	}
	
	/**
	 * getItem returns the position rather than the Team; callers get the team from the row's tag
	 * instead.
	 */
	private static class myAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		List<Team> LocalList;

		public myAdapter(Context context, List<Team> list) {
			mInflater = LayoutInflater.from(context);
			LocalList = list;
		}

		@Override
		public int getCount() {
			return LocalList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call without reusing convertView. The holder lives only
			// in this call, and the Team is set as the view's tag.
			ViewHolder holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.teamlistdesign, null);
			holder.tv = (TextView) convertView.findViewById(R.id.tvlabel);
			convertView.setTag(LocalList.get(position));
			holder.tv.setText(LocalList.get(position).getName());
			return convertView;
		}

	}
	
	static class ViewHolder {
		TextView tv;
	}

}

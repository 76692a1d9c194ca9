/*
 * Shows fantasy projections, either for every team or for the one team whose id arrives in the
 * launching intent's extras, with nine position buttons that swap a fragment built from the latest
 * result. makeRequest does the loading on a worker thread. It fills in a missing year and week,
 * fetches the projections with the user's token, and on the UI thread shows the QB fragment or an
 * error toast. A team list fills from an AsyncTask two seconds after creation and slides up from
 * the title; picking a row runs makeRequest again for that team. The static isFromMyGuru flag, set
 * from whether extras exist, decides whether the navigation button finishes the screen or toggles
 * the side menu. A "finishAllAct" broadcast ends the activity; its receiver is registered in
 * onCreate and removed in onDestroy.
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
import android.support.v4.app.FragmentTransaction;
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
import com.brivofen.dao.TeamsDAO;
import com.brivofen.dao.TeamsProjectionsDAO;
import com.brivofen.dao.WeekProjectionMaxDAO;
import com.brivofen.dao.YearProjectionMaxDAO;
import com.brivofen.entities.Team;
import com.brivofen.entities.TeamsProjections;
import com.brivofen.entities.User;
import com.brivofen.entities.WeekProjectionMax;
import com.brivofen.entities.YearProjectionMax;
import com.brivofen.fragments.DBFragment;
import com.brivofen.fragments.DFragment;
import com.brivofen.fragments.DLFragment;
import com.brivofen.fragments.KFragment;
import com.brivofen.fragments.LBFragment;
import com.brivofen.fragments.QBFragment;
import com.brivofen.fragments.RBFragment;
import com.brivofen.fragments.TEFragment;
import com.brivofen.fragments.WRFragment;
import com.brivofen.logger.Logger;
import com.brivofen.utils.Global;
import com.brivofen.utils.GlobalFunctions;
import com.brivofen.utils.Util;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewProjections extends FantacyGuruBaseClass implements Global{
	/**
	 * Static, so every instance of this activity shares it. onCreate and onNewIntent set it from
	 * whether extras were supplied, the navigation click reads it, and makeRequest passes it to
	 * the projections DAO.
	 */
	private static boolean isFromMyGuru=true;
	private static final String tag = "Projections";
	/**
	 * Finishes this activity when a "finishAllAct" broadcast arrives and ignores any other action;
	 * it is registered in onCreate.
	 */
	BroadcastReceiver mBroadcastReceiver  = new BroadcastReceiver() {
		@Override
			public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("finishAllAct")) {
					finish();
				}
			}
	};

	ImageView down_arrow;

	ListView teamListView;
	private RadioButton btnQb,btnRb,btnWr,btnTe,btnK,btnD,btnDl,btnLb,btnDb;

	TextView tvTeamName;
	TextView cancel;
	ImageView refresh_button;
	RelativeLayout sliding_area;

	/**
	 * Latest projections result, written on makeRequest's worker thread and read by every position
	 * button when it builds its fragment. Until the first request returns it is null, and a button
	 * tapped before then passes null to getInstance.
	 */
	TeamsProjections teamsProjections;
	String TeamName="tyuftrytfy",Tid;
	/**
	 * Together with year, a null value means makeRequest must look it up. Both are preset when
	 * extras are present: week to "0" and year from the extras.
	 */
	String week=null;
	String year=null;
	private String pActivity = null;
	/**
	 * Created only once, so any later GetTeamList result is dropped rather than replacing the
	 * rows.
	 */
	private myAdapter mAdapter = null;
	boolean IsBundleNotNull=false;
	/** A reference of this class. */
	
	private Activity mActivity = this;
	YearProjectionMax yearProjectionMax= new YearProjectionMax();
	WeekProjectionMax weekProjectionMax = new WeekProjectionMax();
	/**
	 * True while the team list is slid up. mClickListener flips it, and the cancel button and a
	 * row click clear it.
	 */
	private boolean isShowingList = false;

	/** Toggles the sliding team list. */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// When the list is shown, it is slid down and then set GONE. Otherwise it is made
			// VISIBLE before the slide-up call, so the view is laid out on screen for that
			// animation.
			if (isShowingList) {
				isShowingList = false;
				GlobalFunctions.doSlideDown(sliding_area);
				sliding_area.setVisibility(View.GONE);
			} else {
				isShowingList = true;
				sliding_area.setVisibility(View.VISIBLE);
				GlobalFunctions.doSlideUp(sliding_area);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		User user = ((FantasyGuruApplication)getApplicationContext()).getUserCredentials();
		// The articles service is started only when the token is non-null and non-empty, and the
		// start call is made from a separate thread.
		if (user.getToken()!=null && (!user.getToken().equals(""))) {

			/** Start the articles service. */
			final Runnable r = new Runnable() {
				public void run() {	
					startService(new Intent(getApplicationContext(), GetArticlesService.class));
				}
			};
			new Thread(r).start();
		}
		setContentView(R.layout.newprojections);
		setBehindContentView(R.layout.navigation_menu);
		initializeViews();
		loadMenu();
		// Converts 60 density-independent units to pixels for the menu's behind offset; for
		// example, a density of 2.0 gives (int)120.0 = 120 px.
		getSlidingMenu().setBehindOffset((int)(60.0F*Util.screenDensity));
		final IntentFilter filter = new IntentFilter();
		filter.addAction("finishAllAct");
		registerReceiver(mBroadcastReceiver, filter);
		
		tvTeamName= (TextView) findViewById(R.id.tvTeamName);
		teamListView= (ListView) findViewById(R.id.ListView01);
		btnQb = (RadioButton) findViewById(R.id.btnQb);
		btnRb = (RadioButton) findViewById(R.id.btnRb);
		btnWr = (RadioButton) findViewById(R.id.btnWr);
		btnTe = (RadioButton) findViewById(R.id.btnTe);
		btnK = (RadioButton) findViewById(R.id.btnK);
		btnD = (RadioButton) findViewById(R.id.btnD);
		btnDl = (RadioButton) findViewById(R.id.btnDl);
		btnLb = (RadioButton) findViewById(R.id.btnLb);
		btnDb = (RadioButton) findViewById(R.id.btnDb);
		sliding_area = (RelativeLayout) findViewById(R.id.sliding_area);
		navigation=(ImageView) findViewById(R.id.navigation_button);
		
		cancel=(TextView) findViewById(R.id.cancel);
		down_arrow= (ImageView) findViewById(R.id.down_arrow);
		refresh_button=(ImageView) findViewById(R.id.refresh_button);
		refresh_button.setVisibility(View.GONE);
		final Bundle extras = getIntent().getExtras();

		// Single-team mode: the team id, name and year come from the extras and week is fixed to
		// "0". The down arrow is hidden and the navigation icon becomes the back image.
		if (extras != null) {
			Tid = extras.getString("Tid");
			TeamName=extras.getString("TeamName");
			week = "0";
			Log.i(tag, "projection week is : "+week);
			year=extras.getString("year");
			tvTeamName.setText(TeamName);
			down_arrow.setVisibility(View.GONE);
			navigation.setImageResource(R.drawable.backmyguru);
			
		}
		
		navigation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(tag, "slide button clicked");
				// When the flag is true, which it is after a launch with extras, the button closes
				// this screen with a fade. Otherwise it opens or closes the side menu.
				if(isFromMyGuru){
					finish();
					overridePendingTransition(R.anim.fadein, R.anim.fadeout);
				}
			
				else
					toggle();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The arrow is disabled while the slide-down call runs and then re-enabled. Unlike
				// mClickListener, this path does not set the sliding area GONE.
				down_arrow.setEnabled(false);
				GlobalFunctions.doSlideDown(sliding_area);
				down_arrow.setEnabled(true);
				isShowingList=false;
			} 
		});
		
		tvTeamName.setOnClickListener(mClickListener);
		down_arrow.setOnClickListener(mClickListener);

		/** Timer to execute async task for filling listview. */
		final Timer myTimerForAsyncTask = new Timer();
		TimerTask myTaskForAsyncTask = new TimerTask() 
		{
			@Override
			public void run() 
			{
				/** Binding team data to list in async task. */
				new GetTeamList().execute();
			}
		};
		// One-shot run after 2000 ms. The task runs on the Timer's own thread and only starts
		// GetTeamList from there.
		myTimerForAsyncTask.schedule(myTaskForAsyncTask,2000);

		/** add click handling to db button.
		 */
		btnDb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each position button follows the same pattern: it marks itself btn_on, marks the
				// other eight btn_off, then shows its fragment built from the current
				// teamsProjections.
				btnDb.setBackgroundResource(R.drawable.btn_on); 
				btnQb.setBackgroundResource(R.drawable.btn_off); 
				btnRb.setBackgroundResource(R.drawable.btn_off); 
				btnWr.setBackgroundResource(R.drawable.btn_off); 
				btnTe.setBackgroundResource(R.drawable.btn_off); 
				btnK.setBackgroundResource(R.drawable.btn_off); 
				btnD.setBackgroundResource(R.drawable.btn_off); 
				btnDl.setBackgroundResource(R.drawable.btn_off); 
				btnLb.setBackgroundResource(R.drawable.btn_off); 
				ShowFragment(DBFragment.getInstance(teamsProjections));
			}
		});

		/** add click handling to lb button.
		 */
		btnLb.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{

				btnLb.setBackgroundResource(R.drawable.btn_on); 
				btnQb.setBackgroundResource(R.drawable.btn_off); 
				btnRb.setBackgroundResource(R.drawable.btn_off); 
				btnWr.setBackgroundResource(R.drawable.btn_off); 
				btnTe.setBackgroundResource(R.drawable.btn_off); 
				btnK.setBackgroundResource(R.drawable.btn_off); 
				btnD.setBackgroundResource(R.drawable.btn_off); 
				btnDl.setBackgroundResource(R.drawable.btn_off); 
				btnDb.setBackgroundResource(R.drawable.btn_off); 

				// Like every position button, it reads teamsProjections at click time, so it shows
				// whatever the most recent makeRequest stored.
				ShowFragment(LBFragment.getInstance(teamsProjections));
			}
		});

		/** add click handling to dl button.
		 */
		btnDl.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{

				btnDl.setBackgroundResource(R.drawable.btn_on); 
				btnQb.setBackgroundResource(R.drawable.btn_off); 
				btnRb.setBackgroundResource(R.drawable.btn_off); 
				btnWr.setBackgroundResource(R.drawable.btn_off); 
				btnTe.setBackgroundResource(R.drawable.btn_off); 
				btnK.setBackgroundResource(R.drawable.btn_off); 
				btnD.setBackgroundResource(R.drawable.btn_off); 
				btnLb.setBackgroundResource(R.drawable.btn_off); 
				btnDb.setBackgroundResource(R.drawable.btn_off); 

				ShowFragment(DLFragment.getInstance(teamsProjections));
			}
		});

		/** add click handling to d button.
		 */
		btnD.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{

				btnD.setBackgroundResource(R.drawable.btn_on); 
				btnQb.setBackgroundResource(R.drawable.btn_off); 
				btnRb.setBackgroundResource(R.drawable.btn_off); 
				btnWr.setBackgroundResource(R.drawable.btn_off); 
				btnTe.setBackgroundResource(R.drawable.btn_off); 
				btnK.setBackgroundResource(R.drawable.btn_off); 
				btnDl.setBackgroundResource(R.drawable.btn_off); 
				btnLb.setBackgroundResource(R.drawable.btn_off); 
				btnDb.setBackgroundResource(R.drawable.btn_off); 

				ShowFragment(DFragment.getInstance(teamsProjections));
			}
		});

		/** add click handling to k button.
		 */
		btnK.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{

				btnK.setBackgroundResource(R.drawable.btn_on); 
				btnQb.setBackgroundResource(R.drawable.btn_off); 
				btnRb.setBackgroundResource(R.drawable.btn_off); 
				btnWr.setBackgroundResource(R.drawable.btn_off); 
				btnTe.setBackgroundResource(R.drawable.btn_off); 
				btnD.setBackgroundResource(R.drawable.btn_off); 
				btnDl.setBackgroundResource(R.drawable.btn_off); 
				btnLb.setBackgroundResource(R.drawable.btn_off); 
				btnDb.setBackgroundResource(R.drawable.btn_off); 

				ShowFragment(KFragment.getInstance(teamsProjections));
			}
		});

		/** add click handling to te button.
		 */
		btnTe.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{

				btnTe.setBackgroundResource(R.drawable.btn_on); 
				btnQb.setBackgroundResource(R.drawable.btn_off); 
				btnRb.setBackgroundResource(R.drawable.btn_off); 
				btnWr.setBackgroundResource(R.drawable.btn_off); 
				btnK.setBackgroundResource(R.drawable.btn_off); 
				btnD.setBackgroundResource(R.drawable.btn_off); 
				btnDl.setBackgroundResource(R.drawable.btn_off); 
				btnLb.setBackgroundResource(R.drawable.btn_off); 
				btnDb.setBackgroundResource(R.drawable.btn_off); 

				ShowFragment(TEFragment.getInstance(teamsProjections));
			}
		});

		/** add click handling to wr button.
		 */
		btnWr.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{

				btnWr.setBackgroundResource(R.drawable.btn_on); 
				btnQb.setBackgroundResource(R.drawable.btn_off); 
				btnRb.setBackgroundResource(R.drawable.btn_off); 
				btnTe.setBackgroundResource(R.drawable.btn_off); 
				btnK.setBackgroundResource(R.drawable.btn_off); 
				btnD.setBackgroundResource(R.drawable.btn_off); 
				btnDl.setBackgroundResource(R.drawable.btn_off); 
				btnLb.setBackgroundResource(R.drawable.btn_off); 
				btnDb.setBackgroundResource(R.drawable.btn_off); 

				ShowFragment(WRFragment.getInstance(teamsProjections));
			}
		});

		/** add click handling to rb button.
		 */
		btnRb.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{

				btnRb.setBackgroundResource(R.drawable.btn_on); 
				btnQb.setBackgroundResource(R.drawable.btn_off); 
				btnWr.setBackgroundResource(R.drawable.btn_off); 
				btnTe.setBackgroundResource(R.drawable.btn_off); 
				btnK.setBackgroundResource(R.drawable.btn_off); 
				btnD.setBackgroundResource(R.drawable.btn_off); 
				btnDl.setBackgroundResource(R.drawable.btn_off); 
				btnLb.setBackgroundResource(R.drawable.btn_off); 
				btnDb.setBackgroundResource(R.drawable.btn_off); 

				ShowFragment(RBFragment.getInstance(teamsProjections));
			}
		});

		/** add click handling to qb button.
		 */
		btnQb.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{

				btnQb.setBackgroundResource(R.drawable.btn_on); 
				btnRb.setBackgroundResource(R.drawable.btn_off); 
				btnWr.setBackgroundResource(R.drawable.btn_off); 
				btnTe.setBackgroundResource(R.drawable.btn_off); 
				btnK.setBackgroundResource(R.drawable.btn_off); 
				btnD.setBackgroundResource(R.drawable.btn_off); 
				btnDl.setBackgroundResource(R.drawable.btn_off); 
				btnLb.setBackgroundResource(R.drawable.btn_off); 
				btnDb.setBackgroundResource(R.drawable.btn_off); 
				ShowFragment(QBFragment.getInstance(teamsProjections));
			}
		});

		
		// Without extras the screen shows all teams. The flag is cleared so navigation toggles the
		// menu, and the request is made with "ALL" and isDefault true.
		if(extras == null){
			
			isFromMyGuru=false;
			makeRequest("ALL",true,isFromMyGuru);
			
		}else {
			
			// The flag is set first, so the request asks for the team by its tid.
			isFromMyGuru=true;
			makeRequest(Tid,false,isFromMyGuru);
			
		}
		
		/**
		 * Handles a click on a team name in the team list.
		 */
		teamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The row's tag holds the Team object that myAdapter.getView stored. The highlight
				// is reset to QB to match the fragment makeRequest will show, and the list is slid
				// down before the reload starts.
				Team list=(Team)view.getTag();
				btnQb.setBackgroundResource(R.drawable.btn_on); 
				btnRb.setBackgroundResource(R.drawable.btn_off); 
				btnWr.setBackgroundResource(R.drawable.btn_off); 
				btnTe.setBackgroundResource(R.drawable.btn_off); 
				btnK.setBackgroundResource(R.drawable.btn_off); 
				btnD.setBackgroundResource(R.drawable.btn_off); 
				btnDl.setBackgroundResource(R.drawable.btn_off); 
				btnLb.setBackgroundResource(R.drawable.btn_off); 
				btnDb.setBackgroundResource(R.drawable.btn_off); 
				down_arrow.setEnabled(false);
				GlobalFunctions.doSlideDown(sliding_area);
				down_arrow.setEnabled(true);
				isShowingList=false;
				String tid = list.getSid();			
				// These locals shadow the Tid and TeamName fields, so a row click changes only the
				// title text and the request, not the stored fields.
				String Tid=String.valueOf(tid);
				String TeamName=String.valueOf(list.getName());
				tvTeamName.setText(TeamName);
				// The "Default" row that GetTeamList puts first maps to the all-teams request.
				// Every other row is requested by its sid.
				if (TeamName.equalsIgnoreCase("Default")) {		
					makeRequest("ALL",true,isFromMyGuru);
				} else {
					makeRequest(Tid,false,isFromMyGuru);
				}
			}
		});
	}



	/**
	 * Replaces the new fragment
	 * @param FragmentName Fragment object
	 */
	void ShowFragment(Object FragmentName)
	{
		try 
		{
			// A non-Fragment argument fails this cast; the ClassCastException is caught and only
			// printed, leaving the container as it was. The transaction replaces whatever fragment
			// fragment_container holds.
			Fragment newFragment = (Fragment)FragmentName;
			FragmentTransaction fragmentTransactions = getSupportFragmentManager().beginTransaction();
			fragmentTransactions.replace(R.id.fragment_container, newFragment);
			fragmentTransactions.commit();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

	}


	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Intentionally saves no state.
	}



	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}



    /** Inner class to execute async task. */
    private class GetTeamList extends AsyncTask<Void, Void, List<Team> >{

    	/** {@inheritDoc} */
    	@Override
    	protected List<Team> doInBackground(Void... params) {
    		
    		/** Get credentials of user. */
			User user =  mFantasyGuruApplication.getUserCredentials();
    		// Teams are fetched with the user's email and password on the background thread, and
    		// no UI is touched here.
    		TeamsDAO teamDao = new TeamsDAO();
    		List<Team> teamList = teamDao.TeamsGet(user.getEmail(), user.getPassword());
    		// A team with only a name set, "Default", is inserted at index 0. The row click turns
    		// it into the all-teams request.
    		Team t = new Team();
    		t.setName("Default");
    		teamList.add(0,t);
    		return teamList;
    	}

    	/** {@inheritDoc} */
    	@Override
    	protected void onPostExecute(List<Team> result) {
    		super.onPostExecute(result);
    		// The adapter is built from the first result only and keeps the list object it is
    		// given.
    		if(mAdapter == null){
    			mAdapter = new myAdapter(NewProjections.this,result);
    			teamListView.setAdapter(mAdapter);
    			
    		}   

    	}

    }
    
   
    /**
     * Holds a row's label view. getView creates a new holder for every row it builds.
     */
    static class ViewHolder {
		TextView tv;
	}

    /**
     * Lists teams by name. getView inflates a new row on each call without reusing convertView and
     * tags the row with its Team. Click handling reads the Team from that tag, because getItem
     * returns only the position.
     */
    private static class myAdapter extends BaseAdapter{
		LayoutInflater mInflater;
		List<Team> LocalList ;
		
		public myAdapter(Context context, List<Team> list) {
			mInflater = LayoutInflater.from(context);
			LocalList = list ;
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
			ViewHolder holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.teamlistdesign, null);
			holder.tv = (TextView) convertView.findViewById(R.id.tvlabel);
			convertView.setTag(LocalList.get(position));
			holder.tv.setText(LocalList.get(position).getName());		

			return convertView;
		}

}
    
    /**
     * The synchronized lock covers only the start of the thread. The fetch runs on the new thread
     * after the lock is released, so two calls close together can run at the same time, and the
     * last one to finish sets teamsProjections.
     */
    private synchronized void makeRequest(final String tid,final boolean isDefault,final boolean isFromMyGuru)
	{
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						/** Show progress dialog. */
						showProgressDialog();
					}
				});
				/** Get credentials of user. */
				User user = mFantasyGuruApplication.getUserCredentials();
				
					// The year is looked up only when neither the extras nor an earlier request
					// supplied one. If the DAO returns null, year stays null and the lookup is
					// repeated on the next request.
					if(year==null)
					{
						YearProjectionMaxDAO yearProjectionMaxDAO = new YearProjectionMaxDAO(getApplicationContext());
						yearProjectionMax = yearProjectionMaxDAO.YearProjectionMaxGet(user.getEmail(), user.getPassword());
						year=yearProjectionMax == null ? null : yearProjectionMax.getYear();
						
					}
					// weekProjectionMax is fetched and stored, but the week used for the request
					// is always "0" on this path.
					if (week==null) 
					{
						WeekProjectionMaxDAO weekProjectionMaxDAO = new WeekProjectionMaxDAO(getApplicationContext());
						weekProjectionMax = weekProjectionMaxDAO.WeekProjectionMaxGet(user.getEmail(), user.getPassword());
						week="0";
						Log.i(tag, "projection week is : "+week);
					}
				
					// Without a token no projections request is made; only the progress dialog is
					// hidden.
					if (user.getToken()!=null) {
						// The projections DAO is built with the token, and the same tid, week,
						// year and flags are passed through to the fetch.
						TeamsProjectionsDAO teamsProjectionsDAO=new TeamsProjectionsDAO(user.getToken());
						Log.i(tag, "projection week is : "+week);
						teamsProjections = teamsProjectionsDAO.TeamsProjectionsGet(tid,week,year,isDefault,isFromMyGuru);
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								
								// The no-server-page toast shows only while
								// FantasyGuru.IS_Post_Execute is false. The flag is set here, so
								// the toast does not repeat on later requests.
								if(!FantasyGuru.IS_Post_Execute)
						    	{
						    		FantasyGuru.IS_Post_Execute=true;
						    		Toast.makeText(getApplicationContext(), "Error : "+FantasyGuru.No_SERVER_PAGE_ACCESS, Toast.LENGTH_SHORT).show();
						    	}
						    	// When connected, a null result is replaced by an empty
						    	// TeamsProjections and an error toast is shown, so the fragments
						    	// always receive a non-null object. QB is then highlighted and its
						    	// fragment shown. The other buttons' backgrounds are left as they
						    	// were.
						    	if(GlobalFunctions.isConnected(mActivity)) {
									/** Check response of server. */
									if(teamsProjections==null) {
										teamsProjections=new TeamsProjections();
										Toast.makeText(getApplicationContext(), "Error : "+FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
									}
									hideProgressDialog();									
									btnQb.setBackgroundResource(R.drawable.btn_on);
									
									ShowFragment(QBFragment.getInstance(teamsProjections));
						    	}else{
						    		// When offline, the progress dialog is hidden and the toast
						    		// shown, and the current fragment and teamsProjections stay as
						    		// they were.
						    		hideProgressDialog();
									Toast.makeText(getApplicationContext(), "Error : "+FantasyGuru.NO_INTERNET_ACCESS, Toast.LENGTH_SHORT).show();
						    	}
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// This branch exists only so the progress dialog that was already
								// shown is closed even though no request was made.
								hideProgressDialog();
							}
						});
					}
			}
		}).start();
	}
    
    
    
    
    @Override
	protected void onRestart() {
		super.onRestart();
		// On returning to this screen, an open side menu is closed so the projections content is
		// visible.
		if(getSlidingMenu().isMenuShowing())
		{
			Logger.e("showing", "showing");
			toggle();
		}
	}
    
    
    /**
	 * Handles a new intent, reloading the projections for the team it carries
	 * or for all teams when it carries no extras.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		final Bundle extras = intent.getExtras();
		// Same setup as onCreate's extras branch, and the request is made for the new team id. The
		// flag is set before the request, so the DAO receives true.
		if (extras != null) 
		{
			Tid = extras.getString("Tid");
			TeamName=extras.getString("TeamName");
			week = "0";
			Log.i(tag, "projection week is : "+week);
			year=extras.getString("year");
			tvTeamName.setText(TeamName);
			down_arrow.setVisibility(View.GONE);
			navigation.setImageResource(R.drawable.backmyguru);
			isFromMyGuru=true;
			makeRequest(Tid,false,isFromMyGuru);
			isFromMyGuru=true;
			Logger.e("showing", "onNewIntent : Projections.....");
		}else{
			// With no extras, the request reuses whatever value the static flag already holds,
			// rather than clearing it as onCreate does.
			makeRequest("ALL",true,isFromMyGuru);
			Logger.e("showing", "onNewIntent null: Projections.....");		
			// The highlight is reset to QB to match the fragment the request will show.
			if (btnQb!=null) {
				btnQb.setBackgroundResource(R.drawable.btn_on); 
				btnRb.setBackgroundResource(R.drawable.btn_off); 
				btnWr.setBackgroundResource(R.drawable.btn_off); 
				btnTe.setBackgroundResource(R.drawable.btn_off); 
				btnK.setBackgroundResource(R.drawable.btn_off); 
				btnD.setBackgroundResource(R.drawable.btn_off); 
				btnDl.setBackgroundResource(R.drawable.btn_off); 
				btnLb.setBackgroundResource(R.drawable.btn_off); 
				btnDb.setBackgroundResource(R.drawable.btn_off); 
			}
		}
		// As in onRestart, an open side menu is closed after the new intent is handled.
		if(getSlidingMenu().isMenuShowing())
		{
			Logger.e("showing", "Projections.....");
			toggle();
		}
	}

}

/*
 * Shows fantasy-football projections, either for one team passed in through intent extras or for
 * all teams, split into position tabs. onCreate wires the views and listeners, starts
 * GetArticlesService when a token exists, loads the team picker list two seconds later, and calls
 * makeRequest. makeRequest fills a missing year and week from their DAOs on a background thread,
 * fetches projections into the shared teamsProjections field and then shows the QB fragment on the
 * UI thread. Each position button and team-list selection re-renders from that field. The static
 * isFromMyGuru flag is passed into requests and also decides whether the navigation button closes
 * the screen or opens the sliding menu.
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

public class Projections extends FantacyGuruBaseClass implements Global
{
	private static final String tag = "Projections";
	/**
	 * Static, so one value is shared by every Projections instance in the process. onCreate and
	 * onNewIntent set it, makeRequest receives it, and the navigation button reads it at click
	 * time.
	 */
	private static boolean isFromMyGuru = true;
	private RadioButton btnQb;
	private RadioButton btnRb;
	private RadioButton btnWr;
	private RadioButton btnTe;
	private RadioButton btnK;
	private RadioButton btnD;
	private RadioButton btnDl;
	private RadioButton btnDb;
	private RadioButton btnLb;
	String Tid;
	TextView tvTeamName, cancel;
	RelativeLayout sliding_area;
	ImageView down_arrow,refresh_button;
	ListView teamListView;
	/**
	 * Finishes this screen whenever a "finishAllAct" broadcast arrives. It is registered in
	 * onCreate and must be unregistered in onDestroy.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("finishAllAct")) {
				finish();
			}
		}
	};
	/**
	 * Replaced by the "TeamName" extra whenever the launching intent has extras.
	 */
	String TeamName = "tyuftrytfy";
	/**
	 * A null week or year means "not known yet". makeRequest fetches it once and keeps it for
	 * later requests, and extras from onCreate or onNewIntent overwrite it.
	 */
	String week = null;
	String year = null;
	private String pActivity = null;
	private myAdapter mAdapter = null;
	boolean IsBundleNotNull = false;
	private Activity mActivity = Projections.this;
	YearProjectionMax yearProjectionMax = new YearProjectionMax();
	WeekProjectionMax weekProjectionMax = new WeekProjectionMax();
	/**
	 * True while the sliding team list is open. mClickListener flips it, and cancel and a list
	 * selection set it back to false.
	 */
	private boolean isShowingList = false;
	/**
	 * Result of the latest projections request. makeRequest's background thread writes it and
	 * every position button reads it to build its fragment. It stays null until a request stores a
	 * value.
	 */
	TeamsProjections teamsProjections;

	// toggles the sliding team list
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.i(tag,"week textview clicked");
			// When the list is open it slides down and is then hidden. Otherwise it is made
			// visible before sliding up, so the slide runs on a visible view.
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
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		User user = ((FantasyGuruApplication)getApplicationContext()).getUserCredentials();

		 Log.i("", "projections request tokens are : " + user.getToken());

		// GetArticlesService is started, from a new thread, only when the token is non-null and
		// non-empty.
		if(user.getToken() != null && !user.getToken().equals("")){
			
			new Thread(new Runnable(){

				@Override
				public void run() {
					startService(new Intent(getApplicationContext(),GetArticlesService.class));
				}
				
			}).start();
		}
		
		
		setContentView(R.layout.projection);
		// The navigation menu layout becomes the sliding menu's hidden layer behind the projection
		// screen.
		setBehindContentView(R.layout.navigation_menu);
		initializeViews();
		loadMenu();
		// The offset is 60 dp converted to pixels, for example 60 * 1.5 = 90 px at density 1.5. It
		// is the part of the main screen left visible beside the open menu.
		getSlidingMenu().setBehindOffset((int) (60 * Util.screenDensity));
		IntentFilter filter = new IntentFilter();
		filter.addAction("finishAllAct");
		registerReceiver(mBroadcastReceiver, filter);
		teamListView = (ListView) findViewById(R.id.ListView01);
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
		navigation = (ImageView) findViewById(R.id.navigation_button);
		tvTeamName = (TextView) findViewById(R.id.tvTeamName);
		down_arrow = (ImageView) findViewById(R.id.down_arrow);
		cancel = (TextView) findViewById(R.id.cancel);
		refresh_button = (ImageView) findViewById(R.id.refresh_button);
		refresh_button.setVisibility(View.GONE);
		// Extras mean the screen was opened for one team. Its id, name, week and year are taken
		// from the intent, the down arrow is hidden and the navigation icon switches to the back
		// image.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			Tid = extras.getString("Tid");
			TeamName = extras.getString("TeamName");
			week = extras.getString("week");
			Log.i(tag,"projection week is : " +  week);
			year = extras.getString("year");
			tvTeamName.setText(TeamName);
			down_arrow.setVisibility(View.GONE);
			navigation.setImageResource(R.drawable.backmyguru);
		}
		// With isFromMyGuru true this closes the screen with a fade. Otherwise it opens or closes
		// the sliding menu.
		navigation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Log.i(tag,"slide button clicked");
				if(isFromMyGuru){
					finish();
					overridePendingTransition(R.anim.fadein, R.anim.fadeout);
				}else{
					toggle();
				}
			}
		});

		// Slides the team list away and resets isShowingList. The arrow is disabled while
		// doSlideDown is called and enabled again afterwards.
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				down_arrow.setEnabled(false);
				GlobalFunctions.doSlideDown(sliding_area);
				down_arrow.setEnabled(true);
				isShowingList = false;
			}
		});
		
		tvTeamName.setOnClickListener(mClickListener);
		down_arrow.setOnClickListener(mClickListener);

		// The timer fires once, 2000 ms after onCreate, and runs GetTeamList from the timer's own
		// thread.
		Timer mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			public void run() {
				GetTeamList mGetTeamList = new GetTeamList();
				mGetTeamList.execute();
			}
		}, 2000);

		// Each of the nine position buttons follows the same pattern: it marks itself on and the
		// other eight off, then replaces the fragment with one built from the current
		// teamsProjections, which may be null before the first result.
		btnDb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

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
		btnLb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnLb.setBackgroundResource(R.drawable.btn_on);
				btnQb.setBackgroundResource(R.drawable.btn_off);
				btnRb.setBackgroundResource(R.drawable.btn_off);
				btnWr.setBackgroundResource(R.drawable.btn_off);
				btnTe.setBackgroundResource(R.drawable.btn_off);
				btnK.setBackgroundResource(R.drawable.btn_off);
				btnD.setBackgroundResource(R.drawable.btn_off);
				btnDl.setBackgroundResource(R.drawable.btn_off);
				btnDb.setBackgroundResource(R.drawable.btn_off);
					ShowFragment(LBFragment.getInstance(teamsProjections));

			}
		});
		btnDl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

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

		btnD.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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

		btnK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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

		btnTe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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

		btnWr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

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

		btnRb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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

		btnQb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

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

		

		// Without extras the screen shows all teams ("ALL" with isDefault true) and the flag is
		// cleared first, so the request sees false. With extras (a team from My Guru) the flag is
		// set first, so the request asks for that team by its tid.
		if (extras == null) {
			isFromMyGuru = false;
			makeRequest("ALL", true,isFromMyGuru);
		} else {
			isFromMyGuru = true;
			makeRequest(Tid, false,isFromMyGuru);
		}

		// Picking a team resets the tabs to QB, closes the list, shows the team's name and
		// requests projections for it.
		teamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The tag is the Team object that getView stored on the row, because getItem
				// returns only the position.
				Team p = (Team) v.getTag();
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
				isShowingList = false;
				String tid = p.getSid();
				String Tid = String.valueOf(tid);
				String TeamName = String.valueOf(p.getName());
				tvTeamName.setText(TeamName);
				// The "Default" row added by GetTeamList has only a name, so it is mapped back to
				// the all-teams request. Any other team is requested by its sid, and both paths
				// pass the current static flag.
				if (TeamName.equalsIgnoreCase("Default"))
					makeRequest("ALL", true,isFromMyGuru);
				else{
				makeRequest(Tid, false,isFromMyGuru);
				}
			}
		});
	}

	/**
	 * Casts the argument to a support Fragment and replaces the content of fragment_container with
	 * it. Any exception, including a failed cast, is printed and swallowed, and the previous
	 * fragment stays.
	 */
	void ShowFragment(Object FragmentName) {
		try {
			Fragment newFragment = (Fragment) FragmentName;
			FragmentTransaction fragmentTransactions = getSupportFragmentManager().beginTransaction();
			fragmentTransactions.replace(R.id.fragment_container, newFragment);
			fragmentTransactions.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads the user's teams with their email and password in the background, puts a "Default"
	 * entry first, and binds the list to teamListView on the UI thread.
	 */
	private class GetTeamList extends AsyncTask<Void, Void, List<Team> > {
		
		@Override
		protected List<Team> doInBackground(Void... params) {
			
			User user = mFantasyGuruApplication.getUserCredentials();
			TeamsDAO teamDao = new TeamsDAO();
			List<Team> teamList = teamDao.TeamsGet(user.getEmail(), user.getPassword());
			
			//add default team
			Team t = new Team();
			t.setName("Default");
			// TeamsGet must return a non-null list that supports add, because the Default entry is
			// inserted at index 0 and becomes the top row.
			teamList.add(0, t);
			
			return teamList;
		}

		@Override
		protected void onPostExecute(List<Team> result) {
			super.onPostExecute(result);
			
			// The adapter is created only on the first result, so any later GetTeamList result is
			// not shown.
			if (mAdapter == null) {
				mAdapter = new myAdapter(Projections.this, result);
				teamListView.setAdapter(mAdapter);
			}
		}
	}

	/**
	 * The body is empty and super is not called, so nothing is written into the bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle arg0) {
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate, which is made once per instance.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	static class ViewHolder {
		TextView tv;
	}

	/**
	 * Shows each Team's name in a row and stores the Team itself as the row's tag for the
	 * item-click listener.
	 */
	private static class myAdapter extends BaseAdapter 
	{
		LayoutInflater mInflater;
		List<Team> LocalList;

		public myAdapter(Context context, List<Team> teamList) {
			mInflater = LayoutInflater.from(context);
			this.LocalList = teamList; 
		}

		public int getCount() 
		{
			return LocalList.size();
		}

		public Object getItem(int position) 
		{
			// Returns the position, not the Team. Callers that need the Team read it from the
			// row's tag.
			return position;
		}

		public long getItemId(int position) 
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{

			// A new row is inflated on every call and convertView is not reused, so the tag and
			// text always belong to this position.
			ViewHolder holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.teamlistdesign, null);
			holder.tv = (TextView) convertView.findViewById(R.id.tvlabel);
			convertView.setTag(LocalList.get(position));
			holder.tv.setText(LocalList.get(position).getName());
			return convertView;
		}
	}

	/**
	 * The synchronized modifier covers only creating and starting the thread. The network work
	 * runs on the new thread, so a second call can overlap a running one, and both write week,
	 * year and teamsProjections.
	 */
	private synchronized void makeRequest(final String tid, final boolean isDefault,final boolean isFromMyGuru) 
	{
		Log.i(tag, "enter makeRequest function");
		Thread mThread = new Thread(new Runnable() {
			public void run() 
			{
				// The progress dialog is shown on the UI thread before the blocking DAO calls
				// below.
				runOnUiThread(new Runnable() {
					public void run() 
					{
						showProgressDialog();
					}
				});
				

				//get an user credentails
				User user = mFantasyGuruApplication.getUserCredentials();
				
				// The year is fetched only when it is still null. A null DAO result leaves it
				// null, which makes the check below skip the projections request.
				if(year == null){
					YearProjectionMaxDAO yearProjectionMaxDAO = new YearProjectionMaxDAO(getApplicationContext());
					yearProjectionMax = yearProjectionMaxDAO
							.YearProjectionMaxGet(user.getEmail(), user.getPassword());
					year = yearProjectionMax == null ? null : yearProjectionMax.getYear();
				}
				
				// The week follows the same rule as the year. Once it is found it is cached in the
				// field and not fetched again.
				if(week == null){
		
					//get a week value for request
					WeekProjectionMaxDAO weekProjectionMaxDAO = new WeekProjectionMaxDAO(getApplicationContext());
					weekProjectionMax = weekProjectionMaxDAO.WeekProjectionMaxGet(user.getEmail()
							, user.getPassword());
					week = weekProjectionMax == null ? null : weekProjectionMax.getWeek();
					Log.i(tag,"projection week is : " +  week);
				}
				
				// The projections request is sent only with a non-null token and a non-empty week
				// and year. Otherwise the thread ends after hiding the progress dialog.
				if(user.getToken() != null && (!TextUtils.isEmpty(week)) && (!TextUtils.isEmpty(year)))
				{

					// get a projections content from server
					TeamsProjectionsDAO teamsProjectionsDAO = new TeamsProjectionsDAO(user.getToken());
					Log.i(tag,"projection week is : " +  week);
					teamsProjections = teamsProjectionsDAO.TeamsProjectionsGet( tid, week, year,  isDefault,isFromMyGuru);
				
					runOnUiThread(new Runnable() {
						public void run()
						{
							// When the IS_Post_Execute flag is false, the no-server toast is shown
							// and the flag is set, so later requests do not repeat it until that
							// flag is cleared again.
							if (!FantasyGuru.IS_Post_Execute) 
							{
								FantasyGuru.IS_Post_Execute = true;
								Toast.makeText(
										getApplicationContext(),
										"Error : no server "
												+ FantasyGuru.No_SERVER_PAGE_ACCESS,
										Toast.LENGTH_SHORT).show();
							}
							
							// Connectivity is checked only after the request has returned.
							// Offline, the dialog is hidden and a long toast is shown, and the
							// fragment is not replaced.
							if (GlobalFunctions.isConnected(mActivity)) 
							{
								// A null result is replaced with an empty TeamsProjections before
								// the error toast, so the QB fragment and later tab clicks get a
								// non-null object.
								if (teamsProjections == null)
								{
									teamsProjections = new TeamsProjections();
									Toast.makeText( getApplicationContext(), "Error : no projections " + FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
								}
								
								hideProgressDialog();
								// Only the QB button's background is set to on here. The other
								// buttons keep whatever state they had.
								btnQb.setBackgroundResource(R.drawable.btn_on);
								ShowFragment(QBFragment.getInstance(teamsProjections));
							} else {
								hideProgressDialog();
								Toast.makeText(
										getApplicationContext(),
										"Error : " + FantasyGuru.NO_INTERNET_ACCESS,
										Toast.LENGTH_LONG).show();
							}
						}
					});

				} else {
					// When the token, week or year is missing, the thread just hides the dialog it
					// showed.
					runOnUiThread(new Runnable() {
						public void run() 
						{
							hideProgressDialog();
						}
					});
				}

			}
		});
		mThread.start();

	}

	 /**
	  * When the user returns to this screen with the sliding menu still open, the menu is closed.
	  */
	 @Override
		protected void onRestart() {
			super.onRestart();
			if (getSlidingMenu().isMenuShowing()) {
				Logger.e("showing", "showing");
				toggle();
			}
		}
	
	/**
	 * Called when an intent is delivered to an existing instance. With extras it repeats
	 * onCreate's single-team setup and request, and the values from the extras replace the cached
	 * week and year.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		Bundle extras = intent.getExtras();
		if (extras != null) 
		{
			Tid = extras.getString("Tid");
			TeamName = extras.getString("TeamName");
			week = extras.getString("week");
			Log.i(tag,"projection week is : " +  week);
			year = extras.getString("year");
			tvTeamName.setText(TeamName);
			down_arrow.setVisibility(View.GONE);
			navigation.setImageResource(R.drawable.backmyguru);
			// Set before the request so it sees true, as on the first launch in onCreate.
			isFromMyGuru = true;
			makeRequest(Tid, false,isFromMyGuru);
			isFromMyGuru = true;
			Logger.e("showing", "onNewIntent : Projections.....");
		} 
		else
		{
			// Without extras it requests all teams using whatever value the static flag already
			// holds, which is not reset here. The btnQb check guards the tab reset in case the
			// views have not been found.
			makeRequest("ALL", true,isFromMyGuru);
			Logger.e("showing", "onNewIntent null: Projections.....");
			if(btnQb!=null){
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
		// Closes the sliding menu if it is open, so the reloaded projections are visible.
		if (getSlidingMenu().isMenuShowing()) {
			Logger.e("showing", "Projections.....");
			toggle();
		}
	}
}

/*
 * Displays injury news in an expandable list and reloads it on demand. onCreate may start
 * GetArticlesService on a separate thread when the stored user has a non-empty token. It also sets
 * up the sliding menu and registers a receiver that closes the screen on a "finishAllAct"
 * broadcast. GetInjuryNews fetches the news off the UI thread using credentials from
 * SharedPreferences. Back on the UI thread, checkSummary folds runs of equal summaries into one
 * item and fills expandFlagList, which the adapter receives together with the shortened list. The
 * task runs once at creation and again for each refresh tap.
 */
package com.brivofen.fantasyguru;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivofen.FantasyGuruApplication;
import com.brivofen.adapters.InjuryNewsListAdapter;
import com.brivofen.dao.TeamsNewsDAO;
import com.brivofen.entities.TeamsNews;
import com.brivofen.entities.User;
import com.brivofen.logger.Logger;
import com.brivofen.utils.Global;
import com.brivofen.utils.GlobalFunctions;
import com.brivofen.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class InjuryNews1 extends FantacyGuruBaseClass implements Global {
	private static final String TAG = InjuryNews1.class.getSimpleName();
	/**
	 * Set in onCreate; the task uses it to post the progress dialog to the UI thread and to check
	 * connectivity.
	 */
	private static Activity mActivity;
	ExpandableListView lv;
	private InjuryNewsListAdapter mAdapter;
	ImageView refresh;
	ArrayList<TeamsNews> TeamNewsList = new ArrayList<TeamsNews>();
	/**
	 * Rebuilt by checkSummary on each load, holding one flag per item left in the list, in the
	 * same order.
	 */
	ArrayList<Boolean> expandFlagList;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mActivity = this;		
		User user = ((FantasyGuruApplication) getApplicationContext()).getUserCredentials();
		// The service is started only for a user whose token is neither null nor empty.
		if (user.getToken() != null && !user.getToken().equals("")) {
			new Thread(new Runnable() {
				public void run() {
					startService(new Intent(getApplicationContext(), GetArticlesService.class));
				}
			}).start();
		}
		setContentView(R.layout.injurynews);
		setBehindContentView(R.layout.navigation_menu);

		initializeViews();

		loadMenu();
		getSlidingMenu().setBehindOffset(
				(int) (60 * Util.screenDensity));
		// Must stay paired with unregisterReceiver in onDestroy; a "finishAllAct" broadcast
		// finishes this screen.
		IntentFilter filter = new IntentFilter();
		filter.addAction("finishAllAct");
		registerReceiver(mBroadcastReceiver, filter);

		lv = (ExpandableListView) findViewById(R.id.ListView01);

		navigation = (ImageView) findViewById(R.id.navigation_button);
		refresh = (ImageView) findViewById(R.id.refresh_button);

		navigation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		Point point = new Point();
		Display newDisplay = getWindowManager().getDefaultDisplay();
		newDisplay.getSize(point);

		int width = point.x;
		Log.d("width", "Width :" + width);
		// Places the group indicator between 35 and 5 density-scaled units from the right edge; at
		// width 1080 and density 2 that is 1010 to 1070.
		lv.setIndicatorBounds(width - GetDipsFromPixel(35), width
				- GetDipsFromPixel(5));
		lv.invalidate();

		new GetInjuryNews().execute();

		refresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap starts a new task; a task already running is not cancelled.
				new GetInjuryNews().execute();

			}
		});

	}

	private class GetInjuryNews extends AsyncTask<Void, Void, ArrayList<TeamsNews>> {

		@Override
		protected ArrayList<TeamsNews> doInBackground(Void... params) {
			// doInBackground runs off the UI thread, so showing the dialog is posted to it.
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showProgressDialog();

				}
			});

			User user = LoadPreferences();
			TeamsNewsDAO teamNewsDao = new TeamsNewsDAO();
			// A null result from the DAO becomes an empty list, so the size log and checkSummary
			// always get a list.
			ArrayList<TeamsNews> teamNewsList = teamNewsDao.TeamsNewsGet(user.getEmail(),user.getPassword(), "INJ", "");		
			if(teamNewsList == null)
				teamNewsList =  new ArrayList<TeamsNews>();
			Log.d(TAG, "injury news ="+teamNewsList.size());
			return teamNewsList;



		}

		@Override
		protected void onPostExecute(ArrayList<TeamsNews> teamNewsList) {

			// Connectivity is checked only after the fetch, so a fetch without network still ends
			// here with the no-internet toast.
			if (GlobalFunctions.isConnected(mActivity)) {
				if (teamNewsList == null) {
					Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
				} else {

					// Must run before the adapter is built, because it shortens teamNewsList in
					// place and replaces expandFlagList.
					checkSummary(teamNewsList);
					
					mAdapter = new InjuryNewsListAdapter(InjuryNews1.this, teamNewsList, expandFlagList);
					lv.setGroupIndicator(null);
					lv.setAdapter(mAdapter);
					hideProgressDialog();

				}
			} else {
				hideProgressDialog();
				Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.NO_INTERNET_ACCESS, Toast.LENGTH_SHORT).show();
			}

			super.onPostExecute(teamNewsList);
		}

		// Merges consecutive items with the same summary and records an expand flag per item
		public void checkSummary(List<TeamsNews> teamNewsList){
			// Example with summaries A, a, B: at i=0, "a" matches (case is ignored), is removed,
			// and i steps back. The next pass compares A with B and records true for A. After the
			// loop B gets false, giving two items with flags true, false.
			expandFlagList = new ArrayList<Boolean>();
			boolean merged = false;

			// Each item is compared with the next one, so an empty or single-item list skips the
			// loop; the last item gets its flag after it.
			for(int i=0; i<teamNewsList.size()-1; i++){
				
				TeamsNews teamNews = teamNewsList.get(i);

				if(teamNews.getSummary().equalsIgnoreCase(teamNewsList.get(i+1).getSummary())){
					merged = true;
					String teamName = teamNews.getTeamName();
					int resId = context.getResources().getIdentifier(
							teamName, "string",context.getPackageName());
					String teamFullName = context.getString(resId);
					
					teamNews.setPlayerFirstName(teamNews.getPlayerFirstName());
					teamNews.setPlayerLastName(teamNews.getPlayerLastName());
					teamNews.setDate(teamNews.getDate());
					teamNews.setPosition(teamNews.getPosition());
					teamNews.setTeamName(teamNews.getTeamName());
					teamNews.setSummary(teamNews.getSummary());
					teamNewsList.remove(i+1);
					// Stepping back makes the next pass compare the same item with its new
					// neighbour, so a run longer than two collapses into one item.
					i--;

				}else
				{
					// The flag tells whether item i absorbed at least one follower; merged is then
					// reset for the next item.
					expandFlagList.add(merged);
					merged = false;
					teamNews.setPlayerFirstName(teamNews.getPlayerFirstName());
					teamNews.setPlayerLastName(teamNews.getPlayerLastName());
					teamNews.setDate(teamNews.getDate());
					teamNews.setPosition(teamNews.getPosition());
					teamNews.setTeamName(teamNews.getTeamName());
					teamNews.setSummary(teamNews.getSummary());

				}
				
			}
			// Flag for the last item, which the loop never handles as item i; for an empty list
			// this still adds one flag.
			expandFlagList.add(merged);


		}
	}



	/**
	 * Builds a User from the "data" preferences; a missing email or password comes back as an
	 * empty string.
	 */
	private User LoadPreferences() {
		User u = new User();
		SharedPreferences sharedPreferences = getSharedPreferences(
				"data", Context.MODE_PRIVATE);
		u.setEmail(sharedPreferences.getString("Email", ""));
		u.setPassword(sharedPreferences.getString("Password", ""));

		return u;
	}


	@Override
	protected void onRestart() {
		super.onRestart();
	}

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("finishAllAct")) {
				finish();
			}

		}
	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 35 at density 1.5 gives
	 * 52.5 + 0.5 = 53.
	 */
	private int GetDipsFromPixel(float pixels)
	{
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Scale the value by the screen density
		return (int) (pixels * scale + 0.5f);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When the running screen receives a new intent while the sliding menu is open, the menu
		// is closed.
		if (getSlidingMenu().isMenuShowing()) {
			Logger.e("showing", "showing");

			toggle();

		}
	}

}

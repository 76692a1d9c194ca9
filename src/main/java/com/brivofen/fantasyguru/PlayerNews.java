/*
 * Shows a list of player news items in an expandable list under a sliding navigation menu.
 * onCreate sets up the views, starts a background article service when the signed-in user has a
 * token, and launches GetPlayerNews. GetPlayerNews fetches news for the current Tid on a worker
 * thread. Back on the UI thread, it uses checkSummary to collapse neighbouring items with equal
 * summaries, then hands the list and its expand flags to PlayerNewsListAdapter. Tid decides both
 * the query and whether the navigation button toggles the menu or closes the screen, and
 * onNewIntent can change it and reload.
 */
package com.brivofen.fantasyguru;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivofen.FantasyGuruApplication;
import com.brivofen.adapters.PlayerNewsListAdapter;
import com.brivofen.dao.TeamsNewsDAO;
import com.brivofen.entities.TeamsNews;
import com.brivofen.entities.User;
import com.brivofen.logger.Logger;
import com.brivofen.utils.Global;
import com.brivofen.utils.GlobalFunctions;
import com.brivofen.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class PlayerNews extends FantacyGuruBaseClass implements Global{
	/**
	 * Set in onCreate and used by GetPlayerNews to reach the UI thread and as a Context; being
	 * static, it holds the most recently created instance.
	 */
	private static Activity mActivity;
	
	ExpandableListView lv;
	private static final String TAG = PlayerNews.class.getSimpleName();
	public PlayerNewsListAdapter mAdapter;
	ImageView refresh;

	String tag = "player news";
	/**
	 * Lets another component close this screen by sending a "finishAllAct" broadcast; registered
	 * in onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("finishAllAct"))
			{
				finish();
			}
		}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mActivity = this;

		User user = ((FantasyGuruApplication) getApplicationContext())
				.getUserCredentials();
		// The article service is started only for a non-null, non-empty token, and the start call
		// is made from a separate short-lived thread.
		if (user.getToken() != null && !user.getToken().equals("")) {
			Thread ptt = new Thread(new Runnable() {
				@Override
				public void run() {
					startService(new Intent(getApplicationContext(),
							GetArticlesService.class));
				}
			});
			ptt.start();
		}

		setContentView(R.layout.playernews);
		setBehindContentView(R.layout.navigation_menu);

		initializeViews();
		loadMenu();

		// The open menu leaves 60 units scaled by Util.screenDensity of the content visible, e.g.
		// 120 pixels when that value is 2.0.
		getSlidingMenu().setBehindOffset((int) (60 * Util.screenDensity));
		
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("finishAllAct");
		registerReceiver(mBroadcastReceiver, mIntentFilter);
		
		// With no extras at all, Tid keeps its default empty string and the navigation button
		// keeps its menu behaviour.
		Bundle extras = mActivity.getIntent().getExtras();
		
		lv = (ExpandableListView) findViewById(R.id.ListView01);
		navigation = (ImageView)findViewById(R.id.navigation_button);
		refresh = (ImageView)findViewById(R.id.refresh_button);
		refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new GetPlayerNews().execute();				
			}
		});
		// A non-null "Tid" extra turns the navigation button into a back button.
		if (extras != null)
		{		
		
			Tid = extras.getString("Tid");
		
			if(Tid!=null)
			{
				navigation.setImageResource(R.drawable.backmyguru);
			}
			else{
				Tid="";
			}
		}
		navigation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty Tid makes the button open or close the sliding menu; any other value
				// makes it close this screen with a fade.
				if(Tid.equalsIgnoreCase("")){
					toggle();
				}
				else{
					finish();
					overridePendingTransition(R.anim.fadein, R.anim.fadeout);
				}
			}
		});

		Point outSize = new Point();
		Display newDisplay = getWindowManager()
				.getDefaultDisplay();
		newDisplay.getSize(outSize);
		int width = outSize.x;
		Log.d("width", "Width :"+width);
		
		// Places the group indicator in a band from 35 to 5 density-scaled units in from the right
		// edge; with width 1080 and density 3.0 that is 975 to 1065.
		lv.setIndicatorBounds(width - GetDipsFromPixel(35), width - GetDipsFromPixel(5));
		lv.invalidate();
		
		// The first load runs only after the list, buttons and Tid are ready; the refresh button
		// reruns the same task.
		new GetPlayerNews().execute();
		
	}	

	/**
	 * Team id sent with every news request; empty when the launching intent supplied none.
	 */
	String Tid="";
	
	ArrayList<TeamsNews> TeamNewsList = new ArrayList<TeamsNews>();
	/**
	 * Shared with the adapter. checkSummary makes a new one on every load, one flag per listed item.
	 */
	ArrayList<Boolean> expandFlagList = new ArrayList<Boolean>();

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Loads news off the UI thread and fills the list; each refresh or new intent runs a fresh
	 * instance, since an AsyncTask can execute only once.
	 */
	private class GetPlayerNews extends AsyncTask<Void, Void, ArrayList<TeamsNews>> {

		@Override
		protected ArrayList<TeamsNews> doInBackground(
				Void... params) {

			// doInBackground runs on a worker thread, so the progress dialog is posted to the UI
			// thread; onPostExecute hides it on both of its branches.
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					showProgressDialog();					
				}
			});
			

			User user = ((FantasyGuruApplication) getApplicationContext()).getUserCredentials();
			TeamsNewsDAO teamNewsDao = new TeamsNewsDAO();
			// Uses the stored email and password, the fixed category "General" and the current
			// Tid; a null return is handled in onPostExecute.
			ArrayList<TeamsNews> list =  teamNewsDao.TeamsNewsGet(user.getEmail(), user.getPassword(), "General", Tid);
			
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<TeamsNews> result) {
			// Connectivity is checked only after the fetch; when offline, the result is ignored
			// and the current adapter stays in place.
			if (GlobalFunctions.isConnected(mActivity)) {
				if (result == null) {
					// A null result counts as a failed request: the error toast is shown and an
					// empty list continues, which also triggers the no-data toast below.
					result = new ArrayList<TeamsNews>();	

					Toast.makeText(getApplicationContext(),
							"Error : " + FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
				}
				
				if (result.size() == 0)
					Toast.makeText(mActivity, "No Data found.", Toast.LENGTH_LONG).show();
				// checkSummary must run before the adapter is built, because it removes items from
				// result and replaces expandFlagList with the flags passed to the adapter.
				checkSummary(result);
				Log.d(tag, "teamNewsList.size()"+result.size());

				mAdapter = new PlayerNewsListAdapter(PlayerNews.this,result, expandFlagList);
				lv.setGroupIndicator(null);
				lv.setAdapter(mAdapter);	
				hideProgressDialog();
			} else {
				hideProgressDialog();
				Toast.makeText(
						getApplicationContext(),
						"Error : "+FantasyGuru.NO_INTERNET_ACCESS, Toast.LENGTH_SHORT).show();

			}
			super.onPostExecute(result);
		}
		
		
		/**
		 * Removes a news item whose summary equals the one before it, so the
		 * summary is shown only once, and records expand flags for the list.
		 * @param teamNewsList the news list to traverse
		 */
		public void checkSummary(List<TeamsNews> teamNewsList){
			// A fresh list on each call, so flags from an earlier load never mix with this one.
			expandFlagList = new ArrayList<Boolean>();
			boolean merged = false;
			/* storing summary only one time in the expandable summary view */
			for(int i=0; i< (teamNewsList.size() - 1); i++){
				// The loop bound is size - 1 because each item is compared with the next one. An
				// empty or single-item list skips the loop; its last item gets its flag after it.
				TeamsNews news = teamNewsList.get(i);
				
				/*expandable view value setter*/
				if(news.getSummary().equalsIgnoreCase(teamNewsList.get(i + 1).getSummary())){
					
					// The flag is added once the item has no more equal neighbours: summaries
					// A,A,B give true,false.
					merged = true;
					
					//looking up the full team name from the string resources
					String teamName = news.getTeamName();
					Log.i(TAG, "team name is : " + teamName );

					// Resolves a string resource named exactly like the team name to get the full
					// name, which is only logged.
					int resId = context.getResources().getIdentifier(teamName, "string", context.getPackageName());
					Log.i(TAG, "team resId is : " + resId );
					String teamTempName =  context.getString(resId);
					Log.i(TAG, "team full name is : " + teamTempName);
									

					news.setPlayerFirstName(news.getPlayerFirstName());
					news.setPlayerLastName(news.getPlayerLastName());
					news.setDate(news.getDate());
					news.setPosition(news.getPosition());
					news.setTeamName(news.getTeamName());
					news.setSummary(news.getSummary());

					// Removing the neighbour and stepping i back keeps the same item at position
					// i, so after the loop increment it is compared with its new neighbour; a run
					// A,A,A collapses to one A.
					teamNewsList.remove(i+1);
					i--;
				}
				else{
					/*expandable view value setter*/
					expandFlagList.add(merged);
					// Reset so the next item starts unmerged.
					merged = false;
					
					news.setPlayerFirstName(news.getPlayerFirstName());
					news.setPlayerLastName(news.getPlayerLastName());
					news.setDate(news.getDate());
					news.setPosition(news.getPosition());
					news.setTeamName(news.getTeamName());
					news.setSummary(news.getSummary());
				}	
			}		
			// Records the flag for the last remaining item; for a non-empty list the flags now
			// match the remaining items one to one, while an empty list still gets a single false
			// flag.
			expandFlagList.add(merged);
			
		}

	}
	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	/**
	 * Multiplies by the display density and adds 0.5 so the int cast rounds to nearest, e.g. 35 at
	 * density 2.0 gives 70.5, returned as 70.
	 */
	public int GetDipsFromPixel(float pixels)
	{
	    // Get the screen's density scale
	    final float scale = getResources().getDisplayMetrics().density;
	    // Convert the dps to pixels, based on density scale
	    return (int) (pixels * scale + 0.5f);
	}
	
	/**
	 * For a new intent delivered to the running screen, any extras replace Tid (null becomes
	 * empty), switch the navigation icon to back and reload the list; an open sliding menu is
	 * closed in every case.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.e("showing", "on New intent");
		Bundle extras = intent.getExtras();
		if(extras!=null){
			Tid = extras.getString("Tid");
			if(Tid==null){
				Tid="";
			}
			navigation.setImageResource(R.drawable.backmyguru);
			new GetPlayerNews().execute();
		}
		if (getSlidingMenu().isMenuShowing()) {
			Logger.e("showing", "showing");
			toggle();
		}

	}
	
}

/*
 * Shows a sign-in screen with a sliding navigation menu, checks that email and password are filled
 * in, and exchanges them for a token on a background task. On success the user with its token is
 * saved through the application object, the articles service is started, and control goes either
 * to an article (when the launching intent flags one with an index of zero or more) or to the
 * activity named by the className extra. Cancel and Back finish the screen and broadcast
 * finishSplash, and a registered receiver closes it on finishLoggerin. Team, week, year and lineup
 * loading run on plain threads that share the year, week, Tid and playerNames fields, and lineup
 * requests wait until week is set.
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivofen.FantasyGuruApplication;
import com.brivofen.dao.TeamsDAO;
import com.brivofen.dao.TeamsLineupDAO;
import com.brivofen.dao.TokenDAO;
import com.brivofen.dao.WeekProjectionMaxDAO;
import com.brivofen.dao.YearProjectionMaxDAO;
import com.brivofen.entities.AuthResult;
import com.brivofen.entities.Lineup;
import com.brivofen.entities.ProjectedPlayer;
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

public class Login extends FantacyGuruBaseClass implements Global {
	/**
	 * Simple class name of the activity to open after login, taken from the className extra and
	 * resolved against this package in startRequiredActivity.
	 */
	private String mClassName = null;
	/**
	 * When isArticle is true and articleIndex is zero or more, a successful login opens that
	 * article instead of the mClassName activity.
	 */
	private boolean isArticle = false;
	private int articleIndex = -1;

	String tag = "Login";
	/**
	 * Written by worker threads: year and week by getWeekAndYearForPlayers, Tid by the GetTeamList
	 * polling thread, and makeRequest reads week and year.
	 */
	String year, week, Tid;
	ImageView  navigation;
	YearProjectionMax yearProjectionMax = new YearProjectionMax();
	WeekProjectionMax weekProjectionMax = new WeekProjectionMax();
	ArrayList<ProjectedPlayer> projectedList = new ArrayList<ProjectedPlayer>();
	/**
	 * Gains one entry per projected player on every makeRequest call, across all teams, and is
	 * passed whole to Util.setPlayerNames.
	 */
	ArrayList<String> playerNames = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		User usercredentials = ((FantasyGuruApplication) getApplicationContext())
				.getUserCredentials();
		Log.i("", "Login class token present : " + (usercredentials.getToken() != null));
		// The articles service starts at once only when a non-empty token is already stored;
		// otherwise it starts after a successful login.
		if (usercredentials.getToken() != null && !usercredentials.getToken().equals("")) {
			Thread t = new Thread(new Runnable() {
				public void run() {
					startService(new Intent(getApplicationContext(), GetArticlesService.class));
				}
			});
			t.start();
		}

		// The launching intent must carry extras, since onCreate throws without them.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mClassName = extras.getString("className");
			isArticle = extras.getBoolean("isArticle");
			// With isArticle set and no index extra, getInt yields 0 and the first article would
			// open; without isArticle a missing index stays -1.
			if(isArticle)
				articleIndex = extras.getInt("articleIndex");
			else
				articleIndex = extras.getInt("articleIndex", -1);
		} else {
			throw new NullPointerException("******* Data sent is null *******");
		}

		setContentView(R.layout.main);
		setBehindContentView(R.layout.navigation_menu);
		// Keeps 60 dp of the content visible beside the open menu, e.g. 120 px at a density of
		// 2.0.
		getSlidingMenu().setBehindOffset((int) (60 * Util.screenDensity));

		final Button login = (Button) findViewById(R.id.Login);
		Button cancel = (Button) findViewById(R.id.Cancle);
		navigation = (ImageView) findViewById(R.id.navigation_button);
		ImageView refresh = (ImageView) findViewById(R.id.refresh_button);
		refresh.setVisibility(View.GONE);


		navigation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});

		initializeViews();
		loadMenu();

		// Registering broadcast receiver.
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter
		.addAction("finishLoggerin");
		registerReceiver(mBroadcastReceiver, mIntentFilter);

		login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EditText email = (EditText) findViewById(R.id.editTextEmail);
				EditText password = (EditText) findViewById(R.id.editTextPassword);

				// The two fields are checked separately, so an empty email and an empty password
				// each show their own toast.
				if (email.getText().toString().equals("")
						|| password.getText().toString().equals("")) {
					if (email.getText().toString().equals(""))
						Toast.makeText(Login.this, "Error : " + FantasyGuru.PROVIDE_EMAIL,
								Toast.LENGTH_SHORT).show();

					if (password.getText().toString().equals(""))
						Toast.makeText(Login.this,
								"Error : " + FantasyGuru.PROVIDE_PASSWORD,
								Toast.LENGTH_SHORT).show();

				} else {
					// Text is passed as typed, with no trimming, to the token task.
					User user = new User();
					user.setEmail(email.getText().toString());
					user.setPassword(password.getText().toString());

					new GetToketAsyntask().execute(user);

				}
			}

		});

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				finish();
				// The finishSplash broadcast is sent after this activity has been told to finish,
				// so listeners can close along with it.
				GlobalFunctions.sendBroadcast(getApplication(), "finishSplash");

			}
		});
	}
	@Override
	public void onBackPressed(){
		finish();
		GlobalFunctions.sendBroadcast(getApplication(), "finishSplash");	
	}

	/**
	 * Walks up the getParent chain from current, finishing each ancestor while current itself
	 * keeps running; with parent P whose parent is null, P is finished, then the next pass calls
	 * getParent on null and the catch stops the loop.
	 */
	public static void closeAllBelowActivities(Activity current) {
		boolean test = true;
		Activity temp;
		Logger.v("current", "current" + current);
		Activity below = current.getParent();
		Logger.v("temp.current.getParent()()", "temp.current.getParent()()"
				+ current.getParent());
		Logger.v("below", "below" + below);
		if (below == null) {
			return;
		} else {

			do {
				temp = below;
				try {
					below = temp.getParent();
					Logger.v("temp.getParent()", "temp.getParent()"
							+ temp.getParent());
					temp.finish();
				} catch (Exception e) {
					// Reaching past the top-most parent ends the loop.
					test = false;
				}
			} while (test != false);
			return;
		}

	}

	// Broadcast receiver that finishes this activity when the "finishLoggerin" broadcast arrives.
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"finishLoggerin")) {
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// unregister your receiver.
		unregisterReceiver(mBroadcastReceiver);

		// always unregister when you do not need the BroadcastReceiver anymore
		// or you are done.
		super.onDestroy();
	}

	// Method to start required activity.
	private void startRequiredActivity() {
		Log.d(tag,"#########StartRequiredActivity Called");
		Class<?> name = null;
		// Resolves the name inside com.brivofen.fantasyguru, e.g. "Home" gives
		// com.brivofen.fantasyguru.Home. If className is null or the class is not found, name stays
		// null.
		if (mClassName != null) {
			try {
				name = Class.forName("com.brivofen.fantasyguru."
						+ mClassName);

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		Log.d(tag,"class name is : "+name);
		// Finishing right after startActivity removes Login from the back stack.
		Intent intent = new Intent(Login.this, name);
		startActivity(intent);
		finish();
	}
	// Getting week and year to retrive more data of respective year
	private void getWeekAndYearForPlayers() {
		// Loads the maximum projection year and week with the stored email and password on a
		// worker thread, then reports problems on the UI thread.
		Thread t = new Thread(new Runnable() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {

					}
				});

				User user = mFantasyGuruApplication.getUserCredentials();
				YearProjectionMaxDAO yearProjectionDAO = new YearProjectionMaxDAO(
						getApplicationContext());
				yearProjectionMax = yearProjectionDAO.YearProjectionMaxGet(
						user.getEmail(), user.getPassword());
				// A null DAO result leaves year or week null, which the GetTeamList poller treats
				// as not yet ready.
				year = yearProjectionMax == null ? null : yearProjectionMax.getYear();

				WeekProjectionMaxDAO weekProjectionMaxDAO = new WeekProjectionMaxDAO(
						getApplicationContext());
				weekProjectionMax = weekProjectionMaxDAO
						.WeekProjectionMaxGet(user.getEmail(),
								user.getPassword());
				week = weekProjectionMax == null ? null : weekProjectionMax.getWeek();
				Log.i(tag, "Week is : " + week);
				Log.i(tag, "Year is : " + year);
				runOnUiThread(new Runnable() {
					public void run() {
						// IS_Post_Execute is a shared static flag; the no-server toast shows only
						// while it is false, and setting it true stops later repeats.
						if (!FantasyGuru.IS_Post_Execute) {
							FantasyGuru.IS_Post_Execute = true;
							Toast.makeText(
									getApplicationContext(),
									"Error : " + FantasyGuru.No_SERVER_PAGE_ACCESS,
									Toast.LENGTH_SHORT).show();
						}
						// When connected, null results are replaced by empty objects with an error
						// toast each; offline, only the no-internet toast shows and the fields
						// stay null.
						if (GlobalFunctions.isConnected(mActivity)) {
							if (yearProjectionMax == null) {
								yearProjectionMax = new YearProjectionMax();
								Toast.makeText(getApplicationContext(),
										"Error : " +FantasyGuru.ERROR_MESSAGE,
										Toast.LENGTH_SHORT).show();

							}

							if (weekProjectionMax == null) {
								weekProjectionMax = new WeekProjectionMax();
								Toast.makeText(getApplicationContext(),
										"Error : " +FantasyGuru.ERROR_MESSAGE,
										Toast.LENGTH_SHORT).show();

							}

						} else {
							Toast.makeText(getApplicationContext(),
									"Error : " + FantasyGuru.NO_INTERNET_ACCESS,
									Toast.LENGTH_SHORT).show();

						}
					}
				});
			}
		});
		t.start();
	}

	/**
	 * Exchanges email and password for a token off the UI thread, then saves the user and
	 * navigates, or shows an error toast.
	 */
	private class GetToketAsyntask extends AsyncTask<User, Void, User> {

		@Override
		protected User doInBackground(User... users) {

			User user = users[0];

			Log.d(tag,
					"Excuting doInBackground processs=======");
			TokenDAO tokenDAO = new TokenDAO();
			// A null AuthResult becomes a null token, which onPostExecute treats as a failed
			// login.
			AuthResult authresult = tokenDAO.TokenGet(user.getEmail(), user.getPassword());

			// Setting the flag here also makes a later getWeekAndYearForPlayers run skip its
			// no-server toast.
			if (!FantasyGuru.IS_Post_Execute)
				FantasyGuru.IS_Post_Execute = true;

			if (authresult == null) {

				user.setToken(null);
			} else {
				user.setToken(authresult.getToken());
			}

			return user;
		}

		@Override
		protected void onPostExecute(User user) {
			super.onPostExecute(user);
			hideProgressDialog();
			if (user.getToken() == null)
				Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.ERROR_MESSAGE,
						Toast.LENGTH_SHORT).show();
			else {
				// Navigation happens only when saveUserCredentials returns true; otherwise the
				// screen stays and asks the user to try again.
				if(mFantasyGuruApplication.saveUserCredentials(user)) {
					Thread t = new Thread(new Runnable() {
						public void run() {
							startService(new Intent(getApplicationContext(), GetArticlesService.class));
							Log.d(tag, 
									"Thread run ========== GetArticleService");
						}
					});

					t.start();

					if(isArticle && articleIndex > -1){
						Log.i(tag,"enter isArticle && articleIndex > -1");
						// Copies the article index into the inherited index field before opening
						// the URL that getUrl gives for it.
						index = articleIndex;
						Log.i(tag,"login screen articleIndex is : "+index);
						startActivityArticle(getUrl(articleIndex), false);
					}
					else{
						Log.i(tag,"enter startRequiredActivity()");
						startRequiredActivity();
					}
				} else {
					Toast.makeText(getApplicationContext(), "Error : " + "Problem occured during saving credentials. Try again.", Toast.LENGTH_SHORT).show();
				}
			}
		}
	} 
	/**
	 * Fetches the lineup for one team id with the current week and year using the stored token,
	 * adds each projected player's name to playerNames and publishes the list through Util; each
	 * call runs on its own thread and appends to the same list.
	 */
	private void makeRequest(String _tid) {

		Thread t = new Thread(new Runnable() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {

					}
				}); 

				User user = mFantasyGuruApplication.getUserCredentials();
				TeamsLineupDAO teamLineUpDao = new TeamsLineupDAO(user.getToken());
				Lineup lineup = teamLineUpDao.TeamsLineUpGet(_tid,week,year);


				Log.i(tag, "lineup.getProjected() array size is"+lineup.getProjected().size());

				projectedList = lineup.getProjected();
				for (int i = 0; i < projectedList.size(); i++) {
					ProjectedPlayer player = projectedList.get(i);
					Log.i(tag, "player name is : " + player.getPlayer());

					playerNames.add(player.getPlayer());

				}
				Util.setPlayerNames(playerNames);
				Log.i(tag,"playerName array count is : "+ Util.getPlayerNames().size());
			}
		});
		t.start();


	}

	/**
	 * Loads the user's teams by email and password, then starts year and week loading plus a
	 * poller that sends one lineup request per team once week is set.
	 */
	private class GetTeamList extends AsyncTask<Void, Void, List<Team>> {

		@Override
		protected List<Team> doInBackground(Void... nothing) {

			User user=mFantasyGuruApplication.getUserCredentials();
			TeamsDAO teamDao = new TeamsDAO();
			List<Team> listOfTeams = teamDao.TeamsGet(user.getEmail(),user.getPassword());
			return listOfTeams;
		}

		@Override
		protected void onPostExecute(final List<Team> result) {

			super.onPostExecute(result);
			getWeekAndYearForPlayers();

			Log.i(tag,"Team id is : "+Tid);
			// Waits up to ten seconds for the week to be loaded before requesting lineups.
			Thread t = new Thread(new Runnable() {
				public void run() {



					// Checks once a second up to ten times: if week arrives after 3 s it is seen
					// when i is 2, every team gets makeRequest and the loop breaks; if it never
					// arrives, no request is made.
					for(int i=0;i<10;i++) {
						try {
							Thread.sleep(1000);
							if(week!=null) {
								Log.i(tag,"second is : "+i+" not null");
								for(int k = 0; k < result.size(); k++) {
									Team team = result.get(k);
									String t_id=team.getTid();
									// After the loop Tid holds the last team's id.
									Tid = String.valueOf(t_id);

									makeRequest(Tid);
								}
								break;
							}
							else
								Log.i(tag,"second is : "+i+" null");
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
			t.start();





			Log.i(tag, "My Guru teams count is : " + result.size());
		}	   
	}
}

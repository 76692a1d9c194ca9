/*
 * Displays weekly team projections in an activity with a sliding menu. It builds nine position
 * buttons and a sliding team picker, and loads projection data on a background thread in
 * makeRequest, which reads week and year from the launching intent or from DAOs. The result is
 * shown by swapping a position fragment into fragment_container. onCreate, onNewIntent and
 * team-list clicks all route through makeRequest and share the week, year and teamsProjections
 * fields and the static isFromMyGuru flag. A Timer starts GetTeamList two seconds after creation;
 * it prepends a "Default" entry, and myAdapter tags each row with its Team so the item click can
 * read it back.
 */
package com.brivofen.fantasyguru;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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

/*************************************************************************************
 * This class is responsible for showing the users the weekly Projections for different teams
 * 
 *************************************************************************************/
public class WeeklyProjections extends FantacyGuruBaseClass implements Global {
	/**
	 * Team id taken from the "Tid" extra in onCreate or onNewIntent and passed to makeRequest for
	 * a single-team request.
	 */
	String Tid;
	private static final String tag = "Projections";
	/**
	 * Finishes this activity when the "finishAllAct" broadcast arrives. It is registered in
	 * onCreate after the token check and unregistered in onDestroy under the same condition.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("finishAllAct"))
				finish();
		}
	};
	/**
	 * Replaced by the "TeamName" extra whenever extras are present; onNewIntent shows it in
	 * tvTeamName.
	 */
	String TeamName = "tyuftrytfy";
	/**
	 * The selected position is marked by hand: each listener sets btn_on on its own button and
	 * btn_off on the other eight.
	 */
	private RadioButton btnQb;
	private RadioButton btnRb;
	private RadioButton btnWr;
	private RadioButton btnTe;
	private RadioButton btnK;
	private RadioButton btnD;
	private RadioButton btnDl;
	private RadioButton btnLb;
	private RadioButton btnDb;
	/**
	 * week and year come from the intent extras, or makeRequest fills them from the DAOs while
	 * they are null. A week of "0" makes makeRequest show a "coming soon" dialog and makes every
	 * position button stop before showing a fragment.
	 */
	String week = null;
	String year = null;
	/**
	 * Static, so its value carries over to later instances of this activity. It chooses between
	 * finish and menu toggle on the navigation button and is forwarded to TeamsProjectionsDAO.
	 */
	private static boolean isFromMyGuru = true;
	RelativeLayout sliding_area;
	/**
	 * Written on makeRequest's worker thread and read on the UI thread by the position listeners;
	 * it stays null until the first fetch finishes and is passed to getInstance as it stands.
	 */
	TeamsProjections teamsProjections;
	/**
	 * Created by the first GetTeamList result; onPostExecute ignores any later result.
	 */
	private myAdapter mAdapter = null;
	private Activity mActivity = this;
	/**
	 * Both are replaced in makeRequest by DAO results, which may be null.
	 */
	YearProjectionMax yearProjectionMax = new YearProjectionMax();
	WeekProjectionMax weekProjectionMax = new WeekProjectionMax();
	/**
	 * True while the team list is slid up; mClickListener toggles it, and the cancel button and
	 * row clicks reset it to false.
	 */
	private boolean isShowingList = false;

	/**
	 * Toggles the sliding team list up or down
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.i(tag, "week textview clicked");
			// The flag flips before the animation starts, so a second tap reverses whichever
			// direction was last chosen.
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

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		User user = ((FantasyGuruApplication) this.getApplicationContext())
				.getUserCredentials();
		Log.i("", "projections request token present : " + (user.getToken() != null));
		// Returning here skips setContentView, so every view field stays null; onDestroy and
		// onNewIntent test btnQb or tvTeamName for this case.
		if (user.getToken() == null || user.getToken().equals("")) {
			return;
		}

		startService(new Intent(getApplicationContext(), GetArticlesService.class));
		setContentView(R.layout.projection);
		setBehindContentView(R.layout.navigation_menu);
		initializeViews();
		loadMenu();
		// The menu keeps a margin of 60 density-independent units; at a screen density of 2.0 that
		// is 120 pixels.
		this.getSlidingMenu().setBehindOffset(
				(int) (60 * Util.screenDensity));
		IntentFilter filter = new IntentFilter();
		filter.addAction("finishAllAct");
		registerReceiver(mBroadcastReceiver, filter);
		tvTeamName = (TextView) findViewById(R.id.tvTeamName);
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
		down_arrow = (ImageView) findViewById(R.id.down_arrow);
		/**
		 * Back_button
		 */

		navigation = (ImageView) findViewById(R.id.navigation_button);
		cancel = (TextView) findViewById(R.id.cancel);
		refresh_button=(ImageView) findViewById(R.id.refresh_button);
		refresh_button.setVisibility(View.GONE);
		// Extras mean the screen was opened for one team. The team id, name, week and year come
		// from the extras, and the navigation button shows the back icon.
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			Tid = extras.getString("Tid");
			TeamName = extras.getString("TeamName");
			week = extras.getString("week");
			Log.i(tag, "projection week is : " + week);
			year = extras.getString("year");

			navigation.setImageResource(R.drawable.backmyguru);

		}

		navigation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(tag, "slide button clicked");
				// When opened for one team, the navigation button closes the screen with a fade;
				// otherwise it opens or closes the sliding menu.
				if (isFromMyGuru) {
					finish();
					overridePendingTransition(R.anim.fadein, R.anim.fadeout);

				} else {
					WeeklyProjections.this.toggle();
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// down_arrow is disabled only while the slide-down call runs, then re-enabled, and
				// the list is marked hidden.
				down_arrow.setEnabled(false);
				GlobalFunctions
						.doSlideDown(WeeklyProjections.this.sliding_area);
				down_arrow.setEnabled(true);
				WeeklyProjections.this.isShowingList = false;
			}
		});

		tvTeamName.setOnClickListener(mClickListener);
		down_arrow.setOnClickListener(mClickListener);

		// The team list is fetched 2000 ms after creation; execute is called from the Timer's
		// thread, not the UI thread.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				new GetTeamList().execute();
			}
		}, 2000);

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
				// The highlight changes even when no fragment can be shown: a null or "0" week
				// stops the handler here. The same pattern repeats in every position listener
				// below.
				if (week == null || week.equals("0"))
					return;
				// Uses whatever teamsProjections holds now, which may be null if makeRequest has
				// not finished.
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
				if (week == null || week.equals("0"))
					return;
				// Shows LBFragment for the current projections.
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
				if (week == null || week.equals("0"))
					return;
				// Shows DLFragment for the current projections.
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
				if (week == null || week.equals("0"))
					return;
				// Shows DFragment for the current projections.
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
				if (week == null || week.equals("0"))
					return;
				// Shows KFragment for the current projections.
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
				if (week == null || week.equals("0"))
					return;
				// Shows TEFragment for the current projections.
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
				if (week == null || week.equals("0"))
					return;
				// Shows WRFragment for the current projections.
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
				if (week == null || week.equals("0"))
					return;
				// Shows RBFragment for the current projections.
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

				if (week == null || week.equals("0"))
					return;
				// Shows QBFragment, the same fragment makeRequest shows after every successful
				// load.
				ShowFragment(QBFragment.getInstance(teamsProjections));
			}
		});

		// makeRequest reads isFromMyGuru as it stands at the call: false for all teams, true for a
		// team passed in the extras, which is then asked for by its tid.
		if (extras == null) {
			isFromMyGuru = false;
			makeRequest("ALL", true, isFromMyGuru);
		} else {
			isFromMyGuru = true;
			makeRequest(Tid, false, isFromMyGuru);
		}

		// Each row's Team is read from the view tag set in myAdapter.getView. A click resets the
		// highlight to Qb, slides the list down, shows the team name and requests that team's
		// data.
		teamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Team obj = (Team) view.getTag();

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
						GlobalFunctions
								.doSlideDown(WeeklyProjections.this.sliding_area);
						down_arrow.setEnabled(true);
						WeeklyProjections.this.isShowingList = false;

						String sid = obj.getSid();

						// The Default row is sent to the "ALL" branch by its name before its unset
						// sid is used; every other row is requested by sid.
						final String Tid = String.valueOf(sid);
						String TeamName = String.valueOf(obj.getName());
						tvTeamName.setText(TeamName);
						if (TeamName.equalsIgnoreCase("Default")) {
							
							// The Default row asks for all teams with isDefault true, like
							// onCreate without extras; isFromMyGuru is passed as it currently
							// stands.
							makeRequest("ALL", true, isFromMyGuru);
						} else {
							
							makeRequest(Tid, false, isFromMyGuru);
						}
					}
				});

	}

	/**
	 * Method for showing a Fragment in the screen
	 * 
	 * @param FragmentName
	 *            , the fragment we want to show
	 */

	void ShowFragment(Object FragmentName) {
		// Casts the argument and replaces the content of fragment_container. Any exception, such
		// as a failed cast or a commit the manager rejects, is printed, and the previous fragment
		// stays on screen.
		try {
			Fragment newFragment = (Fragment) FragmentName;
			FragmentTransaction fragmentTransactions = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransactions.replace(R.id.fragment_container, newFragment);
			fragmentTransactions.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// btnQb is null when onCreate returned early for a missing token, before registering.
		if (btnQb != null)
			unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();

	}

	/**
	 * Method to call service to get static player data and projection player
	 * data
	 * 
	 * @param tid
	 *            , Team Id
	 * @param isDefault
	 *            , is getting data for default team or not
	 * @param isFromMyGuru
	 *            , we are coming from my guru or not
	 */

	private synchronized void makeRequest(final String tid,
			final boolean isDefault, final boolean isFromMyGuru) {
		// The synchronized lock is held only while the thread is created and started. Each call
		// runs its whole fetch on its own new thread, and every UI change goes through
		// runOnUiThread.
		Log.i(tag, "enter makeRequest function");
		new Thread(new Runnable() {
			public void run() {
				User user = WeeklyProjections.this.mFantasyGuruApplication
						.getUserCredentials();

				// A missing week is read from WeekProjectionMaxDAO with the stored email and
				// password. A null result leaves week null, and the empty check below then stops
				// the request.
				if (WeeklyProjections.this.week == null) {
					WeekProjectionMaxDAO weekProjectionMaxDAO = new WeekProjectionMaxDAO(
							getApplicationContext());
					WeeklyProjections.this.weekProjectionMax = weekProjectionMaxDAO
							.WeekProjectionMaxGet(user.getEmail(),
									user.getPassword());
					WeeklyProjections.this.week = WeeklyProjections.this.weekProjectionMax == null ? null
							: WeeklyProjections.this.weekProjectionMax.getWeek();
					Log.i(tag, "projection week is : "
							+ WeeklyProjections.this.week);
				}

				// For week "0" the dialog is shown and the thread returns before the progress
				// dialog appears, so there is nothing to hide.
				if (!TextUtils.isEmpty(WeeklyProjections.this.week)
						&& WeeklyProjections.this.week.equals("0")) {
					runOnUiThread(new Runnable() {
						public void run() {
							AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
									WeeklyProjections.this)
									.setTitle("Weekly Projections")
									.setMessage(
											"Weekly Projections will be coming soon!")
									.setNegativeButton("Ok",
											new DialogInterface.OnClickListener() {
												public void onClick(
														final DialogInterface dialog,
														final int which) {
													dialog.cancel();

												}
											});
							AlertDialog alertDialog = alertBuilder.show();
							alertDialog.show();
						}
					});
					return;

				}

				// From here on, every exit path hides this progress dialog, either in the abort
				// branch or in the final UI runnable.
				runOnUiThread(new Runnable() {
					public void run() {
						WeeklyProjections.this.showProgressDialog();
					}
				});

				// Year is resolved lazily in the same way as week, but only after the "0" week
				// check.
				if (WeeklyProjections.this.year == null) {
					YearProjectionMaxDAO yearProjectionMaxDAO = new YearProjectionMaxDAO(
							getApplicationContext());
					WeeklyProjections.this.yearProjectionMax = yearProjectionMaxDAO
							.YearProjectionMaxGet(user.getEmail(),
									user.getPassword());
					WeeklyProjections.this.year = WeeklyProjections.this.yearProjectionMax == null ? null
							: WeeklyProjections.this.yearProjectionMax.getYear();
				}

				// Without a token, week or year no request is made; the thread only hides the
				// progress dialog.
				if (user.getToken() == null
						|| TextUtils.isEmpty(WeeklyProjections.this.week)
						|| TextUtils.isEmpty(year)) {
					runOnUiThread(new Runnable() {
						public void run() {
							WeeklyProjections.this.hideProgressDialog();
						}
					});
					return;
				}
				TeamsProjectionsDAO teamsProjectionsDAO = new TeamsProjectionsDAO(
						user.getToken());
				Log.i(tag, "projection week is : "
						+ WeeklyProjections.this.week);
				// The field is assigned on this worker thread; the runnable posted next reads it
				// on the UI thread.
				teamsProjections = teamsProjectionsDAO.TeamsProjectionsGet(tid,
						WeeklyProjections.this.week, year, isDefault,
						isFromMyGuru);

				runOnUiThread(new Runnable() {
					public void run() {

						// Marks FantasyGuru.IS_Post_Execute as true once any projection request
						// reaches the UI step.
						if (!FantasyGuru.IS_Post_Execute) {
							FantasyGuru.IS_Post_Execute = true;
						}
						// Connectivity is checked after the fetch. When offline, only the progress
						// dialog is hidden and the current fragment stays.
						if (GlobalFunctions
								.isConnected(WeeklyProjections.this.mActivity)) {
							if (teamsProjections == null) {

							}

							WeeklyProjections.this.hideProgressDialog();

							// The Qb button is highlighted to match the QBFragment shown next.
							WeeklyProjections.this.btnQb
									.setBackgroundResource(R.drawable.btn_on);

							ShowFragment(QBFragment
									.getInstance(teamsProjections));
						} else {
							WeeklyProjections.this.hideProgressDialog();
						}

					}
				});
			}
		}).start();
	}

	// Get Team List
	private class GetTeamList extends AsyncTask<Void, Void, List<Team>> {

		@Override
		protected List<Team> doInBackground(Void... params) {
			// Fetches the user's teams with the stored email and password. The returned list must
			// be non-null and accept add, because a synthetic entry is inserted into it.
			User user = mFantasyGuruApplication.getUserCredentials();
			TeamsDAO teamDao = new TeamsDAO();
			List<Team> teamList = teamDao.TeamsGet(user.getEmail(),
					user.getPassword());
			// The synthetic Team has only a name. Placed at index 0, it becomes the first row, and
			// clicking it requests all teams.
			Team t = new Team();
			t.setName("Default");
			teamList.add(0, t);
			return teamList;
		}

		@Override
		protected void onPostExecute(List<Team> result) {
			super.onPostExecute(result);
			// Only the first result is installed; the adapter keeps that list for the life of the
			// activity.
			if (mAdapter == null) {
				mAdapter = new myAdapter(WeeklyProjections.this, result);
				teamListView.setAdapter(mAdapter);
			}
		}
	}

	/**
	 * Holds the row's label view; getView builds a fresh holder for each row.
	 */
	static class ViewHolder {
		TextView tv;

	}

	/**
	 * getItem returns the position rather than the Team; the Team is carried as the row view's
	 * tag, which onItemClick reads.
	 */
	private static class myAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		List<Team> LocalList;

		public myAdapter(Context context, List<Team> teamList) {
			mInflater = LayoutInflater.from(context);
			LocalList = teamList;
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
			ViewHolder holder;

			// A new row is inflated on every call instead of reusing convertView, so the tag set
			// below always belongs to this position.
			convertView = mInflater.inflate(R.layout.teamlistdesign, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.tvlabel);
			convertView.setTag(LocalList.get(position));
			holder.tv.setText(LocalList.get(position).getName());
			return convertView;
		}

	}

	/**
	 * Closes the sliding menu if it is still open when returning to this screen
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// On restart, the sliding menu is closed if it was left open.
		if (getSlidingMenu().isMenuShowing()) {
			Logger.e("showing", "showing");
			this.toggle();

		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// Handles a relaunch of this activity. With extras it switches to the given team; without
		// them it requests all teams. In both cases it closes the sliding menu if it is showing.
		super.onNewIntent(intent);
		Bundle extras = intent.getExtras();
		if (extras != null) {
			Tid = extras.getString("Tid");
			TeamName = extras.getString("TeamName");
			week = extras.getString("week");
			Log.i(tag, "projection week is : " + week);
			year = extras.getString("year");

			// The views are null when onCreate returned early for a missing token.
			if (tvTeamName != null) {
				tvTeamName.setText(TeamName);
				down_arrow.setVisibility(View.GONE);
				navigation.setImageResource(R.drawable.backmyguru);
			}
			// Set before the call so makeRequest receives true, matching onCreate's extras path.
			isFromMyGuru = true;
			makeRequest(Tid, false, isFromMyGuru);

			isFromMyGuru = true;
			Logger.e("showing", "onNewIntent : Projections.....");

		} else {

			// Unlike onCreate, the no-extras path does not reset isFromMyGuru, so the static keeps
			// its last value.
			makeRequest("ALL", true, isFromMyGuru);
			Logger.e("showing", "onNewIntent null: Projections.....");
			// Guarded because the buttons are null when onCreate returned early for a missing
			// token.
			if (btnQb != null) {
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

		// Closes the sliding menu if the new intent arrived while it was open.
		if (WeeklyProjections.this.getSlidingMenu().isMenuShowing()) {
			Logger.e("showing", "Projections.....");

			this.toggle();
		}

	}

	/**
	 * Assigned in onCreate; they stay null when onCreate returns early for a missing token.
	 */
	ListView teamListView;
	TextView tvTeamName;
	ImageView down_arrow;
	TextView cancel;
	ImageView refresh_button;

}

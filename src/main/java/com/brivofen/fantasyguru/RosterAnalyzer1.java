/*
 * Fetches a team's projected lineup for a given week and year and shows it as one scrolling list
 * split into position sections. makeRequest runs the fetch on a worker thread and groups the
 * players by position into playersByPosition and the per-position list fields. It then flattens
 * them, in a fixed order and with header rows, into full_list, and hands that list to myAdapter on
 * the UI thread. onCreate and onNewIntent both start a load from their intent extras. A
 * "finishAllAct" broadcast closes the screen.
 */
package com.brivofen.fantasyguru;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivofen.dao.TeamsLineupDAO;
import com.brivofen.entities.Lineup;
import com.brivofen.entities.ProjectedPlayer;
import com.brivofen.entities.User;
import com.brivofen.logger.Logger;
import com.brivofen.utils.Global;
import com.brivofen.utils.GlobalFunctions;
import com.brivofen.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class RosterAnalyzer1 extends FantacyGuruBaseClass implements Global {
	String Tid;
	String TeamName;
	private myAdapter mAdapter;
	ListView listView;
	String week, year;
	private boolean isNewIntent = false;
	/**
	 * Any sender of the "finishAllAct" action closes this screen with a fade. The receiver is
	 * registered in onCreate and unregistered in onDestroy, so the two must stay paired.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("finishAllAct")) {
				finish();
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.rosteranalyser1);
		setBehindContentView(R.layout.navigation_menu);
		// side navigation menu
		initializeViews();
		// The offset is 60 scaled by screen density, in pixels: at density 2.0, 120 px of this
		// screen stays visible beside the open side menu.
		getSlidingMenu().setBehindOffset((int) (60.0F * Util.screenDensity));
		IntentFilter filter = new IntentFilter();
		filter.addAction("finishAllAct");
		registerReceiver(mBroadcastReceiver, filter);

		listView = (ListView) findViewById(R.id.listView1);
		navigation = (ImageView) findViewById(R.id.navigation_button);
		navigation.setImageResource(R.drawable.backmyguru);
		ImageView refresh_button = (ImageView) findViewById(R.id.refresh_button);
		refresh_button.setVisibility(View.GONE);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			Tid = extras.getString("Tid");
		}
		navigation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);

			}
		});
		// These four extras drive the request: Tid, week and year are passed as they are to the
		// lineup call.
		Tid = extras.getString("Tid");
		TeamName = extras.getString("TeamName");
		week = extras.getString("week");
		year = extras.getString("year");
		Logger.v("Tid Depth Charts", " Tid Depth Charts   ===    " + Tid);
		makeRequest();
	}

	ArrayList<ProjectedPlayer> projectedList = new ArrayList<ProjectedPlayer>();

	/**
	 * Shows the progress dialog, fetches and regroups on this thread, then does all list and
	 * adapter work inside runOnUiThread, because views may only be touched from the UI thread.
	 */
	private void makeRequest() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						showProgressDialog();
					}
				});
				// The token from the application's stored credentials authenticates the lineup
				// request.
				User user = mFantasyGuruApplication.getUserCredentials();
				TeamsLineupDAO teamLineUpDao = new TeamsLineupDAO(
						user.getToken());
				Lineup lineup = teamLineUpDao.TeamsLineUpGet(Tid, week,
						year);
				projectedList = lineup.getProjected();
				// a reload (onNewIntent) starts again from empty lists
				for (ArrayList<ProjectedPlayer> players : playersByPosition.values()) {
					players.clear();
				}
				// A new list is built rather than clearing the old one. The adapter still attached
				// keeps the list it was given until the UI thread installs a new adapter.
				full_list = new ArrayList<ProjectedPlayer>();

				// Players are bucketed by their getPos string, and the first player of a position
				// creates its bucket. Input QB, RB, QB gives QB with 2 players and RB with 1.
				for (ProjectedPlayer player : projectedList) {
					if (playersByPosition.get(player.getPos()) != null) {
						playersByPosition.get(player.getPos()).add(
								player);
					} else {
						ArrayList<ProjectedPlayer> playerList = new ArrayList<ProjectedPlayer>();
						playerList.add(player);
						playersByPosition.put(player.getPos(), playerList);
					}
				}

				// These fields point at the same list objects as the map, so the clearing loop
				// above empties them too. A position missing from this response leaves its field
				// as an empty list. Codes other than these nine are grouped but never shown.
				if (playersByPosition.containsKey("QB")) {
					Qb = playersByPosition.get("QB");
				}
				if (playersByPosition.containsKey("RB")) {
					Rb = playersByPosition.get("RB");
				}
				if (playersByPosition.containsKey("TE")) {
					Te = playersByPosition.get("TE");
				}
				if (playersByPosition.containsKey("D")) {
					D = playersByPosition.get("D");
				}
				if (playersByPosition.containsKey("WR")) {
					WR = playersByPosition.get("WR");
				}
				if (playersByPosition.containsKey("K")) {
					K = playersByPosition.get("K");
				}
				if (playersByPosition.containsKey("DL")) {
					DL = playersByPosition.get("DL");
				}
				if (playersByPosition.containsKey("LB")) {
					LB = playersByPosition.get("LB");
				}
				if (playersByPosition.containsKey("DB")) {
					DB = playersByPosition.get("DB");
				}
				// Sections are appended in this fixed order: QB, RB, WR, TE, K, D, DL, LB, DB.
				// Each header is a ProjectedPlayer with isHeader set, and empty positions get no
				// header. For example, 2 quarterbacks and 1 kicker give 5 rows: a header and 2
				// players, then a header and 1 player.
				if (Qb.size() > 0) {
					ProjectedPlayer qb_header = new ProjectedPlayer();
					qb_header.isHeader = true;
					qb_header.setheaderName("QUARTERBACKS");
					full_list.add(qb_header);
					full_list.addAll(Qb);
				}
				if (Rb.size() > 0) {
					ProjectedPlayer rb_header = new ProjectedPlayer();
					rb_header.isHeader = true;
					rb_header.setheaderName("RUNNINGBACKS");
					full_list.add(rb_header);
					full_list.addAll(Rb);
				}
				if (WR.size() > 0) {
					ProjectedPlayer WR_header = new ProjectedPlayer();
					WR_header.isHeader = true;
					WR_header.setheaderName("WIDE RECEIVERS");
					full_list.add(WR_header);
					full_list.addAll(WR);
				}
				if (Te.size() > 0) {
					ProjectedPlayer te_header = new ProjectedPlayer();
					te_header.isHeader = true;
					te_header.setheaderName("TIGHT END");
					full_list.add(te_header);
					full_list.addAll(Te);
				}
				if (K.size() > 0) {
					ProjectedPlayer K_header = new ProjectedPlayer();
					K_header.isHeader = true;
					K_header.setheaderName("KICKERS");
					full_list.add(K_header);
					full_list.addAll(K);
				}
				if (D.size() > 0) {
					ProjectedPlayer D_header = new ProjectedPlayer();
					D_header.isHeader = true;
					D_header.setheaderName("TEAM DEFENSE");
					full_list.add(D_header);
					full_list.addAll(D);
				}
				if (DL.size() > 0) {
					ProjectedPlayer DL_header = new ProjectedPlayer();
					DL_header.isHeader = true;
					DL_header.setheaderName("DEFENSIVE LINEMEN");
					full_list.add(DL_header);
					full_list.addAll(DL);
				}

				if (LB.size() > 0) {
					ProjectedPlayer LB_header = new ProjectedPlayer();
					LB_header.isHeader = true;
					LB_header.setheaderName("LINEBACKERS");
					full_list.add(LB_header);
					full_list.addAll(LB);
				}
				if (DB.size() > 0) {
					ProjectedPlayer DB_header = new ProjectedPlayer();
					DB_header.isHeader = true;
					DB_header.setheaderName("DEFENSIVE BACKS");
					full_list.add(DB_header);
					full_list.addAll(DB);
				}

				runOnUiThread(new Runnable() {
					public void run() {
						// When the shared flag is false, the server-access toast is shown and the
						// flag is set, so this path does not show it again while the flag stays
						// true.
						if (!FantasyGuru.IS_Post_Execute) {
							FantasyGuru.IS_Post_Execute = true;
							Toast.makeText(
									getApplicationContext(),
									"Error : "
											+ FantasyGuru.No_SERVER_PAGE_ACCESS,
									Toast.LENGTH_SHORT).show();
						}
						// Connectivity is checked after the fetch. The list is attached only when
						// the device is connected, and the dialog is hidden on both branches.
						if (GlobalFunctions.isConnected(mActivity)) {
							if (full_list == null) {
								full_list = new ArrayList<ProjectedPlayer>();
								Toast.makeText(
										getApplicationContext(),
										"Error : " + FantasyGuru.ERROR_MESSAGE,
										Toast.LENGTH_SHORT).show();
							}
							// Each load creates a new adapter over the new full_list.
							mAdapter = new myAdapter(RosterAnalyzer1.this,
									full_list);
							listView.setAdapter(mAdapter);
							hideProgressDialog();

						} else {
							hideProgressDialog();
							Toast.makeText(
									getApplicationContext(),
									"Error : " + FantasyGuru.NO_INTERNET_ACCESS,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	private User LoadPreferences() {
		User user = new User();
		SharedPreferences settings = getSharedPreferences("data", MODE_PRIVATE);
		String email = settings.getString("Email", "");

		String password = settings.getString("Password", "");

		user.setEmail(email);
		user.setPassword(password);
		return user;
	}

	/**
	 * Serves a mix of header rows and player rows from one layout, switching which views are
	 * visible according to each item's isHeader.
	 */
	private static class myAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		ArrayList<ProjectedPlayer> local_list;

		public myAdapter(Context _context, ArrayList<ProjectedPlayer> full_list) {
			mInflater = LayoutInflater.from(_context);
			// Keeps the same list object it was given, not a copy.
			local_list = full_list;
		}

		@Override
		public int getCount() {
			return local_list.size();
		}

		@Override
		public Object getItem(int position) {
			return local_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Every row is display-only: none can be clicked or selected.
		 */
		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view may last have shown a header or a player. That is why both branches
			// below set the visibility of all four views.
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.rosteranalyzer_design,
						null);
			}
			TextView tvheading = (TextView) convertView
					.findViewById(R.id.tvheading);
			TextView tvPlayerName = (TextView) convertView
					.findViewById(R.id.tvpalyerName);
			TextView fpts = (TextView) convertView.findViewById(R.id.fpts);
			TextView tvDescription = (TextView) convertView
					.findViewById(R.id.tvDescription);
			ProjectedPlayer tempObj = local_list.get(position);
			if (tempObj.isHeader) {
				tvheading.setVisibility(View.VISIBLE);
				tvPlayerName.setVisibility(View.GONE);
				tvDescription.setVisibility(View.GONE);
				fpts.setVisibility(View.GONE);
				tvheading.setText(tempObj.getheaderName());
			} else {
				tvheading.setVisibility(View.GONE);
				tvPlayerName.setVisibility(View.VISIBLE);
				tvDescription.setVisibility(View.VISIBLE);
				fpts.setVisibility(View.VISIBLE);
				// The player and the opponent are drawn in yellow and the "VS" between them in
				// white.
				tvPlayerName
						.setText(Html
								.fromHtml("<font color=\"#FFD900\">"
										+ tempObj.getPlayer()
										+ "</font><font color=\"#ffffff\">   VS   </font></font><font color=\"#FFD900\">"
										+ tempObj.getOpp() + "</font>"));
				// The projected points value is followed directly by "pts".
				fpts.setText(tempObj.getFpts() + "pts");
				tvDescription.setText(tempObj.getComment());
				if (position % 2 == 0) {

				}
			}
			return convertView;
		}
	}

	/**
	 * Keyed by position code; filled and cleared by makeRequest.
	 */
	HashMap<String, ArrayList<ProjectedPlayer>> playersByPosition = new HashMap<String, ArrayList<ProjectedPlayer>>();
	ArrayList<ProjectedPlayer> full_list = new ArrayList<ProjectedPlayer>();
	ArrayList<ProjectedPlayer> Qb = new ArrayList<ProjectedPlayer>();
	ArrayList<ProjectedPlayer> Rb = new ArrayList<ProjectedPlayer>();
	ArrayList<ProjectedPlayer> Te = new ArrayList<ProjectedPlayer>();
	ArrayList<ProjectedPlayer> D = new ArrayList<ProjectedPlayer>();
	ArrayList<ProjectedPlayer> WR = new ArrayList<ProjectedPlayer>();
	ArrayList<ProjectedPlayer> K = new ArrayList<ProjectedPlayer>();
	ArrayList<ProjectedPlayer> DL = new ArrayList<ProjectedPlayer>();
	ArrayList<ProjectedPlayer> LB = new ArrayList<ProjectedPlayer>();
	ArrayList<ProjectedPlayer> DB = new ArrayList<ProjectedPlayer>();

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On returning to this screen, a side menu left open is closed.
		if (getSlidingMenu().isMenuShowing()) {
			Logger.e("showing", "showing");
			toggle();
		}
	}

	/**
	 * Lets the inner runnable pass this activity to the connectivity check.
	 */
	private Activity mActivity = this;

	/**
	 * Reloads in the same instance with the new team, week and year, but only when the intent
	 * carries extras. The side menu is closed in either case.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		Bundle b = intent.getExtras();
		if (b != null) {
			Tid = b.getString("Tid");
			TeamName = b.getString("TeamName");
			week = b.getString("week");
			year = b.getString("year");
			makeRequest();
			isNewIntent = true;
		}
		if (getSlidingMenu().isMenuShowing()) {
			Logger.e("showing", "showing");
			toggle();
		}
	}
}

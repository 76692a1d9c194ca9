/*
 * Shows an NFL team's depth chart: players grouped under position headers, plus a slide-up panel
 * that lists every team to pick from. onCreate wires the views and a receiver that finishes the
 * screen on "finishAllAct". It loads a starting team with team_player_info and starts a thread
 * that fetches the team list and sets myAdapter on top_list on the UI thread. team_player_info
 * fetches DepthCharts rows for a team id on its own thread, groups them by position into hm and
 * copies the groups into the per-position fields. It then flattens them in a fixed order into
 * full_list, with a header entry before each non-empty group, and gives full_list to myAdapter1 on
 * behind_list. Picking a team in top_list runs the same fetch for that team.
 */
package com.brivofen.fantasyguru;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivofen.FantasyGuruApplication;
import com.brivofen.dao.DepthCharts_DAO;
import com.brivofen.dao.NflTeamsDAO;
import com.brivofen.entities.DepthCharts;
import com.brivofen.entities.NflTeams;
import com.brivofen.entities.User;
import com.brivofen.logger.Logger;
import com.brivofen.utils.Global;
import com.brivofen.utils.GlobalFunctions;
import com.brivofen.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class DepthChart extends FantacyGuruBaseClass implements Global
{

	private static final String TAG = DepthChart.class.getSimpleName();
	/**
	 * mAdapter feeds the team picker (top_list) from TeamList, and mAdapter1 feeds the depth chart
	 * (behind_list) from full_list.
	 */
	private myAdapter mAdapter;
	private myAdapter1 mAdapter1;

	ListView top_list, behind_list;
	String Tid, TeamName;
	ImageView team_image, refresh, down_arrow;
	TextView cancel, tvTeamName;
	/**
	 * depchartsList holds the raw rows from the last fetch, in the order the DAO returned them.
	 * full_list holds what is shown: header entries followed by the players of each position.
	 */
	ArrayList<DepthCharts> depchartsList = new ArrayList<DepthCharts>();
	ArrayList<DepthCharts> full_list = new ArrayList<DepthCharts>();

	RelativeLayout sliding_area;

	/**
	 * Per-position groups. At the start of each fetch each one is emptied, or replaced by the hm
	 * list for its position key. Only these groups are copied into full_list, so a row whose
	 * position string matches none of their keys is never shown.
	 */
	ArrayList<DepthCharts> Qb = new ArrayList<DepthCharts>();
	ArrayList<DepthCharts> Rb = new ArrayList<DepthCharts>();
	ArrayList<DepthCharts> Te = new ArrayList<DepthCharts>();
	ArrayList<DepthCharts> GLRB = new ArrayList<DepthCharts>();
	ArrayList<DepthCharts> TDRB = new ArrayList<DepthCharts>();
	ArrayList<DepthCharts> FB = new ArrayList<DepthCharts>();
	ArrayList<DepthCharts> WR1 = new ArrayList<DepthCharts>();
	ArrayList<DepthCharts> WR2 = new ArrayList<DepthCharts>();
	ArrayList<DepthCharts> WR3 = new ArrayList<DepthCharts>();
	ArrayList<DepthCharts> WR4 = new ArrayList<DepthCharts>();
	ArrayList<DepthCharts> K = new ArrayList<DepthCharts>();
	ArrayList<DepthCharts> LDE = new ArrayList<DepthCharts>();
	ArrayList<DepthCharts> UTorRDT = new ArrayList<DepthCharts>();
	ArrayList<DepthCharts> SLBorOLB = new ArrayList<DepthCharts>();
	ArrayList<DepthCharts> WLBorLILB = new ArrayList<DepthCharts>();
	ArrayList<DepthCharts> RCB = new ArrayList<DepthCharts>();
	ArrayList<DepthCharts> FS = new ArrayList<DepthCharts>();
	ArrayList<DepthCharts> NTorLDT = new ArrayList<DepthCharts>();
	ArrayList<DepthCharts> OLB_three_Four = new ArrayList<DepthCharts>();
	ArrayList<DepthCharts> MLBorRIL = new ArrayList<DepthCharts>();
	ArrayList<DepthCharts> LCB = new ArrayList<DepthCharts>();
	ArrayList<DepthCharts> SS = new ArrayList<DepthCharts>();
	ArrayList<DepthCharts> RDE = new ArrayList<DepthCharts>();

	public static RelativeLayout layout1;

	/**
	 * True while the team panel (sliding_area) is open. The header click toggles it, and cancel or
	 * picking a team sets it back to false.
	 */
	private boolean isShowingList = false;

	/**
	 * Maps the exact position string of each row, such as "QB" or "WLB/LILB", to the rows with
	 * that position, in fetch order.
	 */
	HashMap<String, ArrayList<DepthCharts>> hm = new HashMap<String, ArrayList<DepthCharts>>();

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate, so the receiver is released before the
		// activity is torn down.
		unregisterReceiver(mBroadcastReceiver);

		super.onDestroy();
	}

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// The action string must match the one added to the filter in onCreate, or the screen
			// will not close on that broadcast.
			if (intent.getAction().equals("finishAllAct")) {
				finish();
			}
		}
	};

	/**
	 * Builds a User from the private "data" preferences. Missing keys give empty strings rather
	 * than null.
	 */
	private User LoadPreferences() {
		User u = new User();
		SharedPreferences sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
		u.setEmail(sharedPreferences.getString("Email", ""));
		u.setPassword(sharedPreferences.getString("Password", ""));
		return u;
	}

	ArrayList<NflTeams> TeamList = new ArrayList<NflTeams>();
	private Activity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Kept so that the anonymous listeners and runnables below can reach resources and the
		// connectivity check through this activity.
		mActivity = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		User user = ((FantasyGuruApplication) getApplicationContext()).getUserCredentials();
		// The articles service starts only when the stored token is non-null and non-empty, and
		// the start call is made from a separate thread.
		if((user.getToken() != null && !user.getToken().equals("")))
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					startService(new Intent(getApplicationContext(), GetArticlesService.class));
				}
			}).start();
		}

		setContentView(R.layout.depthcharts);
		setBehindContentView(R.layout.navigation_menu);
		initializeViews();
		loadMenu();
		// Converts 60 density-independent units to pixels. For example, a density of 2.0 gives
		// 120, and the cast drops any fraction.
		getSlidingMenu().setBehindOffset((int) (60 * Util.screenDensity));
		behind_list = (ListView) findViewById(R.id.listView1);
		layout1 = (RelativeLayout) findViewById(R.id.LinearLayout01);
		team_image = (ImageView) findViewById(R.id.team_image);
		tvTeamName = (TextView) findViewById(R.id.tvTeamName);
		IntentFilter filter = new IntentFilter();
		filter.addAction("finishAllAct");
		registerReceiver(mBroadcastReceiver, filter);

		top_list = (ListView) findViewById(R.id.ListView01);
		sliding_area = (RelativeLayout) findViewById(R.id.sliding_area);
		navigation = (ImageView) findViewById(R.id.navigation_button);
		down_arrow = (ImageView) findViewById(R.id.down_arrow);
		cancel = (TextView) findViewById(R.id.cancel);
		refresh = (ImageView) findViewById(R.id.refresh_button);
		refresh.setVisibility(View.GONE);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GlobalFunctions.doSlideDown(sliding_area);
				isShowingList = false;
			}
		});

		top_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Logger.d(TAG, "On item list clicked, pos = " + position);
				// The tag is the NflTeams that myAdapter.getView set on this row. The header
				// drawable name is built from the last word of the team name in lower case, so
				// "Arizona Cardinals" gives "_cardinalsdepthchartheader". getIdentifier returns 0
				// when no drawable matches, and a 0 background removes the image.
				NflTeams data = (NflTeams) v.getTag();
				if (data.getTeam() != null) {
					String[] str = data.getTeam().split(" ");
					String drawableName = "_" + str[str.length - 1].toLowerCase() + "depthchartheader";
					int imgId = mActivity.getResources().getIdentifier(drawableName, "drawable",
					        mActivity.getPackageName());
					team_image.setBackgroundResource(imgId);
					// The id is read from TeamList at the clicked position. This matches the row
					// because getView sorts TeamList before it tags a row, so row positions follow
					// the sorted order.
					String Tid = String.valueOf(TeamList.get(position).getTid());
					tvTeamName.setText(data.getTeam());
					GlobalFunctions.doSlideDown(sliding_area);
					isShowingList = false;
					// Closes the panel first, then reloads the chart for the picked team on a
					// worker thread.
					team_player_info(Tid);
					Logger.v("Tid", "Tid ====" + Tid);

				}
			}
		});

		// Shared by the arrow and the team name header. Each click flips isShowingList and either
		// slides the panel down and hides it, or shows it and slides it up.
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(isShowingList){
					isShowingList = false;
					GlobalFunctions.doSlideDown(sliding_area);
					sliding_area.setVisibility(View.GONE);
				} else {
					isShowingList = true;
					// The panel is made visible before the slide-up starts, so the animation has a
					// visible view to move.
					sliding_area.setVisibility(View.VISIBLE);
					GlobalFunctions.doSlideUp(sliding_area);
					sliding_area.setVisibility(View.VISIBLE);
				}
			}
		};
		// if user click on header team name
		down_arrow.setOnClickListener(clickListener);

		tvTeamName.setOnClickListener(clickListener);
		navigation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggle();
			}
		});

		// Before the team list loads, the screen opens on the team sent in the "Tid" and
		// "TeamName" extras, or on Arizona with Tid "ARI" when none is sent. The header image
		// is built the same way as on item click.
		NflTeams data = new NflTeams();
		data.setTeam("Arizona Cardinals");
		data.setCity("Arizona");
		data.setTid("ARI");
		if (getIntent().hasExtra("Tid")) {
			data.setTid(getIntent().getStringExtra("Tid"));
			data.setTeam(getIntent().getStringExtra("TeamName"));
		}
		// Same header-image rule as the item click: "_" + last word of the team name in lower case
		// + "depthchartheader".
		String[] str = data.getTeam().split(" ");
		String drawableName = "_" + str[str.length - 1].toLowerCase() + "depthchartheader";
		int imgId = mActivity.getResources().getIdentifier(drawableName, "drawable", mActivity.getPackageName());
		team_image.setBackgroundResource(imgId);
		String Tid = String.valueOf(data.getTid());
		tvTeamName.setText(data.getTeam());
		sliding_area.setVisibility(View.GONE);
		isShowingList = false;
		team_player_info(Tid);

		// Fetches the full team list off the UI thread. Only the adapter is set on the UI thread,
		// once the list is back.
		new Thread(new Runnable() {

			@Override
			public void run() {

				NflTeamsDAO NflTeamsDao = new NflTeamsDAO();
				LoadPreferences();
				TeamList = NflTeamsDao.NflTeamsGet();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// IS_Post_Execute is a static flag on FantasyGuru. When it is false, the
						// server error toast is shown and the flag is set to true, so that toast
						// appears once until the flag is cleared again.
						if(!FantasyGuru.IS_Post_Execute)
						{
							FantasyGuru.IS_Post_Execute = true;
							Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.No_SERVER_PAGE_ACCESS,
							        Toast.LENGTH_SHORT).show();
						}

						// The adapter is set only when connected. A null result becomes an empty
						// list, so getCount returns 0 instead of failing.
						if (GlobalFunctions.isConnected(mActivity)) {
							if (TeamList == null) {
								TeamList = new ArrayList<NflTeams>();
								Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.ERROR_MESSAGE,
								        Toast.LENGTH_SHORT).show();
							}
							mAdapter = new myAdapter(DepthChart.this);
							top_list.setAdapter(mAdapter);
						} else {
							Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.NO_INTERNET_ACCESS,
							        Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();

	}

	/**
	 * Reads the activity's TeamList directly. getItem returns the position rather than the team,
	 * and each row is inflated fresh without reusing convertView.
	 */
	private class myAdapter extends BaseAdapter {
		LayoutInflater mInflater;

		public myAdapter(Context c) {
			mInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return TeamList.size();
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

			convertView = mInflater.inflate(R.layout.nflteamlistdesign, null);

			final TextView tv = (TextView) convertView.findViewById(R.id.tvlabel);
			Log.d(TAG, "Team name = " + TeamList.get(position).getTeam());
			// Sorts TeamList by team name, ignoring case, every time a row is requested and before
			// that row is read. A null name is caught and counts as equal (0). The earlier log
			// line reads the row before this sort.
			Collections.sort(TeamList, new Comparator<NflTeams>()
			{
				@Override
				public int compare(NflTeams lhs, NflTeams rhs)
				{
					int i = 0;
					try
					{
						i = lhs.getTeam().compareToIgnoreCase(rhs.getTeam());
					}catch(NullPointerException e)
					{
					}
					return i;
				}
			});
			// The tag is read back by the top_list click listener to get the team name for the
			// header.
			convertView.setTag(TeamList.get(position));
			tv.setText(TeamList.get(position).getTeam());

			return convertView;

		}
	}

	/**
	 * Loads and shows the depth chart for one team id. Clearing, fetching, grouping and flattening
	 * all run on one new worker thread. Only the progress dialog and the adapter update are posted
	 * to the UI thread.
	 */
	private void team_player_info(final String Tid) {

		new Thread(new Runnable()
		{

			@Override
			public void run()
			{

				// The lists are emptied before the progress dialog appears and before the fetch
				// starts. This way a new team never shows entries left from the previous one.
				// full_list is replaced, not emptied, because the shown adapter holds the old one
				// until the new adapter is set on the UI thread.
				full_list = new ArrayList<DepthCharts>();
				depchartsList.clear();
				Qb.clear();
				Rb.clear();
				Te.clear();
				UTorRDT.clear();
				GLRB.clear();
				TDRB.clear();
				FB.clear();
				WR1.clear();
				WR2.clear();
				WR3.clear();
				WR4.clear();
				K.clear();
				LDE.clear();
				SLBorOLB.clear();
				WLBorLILB.clear();
				RCB.clear();
				FS.clear();
				NTorLDT.clear();
				OLB_three_Four.clear();
				MLBorRIL.clear();
				LCB.clear();
				SS.clear();
				RDE.clear();

				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						// Posted to the UI thread because dialogs cannot be shown from the worker
						// thread.
						showProgressDialog();
					}
				});

				DepthCharts_DAO dcDAO = new DepthCharts_DAO();
				LoadPreferences();
				// Blocking network or database call. It runs here because this whole runnable is
				// off the UI thread.
				depchartsList = dcDAO.DepthChartsGet(Tid);

				// group players by their position
				for (DepthCharts depthCharts : depchartsList) {
					// Appends to the existing group, or starts a new one. For example, rows QB A,
					// QB B, RB C give {"QB":[A,B], "RB":[C]}, with fetch order kept inside each
					// group.
					if (hm.get(depthCharts.getPosition()) != null) {
						ArrayList<DepthCharts> ch = hm.get(depthCharts.getPosition());
						ch.add(depthCharts);
					} else {
						ArrayList<DepthCharts> ch = new ArrayList<DepthCharts>();
						ch.add(depthCharts);
						hm.put(depthCharts.getPosition(), ch);
					}
				}

				// Keys must match the fetched position strings exactly, including spaces and
				// punctuation such as "SLB or OLB" and "OLB (3-4)". Each field then refers to the
				// same list object held in hm.
				if (hm.containsKey("QB")) {
					Qb = hm.get("QB");
				}
				if (hm.containsKey("RB")) {
					Rb = hm.get("RB");
				}
				if (hm.containsKey("TE")) {
					Te = hm.get("TE");
				}

				if (hm.containsKey("UT/RDT")) {
					UTorRDT = hm.get("UT/RDT");
				}

				if (hm.containsKey("GLRB")) {
					GLRB = hm.get("GLRB");
				}
				if (hm.containsKey("TDRB")) {
					TDRB = hm.get("TDRB");
				}
				if (hm.containsKey("FB")) {
					FB = hm.get("FB");
				}
				if (hm.containsKey("WR1")) {
					WR1 = hm.get("WR1");
				}
				if (hm.containsKey("WR2")) {
					WR2 = hm.get("WR2");
				}
				if (hm.containsKey("WR3")) {
					WR3 = hm.get("WR3");
				}
				if (hm.containsKey("WR4")) {
					WR4 = hm.get("WR4");
				}
				if (hm.containsKey("K")) {
					K = hm.get("K");
				}
				if (hm.containsKey("LDE")) {
					LDE = hm.get("LDE");
				}
				if (hm.containsKey("SLB or OLB")) {
					SLBorOLB = hm.get("SLB or OLB");
				}
				if (hm.containsKey("WLB/LILB")) {
					WLBorLILB = hm.get("WLB/LILB");
				}
				if (hm.containsKey("RCB")) {
					RCB = hm.get("RCB");
				}
				if (hm.containsKey("FS")) {
					FS = hm.get("FS");
				}
				if (hm.containsKey("NT/LDT")) {
					NTorLDT = hm.get("NT/LDT");
				}
				if (hm.containsKey("OLB (3-4)")) {
					OLB_three_Four = hm.get("OLB (3-4)");
				}
				if (hm.containsKey("MLB/RILB")) {
					MLBorRIL = hm.get("MLB/RILB");
				}
				if (hm.containsKey("LCB")) {
					LCB = hm.get("LCB");
				}
				if (hm.containsKey("SS")) {
					SS = hm.get("SS");
				}
				if (hm.containsKey("RDE")) {
					RDE = hm.get("RDE");
				}

				// Debug logging of the UT/RDT group only.
				for (DepthCharts dc : UTorRDT) {
					Logger.v("getName", "getName" + dc.getName());
					Logger.v("getPosition", "getPosition" + dc.getPosition());
				}

				// Flattening: for each non-empty group, in the fixed order below, a header entry
				// with isHeader true and a name ending in ":" is added, then its players. For
				// example, QB [A,B] and RB [C] give [QB:, A, B, RB:, C]. Empty groups add nothing,
				// not even a header.
				if (Qb.size() > 0) {
					DepthCharts qb_header = new DepthCharts();
					qb_header.isHeader = true;
					qb_header.setheaderName("QB:");
					full_list.add(qb_header);
					full_list.addAll(Qb);
				}
				if (Rb.size() > 0) {
					DepthCharts rb_header = new DepthCharts();
					rb_header.isHeader = true;
					rb_header.setheaderName("RB:");
					full_list.add(rb_header);
					full_list.addAll(Rb);
				}
				if (Te.size() > 0) {
					DepthCharts te_header = new DepthCharts();
					te_header.isHeader = true;
					te_header.setheaderName("TE:");
					full_list.add(te_header);
					full_list.addAll(Te);
				}

				if (GLRB.size() > 0) {
					DepthCharts GLRB_header = new DepthCharts();
					GLRB_header.isHeader = true;
					GLRB_header.setheaderName("GLRB:");
					full_list.add(GLRB_header);
					full_list.addAll(GLRB);
				}
				if (TDRB.size() > 0) {
					DepthCharts TDRB_header = new DepthCharts();
					TDRB_header.isHeader = true;
					TDRB_header.setheaderName("TDRB:");
					full_list.add(TDRB_header);
					full_list.addAll(TDRB);
				}
				if (FB.size() > 0) {
					DepthCharts FB_header = new DepthCharts();
					FB_header.isHeader = true;
					FB_header.setheaderName("FB:");
					full_list.add(FB_header);
					full_list.addAll(FB);
				}
				if (WR1.size() > 0) {
					DepthCharts WR1_header = new DepthCharts();
					WR1_header.isHeader = true;
					WR1_header.setheaderName("WR1:");
					full_list.add(WR1_header);
					full_list.addAll(WR1);
				}
				if (WR2.size() > 0) {
					DepthCharts WR2_header = new DepthCharts();
					WR2_header.isHeader = true;
					WR2_header.setheaderName("WR2:");
					full_list.add(WR2_header);
					full_list.addAll(WR2);
				}
				if (WR3.size() > 0) {
					DepthCharts WR3_header = new DepthCharts();
					WR3_header.isHeader = true;
					WR3_header.setheaderName("WR3:");
					full_list.add(WR3_header);
					full_list.addAll(WR3);
				}
				if (WR4.size() > 0) {
					DepthCharts WR4_header = new DepthCharts();
					WR4_header.isHeader = true;
					WR4_header.setheaderName("WR4:");
					full_list.add(WR4_header);
					full_list.addAll(WR4);
				}
				if (K.size() > 0) {
					DepthCharts K_header = new DepthCharts();
					K_header.isHeader = true;
					K_header.setheaderName("K:");
					full_list.add(K_header);
					full_list.addAll(K);
				}
				if (LDE.size() > 0) {
					DepthCharts LDE_header = new DepthCharts();
					LDE_header.isHeader = true;
					LDE_header.setheaderName("LDE:");
					full_list.add(LDE_header);
					full_list.addAll(LDE);
				}
				// UT/RDT is grouped next to TE above but shown here, after LDE. Display order
				// depends only on the order of these blocks.
				if (UTorRDT.size() > 0) {
					DepthCharts UTorRDT_header = new DepthCharts();
					UTorRDT_header.isHeader = true;
					UTorRDT_header.setheaderName("UT/RDT:");
					full_list.add(UTorRDT_header);
					full_list.addAll(UTorRDT);
				}
				if (SLBorOLB.size() > 0) {
					DepthCharts SLBorOLB_header = new DepthCharts();
					SLBorOLB_header.isHeader = true;
					SLBorOLB_header.setheaderName("SLB or OLB:");
					full_list.add(SLBorOLB_header);
					full_list.addAll(SLBorOLB);
				}
				if (WLBorLILB.size() > 0) {
					DepthCharts WLBorLILB_header = new DepthCharts();
					WLBorLILB_header.isHeader = true;
					WLBorLILB_header.setheaderName("WLB/LILB:");
					full_list.add(WLBorLILB_header);
					full_list.addAll(WLBorLILB);
				}
				if (RCB.size() > 0) {
					DepthCharts RCB_header = new DepthCharts();
					RCB_header.isHeader = true;
					RCB_header.setheaderName("RCB:");
					full_list.add(RCB_header);
					full_list.addAll(RCB);
				}
				if (FS.size() > 0) {
					DepthCharts FS_header = new DepthCharts();
					FS_header.isHeader = true;
					FS_header.setheaderName("FS:");
					full_list.add(FS_header);
					full_list.addAll(FS);
				}
				if (NTorLDT.size() > 0) {
					DepthCharts NTorLDT_header = new DepthCharts();
					NTorLDT_header.isHeader = true;
					NTorLDT_header.setheaderName("NT/LDT:");
					full_list.add(NTorLDT_header);
					full_list.addAll(NTorLDT);
				}
				if (OLB_three_Four.size() > 0) {
					DepthCharts OLB_three_Four_header = new DepthCharts();
					OLB_three_Four_header.isHeader = true;
					OLB_three_Four_header.setheaderName("OLB (3-4):");
					full_list.add(OLB_three_Four_header);
					full_list.addAll(OLB_three_Four);
				}
				if (MLBorRIL.size() > 0) {
					DepthCharts MLBorRIL_header = new DepthCharts();
					MLBorRIL_header.isHeader = true;
					MLBorRIL_header.setheaderName("MLB/RILB:");
					full_list.add(MLBorRIL_header);
					full_list.addAll(MLBorRIL);
				}
				if (LCB.size() > 0) {
					DepthCharts LCB_header = new DepthCharts();
					LCB_header.isHeader = true;
					LCB_header.setheaderName("LCB:");
					full_list.add(LCB_header);
					full_list.addAll(LCB);
				}
				if (SS.size() > 0) {
					DepthCharts SS_header = new DepthCharts();
					SS_header.isHeader = true;
					SS_header.setheaderName("SS:");
					full_list.add(SS_header);
					full_list.addAll(SS);
				}
				if (RDE.size() > 0) {
					DepthCharts RDE_header = new DepthCharts();
					RDE_header.isHeader = true;
					RDE_header.setheaderName("RDE:");
					full_list.add(RDE_header);
					full_list.addAll(RDE);
				}

				// UI-thread step. It shows the one-time server toast, then either sets the new
				// chart adapter or shows the no-internet toast. The progress dialog is hidden in
				// both branches.
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						if(!FantasyGuru.IS_Post_Execute) {
							FantasyGuru.IS_Post_Execute = true;
							Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.No_SERVER_PAGE_ACCESS,
							        Toast.LENGTH_LONG).show();
						}
						if (GlobalFunctions.isConnected(mActivity))
						{
							// A null fetch result is replaced only for the error toast. The
							// adapter is always built from full_list, which may be empty.
							if (depchartsList == null)
							{
								depchartsList = new ArrayList<DepthCharts>();
								Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_LONG)
								        .show();
							}
							// A new adapter is made per fetch, so the list view switches to the
							// freshly built full_list in one step.
							mAdapter1 = new myAdapter1(DepthChart.this, full_list);
							behind_list.setAdapter(mAdapter1);
							if (dialog != null) {
								hideProgressDialog();
							}
						} else
						{
							if (dialog != null) {
								hideProgressDialog();
							}
							Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.NO_INTERNET_ACCESS,
							        Toast.LENGTH_LONG).show();
						}
					}
				});

			}
		}).start();

	}

	/**
	 * Static, so it holds no reference to the activity and shows only the list given to its
	 * constructor. getItem returns the DepthCharts entry itself.
	 */
	private static class myAdapter1 extends BaseAdapter {
		LayoutInflater mInflater;
		ArrayList<DepthCharts> local_list;

		public myAdapter1(Context c, ArrayList<DepthCharts> full_list) {
			mInflater = LayoutInflater.from(c);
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

		@Override
		 public View getView(int position, View convertView, ViewGroup parent)
		{

			// Rows are reused when Android passes one back. Header and player rows share one
			// layout, which is why each branch restyles the text view.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.depthcharts_design, null);
			}
			final TextView tv = (TextView) convertView.findViewById(R.id.tvTeamName);
			DepthCharts tempObj = local_list.get(position);
			// Header style: header colour, bold, size 18, left padding 10 px.
			if (tempObj.isHeader) {
				Log.d("DepthChart", "Depth chart = " + tempObj.getheaderName());
				tv.setText(tempObj.getheaderName());
				tv.setBackgroundResource(R.color.header);
				tv.setTypeface(null, Typeface.BOLD);
				tv.setTextSize(18);
				tv.setPadding(10, 0, 0, 0);

			} else
			{
				// A null or empty status shows just the name.
				if (tempObj.getStatus() != null)
				{
					if(!tempObj.getStatus().equals(""))
					{
						// Rows are reused, so each branch sets its own background, typeface, size
						// and padding. Otherwise a player row recycled from a header would keep the
						// header colour and stay bold at size 18. Players with a status show the
						// name, a white " - " and the status in red.
						tv.setText(Html.fromHtml(tempObj.getName() + "<font color=\"#ffffff\"> - </font>"
								+ "<font color=\"#ff0000\">" + tempObj.getStatus() + "</font>"));
					}
					else
					{
						tv.setText(tempObj.getName());
						Log.d("DepthChart", "Depth chart sub items = " + tempObj.getName());
					}
				} else
				{
					tv.setText(tempObj.getName());
				}
				// Player rows are shaded by their index in full_list, and header entries count
				// toward that index. For example, in [QB:, A, B], A at 1 is transparent and B at 2
				// gets grey with alpha 71 (111 - 40). Odd rows get alpha 0 (255 - 255), which is
				// fully transparent.
				if (position % 2 == 0)
				{
					convertView.setBackgroundColor(Color.argb(111 - 40, 71, 71, 71));

				} else
				{
					convertView.setBackgroundColor(Color.argb(255 - 255, 0, 0, 0));
				}
				tv.setBackgroundResource(0);
				tv.setTypeface(null, Typeface.NORMAL);
				tv.setTextSize(15);
				// Left padding of 50 px indents players under their header, which uses 10.
				tv.setPadding(50, 0, 0, 0);
			}
			return convertView;
		}

	}

	/**
	 * Builds a 2000 ms translate that moves a view from its place down by its own full height.
	 * When it ends, it hides sliding_area and re-enables down_arrow. Only the TranslateAnimation
	 * is returned, and the caller must start it on a view.
	 */
	public Animation setLayoutAnim_slidedown() {

		AnimationSet set = new AnimationSet(true);

		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
		        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);

		animation.setDuration(2000);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				sliding_area.setVisibility(View.GONE);
				down_arrow.setEnabled(true);
			}
		});

		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);

		return animation;

	}

	/**
	 * Builds a 2000 ms translate that starts one full height below its place and moves up into
	 * place. When it ends, it only re-enables down_arrow, so sliding_area must already be visible
	 * when it starts.
	 */
	public Animation setLayoutAnim_slideup() {

		AnimationSet set = new AnimationSet(true);

		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
		        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

		animation.setDuration(2000);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				down_arrow.setEnabled(true);
			}
		});

		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);

		return animation;

	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Closes the sliding menu if it was left open, so the screen returns showing its main
		// content.
		if (getSlidingMenu().isMenuShowing()) {
			Logger.e("showing", "showing");
			toggle();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.e("showing", "on New intent");
		if (getSlidingMenu().isMenuShowing()) {
			Logger.e("showing", "showing");
			toggle();
		}
	}

	private static class ViewHolder {

		TextView tv;
	}

}

/*
 * Shows an NFL team's pre-season and regular-season schedule, read from a bundled JSON asset named
 * after the team, with a slide-up panel listing teams to choose from. onCreate starts an article
 * service when the stored user has a token, then builds the layout and the sliding navigation
 * menu. It then runs two AsyncTasks: GetTeamList fills the team panel from NflTeamsDAO, sorted by
 * name, and GetTeamDataAgainstTID loads the default team's schedule. Picking a team in the panel
 * swaps the header image and name and runs the schedule task again. isShowingList tracks the panel
 * state shared by onClick and the selection listener.
 */
package com.brivofen.fantasyguru;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivofen.FantasyGuruApplication;
import com.brivofen.dao.NflTeamsDAO;
import com.brivofen.entities.NflTeams;
import com.brivofen.entities.TeamSchedulingHolder;
import com.brivofen.entities.User;
import com.brivofen.logger.Logger;
import com.brivofen.utils.Global;
import com.brivofen.utils.GlobalFunctions;
import com.brivofen.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamScheduling extends FantacyGuruBaseClass implements Global {

	private static final String tag = "TeamScheduling";
	private ListView teamListView;
	private TextView teamName;
	private ImageView img_downArrow;
	private RelativeLayout rl_slidable, rel_btn_cancel;
	private LinearLayout rl_pre_season, rl_reg_season;
	/**
	 * True while the team panel is slid up; each path that slides it down resets it, so the next
	 * header tap opens it again.
	 */
	private boolean isShowingList = false;
	private ImageView team_image;
	ImageView refresh;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d(tag, "Enter onCreate()");

		User user = ((FantasyGuruApplication) getApplicationContext())
				.getUserCredentials();
		// The service is started only when a non-null, non-empty token is stored; the start call
		// is made from a separate thread.
		if (user.getToken() != null && !user.getToken().equals(""))

		{
			Thread thread = new Thread(new Runnable() {

				public void run() {
					startService(new Intent(getApplicationContext(),
							GetArticlesService.class));
				}
			});
			thread.start();
		}
		setContentView(R.layout.teams_scheduling);
		setBehindContentView(R.layout.navigation_menu);
		initializeViews();//Slider Menu
		loadMenu();
		// The offset is 60 times Util.screenDensity, so a density of 2.0 leaves 120 pixels of
		// content visible beside the menu.
		getSlidingMenu().setBehindOffset(
				(int) (60 * Util.screenDensity));
		// initViews must run before the navigation listener below and before the tasks, because it
		// assigns navigation, teamName and the containers they use.
		initViews();
		refresh = (ImageView) findViewById(R.id.refresh_button);
		refresh.setVisibility(View.GONE);
		navigation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		
		
		// initViews makes the panel visible; it is hidden again here so the screen opens showing
		// only the schedule.
		rl_slidable.setVisibility(View.GONE);
		// Get Team List
		GetTeamList teamListAsync = new GetTeamList();
		teamListAsync.execute();

		// load default result team schedule
		NflTeams data = new NflTeams();
		data.setTeam("Arizona Cardinals");
		data.setCity("Arizona");
		data.setTid("ARI");
		teamName.setText(data.getTeam());
		GetTeamDataAgainstTID getTeamWiseData = new GetTeamDataAgainstTID();
		getTeamWiseData.execute(data);

		Log.d(tag, "Exit onCreate()");
	}

	/**
	 * Custom method to initialize ui controls
	 */

	private void initViews() {

		navigation = (ImageView) findViewById(R.id.navigation_button);
		teamListView = (ListView) findViewById(R.id.listView1);
		teamName = (TextView) findViewById(R.id.team_name);
		img_downArrow = (ImageView) findViewById(R.id.down_arrow);
		team_image = (ImageView) findViewById(R.id.team_image);
		rel_btn_cancel = (RelativeLayout) findViewById(R.id.rel_buttond);
		rl_slidable = (RelativeLayout) findViewById(R.id.rl_slidable);
		rl_pre_season = (LinearLayout) findViewById(R.id.rl_pre_season);
		rl_reg_season = (LinearLayout) findViewById(R.id.rl_reg_season);
		teamListView.setOnItemClickListener(teamSelected);
		rl_slidable.setVisibility(View.VISIBLE);
		rel_btn_cancel.setOnClickListener(this);
		img_downArrow.setOnClickListener(this);
		teamName.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The team name and the arrow share one toggle, while the cancel button only closes. The
		// panel is made visible before sliding up because onCreate left it GONE.
		switch (v.getId()) {
		case R.id.team_name:
		case R.id.down_arrow:
			if (isShowingList) {
				isShowingList = false;
				GlobalFunctions.doSlideDown(rl_slidable);
			} else {
				rl_slidable.setVisibility(View.VISIBLE);
				isShowingList = true;
				GlobalFunctions.doSlideUp(rl_slidable);
			}
			break;

		case R.id.rel_buttond:
			isShowingList = false;
			GlobalFunctions.doSlideDown(rl_slidable);
			break;
		}

		Log.d(tag, "********* Clicked *********");

	}

	private AdapterView.OnItemClickListener teamSelected = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row's NflTeams comes from the view tag set in ListOfTeamsAdapter.getView, not
			// from the position.
			NflTeams data = (NflTeams) view.getTag();
			String[] str = data.getTeam().split(" ");
			// The image name uses the last word of the team name, so "Arizona Cardinals" gives
			// "_cardinalsteamschedule"; getIdentifier returns 0 when no drawable has that name.
			String drawableName = "_" + str[str.length-1].toLowerCase() + "teamschedule";
			int imgId=mActivity.getResources().getIdentifier(drawableName, "drawable", mActivity.getPackageName());
			team_image.setBackgroundResource(imgId);
			teamName.setText(data.getTeam());
			GlobalFunctions.doSlideDown(rl_slidable);
			isShowingList = false;
			GetTeamDataAgainstTID getTeamWiseData = new GetTeamDataAgainstTID();
			getTeamWiseData.execute(data);
		}

	};

	private static class ListOfTeamsAdapter extends BaseAdapter {
		private ArrayList<NflTeams> teamList = null;
		private Context context = null;
		private LayoutInflater mInflater;

		public ListOfTeamsAdapter(ArrayList<NflTeams> teamList, Context context) {
			super();
			this.teamList = teamList;
			this.context = context;
			mInflater = LayoutInflater.from(this.context);
		}

		public int getCount() {
			return teamList.size();
		}

		public Object getItem(int position) {
			return teamList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.teamlist_row, null);
			}

			NflTeams data = teamList.get(position);
			TextView tv = (TextView) convertView.findViewById(R.id.tvlabel);
			tv.setText(data.getTeam());
			// Tagging the row with its team lets teamSelected read it back; the tag is set again
			// on each bind, so a recycled row carries the team it now shows.
			convertView.setTag(data);

			return convertView;
		}

	}

	private class GetTeamList extends AsyncTask<Void, Void, ArrayList<NflTeams>> {

		@Override
		protected ArrayList<NflTeams> doInBackground(Void... params) {
			// doInBackground runs off the UI thread, so the dialog is posted to it; onPostExecute
			// hides the dialog after the adapter is set.
			runOnUiThread(new Runnable() {
				public void run() {
					showProgressDialog();
				}
			});

			NflTeamsDAO NflTeamsDao = new NflTeamsDAO();
			ArrayList<NflTeams> TeamList = NflTeamsDao.NflTeamsGet();

			return TeamList;
		}

		@Override
		protected void onPostExecute(ArrayList<NflTeams> result) {
			super.onPostExecute(result);
			Log.d(tag, "List size is :" + result.size());
			Collections.sort(result, new Comparator<NflTeams>() {

				@Override
				public int compare(NflTeams lhs, NflTeams rhs) {
					// A null team name on either side makes compareTo throw; the catch leaves the
					// result at 0, so such rows compare equal instead of stopping the sort.
					int i = 0;
					try {
						i = (lhs.getTeam()).compareTo(rhs.getTeam());
					} catch (NullPointerException e) {
					}
					return i;
				}

			});
			ListOfTeamsAdapter teamListAdapter = new ListOfTeamsAdapter(
					result, mActivity);
			teamListView.setAdapter(teamListAdapter);
			hideProgressDialog();
		}

	}

	private class GetTeamDataAgainstTID extends
			AsyncTask<NflTeams, Void, List<TeamSchedulingHolder>> {

		private LayoutInflater mInflater;

		public GetTeamDataAgainstTID() {
			mInflater = LayoutInflater.from(mActivity);
		}

		@Override
		protected List<TeamSchedulingHolder> doInBackground(NflTeams... params) {
			List<TeamSchedulingHolder> list = new ArrayList<TeamSchedulingHolder>();
			NflTeams team = params[0];
			String name = team.getTeam();
			// The asset name is the team name lowercased, with spaces turned into underscores and
			// ".json" appended.
			name = name.toLowerCase().replace(" ", "_");
			name += ".json";
			try {
				InputStream is = mActivity.getAssets().open(name);
				// The whole asset is read in one call into a buffer sized by available(), then
				// decoded with the platform default charset.
				int size = is.available();
				byte[] buffer = new byte[size];
				is.read(buffer);
				is.close();
				String bufferString = new String(buffer);
				JSONArray jsonArray = new JSONArray(bufferString);
				for (int i = 0; i < jsonArray.length(); i++) {
					TeamSchedulingHolder mTeamSchedulingHolder = new TeamSchedulingHolder();
					JSONObject jsonObj = (JSONObject) jsonArray.get(i);
					// Each field is set only when its key is present and non-null, so a missing
					// key leaves that holder field unset.
					if (!jsonObj.isNull("Season"))
						mTeamSchedulingHolder.setSeason(jsonObj
								.getString("Season"));
					if (!jsonObj.isNull("WK"))
						mTeamSchedulingHolder.setWeek(jsonObj.getString("WK"));
					if (!jsonObj.isNull("DATE"))
						mTeamSchedulingHolder.setDate(jsonObj
								.getString("DATE"));
					if (!jsonObj.isNull("OPPONENT"))
						mTeamSchedulingHolder.setOpponent(jsonObj
								.getString("OPPONENT"));
					if (!jsonObj.isNull("TIME"))
						mTeamSchedulingHolder.setTime(jsonObj
								.getString("TIME"));
					list.add(mTeamSchedulingHolder);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse error returns null, which onPostExecute shows as no games, while an
				// IOException returns whatever rows were added before it, which is an empty list if
				// the asset cannot be opened.
				list = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<TeamSchedulingHolder> result) {
			super.onPostExecute(result);
			// Both containers are cleared first, so switching teams replaces the previous schedule
			// instead of adding to it.
			rl_reg_season.removeAllViews();
			rl_pre_season.removeAllViews();
			if (result == null) {
				result = new ArrayList<TeamSchedulingHolder>();
			}
			for (int i = 0; i < result.size(); i++) {
				View view = mInflater
						.inflate(R.layout.pre_season_team_schedule_row, null);
				int count;
				TeamSchedulingHolder data = result.get(i);
				TextView name = (TextView) view.findViewById(R.id.opponent_name);
				TextView tvdatetime=(TextView) view.findViewById(R.id.tvdatetime);
				name.setText(data.getOpponent());
				if (data.getSeason().equalsIgnoreCase("Pre")) {
					// Row numbers come from how many rows the container already holds, so the
					// third pre-season game reads "3 -  " followed by the opponent, with two
					// spaces.
					count = rl_pre_season.getChildCount();
					count += 1;
					String str = count + " - ";
					str = str + " " + data.getOpponent();
					name.setText(str);
					// The time keeps its first two colon-separated fields and adds " AM" if the
					// string contains "AM", otherwise " PM"; for example, "8:30:00 PM" becomes
					// "8:30 PM".
					tvdatetime.setText(data.getDate()+", "+data.getTime().split("\\:")[0]+":"+data.getTime().split("\\:")[1]+(data.getTime().contains("AM")?" AM":" PM"));
					rl_pre_season.addView(view);

				} else {
					count = rl_reg_season.getChildCount();
					count += 1;
					String str = count + " - ";
					str = str + " " + data.getOpponent();
					name.setText(str);
					// A bye week gets the label appended to the name and leaves the date line
					// empty, so no time is parsed for it.
					if (data.getDate().equalsIgnoreCase("BYE WEEK")) {
						name.setText(str+"BYE WEEK");
					}
					else
					{
						tvdatetime.setText(data.getDate()+", "+data.getTime().split("\\:")[0]+":"+data.getTime().split("\\:")[1]+(data.getTime().contains("AM")?" AM":" PM"));
					}
					
					rl_reg_season.addView(view);

				}

			}
			rl_pre_season.invalidate();
			rl_reg_season.invalidate();
			Log.d(tag, "List size is :" + result.size());
		}

	}
	
	@Override
	protected void onRestart() {
	super.onRestart();
	// Closes the sliding menu if it was left open when the user returns to this screen;
	// onNewIntent does the same when the activity is brought back with a new intent.
	if(getSlidingMenu().isMenuShowing()){
	Logger.e("showing", "showing");
	toggle();
	}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
	super.onNewIntent(intent);
	Logger.e("showing", "on New intent");
	if(getSlidingMenu().isMenuShowing()){
	Logger.e("showing", "showing");
	toggle();
	}
	}

}

/*
 * Lists the user's teams under a "Default" entry and opens MyGuru for the tapped team. onCreate
 * sets up a sliding navigation menu and the about button, then fetches the teams on a worker
 * thread and binds them on the UI thread. The click handler reads teamList by position, which
 * lines up because the adapter shows that same list, with the inserted entry at index 0. A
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivofen.dao.TeamsDAO;
import com.brivofen.entities.Team;
import com.brivofen.entities.User;
import com.brivofen.logger.Logger;
import com.brivofen.utils.Global;
import com.brivofen.utils.GlobalFunctions;
import com.brivofen.utils.Util;

import java.util.ArrayList;

public class TeamList extends FantacyGuruBaseClass implements Global {

	private ArrayList<Team> teamList = new ArrayList<Team>();
	private myAdapter mAdapter;
	ListView teamListView;
	/**
	 * Static, so it holds the layout of whichever instance was created last.
	 */
	public static LinearLayout layout;

	Button btnAbout;

	private Activity mActivity = this;

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			if (action.equals("finishAllAct")) {
				finish();
			}
		}
	};

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.teamlist);

		setBehindContentView(R.layout.navigation_menu);
		// The offset is 60 scaled by Util.screenDensity and truncated to int; for example, 1.5
		// gives 90.
		getSlidingMenu().setBehindOffset((int) (60 * Util.screenDensity));

		final IntentFilter filter = new IntentFilter();
		filter.addAction("finishAllAct");
		// Registered here and unregistered in onDestroy, so any screen can close this one by
		// broadcasting "finishAllAct".
		registerReceiver(mBroadcastReceiver, filter);
		teamListView = (ListView) findViewById(R.id.ListView01);
		layout = (LinearLayout) findViewById(R.id.LinearLayout01);

		btnAbout =(Button) findViewById(R.id.btn_about);

		btnAbout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View view) 
			{
				final Intent intentAbout = new Intent(getApplicationContext(), About.class);
				startActivity(intentAbout);
			}
		});

		navigation = (ImageView) findViewById(R.id.navigation_button);
		navigation.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(final View arg0) 
			{
				toggle();
			}
		});



		// TeamsGet runs on this worker thread; the progress dialog is shown and hidden through
		// runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showProgressDialog();
					}
				});
				final TeamsDAO teamDao = new TeamsDAO();

				final User user = mFantasyGuruApplication.getUserCredentials();
				teamList = teamDao.TeamsGet(user.getEmail(), user.getPassword());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						if(!FantasyGuru.IS_Post_Execute)
						{
							FantasyGuru.IS_Post_Execute = true;
							Toast.makeText(getApplicationContext(),"Error : "+FantasyGuru.No_SERVER_PAGE_ACCESS, Toast.LENGTH_SHORT).show();
						}

						if(GlobalFunctions.isConnected(mActivity))
						{
							// A null result becomes an empty list, so the screen still shows the
							// Default entry alone.
							if (teamList == null) {
								teamList = new ArrayList<Team>();
								Toast.makeText(getApplicationContext(),"Error : "+FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
							}
							// Inserted at index 0 on each successful load, shifting fetched teams
							// down by one; a click at position 0 sends this entry, whose Tid is
							// whatever a new Team holds.
							final Team t = new Team();
							t.setName("Default");
							teamList.add(0, t);
							mAdapter = new myAdapter(TeamList.this, teamList);
							teamListView.setAdapter(mAdapter);
							hideProgressDialog();
						}
						else 
						{
							// Offline, no adapter is set, so the list stays empty and no row can
							// be clicked.
							hideProgressDialog();
							Toast.makeText(getApplicationContext(),"Error : "+FantasyGuru.NO_INTERNET_ACCESS, Toast.LENGTH_SHORT).show();
						}			
					}
				});

			}
		}).start();

		teamListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
				final Intent intent = new Intent(getApplicationContext(), MyGuru.class);
				final Bundle bundle = new Bundle();
				// The Tid and name are turned into strings and passed to MyGuru as the extras
				// "Tid" and "TeamName".
				final String Tid = String.valueOf(teamList.get(position).getTid());
				final String TeamName = String.valueOf(teamList.get(position).getName());
				bundle.putString("Tid", Tid);
				bundle.putString("TeamName", TeamName);
				Logger.v("TeamList", "TeamList ===" + TeamName);    
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		// A ListView holds one item-click listener, so this registration replaces the one set just
		// above and is the one that runs.
		teamListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Intent intent = new Intent(getApplicationContext(),MyGuru.class);
				Bundle bundle = new Bundle();
				final String Tid= String.valueOf(teamList.get(position).getTid());
				final String TeamName = String.valueOf(teamList.get(position).getName());
				bundle.putString("Tid", Tid);
				bundle.putString("TeamName", TeamName);
				Logger.v("TeamList", "TeamList ===" + TeamName);
				intent.putExtras(bundle);
				startActivity(intent);


			}
		});



	}

	private User LoadPreferences() {
		final User u = new User();
		final SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
		u.setEmail(sharedPreferences.getString("Email", ""));
		u.setPassword(sharedPreferences.getString("Password", ""));
		return u;
	}

	/**
	 * Caches the row's label TextView in the view tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tv;
	}

	private static class myAdapter extends BaseAdapter {

		LayoutInflater mInflater;
		ArrayList<Team> LocalList;

		public myAdapter(final Context context, final ArrayList<Team> teamList) {
			mInflater = LayoutInflater.from(context);
			// Shares the activity's teamList, so row positions and click positions index the same
			// list.
			LocalList = teamList;
		}

		@Override
		public int getCount() {
			return LocalList.size();
		}

		@Override
		public Object getItem(final int position) {
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.teamlistdesign, null);
				holder.tv = (TextView) convertView.findViewById(R.id.tvlabel);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Set on every call because a recycled row still holds the earlier team's name.
			holder.tv.setText(LocalList.get(position).getName());
			return convertView;
		}

	}

	@Override
	protected void onDestroy() {
		// Matches registerReceiver in onCreate; without it the receiver would stay registered
		// after the activity is gone.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

}

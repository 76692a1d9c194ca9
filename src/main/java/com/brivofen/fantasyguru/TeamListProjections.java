/*
 * Shows the signed-in user's teams, loaded on a background thread with credentials kept in the
 * "data" preferences, and opens a projections screen for the position passed in the launching
 * intent. onCreate registers a receiver that finishes the screen on a "finishAllAct" broadcast,
 * and onDestroy unregisters it. onCreate then fetches the list, binds it to the list view through
 * the adapter on the UI thread, and installs a click handler. The click handler maps PositionName
 * to one of nine projection activities and passes along the chosen team's Sid and name, week "1"
 * and the current year.
 */
package com.brivofen.fantasyguru;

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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivofen.dao.TeamsDAO;
import com.brivofen.entities.Team;
import com.brivofen.entities.User;
import com.brivofen.logger.Logger;
import com.brivofen.utils.Global;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TeamListProjections extends FantacyGuruBaseClass implements Global {
	/**
	 * Replaced by the fetch thread and then handed to the adapter as the same object, so the click
	 * handler can read rows from it by list position.
	 */
	private  ArrayList<Team> TeamList = new ArrayList<Team>();
	ListView teamListView;
	public static LinearLayout layout; Button btnAbout;
	private myAdapter mAdapter; String PositionName;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nflteamlist);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finishAllAct");
		registerReceiver(mBroadcastReceiver, intentFilter);
		teamListView = (ListView) findViewById(R.id.ListView01);
		layout = (LinearLayout) findViewById(R.id.LinearLayout01);

		Bundle extras = getIntent().getExtras();
		// Only the PositionName assignment depends on extras; the About button below is wired in
		// every case.
		if (extras != null)
			PositionName = extras.getString("PositionName");
			btnAbout=(Button)findViewById(R.id.btn_about);
			btnAbout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentAbout = new Intent(getApplicationContext(), About.class);
				startActivity(intentAbout);
				
			}
		});
		// The fetch runs off the UI thread, and every toast and view change is posted back with
		// runOnUiThread. The progress dialog shown first is hidden only after the adapter is set.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						showProgressDialog();
					}
				});

				final TeamsDAO teamDao = new TeamsDAO();
				User u = LoadPreferences();
				TeamList = teamDao.TeamsGet(u.getEmail(),u.getPassword());
				runOnUiThread(new Runnable() {
					public void run() {
						// When the shared IS_Post_Execute flag is false, the server-page error is
						// shown once and the flag is set back to true.
						if (!FantasyGuru.IS_Post_Execute) {
							FantasyGuru.IS_Post_Execute = true;
							Toast.makeText(getApplicationContext(),
									"Error : " + FantasyGuru.No_SERVER_PAGE_ACCESS,
									Toast.LENGTH_SHORT).show();
						}
						if (!FantasyGuru.isHostAvaliable) {
							Toast.makeText(getApplicationContext(),
									"Error : " + FantasyGuru.HOST_UNAVAILABLE,
									Toast.LENGTH_SHORT).show();
						}

						// A null result is replaced by an empty list so the adapter and click
						// handler work with zero rows, and the generic error is shown.
						if (TeamList == null) {
							TeamList = new ArrayList<Team>();
							Toast.makeText(getApplicationContext(),
									"Error : " + FantasyGuru.ERROR_MESSAGE,
									Toast.LENGTH_SHORT).show();
						}
						mAdapter = new myAdapter(TeamListProjections.this, TeamList);
						teamListView.setAdapter(mAdapter);
						hideProgressDialog();
					}
				});
			}
		});
		thread.start();
		
		teamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View itemClicked,
					int position, long id) {
				Intent intent = null;
				
				if (PositionName.equals("QB"))
				{
					intent = new Intent(getApplicationContext(), QBProjections.class);
					
				}
				else if (PositionName.equals("RB"))
					{
					intent = new Intent(getApplicationContext(), RBProjections.class);
					}
				else if (PositionName.equals("TE"))
					{
					intent = new Intent(getApplicationContext(), TEProjections.class);
					}
				else if (PositionName.equals("WR"))
				{
				intent = new Intent(getApplicationContext(), WRProjections.class);
				}
				
				else if (PositionName.equals("K"))
					{
					intent = new Intent(getApplicationContext(), KProjections.class);
					}
				
				else if (PositionName.equals("D"))
					{
					intent = new Intent(getApplicationContext(), DProjections.class);
					}
				
				else if (PositionName.equals("DL"))
				{
				intent = new Intent(getApplicationContext(), DLProjections.class);
				}
				
				else if (PositionName.equals("LB"))
				{
				intent = new Intent(getApplicationContext(), LBProjections.class);
				}
				
				else if (PositionName.equals("DB"))
				{
				intent = new Intent(getApplicationContext(), DBProjections.class);
				}
				
				Bundle bundle=new Bundle();
				
				 // Concatenating with an empty string turns the values into Strings, so a null
				 // name becomes the text "null".
				 String Sid = "" + TeamList.get(position).getSid(); 
				 String TeamName = "" + TeamList.get(position).getName();
				
				 String week = "1";
				 // The year is read from the device clock when the row is clicked and formatted as
				 // four digits.
				 SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
				 String year = yearFormat.format(new Date());

				bundle.putString("PositionName", PositionName);
				Logger.v("Sid", "Sid ========== " +Sid);
				Logger.v("PositionName", "PositionName ========== " +PositionName);
				
				bundle.putString("Sid", Sid);	
				bundle.putString("week", week);	
				bundle.putString("year", year);	
				bundle.putString("TeamName", TeamName);
				
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}

	/** Broadcast Receiver Class **/
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		// Finishes this screen when the "finishAllAct" action arrives, so any sender of that
		// broadcast can close it.
		public void onReceive(Context context, Intent intent) {
			String mAction = intent.getAction();
			if (mAction.equals("finishAllAct")) {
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
	 * Missing keys default to empty strings, so the fetch is still attempted with empty
	 * credentials rather than failing here.
	 */
	private User LoadPreferences() {
		User u = new User();
		SharedPreferences sharedPreferences = getSharedPreferences("data",MODE_PRIVATE);
		u.setEmail(sharedPreferences.getString("Email", ""));
		u.setPassword(sharedPreferences.getString("Password", ""));
		return u;
	}

	/**
	 * Caches the row's TextView in the view tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tv;
	}

	/**
	 * Keeps a reference to the list it is given rather than a copy, so it shows whatever that list
	 * holds.
	 */
	private static class myAdapter extends BaseAdapter {

		LayoutInflater mInflater;
		ArrayList<Team> LocalList;

		public myAdapter(Context c, ArrayList<Team> TeamList) {
			mInflater = LayoutInflater.from(c);
			LocalList = TeamList;
		}

		public int getCount() {
			return LocalList.size();
		}

		/**
		 * Returns the position, not the Team; code that needs the team reads TeamList directly, as
		 * the click handler does.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.teamlistdesign, null);
				holder.tv = (TextView) convertView.findViewById(R.id.tvlabel);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(LocalList.get(position).getName());

			return convertView;
		}

	}
}

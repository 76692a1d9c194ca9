/*
 * Shows the teams returned by NflTeamsDAO in the order returned, with a sliding navigation menu
 * behind the content, and opens DepthChart for a tapped team. onCreate sets the content and menu
 * layouts and registers a "finishAllAct" receiver. It then starts a worker thread that shows the
 * progress dialog, fetches the teams into the TeamList field, and posts back to the UI thread to
 * report errors, check connectivity and attach myAdapter. The adapter keeps no list of its own: it
 * and its click listener read TeamList directly.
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
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivofen.dao.NflTeamsDAO;
import com.brivofen.entities.NflTeams;
import com.brivofen.entities.User;
import com.brivofen.logger.Logger;
import com.brivofen.utils.Global;
import com.brivofen.utils.GlobalFunctions;
import com.brivofen.utils.Util;

import java.util.ArrayList;

public class NflTeamList extends FantacyGuruBaseClass implements Global{

	ArrayList<NflTeams>TeamList = new ArrayList<NflTeams>();
	ListView listView;
	public static LinearLayout layout;
	private myAdapter mAdapter;	
	/**
	 * Finishes this screen on a "finishAllAct" broadcast while the receiver is registered.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    if (intent.getAction().equals("finishAllAct")) {
	                finish();
	        }
	    }
	};
	private Activity mActivity = this;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nflteamlist);
		// Layout drawn behind the content and revealed by the sliding menu.
		setBehindContentView(R.layout.navigation_menu);
		
		initializeViews();
		// The offset is 60 scaled by screen density, and the cast drops any fraction: a density of
		// 2.0 gives 120 pixels, 1.33 gives 79.
		getSlidingMenu().setBehindOffset((int) (60 * Util.screenDensity));

		IntentFilter filter = new IntentFilter();
		filter.addAction("finishAllAct");
		registerReceiver(mBroadcastReceiver, filter);

		listView = (ListView) findViewById(R.id.ListView01);
		layout = (LinearLayout) findViewById(R.id.LinearLayout01);
		// The fetch blocks, so it runs off the main thread; all view work goes back through
		// runOnUiThread.
		final Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
    		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showProgressDialog();
				}
			});
            NflTeamsDAO NflTeamsDao=new NflTeamsDAO();
            User u=LoadPreferences();
    		        			    		
    		// Reassigns the field the adapter reads, so the adapter always sees whichever list was
    		// stored last.
    		TeamList=NflTeamsDao.NflTeamsGet();
    		
    		runOnUiThread(new Runnable() {
    			public void run() {
    			// Reset before the toast, so a pending server-page error is shown once, online or
    			// not.
    			if(FantasyGuru.IS_Post_Execute==false)
    			{
    				FantasyGuru.IS_Post_Execute=true;
    				Toast.makeText(getApplicationContext(), "Error : "+FantasyGuru.No_SERVER_PAGE_ACCESS, Toast.LENGTH_SHORT).show();
    			}
    			boolean bConnected = GlobalFunctions.isConnected(mActivity);
    			if(bConnected)
    			{				
    				// A null result is swapped for an empty list, so getCount returns 0, and an
    				// error toast is shown.
    				if (TeamList==null) 
    				{
    					TeamList=new ArrayList<NflTeams>();
    					Toast.makeText(getApplicationContext(), "Error : "+FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
    				}
    				mAdapter = new myAdapter(NflTeamList.this);
    				listView.setAdapter(mAdapter);
    				
    				hideProgressDialog();
    			}
    			else
    			{
    				hideProgressDialog();
    				Toast.makeText(getApplicationContext(), "Error : "+FantasyGuru.NO_INTERNET_ACCESS, Toast.LENGTH_SHORT).show();
    			}
                 }
            });
            }
    	});
        thread.start();
}
	//load user email and password
		private User LoadPreferences(){
			// Builds a User from the email and password in the private "data" preferences, with
			// empty strings for missing keys.
			User u=new User();
			SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
			u.setEmail(sharedPreferences.getString("Email", ""));
			u.setPassword(sharedPreferences.getString("Password", ""));
			return u;

		}
	@Override
	protected void onDestroy() {
		// Releases the receiver registered in onCreate.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

/**
 * Inner class, so it can read TeamList and listView of the enclosing screen.
 */
private class myAdapter extends BaseAdapter {
	LayoutInflater mInflater;
	public myAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// Counts the field rather than a snapshot, so it reflects the list assigned most recently.
		return TeamList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the team.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated; the label's TextView is looked up on every call because no
		// holder is cached.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.nflteamlistdesign, null);
		}
		// recycled rows get their label refreshed too
		TextView tv = (TextView) convertView.findViewById(R.id.tvlabel);		
		tv.setText(TeamList.get(position).getTeam());

		// Installed from getView, so it is replaced on each row drawn and exists only after the
		// adapter has drawn a row; it passes the tapped team's Tid and name to DepthChart as
		// strings.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				Intent intent=new Intent(getApplicationContext(),DepthChart.class);
				Bundle b=new Bundle();
				String Tid=String.valueOf(TeamList.get(position).getTid());
				String TeamName=String.valueOf(TeamList.get(position).getTeam());
				Logger.v("Tid", "Tid ===="+Tid);
				b.putString("Tid",Tid );
				b.putString("TeamName",TeamName );
				intent.putExtras(b);
				startActivity(intent);
			}

		});
		return convertView;
	}

}
}

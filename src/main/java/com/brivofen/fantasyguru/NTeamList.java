/*
 * Shows every team returned by NflTeamsDAO as a list sorted by team name, and opens DepthChart for
 * the tapped team. onCreate registers a receiver that closes the screen on a "finishAllAct"
 * broadcast. It then starts a worker thread that shows the progress dialog, fetches and sorts the
 * teams, and hands back to the UI thread to report errors, check connectivity and attach
 * myAdapter. The list field is shared: the worker assigns it, the adapter holds the same object,
 * and the click listener indexes it by row position.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NTeamList extends FantacyGuruBaseClass implements Global{
	ArrayList<NflTeams>TeamList = new ArrayList<NflTeams>();
	/**
	 * Static, so this field points at the list view of the most recently created instance of this
	 * screen.
	 */
	static ListView listView;
	public static LinearLayout layout;
	private myAdapter mAdapter;	
	/**
	 * Lets another screen close this one: any broadcast with action "finishAllAct" calls finish(),
	 * but only while the receiver is registered, between onCreate and onDestroy.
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
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nflteamlist);

		IntentFilter filter = new IntentFilter();
		filter.addAction("finishAllAct");
		registerReceiver(mBroadcastReceiver, filter);

		listView = (ListView) findViewById(R.id.ListView01);
		layout = (LinearLayout) findViewById(R.id.LinearLayout01);
		// The fetch blocks, so it runs off the main thread; every view change inside it is posted
		// back with runOnUiThread, because views may only be touched on the UI thread.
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
    		        			    		
    		// Blocking fetch; the result replaces the list field that the click listener later
    		// reads.
    		TeamList=NflTeamsDao.NflTeamsGet();
    		// Sorts in place with CustomComparator, so the row order in the adapter matches the
    		// indexes the click listener uses.
    		Collections.sort(TeamList,new CustomComparator());
    		runOnUiThread(new Runnable() {
    			public void run() {
    			// A false flag means a server-page error is pending; it is reset to true first, so
    			// the toast appears once until the flag is cleared again, and this runs whether or
    			// not the device is online.
    			if(FantasyGuru.IS_Post_Execute==false)
    			{
    				FantasyGuru.IS_Post_Execute=true;
    				Toast.makeText(getApplicationContext(), "Error : "+FantasyGuru.No_SERVER_PAGE_ACCESS, Toast.LENGTH_SHORT).show();
    			}
    			// Connectivity is checked only after the fetch has finished; when offline, no
    			// adapter is set and the list keeps whatever it showed before.
    			boolean bConnected = GlobalFunctions.isConnected(mActivity);
    			if(bConnected)
    			{				
    				// A null result becomes an empty list, so the adapter's getCount returns 0,
    				// and an error toast is shown.
    				if (TeamList==null) 
    				{
    					TeamList=new ArrayList<NflTeams>();
    					Toast.makeText(getApplicationContext(), "Error : "+FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
    				}
    				// The adapter receives the same list object as the field, so both see the same
    				// sorted order.
    				mAdapter = new myAdapter(NTeamList.this,TeamList);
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
		
		// Rows exist only after the worker has attached the adapter, so the position indexes the
		// list the adapter holds; Tid and team name go to DepthChart as string extras, e.g. a Tid
		// of 7 becomes "7".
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
}
	//load user email and password
		private User LoadPreferences(){
			// Reads the saved email and password from the private "data" preferences; a missing
			// key yields an empty string rather than null.
			User u=new User();
			SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
			u.setEmail(sharedPreferences.getString("Email", ""));
			u.setPassword(sharedPreferences.getString("Password", ""));
			return u;

		}
	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate, so it does not outlive the activity.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

/**
 * Static nested adapter: it holds no reference to the activity and gets its data only through the
 * constructor.
 */
private static class myAdapter extends BaseAdapter {
	LayoutInflater mInflater;
	ArrayList<NflTeams> LocalList=new ArrayList<NflTeams>();
	public myAdapter(Context context,ArrayList<NflTeams>TeamList) {
		mInflater = LayoutInflater.from(context);
		LocalList=TeamList;
	}
	
	@Override
	public int getCount() {
		return LocalList.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the team; callers must read the list to get the team.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a row only when there is no view to recycle, and caches its TextView in a
		// ViewHolder tag so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.nflteamlistdesign, null);
			holder.tv = (TextView) convertView.findViewById(R.id.tvlabel);		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs for new and recycled rows alike, so a reused row always shows the team at its
		// current position.
		holder.tv.setText(LocalList.get(position).getTeam());
		return convertView;
	}

}
static class ViewHolder {
	TextView tv;
}

/**
 * Orders teams by String.compareTo on the team name, which is case-sensitive and goes by character
 * code, so "Zebras" comes before "bears"; a null name throws NullPointerException.
 */
public class CustomComparator implements Comparator<NflTeams> {
    @Override
    public int compare(NflTeams object1, NflTeams object2) {
        return object1.getTeam().compareTo(object2.getTeam());
    }
}
}

/*
 * Shows a fixed list of nine football position abbreviations and opens the projections list for
 * the one tapped. Tapping a row starts TeamListProjections with a "PositionName" extra chosen by
 * row index, and the About button starts About. A receiver registered in onCreate and unregistered
 * in onDestroy closes the screen when a "finishAllAct" broadcast arrives.
 */
package com.brivofen.fantasyguru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.brivofen.utils.Global;

import java.util.ArrayList;

public class ProjectionsPositions extends FantacyGuruBaseClass implements
		Global 
{
	
	ListView positionListView;
	private myAdapter mAdapter;
	public static LinearLayout layout;

	Button btnAbout;
	ArrayList<String> positionNames;

	
	/**
	 * Adapter over a list of label strings. getItem and getItemId both return the row index rather
	 * than the label, so click handling works from indices alone.
	 */
	private static class myAdapter extends BaseAdapter {
		
		ArrayList<String> localList = new ArrayList<String>();
		LayoutInflater mInflater;

		public myAdapter(Context context, ArrayList<String> positionNames) {
			mInflater = LayoutInflater.from(context);

			// Keeps a reference to the caller's list, not a copy, so rows show whatever that list
			// holds when the ListView next asks.
			this.localList = positionNames;

		}

		public int getCount() {

			return localList.size();
		}

		public Object getItem(int position) {

			return position;
		}

		public long getItemId(int position) {

			return position;
		}

		/**
		 * Uses the view-holder pattern. A newly inflated row stores its TextView in a ViewHolder
		 * tag, so a recycled convertView skips findViewById and only gets new text.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			String label = localList.get(position);

			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.projectionpositions_design, null);
				holder = new ViewHolder();
				holder.tvlabel = (TextView) convertView
						.findViewById(R.id.tvlabel);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvlabel.setText(label);

			return convertView;
		}

		static class ViewHolder {

			TextView tvlabel;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.projectionpositions);
		
		// Listens for "finishAllAct" so that broadcast can end this activity. The matching
		// unregister is in onDestroy.
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("finishAllAct");
		registerReceiver(mBroadcastReceiver, iFilter);

		positionListView = (ListView) this.findViewById(R.id.ListView01);
		// The field is static, so it refers to the layout of the most recently created instance.
		layout = (LinearLayout) findViewById(R.id.LinearLayout01);
		btnAbout = (Button) findViewById(R.id.btn_about);

		// The order of these adds fixes the row indices the click handler relies on: index 0 is
		// "QB" and index 8 is "DB".
		positionNames = new ArrayList<String>();
		positionNames.add("QB");
		positionNames.add("RB");
		positionNames.add("TE");
		positionNames.add("WR");
		positionNames.add("K");
		positionNames.add("DT");		
		positionNames.add("DL");
		positionNames.add("LB");
		positionNames.add("DB");
		
		mAdapter = new myAdapter(this,positionNames);
		positionListView.setAdapter(mAdapter);

		btnAbout.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent intentAbout = new Intent(getApplicationContext(),About.class);
		   	    startActivity(intentAbout);
			}
		});
		
		positionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				
				// Each branch turns a row index into the PositionName extra for
				// TeamListProjections. For example, tapping the third row (position 2) sends "TE".
				// An index outside 0–8 matches no branch and starts nothing.
				if(position==0)
				{
					Intent positionInfoIntent = new Intent(getApplicationContext(),TeamListProjections.class);	
					Bundle bundle = new Bundle();
					String PositionName = "QB";
					bundle.putString("PositionName", PositionName);
					positionInfoIntent.putExtras(bundle);
					startActivity(positionInfoIntent);
				}
				else if(position==1)
				{
					Intent positionInfoIntent = new Intent(getApplicationContext(),TeamListProjections.class);	
					Bundle bundle = new Bundle();
					String PositionName = "RB";
					bundle.putString("PositionName", PositionName);
					positionInfoIntent.putExtras(bundle);
					startActivity(positionInfoIntent);
				}
				else if(position==2)
				{
					Intent positionInfoIntent = new Intent(getApplicationContext(),TeamListProjections.class);	
					Bundle bundle = new Bundle();
					String PositionName = "TE";
					bundle.putString("PositionName", PositionName);
					positionInfoIntent.putExtras(bundle);
					startActivity(positionInfoIntent);
				}
				else if(position==3)
				{
					Intent positionInfoIntent = new Intent(getApplicationContext(),TeamListProjections.class);	
					Bundle bundle = new Bundle();
					String PositionName = "WR";
					bundle.putString("PositionName", PositionName);
					positionInfoIntent.putExtras(bundle);
					startActivity(positionInfoIntent);
				}
				else if(position==4)
				{
					Intent positionInfoIntent = new Intent(getApplicationContext(),TeamListProjections.class);	
					Bundle bundle = new Bundle();
					String PositionName = "K";
					bundle.putString("PositionName", PositionName);
					positionInfoIntent.putExtras(bundle);
					startActivity(positionInfoIntent);
				}
				else if(position==5)
				{
					Intent positionInfoIntent = new Intent(getApplicationContext(),TeamListProjections.class);	
					Bundle bundle = new Bundle();
					String PositionName = "D";
					bundle.putString("PositionName", PositionName);
					positionInfoIntent.putExtras(bundle);
					startActivity(positionInfoIntent);
				}				
				else if(position==6)
				{
					Intent positionInfoIntent = new Intent(getApplicationContext(),TeamListProjections.class);	
					Bundle bundle = new Bundle();
					String PositionName = "DL";
					bundle.putString("PositionName", PositionName);
					positionInfoIntent.putExtras(bundle);
					startActivity(positionInfoIntent);
				}
				else if(position==7)
				{
					Intent positionInfoIntent = new Intent(getApplicationContext(),TeamListProjections.class);	
					Bundle bundle = new Bundle();
					String PositionName = "LB";
					bundle.putString("PositionName", PositionName);
					positionInfoIntent.putExtras(bundle);
					startActivity(positionInfoIntent);
				}
				else if(position==8)
				{
					Intent positionInfoIntent = new Intent(getApplicationContext(),TeamListProjections.class);	
					Bundle bundle = new Bundle();
					String PositionName = "DB";
					bundle.putString("PositionName", PositionName);
					positionInfoIntent.putExtras(bundle);
					startActivity(positionInfoIntent);
				}								
					
			}
		});  
	}
	
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() 
    {	
        public void onReceive(Context context, Intent intent) 
        {
            String action = intent.getAction();

            // The filter registered in onCreate admits only this action, so this check holds for
            // broadcasts delivered through that registration.
            if(action.equals("finishAllAct"))
            	finish();
        }
	};
    
    protected void onDestroy() 
    {
    	// Undoes the registerReceiver from onCreate before the activity is torn down. Otherwise
    	// Android reports a leaked receiver.
    	unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
}

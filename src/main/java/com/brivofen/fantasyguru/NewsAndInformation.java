/*
 * Shows a fixed five-item menu of news sections, each row with its own icon, and opens the
 * matching screen when a row is tapped. onCreate registers a "finishAllAct" receiver that closes
 * the screen, builds the labels, attaches myAdapter and wires the About button. Row icons and tap
 * targets are both chosen by position. The order of labels added in onCreate, the icon chain and
 * the click chain in getView must therefore stay in step.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivofen.logger.Logger;
import com.brivofen.utils.Global;

import java.util.ArrayList;

public class NewsAndInformation extends FantacyGuruBaseClass implements Global{
	ArrayList<String> menuLabels;
	ListView listView;
	private myAdapter mAdapter;
	Button btnAbout;
	public static LinearLayout layout;
	/**
	 * Finishes this screen on any "finishAllAct" broadcast received between onCreate and
	 * onDestroy.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("finishAllAct")) {
				finish();
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newsandinformation);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("finishAllAct");
		registerReceiver(mBroadcastReceiver, filter);
		
		listView = (ListView) findViewById(R.id.ListView01);
		layout = (LinearLayout) findViewById(R.id.LinearLayout01);
		btnAbout = (Button) findViewById(R.id.btn_about);
		// The order of these adds defines positions 0 to 4, which getView uses to pick both icon
		// and destination.
		menuLabels = new ArrayList<String>();
		menuLabels.add("Player News");
		menuLabels.add("Injury News");
		menuLabels.add("Twitter Feeds ");
		menuLabels.add("Depth Charts");
		menuLabels.add("Sunday Inactives/Notes");
		mAdapter = new myAdapter(this,menuLabels);
		listView.setAdapter(mAdapter);
		btnAbout.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				Intent intentAbout=new Intent(getApplicationContext(),About.class);
				startActivity(intentAbout);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Inner rather than static, so getView can reach listView and start activities through the
	 * enclosing screen.
	 */
	private class myAdapter extends BaseAdapter 
	{
		LayoutInflater mInflater;
		ArrayList<String> localList=new ArrayList<String>();
		public myAdapter(Context context,ArrayList<String>labels) 
		{
			mInflater = LayoutInflater.from(context);
			localList=labels;
		}
		
		@Override
		public int getCount() 
		{
			return localList.size();
		}
		
		@Override
		public Object getItem(int position) 
		{
			// Returns the position rather than the label.
			return position;
		}
		
		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder;
			// A new row is inflated and its TextView and ImageView stored in a ViewHolder tag;
			// setting the tag before imageView is filled works because the tag holds the same
			// holder object.
			if (convertView == null) 
			{
				convertView = mInflater.inflate(R.layout.newsandinformationdesign, null);
				holder = new ViewHolder();			
				holder.tvlabel = (TextView) convertView.findViewById(R.id.tvlabel);
				convertView.setTag(holder);
				
				holder.imageView = (ImageView) convertView.findViewById(R.id.imageView2);
			}
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// The icon is picked by position; a position above 4 would keep whatever icon the
			// recycled row had.
			if (position == 0)
			{
				holder.imageView.setImageResource(R.drawable.player_news_icon);
			}
			else if(position == 1)
			{
				holder.imageView.setImageResource(R.drawable.g_injurynews);
			}
			else if(position == 2)
			{
				holder.imageView.setImageResource(R.drawable.g_twitter);
			}
			else if(position == 3)
			{
				holder.imageView.setImageResource(R.drawable.g_depth_charts);
			}
			else if(position == 4)
			{
				holder.imageView.setImageResource(R.drawable.g_sunday_inactives);
			}
			holder.tvlabel.setText(localList.get(position));
			
			// The click listener is set from getView, so it is replaced with an equivalent one
			// each time a row is drawn and exists only after the first row is drawn.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				public void onItemClick(AdapterView<?> a, View v, int position, long id) 
				{
					Logger.v("Index ", " is  = "+position);
					// Position 0 opens PlayerNews with an empty "Tid" extra; positions 1 to 4 open
					// the injury, Twitter, team list and Sunday inactives screens with no extras.
					if(position==0)
					{
						Intent intent=new Intent(getApplicationContext(),PlayerNews.class);
						Bundle b=new Bundle();
						b.putString("Tid", "");
						intent.putExtras(b);
						startActivity(intent);
					}
					else if(position==1)
					{
						Intent intentInjuryNews=new Intent(getApplicationContext(),InjuryNews1.class);
						startActivity(intentInjuryNews);
					}
					else if(position==2)
					{
						Intent intentTwitterFeedHome=new Intent(getApplicationContext(),TwitterFeedHome.class);
						startActivity(intentTwitterFeedHome);
					}
					else if(position==3)
					{
						Intent intentNflTeamList=new Intent(getApplicationContext(),NTeamList.class);
						startActivity(intentNflTeamList);
					}
					else if(position==4)
					{
						Intent intentSundayInActivesNotes=new Intent(getApplicationContext(),SundayInActivesNotes.class);
						startActivity(intentSundayInActivesNotes);
					}
				}
			});
			
			
			return convertView;
		}

	}
	
	/**
	 * Holds a row's views so recycled rows skip findViewById.
	 */
	static class ViewHolder 
	{
		TextView tvlabel;
		ImageView imageView;
	}

}

/*
 * Shows projected quarterback rows in a list and lets the user reload them for an earlier week.
 * onCreate reads Sid and PositionName from the launch extras. It then starts a background thread
 * that fetches the newest projection year, then the newest week, then the QB rows for that week
 * and year, and posts back to the UI thread to bind the rows or show errors. The week button opens
 * a dialog with a wheel of weeks 0 up to the newest one. Done refetches the rows for the chosen
 * week on another thread. The week, year, QB_List and the two max fields are written on background
 * threads and read on the UI thread.
 */
package com.brivofen.fantasyguru;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivofen.dao.TeamsProjections_QB_DAO;
import com.brivofen.dao.WeekProjectionMaxDAO;
import com.brivofen.dao.YearProjectionMaxDAO;
import com.brivofen.entities.QB;
import com.brivofen.entities.User;
import com.brivofen.entities.WeekProjectionMax;
import com.brivofen.entities.YearProjectionMax;
import com.brivofen.logger.Logger;
import com.brivofen.utils.Global;
import com.brivofen.utils.GlobalFunctions;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapter.ArrayWheelAdapter;

public class QBProjections extends FantacyGuruBaseClass implements Global
{
	ListView lv;
	private myAdapter mAdapter;
	public static LinearLayout layout;
	TextView tvPositionName;
	/**
	 * Both come from the launch extras and stay null when there are none. Both are passed to every
	 * QB fetch.
	 */
	String Sid, PositionName;
	Button btnWeek;
	/**
	 * The newest week and year from the server, as strings. They stay null until the initial load
	 * sets them, and also when a max lookup returns null.
	 */
	String week, year;

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("finishAllAct"))
				finish();
		}
	};
    
	/**
	 * Each fetch replaces this list rather than changing it, and a new adapter is then built
	 * around the new list.
	 */
	ArrayList<QB> QB_List = new ArrayList<QB>();
	/**
	 * Adapter over QB rows. getItem and getItemId return the row index.
	 */
	private static class myAdapter extends BaseAdapter 
	{
		ArrayList<QB> LocalList = new ArrayList<QB>();
		LayoutInflater mInflater;

		public myAdapter(Context context, ArrayList<QB> QB_List) 
		{
			mInflater = LayoutInflater.from(context);

			this.LocalList = QB_List;
		}

		public int getCount() 
		{
			return LocalList.size();
		}

		public Object getItem(int position) 
		{
			return position;
		}

		public long getItemId(int position) 
		{
			return position;
		}

		/**
		 * Inflates qb_design once per recycled view and caches its fifteen TextViews in a
		 * ViewHolder. Every later call only copies the QB getters' strings into those views.
		 */
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder;
			QB objClass = LocalList.get(position);
			
			if (convertView == null) 
			{
				convertView = mInflater.inflate(R.layout.qb_design, null);
				holder = new ViewHolder();
				
				holder.tvPlayerName = (TextView) convertView.findViewById(R.id.tvPlayerName);
				holder.tv_team = (TextView) convertView.findViewById(R.id.tvTeam);
				holder.tvOpp = (TextView) convertView.findViewById(R.id.tvOpp);
				holder.tvPatt = (TextView) convertView.findViewById(R.id.tvPatt);
				holder.tvPcomp = (TextView) convertView.findViewById(R.id.tvPcomp);
				holder.tvPyrd = (TextView) convertView.findViewById(R.id.tvPyrd);
				holder.tvPTD = (TextView) convertView.findViewById(R.id.tvPTD);
				holder.tvPint = (TextView) convertView.findViewById(R.id.tvPint);
				holder.tvRuYrd = (TextView) convertView.findViewById(R.id.tvRuYrd);
				holder.tvRuTD = (TextView) convertView.findViewById(R.id.tvRuTD);
				holder.tvFpts = (TextView) convertView.findViewById(R.id.tvFpts);
				holder.tvUP = (TextView) convertView.findViewById(R.id.tvUP);
				holder.tvDn = (TextView) convertView.findViewById(R.id.tvDn);
				holder.tvRole = (TextView) convertView.findViewById(R.id.tvRole);
				holder.tvComments = (TextView) convertView.findViewById(R.id.tvComments);
				
				convertView.setTag(holder);
			} else 
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tvPlayerName.setText(objClass.getPlayer());
			holder.tv_team.setText(objClass.getTeam());
			holder.tvOpp.setText(objClass.getbye());
			holder.tvPatt.setText(objClass.getPatt());
			holder.tvPcomp.setText(objClass.getPcomp());
			holder.tvPyrd.setText(objClass.getPyrd());
			holder.tvPTD.setText(objClass.getPtd());
			holder.tvPint.setText(objClass.getPint());
			holder.tvRuYrd.setText(objClass.getRuyrd());			
			holder.tvRuTD.setText(objClass.getRutd());
			holder.tvFpts.setText(objClass.getFpts());
			holder.tvUP.setText(objClass.getUp());
			holder.tvDn.setText(objClass.getDn());
			holder.tvRole.setText(objClass.getRole());
			holder.tvComments.setText(objClass.getComments());
			
			return convertView;
		}

		static class ViewHolder 
		{
			TextView tvPlayerName;
			TextView tv_team;
			TextView tvOpp;
			TextView tvPatt;
			TextView tvPcomp;
			TextView tvPyrd;
			TextView tvPTD;
			TextView tvPint;
			TextView tvRuYrd;
			TextView tvRuTD;
			TextView tvFpts;
			TextView tvUP;
			TextView tvDn;
			TextView tvRole;
			TextView tvComments;
		}
	}

	/**
	 * Inner Runnables use this field to pass the activity to isConnected, because a bare this
	 * inside them would mean the Runnable.
	 */
	private Activity mActivity = this;
	
	/**
	 * These start as empty instances. The initial load overwrites them with DAO results, which may
	 * be null, and the UI-thread checks then swap a null back for a new empty instance.
	 */
	YearProjectionMax yearProjectionMax = new YearProjectionMax();
	WeekProjectionMax weekProjectionMax = new WeekProjectionMax();
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.projections_positions);
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("finishAllAct");
		registerReceiver(mBroadcastReceiver, iFilter);

		lv = (ListView) this.findViewById(R.id.ListView01);
		layout = (LinearLayout) findViewById(R.id.LinearLayout01);
		tvPositionName = (TextView) findViewById(R.id.tvPositionName);
		btnWeek = (Button) findViewById(R.id.btn_week);

		// With no extras, Sid and PositionName stay null and the title text is left unset.
		Bundle extras = getIntent().getExtras();
		if (extras != null) 
		{
			Sid = extras.getString("Sid");
			PositionName = extras.getString("PositionName");			
			tvPositionName.setText(PositionName);
		}
		
		btnWeek.setOnClickListener(new View.OnClickListener() 
		{		
			@Override
			public void onClick(View view) 
			{
				// No week yet: the load has not finished, or it failed.
				if (week == null)
					return;
				final Dialog dialog = new Dialog(view.getContext(),R.style.DialogSlideAnim);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.time2_layout);
				Button done = (Button) dialog.findViewById(R.id.btn_done);
				Button cancle = (Button) dialog.findViewById(R.id.btn_cancle);
								
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dialog.getWindow().getAttributes());
				lp.width = WindowManager.LayoutParams.FILL_PARENT;
				// The dialog fills the screen width and is 500 pixels high.
				lp.height = 500;
				dialog.getWindow().setAttributes(lp);
				
				// Builds the labels "week 0" through "week N", joined and then split on commas.
				// For example, week "3" gives "week 0,week 1,week 2,week 3," and, after trimming,
				// four labels whose array index equals the week number. A week that is not a plain
				// integer makes parseInt throw.
				String temp = "";
				int from_server = Integer.parseInt(week);
				for (int loop = 0; loop <= from_server; loop++) 
				{
					temp = temp + "week " + loop + ",";
				}

				// Drops the trailing comma. When the week is 0 or more, the loop has added at
				// least one label, so temp is not empty here.
				String source = temp.substring(0, temp.length() - 1);

				final String[] week_string_array = source.split(",");
								
				final WheelView weekWheel = (WheelView) dialog.findViewById(R.id.week);
				ArrayWheelAdapter<String> weekAdapter = new ArrayWheelAdapter<String>(QBProjections.this, week_string_array);

				weekAdapter.setItemResource(R.layout.wheel_text_item);
				weekAdapter.setItemTextResource(R.id.text);
				weekWheel.setViewAdapter(weekAdapter);
								
				final WheelView yearWheel = (WheelView) dialog.findViewById(R.id.year);
				// The year wheel holds a single entry, the newest year. Done never reads it; the
				// fetch uses the year field directly.
				ArrayWheelAdapter<String> yearAdapter = new ArrayWheelAdapter<String>(QBProjections.this,new String[] { year });
				yearAdapter.setItemResource(R.layout.test_xml);
				yearAdapter.setItemTextResource(R.id.text);
				yearWheel.setViewAdapter(yearAdapter);
														
				done.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						
						// The wheel position indexes the label array. substring(5) strips the five
						// characters of "week ", so "week 12" gives "12".
						String week_str = week_string_array[weekWheel.getCurrentItem()];
						Logger.v("week_str", "week_str" + week_str);
						// number after the "week " prefix
						String WeekNo = week_str.substring(5);
						Logger.v("WeekNo", "WeekNo" + WeekNo);
						// The chosen week goes to this fetch only; week keeps the newest week, so the wheel
						// always lists every week up to it.
						
						dialog.dismiss();
						
						// The fetch runs off the UI thread, but the progress dialog has to be
						// shown through runOnUiThread.
						new Thread(new Runnable()
	 					{
	 						@Override
	 						public void run()
	 						{
	 							runOnUiThread(new Runnable()
	 							{
	 								@Override
	 								public void run() 
	 								{
	 									showProgressDialog();
	 								}
	 							});
	 							
	 							// Credentials come from the "data" preferences and are empty
	 							// strings when they were never saved.
	 							User user = LoadPreferences();
	 			 			
	 							TeamsProjections_QB_DAO teamsProjections_QB_DAO = new TeamsProjections_QB_DAO();	 							
	 							// Uses the chosen WeekNo with the year field. The week field keeps
	 							// the newest week, so reopening the dialog still lists every week
	 							// up to it.
	 							QB_List = teamsProjections_QB_DAO.QBGet(user.getEmail(), user.getPassword(), Sid,PositionName,WeekNo,year);
	 							
	 							//POST-EXECUTE
	 							runOnUiThread(new Runnable()
	 							{
	 								@Override
	 								public void run() 
	 								{
	 									// Reads the shared FantasyGuru.IS_Post_Execute flag. When
	 									// it is false, it is set back to true and a no-access
	 									// toast is shown. This happens before the connectivity
	 									// check, and only on this Done path.
	 									if(!FantasyGuru.IS_Post_Execute)
	 									{
	 										FantasyGuru.IS_Post_Execute = true;
	 										Toast.makeText(getApplicationContext(),"Error : " + FantasyGuru.No_SERVER_PAGE_ACCESS,Toast.LENGTH_SHORT).show();
	 									}
	 									
	 									// Connectivity is checked after the fetch has run. When
	 									// offline, the current adapter and rows stay in place and
	 									// only a toast appears.
	 									if(GlobalFunctions.isConnected(mActivity))
	 									{										
	 										// A null result is replaced with an empty object, so
	 										// the adapter always gets a non-null list. Each null
	 										// produces its own error toast.
	 										if (yearProjectionMax == null) 
	 										{
	 											yearProjectionMax = new YearProjectionMax();
	 											Toast.makeText(getApplicationContext(),"Error : " + FantasyGuru.ERROR_MESSAGE,Toast.LENGTH_SHORT).show();
	 										}
	 										
	 										if (weekProjectionMax == null) 
	 										{
	 											weekProjectionMax = new WeekProjectionMax();
	 		 									Toast.makeText(getApplicationContext(),"Error : " + FantasyGuru.ERROR_MESSAGE,Toast.LENGTH_SHORT).show();
	 										}
	 										
	 										if (QB_List == null) 
	 										{
	 											QB_List = new ArrayList<QB>();
	 											Toast.makeText(getApplicationContext(),"Error : "+ FantasyGuru.ERROR_MESSAGE,Toast.LENGTH_SHORT).show();
	 										}
	 										
	 										// A new adapter is built because QB_List is a new
	 										// object after each fetch, and the old adapter still
	 										// holds the previous list.
	 										mAdapter = new myAdapter(QBProjections.this,QB_List);
	 										lv.setAdapter(mAdapter);
	 										hideProgressDialog();
	 									}
	 									else
	 									{
	 										hideProgressDialog();
	 										Toast.makeText(getApplicationContext(),"Error : " + FantasyGuru.NO_INTERNET_ACCESS,Toast.LENGTH_SHORT).show();
	 									}			 											 																			
	 								}
	 							});	
	 						}
	 					}).start();						
					}
				});

				cancle.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						dialog.dismiss();
					}
				});

				dialog.show();				
			}
		});		
		
		// Initial load. Year and week are fetched one after the other on this thread before the QB
		// fetch, because both are arguments to QBGet.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run() 
					{
						showProgressDialog();
					}
				});
				
				User user = LoadPreferences();
				
				YearProjectionMaxDAO yearProjectionMaxDAO = new YearProjectionMaxDAO(getApplicationContext());
				yearProjectionMax = yearProjectionMaxDAO.YearProjectionMaxGet(user.getEmail(), user.getPassword());
				// Extracted only when the result is non-null. A null week also makes the week
				// button return without opening the dialog.
				year = yearProjectionMax == null ? null : yearProjectionMax.getYear();
				
				WeekProjectionMaxDAO weekProjectionMaxDAO = new WeekProjectionMaxDAO(getApplicationContext());
				weekProjectionMax = weekProjectionMaxDAO.WeekProjectionMaxGet(user.getEmail(), user.getPassword());
				week = weekProjectionMax == null ? null : weekProjectionMax.getWeek();
				
				TeamsProjections_QB_DAO teamsProjections_QB_DAO = new TeamsProjections_QB_DAO();		
				// Runs even when week or year is null, passing those nulls on to QBGet.
				QB_List = teamsProjections_QB_DAO.QBGet(user.getEmail(), user.getPassword(), Sid,PositionName,week,year);
				
				runOnUiThread(new Runnable() 
				{					
					@Override
					public void run()
					{
						// Same handling of results as the Done path, but without the
						// IS_Post_Execute check.
						if(GlobalFunctions.isConnected(mActivity))
						{									
							if (yearProjectionMax == null) 
							{
								yearProjectionMax = new YearProjectionMax();
								Toast.makeText(getApplicationContext(),"Error : " + FantasyGuru.ERROR_MESSAGE,Toast.LENGTH_SHORT).show();
							}
							
							if (weekProjectionMax == null) 
							{
								weekProjectionMax = new WeekProjectionMax();
								Toast.makeText(getApplicationContext(),"Error : " + FantasyGuru.ERROR_MESSAGE,Toast.LENGTH_SHORT).show();
							}
							
							if (QB_List == null) 
							{
								QB_List = new ArrayList<QB>();
								Toast.makeText(getApplicationContext(),"Error : "+ FantasyGuru.ERROR_MESSAGE,Toast.LENGTH_SHORT).show();
							}
							
							mAdapter = new myAdapter(QBProjections.this,QB_List);
							lv.setAdapter(mAdapter);
							hideProgressDialog();
						}
						else
						{
							hideProgressDialog();
							Toast.makeText(getApplicationContext(),"Error : " + FantasyGuru.NO_INTERNET_ACCESS,Toast.LENGTH_SHORT).show();
						}			 											 																			
					}
				});		
			}
		}).start();		
	}
	
	/**
	 * Reads the stored Email and Password from the private "data" preferences. A missing key
	 * becomes an empty string.
	 */
	private User LoadPreferences() 
	{
		User user = new User();

		SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
		user.setEmail(sharedPreferences.getString("Email", ""));
		user.setPassword(sharedPreferences.getString("Password", ""));

		return user;
	}

	protected void onDestroy() 
	{
		// Removes the receiver registered in onCreate before the activity is destroyed.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

}

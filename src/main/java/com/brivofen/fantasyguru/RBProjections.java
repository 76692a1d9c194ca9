/*
 * Shows running-back projections for one position in a list. The data is fetched on a background
 * thread when the screen opens, and again each time the user picks a week in a wheel dialog.
 * onCreate first loads the newest year and week from two DAO calls and stores them in year and
 * week. It then asks TeamsProjections_RB_DAO for that week's RB rows. The week button reads week
 * to build its wheel, so it does nothing until that load has set it. Each fetch posts back to the
 * UI thread, which hands RB_List to myAdapter, and a "finishAllAct" broadcast closes the screen.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivofen.dao.TeamsProjections_RB_DAO;
import com.brivofen.dao.WeekProjectionMaxDAO;
import com.brivofen.dao.YearProjectionMaxDAO;
import com.brivofen.entities.RB;
import com.brivofen.entities.User;
import com.brivofen.entities.WeekProjectionMax;
import com.brivofen.entities.YearProjectionMax;
import com.brivofen.logger.Logger;
import com.brivofen.utils.Global;
import com.brivofen.utils.GlobalFunctions;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapter.ArrayWheelAdapter;

public class RBProjections extends FantacyGuruBaseClass implements Global
{	
	/**
	 * Sid and PositionName come from the launching intent's extras and are passed unchanged to
	 * every RBGet call; both stay null when the intent carries no extras.
	 */
	String Sid ; 
	String PositionName ; 
	/**
	 * The newest week and year the server returned in the first load; they are written on the
	 * background thread, then read by the week button and passed to RBGet. week must parse as an
	 * integer for the wheel to be built.
	 */
	String week,year;
	Button btnWeek;
	/**
	 * Static, so it refers to the layout of whichever instance of this screen ran onCreate most
	 * recently.
	 */
	public static LinearLayout layout;

	/**
	 * Lets any other part of the app close this screen by sending a "finishAllAct" broadcast; it
	 * is registered in onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if(intent.getAction().equals("finishAllAct"))
			{
				finish();
			}
		}
	};
	
	/**
	 * Each fetch replaces this list rather than adding to it; the UI-thread callback swaps a null
	 * result for an empty list before the adapter sees it.
	 */
	ArrayList<RB> RB_List = new ArrayList<RB>();
	private myAdapter mAdapter;
	/**
	 * Kept so the inner Runnables can hand the activity to GlobalFunctions.isConnected.
	 */
	private Activity mActivity = this;
	ListView lv;
	TextView tvPositionName ;
	/**
	 * Both start as empty objects; the first load overwrites them with the DAO results, which can
	 * be null, and the connected UI callback turns null back into empty objects.
	 */
	YearProjectionMax yearProjectionMax = new YearProjectionMax();
	WeekProjectionMax weekProjectionMax = new WeekProjectionMax();
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.projections_positions);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("finishAllAct");

		registerReceiver(mBroadcastReceiver, filter);
		
		lv = (ListView) findViewById(R.id.ListView01);
		RBProjections.layout = (LinearLayout)findViewById(R.id.LinearLayout01);
		
		// Placeholder so the field is not null without extras; it is replaced by the layout's view
		// only when extras exist.
		tvPositionName = new TextView(this);
		
		Bundle extras = getIntent().getExtras(); 
        if (extras != null)
        {
        	Sid = extras.getString("Sid"); 
        	PositionName = extras.getString("PositionName"); 
        	
        	tvPositionName = (TextView)findViewById(R.id.tvPositionName);
        	tvPositionName.setText(PositionName);
        }
        
        btnWeek = (Button)findViewById(R.id.btn_week);
        btnWeek.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(final View v) 
			{
				// No week yet: the load has not finished, or it failed.
				if (week == null)
					return;
				// A new dialog and new wheels are built on every click, so the week list always
				// reflects the current value of week.
				final Dialog dialog = new Dialog(v.getContext(),R.style.DialogSlideAnim);
        		dialog.setCancelable(true);
        		dialog.setCanceledOnTouchOutside(true);
        		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        		dialog.setContentView(R.layout.time2_layout);
        		
				final Button done = (Button) dialog.findViewById(R.id.btn_done);
				Button cancle = (Button) dialog.findViewById(R.id.btn_cancle);
				
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dialog.getWindow().getAttributes());
				lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
				// Fixed height in pixels, while the width fills the screen.
				lp.height = 500 ;
				dialog.getWindow().setAttributes(lp);
				
				// Builds one label per week from 0 up to the newest week, inclusive: with week "3"
				// the string becomes "week 0,week 1,week 2,week 3," and, once the trailing comma
				// is cut, it splits into four entries.
				String temp = "" ;
				int from_server = Integer.parseInt(week);
				for (int loop = 0; loop <= from_server ; loop++)
				{
					temp += "week "+loop+",";
				}
				
				temp = temp.substring(0, temp.length()-1);
				final String week_string_array[] = temp.split(",");
				
				// Week
		        final WheelView weekWheel = ( WheelView)dialog.findViewById(R.id.week);
		        ArrayWheelAdapter<String> weekAdapter = new ArrayWheelAdapter<String>(RBProjections.this, week_string_array);
		        weekAdapter.setItemResource(R.layout.wheel_text_item);
		        weekAdapter.setItemTextResource(R.id.text);
		        weekWheel.setViewAdapter(weekAdapter);
		        
				// Year
		        final WheelView yearWheel = ( WheelView)dialog.findViewById(R.id.year);
		        // The year wheel holds a single entry, the year from the first load, so only the
		        // week can be changed here.
		        ArrayWheelAdapter<String> yearAdapter = new ArrayWheelAdapter<String>(RBProjections.this, new String[]{year});
		        yearAdapter.setItemResource(R.layout.test_xml);
		        yearAdapter.setItemTextResource(R.id.text);
		        yearWheel.setViewAdapter(yearAdapter);
		        
				done.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// The wheel index is also an index into week_string_array, because the
						// wheel's adapter was built from that array.
						int weekIndex = weekWheel.getCurrentItem();
						String week_str = week_string_array [weekIndex];
						Logger.v("week_str", "week_str"+week_str);
						
						// number after the "week " prefix
						String WeekNo = week_str.substring(5);
						Logger.v("WeekNo", "WeekNo"+WeekNo);
						
						// The chosen week goes to this fetch only; week keeps the newest week, so the wheel
						// always lists every week up to it.
						
						dialog.dismiss();
						// The same fetch as the initial load but with the chosen week; year is
						// reused rather than fetched again.
						new Thread( new Runnable() 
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
								
								// Credentials are read from preferences inside the thread on every
								// fetch.
								User user = LoadPreferences();
								
								TeamsProjections_RB_DAO objTeamsProjections_RB_DAO = new TeamsProjections_RB_DAO();
								RB_List = objTeamsProjections_RB_DAO.RBGet(user.getEmail(), user.getPassword() ,Sid ,PositionName,WeekNo,year);
								
								runOnUiThread(new Runnable() 
								{
									@Override
									public void run()
									{
										// When the FantasyGuru flag IS_Post_Execute is false, the
										// no-server-page toast is shown once and the flag is set
										// back to true.
										if(FantasyGuru.IS_Post_Execute == false)
										{
											FantasyGuru.IS_Post_Execute = true;
											Toast.makeText(getApplicationContext(), "Error : "+FantasyGuru.No_SERVER_PAGE_ACCESS, Toast.LENGTH_SHORT).show();
										}
										
										// Connectivity is checked only after the fetch; when it
										// reports offline, the adapter is left as it was and only
										// the progress dialog is hidden.
										if(GlobalFunctions.isConnected(mActivity))
										{
											if (yearProjectionMax == null) 
											{
												yearProjectionMax = new YearProjectionMax();
												Toast.makeText(getApplicationContext(), "Error : "+FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
											}
											
											if (weekProjectionMax == null) 
											{
												weekProjectionMax = new WeekProjectionMax();
												Toast.makeText(getApplicationContext(), "Error : "+FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
											}
											
											if (RB_List == null) 
											{
												RB_List = new ArrayList<RB>();
												Toast.makeText(getApplicationContext(), "Error : "+FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
											}
											
											// A new adapter is built over the fresh list instead
											// of notifying the old one, since RB_List now refers
											// to a different object.
											mAdapter = new myAdapter(RBProjections.this,RB_List);
											lv.setAdapter(mAdapter);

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
						}).start();
				
					}
				});
				
				cancle.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(final View v) 
					{
						dialog.dismiss();
					}
				});
				
        		dialog.show();
			}
		});

		// The order of steps matters: year and week must be set before RBGet, which receives them,
		// and week must be set before the week button will open its dialog.
		new Thread( new Runnable() 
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
				
				YearProjectionMaxDAO objYearProjectionMaxDAO = new YearProjectionMaxDAO(getApplicationContext());
				yearProjectionMax = objYearProjectionMaxDAO.YearProjectionMaxGet(user.getEmail(), user.getPassword());
				
				// A null DAO result leaves year or week null; RBGet then receives null, and the
				// week button returns early.
				year  = yearProjectionMax == null ? null : yearProjectionMax.getYear();
				
				WeekProjectionMaxDAO objWeekProjectionMaxDAO = new WeekProjectionMaxDAO(getApplicationContext());
				weekProjectionMax = objWeekProjectionMaxDAO.WeekProjectionMaxGet(user.getEmail(), user.getPassword());
				week = weekProjectionMax == null ? null : weekProjectionMax.getWeek();
				
				TeamsProjections_RB_DAO objTeamsProjections_RB_DAO = new TeamsProjections_RB_DAO();
				RB_List = objTeamsProjections_RB_DAO.RBGet(user.getEmail(), user.getPassword() ,Sid ,PositionName,week,year);
				
				runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						if(GlobalFunctions.isConnected(mActivity))
						{
							// Null results are replaced here on the UI thread, but only when
							// connected, so a later Done click on a connected device finds
							// non-null objects.
							if (yearProjectionMax == null) 
							{
								yearProjectionMax = new YearProjectionMax();
								Toast.makeText(getApplicationContext(), "Error : "+FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
							}
							
							if (weekProjectionMax == null) 
							{
								weekProjectionMax = new WeekProjectionMax();
								Toast.makeText(getApplicationContext(), "Error : "+FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
							}
							
							if (RB_List == null) 
							{
								RB_List = new ArrayList<RB>();
								Toast.makeText(getApplicationContext(), "Error : "+FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
							}
							
							mAdapter = new myAdapter(RBProjections.this,RB_List);
							lv.setAdapter(mAdapter);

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
		}).start();

	}
	
	/**
	 * Reads the saved Email and Password from the private "data" preferences; a missing key yields
	 * an empty string rather than null, and a new User is built on each call.
	 */
	private User LoadPreferences() 
	{
		User u = new User();
		SharedPreferences sp;
		
		sp = getSharedPreferences("data",MODE_PRIVATE);
		
		u.setEmail(sp.getString("Email", ""));
		u.setPassword(sp.getString("Password", ""));
			
		return u;
	}
	
	@Override
	protected void onDestroy() 
	{
		// Matches the registerReceiver call in onCreate; the receiver is removed before the
		// superclass tears the activity down.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	
	/**
	 * Static nested adapter, so it holds no reference to the activity itself; it shows the rows of
	 * whichever list it was constructed with.
	 */
	private static class myAdapter extends BaseAdapter 
	{
		ArrayList<RB> LocalList = new ArrayList<RB>();

		LayoutInflater mInflater;
		
		public myAdapter(Context context, ArrayList<RB> _RB_List)
		{
			mInflater = LayoutInflater.from(context);
			// Keeps the caller's list object itself, so the ArrayList created at the field
			// declaration is discarded.
			LocalList = _RB_List ;
		}

		public int getCount() 
		{
			return LocalList.size();
		}

		public Object getItem(int position) 
		{
			// Returns the position as an Integer, not the RB at that position.
			return position;
		}

		public long getItemId(int position) 
		{
			return position;
		}

		/**
		 * Uses view-holder recycling: the rb_design row is inflated only when the list has no view
		 * to reuse, and its fourteen TextView lookups are cached in the view's tag so recycled
		 * rows skip findViewById.
		 */
		public View getView(int position, View view, ViewGroup v)
		{
			final RB objClass = LocalList.get(position);

			ViewHolder holder;

			if (view == null) 
			{
				view = mInflater.inflate(R.layout.rb_design, null);

				holder = new ViewHolder();

				 holder.tvPlayerName = (TextView) view.findViewById(R.id.tvPlayerName);
				 holder.tv_team = (TextView) view.findViewById(R.id.tvTeam);
				 holder.tvOpp = (TextView) view.findViewById(R.id.tvOpp);
				 holder.tvRuAtt = (TextView) view.findViewById(R.id.tvRuAtt);
				 holder.tvRuYrd = (TextView) view.findViewById(R.id.tvRuYrd);
				 holder.tvRuTD = (TextView) view.findViewById(R.id.tvRuTD);
				 holder.tvRec  = (TextView) view.findViewById(R.id.tvRec);	
				 holder.tvReYrd = (TextView) view.findViewById(R.id.tvReYrd);
				 holder.tvReTD = (TextView) view.findViewById(R.id.tvReTD);
				 holder.tvFpts = (TextView) view.findViewById(R.id.tvFpts);
				 holder.tvUp = (TextView) view.findViewById(R.id.tvUp);
				 holder.tvDn = (TextView) view.findViewById(R.id.tvDn);
				 holder.tvRole = (TextView) view.findViewById(R.id.tvRole);
				 holder.tvComments = (TextView) view.findViewById(R.id.tvComments);
				 
				view.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder) view.getTag();
			}

			//attach the data to controls 
			
			holder.tvPlayerName.setText(objClass.getPlayer());
			holder.tv_team.setText(objClass.getTeam());
			holder.tvOpp.setText(objClass.getbye());
			holder.tvRuAtt.setText(objClass.getRuatt());
			holder.tvRuYrd.setText(objClass.getRuyrd());
			holder.tvRuTD.setText(objClass.getRutd());
			holder.tvRec.setText(objClass.getRec());
			holder.tvReYrd.setText(objClass.getReyrd());
			holder.tvReTD.setText(objClass.getRetd());
			holder.tvFpts.setText(objClass.getFpts());
			holder.tvUp.setText(objClass.getUp());
			holder.tvDn.setText(objClass.getDn());
			holder.tvRole.setText(objClass.getRole());
			holder.tvComments.setText(objClass.getComments());
			
			return view;
		}

		/**
		 * Holds one row's views, found once per inflated row and fetched back through getTag on
		 * reuse.
		 */
		static class ViewHolder 
		{
			TextView tvPlayerName ;
			TextView tv_team ;
			TextView tvOpp ;
			TextView tvRuAtt ;
			TextView tvRuYrd ;
			TextView tvRuTD ;
			TextView tvRec ; 
			TextView tvReYrd ;
			TextView tvReTD ;
			TextView tvFpts ; 
			TextView tvUp ; 
			TextView tvDn ; 
			TextView tvRole ; 
			TextView tvComments ;
		}
	}

}

/*
 * Shows a list of LB entries for one Sid and position in the newest projection week and year, and
 * lets the user reload the list for an earlier week. onCreate reads the intent extras. A
 * background thread then asks the two max DAOs for the current year and week and fetches the list
 * with them. It hands the result to the UI thread, which swaps any null result for an empty object
 * and binds myAdapter. The week button opens a wheel dialog listing weeks 0 through that newest
 * week, and Done repeats the list fetch for the picked week. The fields year, week and LB_List are
 * written on worker threads and read on the UI thread, and a "finishAllAct" broadcast closes the
 * screen.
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

import com.brivofen.dao.TeamsProjections_LB_DAO;
import com.brivofen.dao.WeekProjectionMaxDAO;
import com.brivofen.dao.YearProjectionMaxDAO;
import com.brivofen.entities.LB;
import com.brivofen.entities.User;
import com.brivofen.entities.WeekProjectionMax;
import com.brivofen.entities.YearProjectionMax;
import com.brivofen.logger.Logger;
import com.brivofen.utils.Global;
import com.brivofen.utils.GlobalFunctions;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapter.ArrayWheelAdapter;

public class LBProjections extends FantacyGuruBaseClass implements Global

{
	ListView lv;
	public static LinearLayout layout;
	/**
	 * Both come from the intent extras and stay null when the intent carries none; they are passed
	 * unchanged to every LBGet call.
	 */
	String Sid, PositionName;
	TextView tvPositionName;
	Button btnWeek;
	/**
	 * Filled by the startup thread from the max DAOs; week stays null until that thread finishes
	 * or if its DAO returns null, which is what the week button checks.
	 */
	String year, week;
	
	private myAdapter mAdapter;
	
	/**
	 * Lets another screen close this one by broadcasting "finishAllAct"; registered in onCreate
	 * and unregistered in onDestroy.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("finishAllAct"))
			{
				finish();
			}
		}
	};
	
	/**
	 * Replaced as a whole by each fetch on a worker thread, then read on the UI thread to build a
	 * new adapter.
	 */
	ArrayList<LB> LB_List = new ArrayList<LB>();
	private Activity mActivity = this;
	/**
	 * Start as empty objects but are overwritten by the DAO results, which may be null.
	 */
	YearProjectionMax yearProjectionMax = new YearProjectionMax();
	WeekProjectionMax weekProjectionMax = new WeekProjectionMax();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.projections_positions);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finishAllAct");
		registerReceiver(mBroadcastReceiver, intentFilter);
		
		lv = (ListView) findViewById(R.id.ListView01);
		layout = (LinearLayout) findViewById(R.id.LinearLayout01);
		tvPositionName = new TextView(this);
		
		btnWeek = (Button) findViewById(R.id.btn_week);
		
		Bundle extra = getIntent().getExtras();
		if (extra != null)
		{
			Sid = extra.getString("Sid");
			PositionName = extra.getString("PositionName");
			tvPositionName = (TextView) findViewById(R.id.tvPositionName);
			tvPositionName.setText(PositionName);
		}
		
		btnWeek.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// No week yet: the load has not finished, or it failed.
				if (week == null)
					return;
				final Dialog dialog = new Dialog(v.getContext(), R.style.DialogSlideAnim);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.time2_layout);
				
				Button done = (Button) dialog.findViewById(R.id.btn_done);
				Button cancle = (Button) dialog.findViewById(R.id.btn_cancle);
				
				// The height is in pixels, so the dialog keeps the same pixel height on every
				// screen density.
				WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
				layoutParams.copyFrom(dialog.getWindow().getAttributes());
				layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
				layoutParams.height = 500;
				dialog.getWindow().setAttributes(layoutParams);
				
				// The week wheel is built from the week fetched by the startup thread.
				int from_server = Integer.parseInt(week);
				
				// For week "3" the loop builds "week 0,week 1,week 2,week 3,", and dropping the
				// last comma before splitting gives four wheel entries, week 0 included.
				String temp = "";
				
				for (int loop = 0; loop <= from_server; loop++)
				{
					temp = temp + "week " + loop + ",";
				}
				final String[] week_string_array = temp.substring(0, temp.length() - 1).split(",");
				
				final WheelView weekWheel = (WheelView) dialog.findViewById(R.id.week);
				ArrayWheelAdapter<String> weekAdapter = new ArrayWheelAdapter<String>(LBProjections.this, week_string_array);
				weekAdapter.setItemResource(R.layout.wheel_text_item);
				weekAdapter.setItemTextResource(R.id.text);
				weekWheel.setViewAdapter(weekAdapter);
				
				WheelView yearWheel = (WheelView) dialog.findViewById(R.id.year);
				// The year wheel holds a single entry, so the dialog can only pick a week within
				// the current year.
				ArrayWheelAdapter<String> yearAdapter = new ArrayWheelAdapter<String>(LBProjections.this, new String[]
				{ year });
				yearAdapter.setItemResource(R.layout.test_xml);
				yearAdapter.setItemTextResource(R.id.text);
				yearWheel.setViewAdapter(yearAdapter);
				
				done.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						String week_str = week_string_array[weekWheel.getCurrentItem()];
						Logger.v("week_str", "week_str" + week_str);
						
						// number after the "week " prefix
						String WeekNo = week_str.substring(5);
						Logger.v("WeekNo", "WeekNo" + WeekNo);
						// The chosen week goes to this fetch only; week keeps the newest week, so the wheel
						// always lists every week up to it.
						
						dialog.dismiss();
						
						new Thread(new Runnable()
						{
							public void run()
							{
								runOnUiThread(new Runnable()
								{
									public void run()
									{
										showProgressDialog();
									}
								});
								
								// Runs off the UI thread because the DAO call blocks; only the
								// progress dialog and the results go through runOnUiThread.
								User u = LoadPreferences();
								TeamsProjections_LB_DAO dao = new TeamsProjections_LB_DAO();
								LB_List = dao.LBGet(u.getEmail(), u.getPassword(), Sid, PositionName, WeekNo, year);
								
								mActivity.runOnUiThread(new Runnable()
								{
									public void run()
									{
										// When the flag is false it is set back to true, so the
										// server-access toast shows once until something clears
										// the flag again.
										if (FantasyGuru.IS_Post_Execute == false)
										{
											FantasyGuru.IS_Post_Execute = true;
											Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.No_SERVER_PAGE_ACCESS, Toast.LENGTH_SHORT).show();
										}
										// Connectivity is checked after the fetch; when offline
										// the old list stays on screen and only the progress
										// dialog is hidden.
										if (GlobalFunctions.isConnected(mActivity))
										{
											if (yearProjectionMax == null)
											{
												yearProjectionMax = new YearProjectionMax();
												Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
											}
											if (weekProjectionMax == null)
											{
												weekProjectionMax = new WeekProjectionMax();
												Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
											}
											// myAdapter calls size() on the list, so a null result
											// is turned into an empty list before binding; each
											// null value gets its own toast.
											if (LB_List == null)
											{
												LB_List = new ArrayList<LB>();
												Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
											}
											mAdapter = new myAdapter(LBProjections.this, LB_List);
											lv.setAdapter(mAdapter);
											hideProgressDialog();
										}
										else
										{
											hideProgressDialog();
											Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.NO_INTERNET_ACCESS, Toast.LENGTH_SHORT).show();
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
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				});
				
				dialog.show();
			}
		});
		
		// Year and week must both be loaded before LBGet, since that call takes them as its week
		// and year arguments.
		new Thread(new Runnable()
		{
			public void run()
			{
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						showProgressDialog();
					}
				});
				// Both lookups and the list fetch use the stored credentials, which are empty
				// strings when nothing has been saved.
				User u = LoadPreferences();
				YearProjectionMaxDAO yearProjectionMaxDao = new YearProjectionMaxDAO(LBProjections.this.getApplicationContext());
				yearProjectionMax = yearProjectionMaxDao.YearProjectionMaxGet(u.getEmail(), u.getPassword());
				// A null DAO result leaves year or week null here, and LBGet is still called with
				// those nulls.
				year = yearProjectionMax == null ? null : yearProjectionMax.getYear();
				
				WeekProjectionMaxDAO weekProjectionMaxDao = new WeekProjectionMaxDAO(LBProjections.this.getApplicationContext());
				weekProjectionMax = weekProjectionMaxDao.WeekProjectionMaxGet(u.getEmail(), u.getPassword());
				week = weekProjectionMax == null ? null : weekProjectionMax.getWeek();
				
				TeamsProjections_LB_DAO dao = new TeamsProjections_LB_DAO();
				
				LB_List = dao.LBGet(u.getEmail(), u.getPassword(), Sid, PositionName, week, year);
				
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						if (GlobalFunctions.isConnected(mActivity))
						{
							if (yearProjectionMax == null)
							{
								yearProjectionMax = new YearProjectionMax();
								Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
							}
							if (weekProjectionMax == null)
							{
								weekProjectionMax = new WeekProjectionMax();
								Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
							}
							if (LB_List == null)
							{
								LB_List = new ArrayList<LB>();
								Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
							}
							mAdapter = new myAdapter(LBProjections.this, LB_List);
							lv.setAdapter(mAdapter);
							hideProgressDialog();
						}
						else
						{
							hideProgressDialog();
							Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.NO_INTERNET_ACCESS, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
		
	}
	
	/**
	 * Reads the "data" preferences; a missing Email or Password key yields "" rather than null.
	 */
	private User LoadPreferences()
	{
		User u = new User();
		SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
		u.setEmail(sp.getString("Email", ""));
		u.setPassword(sp.getString("Password", ""));
		return u;
	}
	
	@Override
	protected void onDestroy()
	{
		// Matches the registerReceiver call in onCreate, so the receiver does not outlive the
		// activity.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	
	/**
	 * Binds each LB to one lb_design row, keeping a reference to the list it was given; a new
	 * instance is built for every load rather than refreshed.
	 */
	private static class myAdapter extends BaseAdapter
	{
		ArrayList<LB> LocalList = new ArrayList<LB>();
		LayoutInflater mInflater;
		
		public myAdapter(Context mContext, ArrayList<LB> LB_List)
		{
			mInflater = LayoutInflater.from(mContext);
			LocalList = LB_List;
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
		 * Inflates a row and looks up its views only when convertView is null; recycled rows reuse
		 * the holder stored in their tag, so findViewById runs once per inflated row.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			LB objClass = LocalList.get(position);
			
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.lb_design, null);
				holder = new ViewHolder();
				holder.tvPlayerName = (TextView) convertView.findViewById(R.id.tvPlayerName);
				holder.tv_team = (TextView) convertView.findViewById(R.id.tvTeam);
				holder.tvOpp = (TextView) convertView.findViewById(R.id.tvOpp);
				holder.tvTck = (TextView) convertView.findViewById(R.id.tvTck);
				holder.tvAst = (TextView) convertView.findViewById(R.id.tvAst);
				holder.tvSck = (TextView) convertView.findViewById(R.id.tvSck);
				holder.tvInt = (TextView) convertView.findViewById(R.id.tvInt);
				holder.tvPD = (TextView) convertView.findViewById(R.id.tvPD);
				holder.tvFF = (TextView) convertView.findViewById(R.id.tvFF);
				holder.tvFR = (TextView) convertView.findViewById(R.id.tvFR);
				holder.tvTD = (TextView) convertView.findViewById(R.id.tvTD);
				holder.tvFpts = (TextView) convertView.findViewById(R.id.tvFpts);
				holder.tvUpp = (TextView) convertView.findViewById(R.id.tvUpp);
				holder.tvDn = (TextView) convertView.findViewById(R.id.tvDn);
				holder.tvComments = (TextView) convertView.findViewById(R.id.tvComments);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tvPlayerName.setText(objClass.getPlayer());
			holder.tv_team.setText(objClass.getTeam());
			holder.tvOpp.setText(objClass.getbye());
			holder.tvTck.setText(objClass.getTck());
			holder.tvAst.setText(objClass.getAst());
			holder.tvSck.setText(objClass.getSck());
			holder.tvInt.setText(objClass.getiNT());
			holder.tvPD.setText(objClass.getPd());
			holder.tvFF.setText(objClass.getFf());
			holder.tvFR.setText(objClass.getFr());
			holder.tvTD.setText(objClass.getTd());
			holder.tvFpts.setText(objClass.getFpts());
			holder.tvUpp.setText(objClass.getUp());
			holder.tvDn.setText(objClass.getDn());
			holder.tvComments.setText(objClass.getComments());
			
			return convertView;
		}
		
		/**
		 * Caches the fifteen TextViews of one row so rebinding a recycled row only sets text.
		 */
		static class ViewHolder
		{
			TextView tvPlayerName;
			TextView tv_team;
			TextView tvOpp;
			TextView tvTck;
			TextView tvAst;
			TextView tvSck;
			TextView tvInt;
			TextView tvPD;
			TextView tvFF;
			TextView tvFR;
			TextView tvTD;
			TextView tvFpts;
			TextView tvUpp;
			TextView tvDn;
			TextView tvComments;
			
		}
		
	}
	
}

/*
 * Shows a list of projection rows for one position, chosen by the "Sid" and "PositionName" intent
 * extras, and lets the user switch weeks. On create, a background thread loads the newest year and
 * week through YearProjectionMaxDAO and WeekProjectionMaxDAO. It then fetches the rows through
 * TeamsProjections_WR_DAO for that week and year and, on the UI thread, binds them to the ListView
 * through myAdapter. The week button opens a dialog with a week wheel running from 0 to the newest
 * week and a one-entry year wheel; Done refetches the rows for the chosen week the same way.
 * Results pass between threads through the activity fields, and a "finishAllAct" broadcast
 * finishes the activity.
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

import com.brivofen.dao.TeamsProjections_WR_DAO;
import com.brivofen.dao.WeekProjectionMaxDAO;
import com.brivofen.dao.YearProjectionMaxDAO;
import com.brivofen.entities.User;
import com.brivofen.entities.WR;
import com.brivofen.entities.WeekProjectionMax;
import com.brivofen.entities.YearProjectionMax;
import com.brivofen.logger.Logger;
import com.brivofen.utils.Global;
import com.brivofen.utils.GlobalFunctions;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapter.ArrayWheelAdapter;

public class WRProjections extends FantacyGuruBaseClass implements Global {
	/**
	 * Static, so it holds the layout of the most recently created instance.
	 */
	public static LinearLayout layout;
	TextView tvPositionName;
	/**
	 * Read from the intent extras and passed to every row fetch; both stay null when the intent
	 * has no extras.
	 */
	String Sid, PositionName;
	private myAdapter mAdapter;
	ListView listView;
	Button btnWeek;
	/**
	 * Filled by the initial load thread; null until it finishes, or when the matching DAO returned
	 * nothing.
	 */
	String week,year;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.projections_positions);
		IntentFilter filter = new IntentFilter();
		filter.addAction("finishAllAct");
		registerReceiver(mBroadcastReceiver, filter);
		listView = (ListView) findViewById(R.id.ListView01);
		layout = (LinearLayout) findViewById(R.id.LinearLayout01);
		tvPositionName = new TextView(this);
		btnWeek = (Button) findViewById(R.id.btn_week);
		// Without extras, the TextView created above is kept and no header text is set.
		final Bundle extras = getIntent().getExtras();
		if(extras != null){
			Sid = extras.getString("Sid");
			PositionName = extras.getString("PositionName");
			tvPositionName = (TextView) findViewById(R.id.tvPositionName);
			tvPositionName.setText(PositionName);
		}
		btnWeek.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No week yet: the load has not finished, or it failed.
				if (week == null)
					return;
				final Dialog dialog = new Dialog(v.getContext(), R.style.DialogSlideAnim);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.time2_layout);
				
				
				Button done = (Button)dialog.findViewById(R.id.btn_done);
				Button cancle = (Button)dialog.findViewById(R.id.btn_cancle);
				

				
				// Copies the current window attributes, then overrides only the width (full screen
				// width) and the height (500 pixels).
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dialog.getWindow().getAttributes());
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = 500;
				dialog.getWindow().setAttributes(lp);
				
				
				// Builds one label per week from 0 through the newest week. For week "3", temp
				// becomes "week 0,week 1,week 2,week 3,"; the trailing comma is cut, and split
				// gives four entries.
				int from_server = Integer.parseInt(week);
				String temp="";
				
				for (int loop=0;loop<=from_server;loop++)
				{
					temp=temp+"week "+loop+",";
				}
				final String [] week_string_array = temp.substring(0,temp.length()-1).split(",");
				
				final WheelView weekWheel = (WheelView) dialog.findViewById(R.id.week);
				ArrayWheelAdapter<String> weekAdapter = new ArrayWheelAdapter<String>(WRProjections.this, week_string_array);
				weekAdapter.setItemResource(R.layout.wheel_text_item);
				weekAdapter.setItemTextResource(R.id.text);
				weekWheel.setViewAdapter(weekAdapter);
				
			
				WheelView yearWheel = (WheelView) dialog.findViewById(R.id.year);
				// The year wheel has a single entry, the year from the initial load, so only the
				// week can be changed.
				ArrayWheelAdapter<String> yearAdapter = new ArrayWheelAdapter<String>(WRProjections.this,new String[]{year}); 
				yearAdapter.setItemResource(R.layout.test_xml);
				yearAdapter.setItemTextResource(R.id.text);
				yearWheel.setViewAdapter(yearAdapter);
				
				
				done.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// getCurrentItem indexes the same array the wheel adapter shows, so the
						// label matches the selected row; for "week 3", substring(5) gives "3".
						String week_str = week_string_array[weekWheel.getCurrentItem()];
						Logger.v("week_str", "week_str"+week_str);
						// number after the "week " prefix
						String WeekNo = week_str.substring(5);
						Logger.v("WeekNo", "WeekNo"+WeekNo);
						// The chosen week goes to this fetch only; week keeps the newest week, so the wheel
						// always lists every week up to it.
						dialog.dismiss();
						// The fetch runs on a new thread, and the progress dialog and list are
						// touched only through runOnUiThread, because views may only be changed on
						// the UI thread.
						new Thread(new Runnable() {

							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										showProgressDialog();
									}
								});
								
								// Credentials are read again from preferences for each fetch.
								User user = LoadPreferences();

								TeamsProjections_WR_DAO teamsProjections_WR_DAO = new TeamsProjections_WR_DAO();
								
								// Network fetch on this background thread; its result replaces
								// WR_List, which the UI runnable below reads.
								WR_List = teamsProjections_WR_DAO.WRGet(user.getEmail(),user.getPassword(),Sid,PositionName,WeekNo,year);
								
								
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// FantasyGuru.IS_Post_Execute is a shared static flag.
										// When it is false, one server-access error toast is shown
										// and the flag is set back to true, so that message
										// appears once per reset.
										if(!FantasyGuru.IS_Post_Execute) {
											FantasyGuru.IS_Post_Execute = true;
											Toast.makeText(getApplicationContext(),
													"Error : "
															+ FantasyGuru.No_SERVER_PAGE_ACCESS,
													Toast.LENGTH_SHORT).show();
										}
										// Connectivity is checked only after the fetch. While
										// connected, each null result is replaced by an empty
										// object or list and reported with an error toast, so the
										// adapter never receives null.
										if (GlobalFunctions.isConnected(mActivity)) {
											if (yearProjectionMax == null) {
												yearProjectionMax = new YearProjectionMax();
												Toast.makeText(
														getApplicationContext(),
														"Error : "
																+ FantasyGuru.ERROR_MESSAGE,
														Toast.LENGTH_SHORT).show();
											}
											if(weekProjectionMax==null)
											{
												weekProjectionMax=new WeekProjectionMax();
												Toast.makeText(getApplicationContext(), "Error : "+FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
											}
											if (WR_List == null) {
												WR_List = new ArrayList<WR>();
												Toast.makeText(
														getApplicationContext(),
														"Error : "
																+ FantasyGuru.ERROR_MESSAGE,
														Toast.LENGTH_SHORT).show();
											}
											
											// A new adapter is built for each result instead of
											// updating the existing one.
											mAdapter = new myAdapter(WRProjections.this, WR_List);
											listView.setAdapter(mAdapter);
											hideProgressDialog();
										} else {
											hideProgressDialog();
											Toast.makeText(
													getApplicationContext(),
													"Error : "
															+ FantasyGuru.NO_INTERNET_ACCESS,
													Toast.LENGTH_SHORT).show();
										}
									
									}
								});

							}
						}).start();
					
					}
				});
				
				cancle.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				
				dialog.show();
				
				
				
				
			}
		});

		 // Initial load: year and week must be read before the rows, because the row fetch takes
		 // them as arguments.
		 new Thread(new Runnable() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						showProgressDialog();
					}
				});
				
				User user = LoadPreferences();
				YearProjectionMaxDAO yearProjectionMaxDAO = new YearProjectionMaxDAO(getApplicationContext());
				yearProjectionMax = yearProjectionMaxDAO.YearProjectionMaxGet(user.getEmail(),user.getPassword());
				
				year = yearProjectionMax == null ? null : yearProjectionMax.getYear();
				
				WeekProjectionMaxDAO weekProjectionMaxDAO = new WeekProjectionMaxDAO(getApplicationContext());
				weekProjectionMax = weekProjectionMaxDAO.WeekProjectionMaxGet(user.getEmail(),user.getPassword());
				// year and week are copied from the DAO results here, before the UI runnable
				// replaces null results with empty objects. They therefore stay null after a
				// failed load, and the week button then does nothing.
				week = weekProjectionMax == null ? null : weekProjectionMax.getWeek();
				
				TeamsProjections_WR_DAO teamsProjections_WR_DAO = new TeamsProjections_WR_DAO();
				
				WR_List = teamsProjections_WR_DAO.WRGet(user.getEmail(),user.getPassword(),Sid,PositionName,week,year);
				
				
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// Same null handling as the Done fetch; WR_List ends non-null whenever the
						// device is connected.
						if (GlobalFunctions.isConnected(mActivity)) {
							if (yearProjectionMax == null) {
								yearProjectionMax = new YearProjectionMax();
								Toast.makeText(getApplicationContext(),
										"Error : " + FantasyGuru.ERROR_MESSAGE,
										Toast.LENGTH_SHORT).show();
							}
							if(weekProjectionMax==null)
							{
								weekProjectionMax=new WeekProjectionMax();
								Toast.makeText(getApplicationContext(), "Error : "+FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
							}
							if (WR_List == null) {
								WR_List = new ArrayList<WR>();
								Toast.makeText(getApplicationContext(),
										"Error : " + FantasyGuru.ERROR_MESSAGE,
										Toast.LENGTH_SHORT).show();
							}
							
							mAdapter = new myAdapter(WRProjections.this, WR_List);
							listView.setAdapter(mAdapter);
							hideProgressDialog();
						} else {
							hideProgressDialog();
							Toast.makeText(getApplicationContext(),
									"Error : " + FantasyGuru.NO_INTERNET_ACCESS,
									Toast.LENGTH_SHORT).show();
						}
					
					}
				});

			}
		}).start();

	}
	/**
	 * Reads Email and Password from the private "data" preferences; a missing key gives an empty
	 * string, never null.
	 */
	private User LoadPreferences() {
		User u = new User();
		SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
		u.setEmail(sharedPreferences.getString("Email", ""));
		u.setPassword(sharedPreferences.getString("Password", ""));

		return u;
	}
	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("finishAllAct")) {
				finish();
			}
		}
	};
	/**
	 * Shared between the fetch threads and the UI runnables; these field initializers run before
	 * onCreate, so the list and both max objects are non-null before any load.
	 */
	ArrayList<WR> WR_List = new ArrayList<WR>();
	/**
	 * The activity itself, used as the Context for the connectivity checks.
	 */
	private Activity mActivity = WRProjections.this;
	YearProjectionMax yearProjectionMax = new YearProjectionMax();
	WeekProjectionMax weekProjectionMax = new WeekProjectionMax();
	/**
	 * Binds WR rows to the wr_design layout; getItem and getItemId both return the position rather
	 * than the WR object.
	 */
	private static class myAdapter extends BaseAdapter {

		ArrayList<WR> LocalList = new ArrayList<WR>();
		LayoutInflater mInflater;

		public myAdapter(Context context, ArrayList<WR> WR_List) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			// Stores the caller's list reference itself; no copy is made.
			LocalList = WR_List;

		}

		/**
		 * The number of items in the list is the number of players in the
		 * list.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			return LocalList.size();
		}

		/**
		 * Returns the index itself as the item.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Use the array index as a unique id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;
			// The row's data is looked up by position in LocalList before the view is inflated or
			// reused.
			WR objClass = LocalList.get(position);

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to reinflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.wr_design, null);

				// Creates a ViewHolder and stores references to the child
				// views we want to bind data to.
				holder = new ViewHolder();
				holder.tvPlayerName = (TextView) convertView
						.findViewById(R.id.tvPlayerName);
				holder.tv_team = (TextView) convertView
						.findViewById(R.id.tvTeam);
				holder.tvOpp = (TextView) convertView
						.findViewById(R.id.tvOpp);
				holder.tvRec = (TextView) convertView
						.findViewById(R.id.tvRec);
				holder.tvReYrd = (TextView) convertView
						.findViewById(R.id.tvReYrd);
				holder.tvReTD = (TextView) convertView
						.findViewById(R.id.tvReTD);
				holder.tvFpts = (TextView) convertView
						.findViewById(R.id.tvFpts);
				holder.tvUp = (TextView) convertView.findViewById(R.id.tvUpp);
				holder.tvDn = (TextView) convertView.findViewById(R.id.tvDn);
				holder.tvRole = (TextView) convertView.findViewById(R.id.tvRole);
				holder.tvComments = (TextView) convertView
						.findViewById(R.id.tvComments);
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.

			holder.tvPlayerName.setText(objClass.getPlayer());
			holder.tv_team.setText(objClass.getTeam());

			// The opponent column is filled from getbye.
			holder.tvOpp.setText(objClass.getbye());

			holder.tvRec.setText(objClass.getRec());
			holder.tvReYrd.setText(objClass.getReyrd());
			holder.tvReTD.setText(objClass.getRetd());

			holder.tvFpts.setText(objClass.getFpts());
			holder.tvUp.setText(objClass.getUp());
			holder.tvDn.setText(objClass.getDn());
			holder.tvRole.setText(objClass.getRole());
			holder.tvComments.setText(objClass.getComments());
			return convertView;
		}

		/**
		 * One holder per inflated row, stored as the view's tag, so recycled rows skip
		 * findViewById.
		 */
		static class ViewHolder {
			TextView tvPlayerName;
			TextView tv_team;
			TextView tvOpp;
			TextView tvRec;
			TextView tvReYrd;
			TextView tvReTD;
			TextView tvFpts;
			TextView tvUp;
			TextView tvDn;
			TextView tvRole;
			TextView tvComments;

		}
	}

}

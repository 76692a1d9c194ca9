/*
 * Shows a list of projection rows for one position, first for the newest week and year the server
 * reports, then for any earlier week the user picks. onCreate starts a worker thread that fetches
 * the year and week maxima, then fetches DB rows for Sid, PositionName, week and year. Back on the
 * UI thread it binds those rows to the ListView through myAdapter. The week button opens a wheel
 * dialog listing weeks 0 up to week; Done runs the same fetch-then-bind steps for the chosen week.
 * Fields such as week, year and DBList are written by worker threads and read on the UI thread.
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

import com.brivofen.dao.TeamsProjections_DB_DAO;
import com.brivofen.dao.WeekProjectionMaxDAO;
import com.brivofen.dao.YearProjectionMaxDAO;
import com.brivofen.entities.DB;
import com.brivofen.entities.User;
import com.brivofen.entities.WeekProjectionMax;
import com.brivofen.entities.YearProjectionMax;
import com.brivofen.logger.Logger;
import com.brivofen.utils.Global;
import com.brivofen.utils.GlobalFunctions;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapter.ArrayWheelAdapter;

public class DBProjections extends FantacyGuruBaseClass implements Global {
	//Assign static variable

	public static LinearLayout layout;

	/**
	 * Replaced with a new adapter after every load, never updated in place.
	 */
	private myAdapter mAdapter;
	/**
	 * Sid and PositionName come from the launching intent's extras; year and week stay null until
	 * the first load sets them, and stay null if their DAO returns null.
	 */
	String Sid, PositionName, year, week;
	TextView tvPositionName;
	ListView lv;
	Button btnWeek;
	/**
	 * Closes this screen when a "finishAllAct" broadcast arrives; it is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	BroadcastReceiver mBroadcastReceiver=new  BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			//if receive the broadcast then call finish method
			if(intent.getAction().equals("finishAllAct"))
			{
				finish();
			}
		}
	};
	/**
	 * Overwritten by each DBGet call on a worker thread, possibly with null, and read later on the
	 * UI thread inside runOnUiThread.
	 */
	ArrayList<DB> DBList = new ArrayList<DB>();
	//Assign arraylist

	private Activity mActivity=this;
	//Assign Activity
	YearProjectionMax yearProjectionMax = new YearProjectionMax();
	//Assign YearProjectionMax class object

	WeekProjectionMax weekProjectionMax = new WeekProjectionMax();
	//Assign WeekProjectionMax class object

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//Activity called default when open screen
		super.onCreate(savedInstanceState);
		//Default savedInstanceState
		
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		//window title request
		
		setContentView(R.layout.projections_positions);

		IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("finishAllAct");
        // Registering here pairs with the unregisterReceiver call in onDestroy, so the receiver
        // lives exactly as long as this activity.
        registerReceiver(mBroadcastReceiver, intentFilter);

		lv = (ListView) findViewById(R.id.ListView01);
		layout = (LinearLayout) findViewById(R.id.LinearLayout01);

		tvPositionName = new TextView(this);

		btnWeek = (Button) findViewById(R.id.btn_week);
			Bundle extras = getIntent().getExtras();

			// Without extras, Sid and PositionName stay null and are passed to DBGet as null.
			if (extras != null) {
				Sid = extras.getString("Sid");
				PositionName = extras.getString("PositionName");
				//Assign Bundle value in String

				tvPositionName = (TextView) findViewById(R.id.tvPositionName);
				tvPositionName.setText(PositionName);
				// Assign PositionName to TextView
			}
		
	
		// Opens the week picker; it can only list weeks once the first load has set week.
		btnWeek.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// No week yet: the load has not finished, or it failed.
				if (week == null)
					return;

				final Dialog dialog = new Dialog(v.getContext(),
						R.style.DialogSlideAnim);
				dialog.setCancelable(true);

				dialog.setCanceledOnTouchOutside(true);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				//window title request
				
				dialog.setContentView(R.layout.time2_layout);
				// xml layout set for dialog

				final Button done, cancle;
				done = (Button) dialog.findViewById(R.id.btn_done);
				cancle = (Button) dialog.findViewById(R.id.btn_cancle);

				android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
				// Copying the current attributes first means only width and height change; height
				// is a fixed 500 pixels.
				lp.copyFrom(dialog.getWindow().getAttributes());
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = 500;
				dialog.getWindow().setAttributes(lp);
				// Dialog window size set

				
				int from_server = Integer.parseInt(week);
				// For week "3", the loop runs for 0 to 3, building "week 0,week 1,week 2,week 3,".
				// The substring drops the trailing comma, and split yields four entries whose
				// index equals the week number.
				String temp = "";
				//Build a comma separated list of "week N" entries up to the current week
				
				for (int loop = 0; loop <= from_server; loop++) {
					temp=temp+"week "+(loop)+",";
				}
				String[] week_string_array = temp.substring(0,temp.length()-1).split(",");
				//Assign spilt of string with comma

				WheelView week_wheel = (WheelView) dialog.findViewById(R.id.week);
				//Find id

				ArrayWheelAdapter<String> week_adapter = new ArrayWheelAdapter<String>(
						DBProjections.this, week_string_array);
				//Assign string array

				week_adapter.setItemResource(R.layout.wheel_text_item);
				week_adapter.setItemTextResource(R.id.text);
				week_wheel.setViewAdapter(week_adapter);
				//Drop down show with use of wheel textview

				WheelView year_wheel = (WheelView) dialog
						.findViewById(R.id.year);
				//Find id

				ArrayWheelAdapter<String> year_adapter = new ArrayWheelAdapter<String>(
						DBProjections.this, new String[] { year });
				//Assign String array

				year_adapter.setItemResource(R.layout.test_xml);
				year_adapter.setItemTextResource(R.id.text);
				year_wheel.setViewAdapter(year_adapter);
				//Drop down show with use of wheel textview
				
				done.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// The wheel adapter was built from this same array, so the wheel position
						// indexes it directly. Position 2 gives "week 2", and substring(5) gives
						// "2"; "week 12" likewise gives "12".
						String week_str = week_string_array[week_wheel
								.getCurrentItem()];

						Logger.v("week_str", "week_str" + week_str);
						//Take the number after the "week " prefix
						String WeekNo = week_str.substring(5);
						Logger.v("WeekNo", "WeekNo" + WeekNo);
						
						// The chosen week goes to this fetch only; week keeps the newest week, so the wheel
						// always lists every week up to it.
						dialog.dismiss();
						
						// The fetch runs off the UI thread, so the progress dialog and every view
						// change are posted back through runOnUiThread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showProgressDialog();
										//show ProgerssBar
									}
								});
								User user = LoadPreferences();
								TeamsProjections_DB_DAO teamsProjections_DB_DAO = new TeamsProjections_DB_DAO();
								// Uses the picked WeekNo with the year from the first load,
								// because the dialog's year wheel only ever holds that one year.
								DBList = teamsProjections_DB_DAO.DBGet(
										user.getEmail(), user.getPassword(),
										Sid, PositionName, WeekNo, year);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
									// FantasyGuru.IS_Post_Execute is a shared static flag. When it
									// is false, one error toast is shown and the flag is set back
									// to true, so the message appears once per time the flag is
									// cleared.
									if (!FantasyGuru.IS_Post_Execute) {
										//Display Error Message
										FantasyGuru.IS_Post_Execute = true;
										Toast toast = Toast.makeText(
												getApplicationContext(),
												"Error : "
														+ FantasyGuru.No_SERVER_PAGE_ACCESS,
												Toast.LENGTH_SHORT);
										toast.show();
									}
									// Connectivity is checked after the fetch. When offline, only
									// the progress dialog is hidden and the list keeps its
									// previous adapter.
									boolean isConnected = GlobalFunctions
											.isConnected(mActivity);
									if (isConnected) {
										// Swapping a null result for an empty object only changes
										// this field; year was already derived before this point
										// and is not updated.
										if (yearProjectionMax == null) {
											yearProjectionMax = new YearProjectionMax();
											//Display Error Message
											Toast toast = Toast.makeText(
													getApplicationContext(),
													"Error : " + FantasyGuru.ERROR_MESSAGE,
													Toast.LENGTH_SHORT);
											toast.show();

										}
										if (weekProjectionMax == null) {
											weekProjectionMax = new WeekProjectionMax();
											//Display Error Message
											Toast toast = Toast.makeText(
													getApplicationContext(),
													"Error : " + FantasyGuru.ERROR_MESSAGE,
													Toast.LENGTH_SHORT);
											toast.show();

										}
										// A null result becomes an empty list, so the new adapter
										// reports zero rows instead of binding null.
										if (DBList == null) {
											DBList = new ArrayList<DB>();
											//Display Error Message
											Toast toast = Toast.makeText(
													getApplicationContext(),
													"Error : " + FantasyGuru.ERROR_MESSAGE,
													Toast.LENGTH_SHORT);
											toast.show();

										}
										mAdapter = new myAdapter(
												DBProjections.this, DBList);
										lv.setAdapter(mAdapter);
										hideProgressDialog();
									} else {
										hideProgressDialog();
										//Display error message
										Toast toast = Toast.makeText(
												getApplicationContext(),
												"Error : "
														+ FantasyGuru.NO_INTERNET_ACCESS,
												Toast.LENGTH_SHORT);
										toast.show();
									}
									}
								});
							}
						}).start();
						
					}
				});

				cancle.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				//Dialog show
			}
		});

		// Initial load. Year and week must be fetched before DBGet, because DBGet takes both as
		// arguments.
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
				yearProjectionMax = yearProjectionMaxDAO.YearProjectionMaxGet(
						user.getEmail(), user.getPassword());

				// A null result leaves year null rather than calling getYear on null.
				year = yearProjectionMax == null ? null : yearProjectionMax.getYear();
				WeekProjectionMaxDAO weekProjectionMaxDAO = new WeekProjectionMaxDAO(getApplicationContext());
				weekProjectionMax = weekProjectionMaxDAO.WeekProjectionMaxGet(
						user.getEmail(), user.getPassword());

				// If week stays null, the week button's click handler returns at once.
				week = weekProjectionMax == null ? null : weekProjectionMax.getWeek();
				TeamsProjections_DB_DAO teamsProjections_DB_DAO = new TeamsProjections_DB_DAO();
				DBList = teamsProjections_DB_DAO.DBGet(user.getEmail(),
						user.getPassword(), Sid, PositionName, week, year);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						boolean isConnected = GlobalFunctions
								.isConnected(mActivity);
						if (isConnected) {
							if (yearProjectionMax == null) {
								yearProjectionMax = new YearProjectionMax();
								//Display error
								Toast toast = Toast.makeText(
										getApplicationContext(), "Error : "
												+ FantasyGuru.ERROR_MESSAGE,
										Toast.LENGTH_SHORT);
								toast.show();

							}
							if (weekProjectionMax == null) {
								weekProjectionMax = new WeekProjectionMax();
								//Display error
								Toast toast = Toast.makeText(
										getApplicationContext(), "Error : "
												+ FantasyGuru.ERROR_MESSAGE,
										Toast.LENGTH_SHORT);
								toast.show();

							}
							if (DBList == null) {
								DBList = new ArrayList<DB>();
								//Display error
								Toast toast = Toast.makeText(
										getApplicationContext(), "Error : "
												+ FantasyGuru.ERROR_MESSAGE,
										Toast.LENGTH_SHORT);
								toast.show();

							}

							// Binding here shows the rows for the newest week on first open.
							mAdapter = new myAdapter(DBProjections.this, DBList);
							lv.setAdapter(mAdapter);
							hideProgressDialog();
						} else {
							hideProgressDialog();
							//Display error
							Toast toast = Toast.makeText(
									getApplicationContext(), "Error : "
											+ FantasyGuru.NO_INTERNET_ACCESS,
									Toast.LENGTH_SHORT);
							toast.show();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Reads the stored "Email" and "Password" from the private "data" preferences. If a key is
	 * missing, the default given here is used. Each call builds a fresh User.
	 */
	private User LoadPreferences() {
		// Used to load user authentication details
		User user = new User();
		SharedPreferences sharedPreferences = getSharedPreferences(
				"data",
				Context.MODE_PRIVATE);
		//Call Shraredpreferences which used for email and password
		user.setEmail(sharedPreferences.getString("Email", ""));
		user.setPassword(sharedPreferences.getString("Password", ""));
		return user;
	}

	/**
	 * Static nested class, so it keeps no reference to the activity beyond the context used to get
	 * the inflater.
	 */
	private static class myAdapter extends BaseAdapter {
		LayoutInflater mInflater;

		ArrayList<DB> LocalList = new ArrayList<DB>();

		public myAdapter(Context context, ArrayList<DB> DBList) {
			mInflater = LayoutInflater.from(context);

			// Holds the list reference it was given. Later reassignments of the activity's DBList
			// field do not reach this adapter, which is why each load builds a new one.
			LocalList = DBList;
		}

		@Override
		public int getCount() {

			return LocalList.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns the position itself, not the row object; getView reads rows from LocalList
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			DB objClass;
			objClass = LocalList.get(position);

			// Inflates a row only when no recycled view is offered, and caches its child lookups
			// in a ViewHolder stored as the view's tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.db_design, null);
				holder = new ViewHolder();

				holder.tvPlayerName = (TextView) convertView
						.findViewById(R.id.tvPlayerName);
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
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Every field is set on each call, because a recycled view still holds the previous
			// row's text.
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
		 * Holds one TextView per column of the db_design row, so findViewById runs only once per
		 * inflated view.
		 */
		static class ViewHolder {
			TextView tvPlayerName, tv_team, tvOpp, tvTck, tvAst, tvSck, tvInt,
					tvPD, tvFF, tvFR, tvTD, tvFpts, tvUpp, tvDn, tvComments;

		}

	}
	@Override
	 protected void onDestroy() {
	        // Without this, the receiver registered in onCreate would outlive the destroyed
	        // activity.
	        unregisterReceiver(mBroadcastReceiver);
	        super.onDestroy();
	    }
}

/*
 * Shows a list of defensive projection rows fetched from the server for one week and year, and
 * lets the user pick another week. On creation a background thread loads the newest year and week
 * into the year and week fields, then fetches the rows for them. The week button reads those
 * fields to build a picker, and its Done button fetches again for the chosen week. Each fetch
 * shows a progress dialog, runs the network calls off the main thread and hands the result to the
 * UI thread, which swaps null results for empty objects and binds a fresh adapter to the list.
 * Credentials are read from shared preferences on every fetch, and a "finishAllAct" broadcast
 * closes the activity.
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

import com.brivofen.dao.TeamsProjections_D_DAO;
import com.brivofen.dao.WeekProjectionMaxDAO;
import com.brivofen.dao.YearProjectionMaxDAO;
import com.brivofen.entities.D;
import com.brivofen.entities.User;
import com.brivofen.entities.WeekProjectionMax;
import com.brivofen.entities.YearProjectionMax;
import com.brivofen.logger.Logger;
import com.brivofen.utils.Global;
import com.brivofen.utils.GlobalFunctions;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapter.ArrayWheelAdapter;

public class DProjections extends FantacyGuruBaseClass implements Global {

	String Sid;
	String PositionName;
	Button btnWeek;
	/**
	 * The background load writes these, and the week button reads them; both stay null if the
	 * server gave no maximum year or week.
	 */
	String week, year;
	ListView lv;
	public static LinearLayout layout;
	/**
	 * Rebuilt after every fetch instead of updated in place, so the list always shows the latest
	 * D_List.
	 */
	private myAdapter mAdapter;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so any "finishAllAct" broadcast
	 * received while this activity exists finishes it.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("finishAllAct") == true) {
				finish();
			}
		}
	};

	TextView tvPositionName;
	/**
	 * Each fetch replaces this whole reference from a worker thread, and the UI thread then wraps
	 * it in a new adapter.
	 */
	ArrayList<D> D_List = new ArrayList<D>();
	/**
	 * Captured at construction so the inner runnables can pass the activity to the connectivity
	 * check.
	 */
	private Activity mActivity = this;

	/**
	 * Start as empty objects but are overwritten by the DAO results, which may be null; the UI
	 * callbacks put an empty object back in that case.
	 */
	YearProjectionMax yearProjectionMax = new YearProjectionMax();
	WeekProjectionMax weekProjectionMax = new WeekProjectionMax();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.projections_positions);

		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("finishAllAct");
		registerReceiver(mBroadcastReceiver, mIntentFilter);

		lv = (ListView) findViewById(R.id.ListView01);
		layout = (LinearLayout) findViewById(R.id.LinearLayout01);
		// Placeholder so the field is non-null when no extras arrive; with extras it is replaced
		// by the layout's view, which always shows "DT" whatever PositionName holds.
		tvPositionName = new TextView(this);
		btnWeek = (Button) findViewById(R.id.btn_week);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			Sid = extras.getString("Sid");
			PositionName = extras.getString("PositionName");
			tvPositionName = (TextView) findViewById(R.id.tvPositionName);
			tvPositionName.setText("DT");
		}

		// WEEK SPINER CLICK

		btnWeek.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// No week yet: the load has not finished, or it failed.
				if (week == null)
					return;
				final Dialog dialog = new Dialog(v.getContext(),
						R.style.DialogSlideAnim);

				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.time2_layout);

				Button done = (Button) dialog.findViewById(R.id.btn_done);
				Button cancle = (Button) dialog.findViewById(R.id.btn_cancle);

				// Copies the dialog's current window attributes first so that only the size
				// changes: full width and a fixed height of 500 pixels.
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dialog.getWindow().getAttributes());
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = 500;
				dialog.getWindow().setAttributes(lp);

				// FOR WEEK NO
				int from_server = Integer.parseInt(week);
				// Builds one label per week from 0 up to the newest week. For week "3", s becomes
				// "week 0,week 1,week 2,week 3,". Integer.parseInt throws NumberFormatException if
				// week is not a plain integer.
				String s = "";
				for (int i = 0; i <= from_server; i++) {
					s = s + "week " + i + ",";
				}
				// Drops the trailing comma before splitting, so "3" gives four labels. A negative
				// week leaves s empty, and substring(0, -1) would then throw.
				final String[] week_string_array = s.substring(0,
						s.length() - 1).split(",");

				final WheelView weekWheel = (WheelView) dialog
						.findViewById(R.id.week);
				ArrayWheelAdapter<String> weekAdapter = new ArrayWheelAdapter<String>(
						DProjections.this, week_string_array);
				weekAdapter.setItemResource(R.layout.wheel_text_item);
				weekAdapter.setItemTextResource(R.id.text);
				weekWheel.setViewAdapter(weekAdapter);

				// FOR YEAR NO
				final WheelView yearWheel = (WheelView) dialog
						.findViewById(R.id.year);
				// The year wheel only ever holds the current year, and its selection is never
				// read; Done always uses the year field.
				ArrayWheelAdapter<String> yearAdapter = new ArrayWheelAdapter<String>(
						DProjections.this, new String[] { year });
				yearAdapter.setItemResource(R.layout.test_xml);
				yearAdapter.setItemTextResource(R.id.text);
				yearWheel.setViewAdapter(yearAdapter);

				// DONE BUTTON CLICK LISTENER
				done.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The wheel index lines up with the array, so index 2 gives "week 2", and
						// substring(5) then yields "2".
						String week_str = week_string_array[weekWheel
								.getCurrentItem()];
						Logger.v("week_str", "week_str" + week_str);
						// the number follows the "week " prefix
						String WeekNo = week_str.substring(5);
						Logger.v("WeekNo", "WeekNo" + WeekNo);
						// The chosen week goes to this fetch only; week keeps the newest week, so the wheel
						// always lists every week up to it.
						dialog.dismiss();
						// The fetch runs off the main thread; the progress dialog must be shown
						// and hidden through runOnUiThread because this thread cannot touch views.
						new Thread(new Runnable() {
							public void run() {
								runOnUiThread(new Runnable() {
									public void run() {
										showProgressDialog();
									}
								});

								// Never null: missing preferences give empty email and password
								// strings.
								User user = LoadPreferences();
								TeamsProjections_D_DAO teamsProjections_D_DAO = new TeamsProjections_D_DAO();
								D_List = teamsProjections_D_DAO.DGet(
										user.getEmail(), user.getPassword(),
										Sid, PositionName, WeekNo, year);
								runOnUiThread(new Runnable() {
									public void run() {
										// Only this path checks the shared flag. When it is false,
										// a server-access toast shows once and the flag is set
										// back to true, so the toast does not repeat until
										// something sets it false again.
										if(FantasyGuru.IS_Post_Execute==false)
										{
											FantasyGuru.IS_Post_Execute = true;
											Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.No_SERVER_PAGE_ACCESS, Toast.LENGTH_SHORT).show();	
										}
										
										// Connectivity is checked after the fetch has already run;
										// when offline, the old adapter stays in place and only a
										// toast shows.
										if (GlobalFunctions.isConnected(mActivity)) {
											if (yearProjectionMax == null) {
												yearProjectionMax = new YearProjectionMax();
												Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
											}
											if (weekProjectionMax == null) {
												weekProjectionMax = new WeekProjectionMax();
												Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
											}
											if (D_List == null) {
												D_List = new ArrayList<D>();
												Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
											}
											// D_List is non-null at this point, because of the
											// check just above, so the adapter's getCount cannot
											// hit a null list.
											mAdapter = new myAdapter(
													DProjections.this, D_List);
											lv.setAdapter(mAdapter);
											hideProgressDialog();
										} else {
											hideProgressDialog();
											Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.NO_INTERNET_ACCESS, Toast.LENGTH_SHORT).show();
										}
									}
								});

							}
						}).start();

					}
				});

				cancle.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		// Initial load. The order matters: year and week must be set before DGet, which is called
		// with them, and before the week button can open its picker.
		new Thread(new Runnable() {
			public void run() {
				// progress dialog
				runOnUiThread(new Runnable() {
					public void run() {
						showProgressDialog();
					}
				});

				User user = LoadPreferences();
				YearProjectionMaxDAO yearProjectionMaxDAO = new YearProjectionMaxDAO(getApplicationContext());
				yearProjectionMax = yearProjectionMaxDAO.YearProjectionMaxGet(
						user.getEmail(), user.getPassword());// for years
				// A null result leaves year null, and DGet is still called with it. The later UI
				// callback restores an empty object but does not set year again.
				year = yearProjectionMax == null ? null : yearProjectionMax.getYear();

				WeekProjectionMaxDAO weekProjectionMaxDAO = new WeekProjectionMaxDAO(getApplicationContext());
				weekProjectionMax = weekProjectionMaxDAO.WeekProjectionMaxGet(
						user.getEmail(), user.getPassword());// for weeks
				// A null week makes the week button do nothing, so the user cannot pick a week
				// until the activity is opened again.
				week = weekProjectionMax == null ? null : weekProjectionMax.getWeek();

				TeamsProjections_D_DAO teamsProjections_D_DAO = new TeamsProjections_D_DAO();
				D_List = teamsProjections_D_DAO
						.DGet(user.getEmail(), user.getPassword(), Sid,
								PositionName, week, year);
				runOnUiThread(new Runnable() {
					public void run() {

						// Same result handling as the Done path, except the server-access flag is
						// not checked here.
						if (GlobalFunctions.isConnected(mActivity)) {
							if (yearProjectionMax == null) {
								yearProjectionMax = new YearProjectionMax();
								Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
							}
							if (weekProjectionMax == null) {
								weekProjectionMax = new WeekProjectionMax();
								Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
							}
							if (D_List == null) {
								D_List = new ArrayList<D>();
								Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
							}
							mAdapter = new myAdapter(DProjections.this, D_List);
							lv.setAdapter(mAdapter);
							hideProgressDialog();
						} else {
							hideProgressDialog();
							Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.NO_INTERNET_ACCESS, Toast.LENGTH_SHORT).show();
						}
					}
				});

			}
		}).start();

	}

	/**
	 * Reads the "data" preferences file fresh on each call, so the credentials used are whatever
	 * is stored at fetch time.
	 */
	private User LoadPreferences() {
		User u = new User();
		SharedPreferences sharedPreferences = getSharedPreferences("data",
				MODE_PRIVATE);
		u.setEmail(sharedPreferences.getString("Email", ""));
		u.setPassword(sharedPreferences.getString("Password", ""));
		return u;
	}

	@Override
	protected void onDestroy() {
		// Unregisters before calling super, matching the registration in onCreate; without it the
		// receiver would stay registered to a destroyed activity.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	// Adapter for the defense projection rows
	private static class myAdapter extends BaseAdapter {

		/**
		 * The initial list is discarded by the constructor, which keeps the caller's list
		 * reference instead.
		 */
		ArrayList<D> LocalList = new ArrayList<D>();
		LayoutInflater mInflater;

		public myAdapter(Context context, ArrayList<D> D_List) {
			mInflater = LayoutInflater.from(context);
			LocalList = D_List;
		}

		public int getCount() {
			return LocalList.size();
		}

		/**
		 * Returns the position itself rather than the row object, so callers of getItem get an
		 * Integer, not a D.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses the view-holder pattern: a recycled row keeps its looked-up TextViews in its tag,
		 * so findViewById runs only once for each inflated row.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			D objClass = LocalList.get(position);

			if (convertView == null) {
				// Inflated with a null parent, so the row's layout parameters come from the list
				// rather than from the parent.
				convertView = mInflater.inflate(R.layout.d_design, null);
				holder = new ViewHolder();
				holder.tvPlayerName = (TextView) convertView
						.findViewById(R.id.tvPlayerName);
				holder.tv_team = (TextView) convertView.findViewById(R.id.tvTeam);
				holder.tvOpp = (TextView) convertView.findViewById(R.id.tvOpp);
				holder.tvSck = (TextView) convertView.findViewById(R.id.tvSck);
				holder.tvINT = (TextView) convertView.findViewById(R.id.tvINT);
				holder.tvFR = (TextView) convertView.findViewById(R.id.tvFR);
				holder.tvDTD = (TextView) convertView.findViewById(R.id.tvDTD);
				holder.tvSTD = (TextView) convertView.findViewById(R.id.tvSTD);
				holder.tv1to6 = (TextView) convertView.findViewById(R.id.tv1to6);
				holder.tv7to13 = (TextView) convertView
						.findViewById(R.id.tv7to13);
				holder.tv14to20 = (TextView) convertView
						.findViewById(R.id.tv14to20);
				holder.tv21to27 = (TextView) convertView
						.findViewById(R.id.tv21to27);
				holder.tv28to34 = (TextView) convertView
						.findViewById(R.id.tv28to34);
				holder.tv35plus = (TextView) convertView
						.findViewById(R.id.tv35plus);
				holder.tv0to199 = (TextView) convertView
						.findViewById(R.id.tv0to199);
				holder.tv200to299 = (TextView) convertView
						.findViewById(R.id.tv200to299);
				holder.tv300to349 = (TextView) convertView
						.findViewById(R.id.tv300to349);
				holder.tv350to399 = (TextView) convertView
						.findViewById(R.id.tv350to399);
				holder.tv400to449 = (TextView) convertView
						.findViewById(R.id.tv400to449);
				holder.tv450plus = (TextView) convertView
						.findViewById(R.id.tv450plus);
				holder.tvFPTs = (TextView) convertView.findViewById(R.id.tvFPTs);
				holder.tvUP = (TextView) convertView.findViewById(R.id.tvUPpp);
				holder.tvDn = (TextView) convertView.findViewById(R.id.tvDn);
				holder.tvComments = (TextView) convertView
						.findViewById(R.id.tvComments);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Every field is written on each call, because a recycled row still holds the text of
			// the row it showed before.
			holder.tvPlayerName.setText(objClass.getPlayer());
			holder.tv_team.setText(objClass.getTeam());
			holder.tvOpp.setText(objClass.getbye());
			holder.tvSck.setText(objClass.getSck());
			holder.tvINT.setText(objClass.getiNT());
			holder.tvFR.setText(objClass.getFr());
			holder.tvDTD.setText(objClass.getDtd());
			holder.tvSTD.setText(objClass.getStd());
			holder.tv1to6.setText(objClass.getOneTo6());
			holder.tv7to13.setText(objClass.getSevenTo13());
			holder.tv14to20.setText(objClass.getFourteenTo20());
			holder.tv21to27.setText(objClass.getTwentyoneTo27());
			holder.tv28to34.setText(objClass.getTwentyeightTo34());
			holder.tv35plus.setText(objClass.getThirtyfiveplus());
			holder.tv0to199.setText(objClass.getZeroTo199());
			holder.tv200to299.setText(objClass.getTwoHundredTo299());
			holder.tv300to349.setText(objClass.getThreeHundredTo349());
			holder.tv350to399.setText(objClass.getThreeHundred50To399());
			holder.tv400to449.setText(objClass.getFourHundredTo449());
			holder.tv450plus.setText(objClass.getFourHundred50Plus());
			holder.tvFPTs.setText(objClass.getFpts());
			holder.tvUP.setText(objClass.getUp());
			holder.tvDn.setText(objClass.getDn());
			holder.tvComments.setText(objClass.getComments());

			return convertView;
		}

		/**
		 * One field for each column of the d_design row; each is filled once when the row is
		 * inflated and reused after that.
		 */
		static class ViewHolder {
			TextView tvPlayerName, tv_team, tvOpp, tvSck, tvINT, tvFR, tvDTD,
					tvSTD, tv1to6, tv7to13, tv14to20, tv21to27, tv28to34,
					tv35plus, tv0to199, tv200to299, tv300to349, tv350to399,
					tv400to449, tv450plus, tvFPTs, tvUP, tvDn, tvComments;
		}

	}

}

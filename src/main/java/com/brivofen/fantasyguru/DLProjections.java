/*
 * Shows a list of projection rows for one position, fetched from the server by background threads.
 * On creation a worker reads the stored credentials, fetches the newest year and then the newest
 * week, and fetches the rows for that week and year. It then hands the list to a new adapter on
 * the UI thread. The week button opens a dialog whose wheel lists every week up to the newest;
 * Done refetches the rows for the chosen week. The fields week, year and DLList are written on
 * worker threads and read on the UI thread, and a "finishAllAct" broadcast closes the activity.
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

import com.brivofen.dao.TeamsProjections_DL_DAO;
import com.brivofen.dao.WeekProjectionMaxDAO;
import com.brivofen.dao.YearProjectionMaxDAO;
import com.brivofen.entities.DL;
import com.brivofen.entities.User;
import com.brivofen.entities.WeekProjectionMax;
import com.brivofen.entities.YearProjectionMax;
import com.brivofen.logger.Logger;
import com.brivofen.utils.Global;
import com.brivofen.utils.GlobalFunctions;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapter.ArrayWheelAdapter;

public class DLProjections extends FantacyGuruBaseClass implements Global {
	/**
	 * Replaced by a new adapter after every load rather than notified of changes.
	 */
	private myAdapter mAdapter;
	ListView lv;
	/**
	 * Static, so it holds the layout of the most recently created instance.
	 */
	public static LinearLayout layout;
	String Sid;
	String PositionName;
	TextView tvPositionName;
	Button btnWeek;
	/**
	 * Stays null until the first load finishes, or when the week fetch returns null; the dialog
	 * parses it as an integer.
	 */
	String week;
	String year;
	/**
	 * Closes this activity on the "finishAllAct" action; any other action is ignored.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("finishAllAct")) {
				finish();
			}
		}
	};
	/**
	 * Each fetch replaces this list rather than changing it; it may briefly hold null from the DAO
	 * until the UI-thread check swaps in an empty list.
	 */
	ArrayList<DL> DLList = new ArrayList<DL>();
	private Activity mActivity = this;
	/**
	 * Both max objects start non-null and are overwritten by the first load, which may set them to
	 * null.
	 */
	YearProjectionMax yearProjectionMax = new YearProjectionMax();
	WeekProjectionMax weekProjectionMax = new WeekProjectionMax();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.projections_positions);
		IntentFilter filters = new IntentFilter();
		filters.addAction("finishAllAct");
		// Must stay paired with the unregister in onDestroy.
		registerReceiver(mBroadcastReceiver, filters);
		lv = (ListView) findViewById(R.id.ListView01);
		layout = (LinearLayout) findViewById(R.id.LinearLayout01);
		// Only a placeholder: it is replaced by the layout's view below when extras are present,
		// and otherwise it is never shown.
		tvPositionName = new TextView(DLProjections.this);
		btnWeek = (Button) findViewById(R.id.btn_week);
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			// Both values go into every DLGet call; without extras they stay null.
			Sid = bundle.getString("Sid");
			PositionName = bundle.getString("PositionName");

			tvPositionName = (TextView) findViewById(R.id.tvPositionName);
			tvPositionName.setText(PositionName);

		}
		btnWeek.setOnClickListener(new OnClickListener() {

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

				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dialog.getWindow().getAttributes());
				lp.width = ViewGroup.LayoutParams.FILL_PARENT;
				// The height is a fixed 500 pixels, while the width fills the parent.
				lp.height = 500;

				dialog.getWindow().setAttributes(lp);

				// With week "3", the loop builds "week 0,week 1,week 2,week 3,". The trailing
				// comma is cut off and the split gives four entries. A non-numeric week throws
				// NumberFormatException here.
				int from_server = Integer.parseInt(week);
				String temp = "";
				for (int loop = 0; loop <= from_server; loop++) {
					temp = temp + "week " + (loop) + ",";
				}
				final String[] week_string_array = temp.substring(0,
						temp.length() - 1).split(",");

				final WheelView weekWheel = (WheelView) dialog
						.findViewById(R.id.week);
				ArrayWheelAdapter<String> weekAdapter = new ArrayWheelAdapter<String>(
						DLProjections.this, week_string_array);
				weekAdapter.setItemResource(R.layout.wheel_text_item);
				weekAdapter.setItemTextResource(R.id.text);
				weekWheel.setViewAdapter(weekAdapter);

				WheelView yearWheel = (WheelView) dialog
						.findViewById(R.id.year);
				// The year wheel holds only the loaded year, and its selection is never read; both
				// fetches use the year field.
				ArrayWheelAdapter<String> yearAdapter = new ArrayWheelAdapter<String>(
						DLProjections.this, new String[] { year });
				yearAdapter.setItemResource(R.layout.test_xml);
				yearAdapter.setItemTextResource(R.id.text);
				yearWheel.setViewAdapter(yearAdapter);

				done.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						// The wheel index points into the same array it displays, so the entry
						// always exists.
						String week_str = week_string_array[weekWheel
								.getCurrentItem()];
						Logger.v("week_str", "week_str" + week_str);
						// the number after the "week " prefix
						String WeekNo = week_str.substring(5);
						Logger.v("WeekNo", "WeekNo" + WeekNo);
						// The chosen week goes to this fetch only; week keeps the newest week, so the wheel
						// always lists every week up to it.
						dialog.dismiss();
						// The fetch runs off the UI thread. The progress dialog is posted to the
						// UI thread before the network call starts.
						new Thread(new Runnable() {

							@Override
							public void run() {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										showProgressDialog();
									}
								});

								// Credentials are read again for every fetch, so each fetch uses
								// the current stored values.
								User user = LoadPreferences();
								TeamsProjections_DL_DAO teamsProjections_DL_DAO = new TeamsProjections_DL_DAO();
								DLList = teamsProjections_DL_DAO.DLGet(
										user.getEmail(), user.getPassword(),
										Sid, PositionName, WeekNo, year);
								runOnUiThread(new Runnable() {

									@Override
									public void run() {

										// Only this path checks the flag. When it is false, the
										// flag is set back to true and the server-access error is
										// shown once.
										if (!FantasyGuru.IS_Post_Execute) {
											FantasyGuru.IS_Post_Execute = true;
											Toast.makeText(
													getApplicationContext(),
													"Error : "
															+ FantasyGuru.No_SERVER_PAGE_ACCESS,
													Toast.LENGTH_SHORT).show();
										}
										// Connectivity is checked after the fetch returns. When
										// offline, the list stays as it was and only the progress
										// dialog is hidden.
										if (GlobalFunctions
												.isConnected(mActivity)) {
											// Each null result is replaced by an empty object so
											// later code can use it, with one error toast per
											// null.
											if (yearProjectionMax == null) {
												yearProjectionMax = new YearProjectionMax();
												Toast.makeText(
														getApplicationContext(),
														"Error : "
																+ FantasyGuru.ERROR_MESSAGE,
														Toast.LENGTH_SHORT)
														.show();
											}

											if (weekProjectionMax == null) {
												weekProjectionMax = new WeekProjectionMax();
												Toast.makeText(
														getApplicationContext(),
														"Error : "
																+ FantasyGuru.ERROR_MESSAGE,
														Toast.LENGTH_SHORT)
														.show();
											}

											if (DLList == null) {
												DLList = new ArrayList<DL>();
												Toast.makeText(
														getApplicationContext(),
														"Error : "
																+ FantasyGuru.ERROR_MESSAGE,
														Toast.LENGTH_SHORT)
														.show();
											}

											// The possibly empty list is bound to a fresh adapter,
											// so the rows from the earlier week disappear.
											mAdapter = new myAdapter(
													DLProjections.this, DLList);
											lv.setAdapter(mAdapter);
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
				cancle.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();
			}
		});
		// The order matters: year and week must be fetched first, because DLGet receives them. A
		// null max result passes null on to DLGet.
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
				YearProjectionMaxDAO yearProjectionMaxDAO = new YearProjectionMaxDAO(
						getApplicationContext());
				yearProjectionMax = yearProjectionMaxDAO.YearProjectionMaxGet(
						user.getEmail(), user.getPassword());
				// Guards against a null result, so year becomes null instead of throwing.
				year = yearProjectionMax == null ? null : yearProjectionMax.getYear();
				WeekProjectionMaxDAO weekProjectionMaxDAO = new WeekProjectionMaxDAO(
						getApplicationContext());
				weekProjectionMax = weekProjectionMaxDAO.WeekProjectionMaxGet(
						user.getEmail(), user.getPassword());
				week = weekProjectionMax == null ? null : weekProjectionMax.getWeek();
				TeamsProjections_DL_DAO teamsProjections_DL_DAO = new TeamsProjections_DL_DAO();
				DLList = teamsProjections_DL_DAO.DLGet(user.getEmail(),
						user.getPassword(), Sid, PositionName,
						week, year);

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// Same handling as the week refetch, but without the server-access flag
						// check.
						if (GlobalFunctions.isConnected(mActivity)) {
							if (yearProjectionMax == null) {
								yearProjectionMax = new YearProjectionMax();
								Toast.makeText(getApplicationContext(),
										"Error : " + FantasyGuru.ERROR_MESSAGE,
										Toast.LENGTH_SHORT).show();
							}

							if (weekProjectionMax == null) {
								weekProjectionMax = new WeekProjectionMax();
								Toast.makeText(getApplicationContext(),
										"Error : " + FantasyGuru.ERROR_MESSAGE,
										Toast.LENGTH_SHORT).show();
							}

							if (DLList == null) {
								DLList = new ArrayList<DL>();
								Toast.makeText(getApplicationContext(),
										"Error : " + FantasyGuru.ERROR_MESSAGE,
										Toast.LENGTH_SHORT).show();
							}

							mAdapter = new myAdapter(DLProjections.this, DLList);
							lv.setAdapter(mAdapter);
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
	 * Reads "Email" and "Password" from the private "data" preferences. A missing key yields an
	 * empty string rather than null.
	 */
	private User LoadPreferences() {
		User user = new User();
		SharedPreferences preferences = getSharedPreferences(
				"data", MODE_PRIVATE);
		user.setEmail(preferences.getString("Email", ""));
		user.setPassword(preferences.getString("Password", ""));
		return user;
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the superclass teardown, matching the register call in onCreate.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Static, so it keeps no reference to the activity. It shows the list it was given, not a
	 * copy.
	 */
	private static class myAdapter extends BaseAdapter {

		LayoutInflater mInflater;
		ArrayList<DL> LocalList = new ArrayList<DL>();

		public myAdapter(Context c,
				ArrayList<DL> DLList) {
			mInflater = LayoutInflater.from(c);
			// Replaces the default empty list. Callers must pass a non-null list, which both call
			// sites ensure before constructing it.
			this.LocalList = DLList;
		}

		@Override
		public int getCount() {
			return LocalList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final DL objClass = LocalList.get(position);
			ViewHolder holder;
			// Inflates the row and caches its views only for a new row; a recycled row gets its
			// holder back from the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.dl_design, null);
				holder = new ViewHolder();
				holder.tvPlayerName = (TextView) convertView
						.findViewById(R.id.tvPlayerName);
				holder.tv_team = (TextView) convertView
						.findViewById(R.id.tvTeam);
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
				holder.tvComments = (TextView) convertView
						.findViewById(R.id.tvComments);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			// Every field is set on each call, so a recycled row keeps no values from the row it
			// showed before.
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
		 * Caches the fifteen TextViews of a row, so findViewById runs once per inflated row.
		 */
		static class ViewHolder {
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

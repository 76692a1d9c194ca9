/*
 * Lists K entries for the position passed in the starting intent and lets the user switch weeks.
 * onCreate reads Sid and PositionName from the extras. A worker thread then fetches the year
 * maximum, the week maximum and, with both, the K list. It posts the result to the UI thread,
 * where null results become empty objects and the list gets a new myAdapter. The week button opens
 * a dialog whose wheel lists week 0 up to the loaded week, and Done repeats the list fetch for the
 * chosen week on another thread. The fields week, year and K_List are written on worker threads
 * and read on the UI thread.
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

import com.brivofen.dao.TeamsProjections_K_DAO;
import com.brivofen.dao.WeekProjectionMaxDAO;
import com.brivofen.dao.YearProjectionMaxDAO;
import com.brivofen.entities.K;
import com.brivofen.entities.User;
import com.brivofen.entities.WeekProjectionMax;
import com.brivofen.entities.YearProjectionMax;
import com.brivofen.logger.Logger;
import com.brivofen.utils.Global;
import com.brivofen.utils.GlobalFunctions;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapter.ArrayWheelAdapter;

public class KProjections extends FantacyGuruBaseClass implements Global {

	ListView lv;

	private myAdapter mAdapter;

	String PositionName;
	public static LinearLayout layout;
	String Sid;
	/**
	 * Strings taken from the week and year maxima; null until the first load ends, or if a DAO
	 * returned null.
	 */
	String week, year;
	TextView tvPositionName;
	Button btnWeek;

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("finishAllAct")) {
				finish();
			}

		}
	};
	/**
	 * Replaced as a whole by each fetch; an adapter wraps whichever list was current when it was
	 * built.
	 */
	ArrayList<K> K_List = new ArrayList<K>();
	private Activity mActivity = this;
	/**
	 * Initial objects, overwritten by the DAO results in the first load.
	 */
	YearProjectionMax yearProjectionMax = new YearProjectionMax();
	WeekProjectionMax weekProjectionMax = new WeekProjectionMax();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.projections_positions);

		IntentFilter filter = new IntentFilter();
		filter.addAction("finishAllAct");
		registerReceiver(mBroadcastReceiver, filter);

		lv = (ListView) findViewById(R.id.ListView01);
		layout = (LinearLayout) findViewById(R.id.LinearLayout01);
		// Keeps the field non-null when there are no extras; with extras it is replaced by the
		// layout's view.
		tvPositionName = new TextView(this);

		btnWeek = (Button) findViewById(R.id.btn_week);
		Bundle extras = getIntent().getExtras();
		// Without extras, Sid and PositionName stay null and are passed as null to every KGet
		// call.
		if (extras != null) {
			Sid = extras.getString("Sid");
			PositionName = extras.getString("PositionName");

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
				lp.width = WindowManager.LayoutParams.FILL_PARENT;
				// Fixed height of 500 pixels, while the width fills the screen.
				lp.height = 500;
				dialog.getWindow().setAttributes(lp);

				// week holds the numeric string set by the initial load below.
				int from_server = Integer.parseInt(week);
				// Example: week "3" builds "week 0,week 1,week 2,week 3,". The substring drops the
				// trailing comma and split gives four entries.
				String temp = "";
				for (int loop = 0; loop <= from_server; loop++) {
					temp += "week " + loop + ",";

				}

				final String[] week_string_array = temp.substring(0,
						temp.length() - 1).split(",");

				final WheelView weekWheel = (WheelView) dialog
						.findViewById(R.id.week);
				ArrayWheelAdapter<String> weekAdapter = new ArrayWheelAdapter<String>(
						KProjections.this, week_string_array);
				weekAdapter.setItemResource(R.layout.wheel_text_item);
				weekAdapter.setItemTextResource(R.id.text);
				weekWheel.setViewAdapter(weekAdapter);

				WheelView yearWheel = (WheelView) dialog.findViewById(R.id.year);
				ArrayWheelAdapter<String> yearAdapter = new ArrayWheelAdapter<String>(
						KProjections.this, new String[] { year });
				yearAdapter.setItemResource(R.layout.test_xml);
				yearAdapter.setItemTextResource(R.id.text);
				yearWheel.setViewAdapter(yearAdapter);

				done.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						// The wheel index is the array index, so index 2 gives "week 2" and WeekNo
						// becomes "2".
						String week_str = week_string_array[weekWheel
								.getCurrentItem()];
						Logger.v("week_str", "week_str" + week_str);
						// Take the number after the "week " prefix
						String WeekNo = week_str.substring(5);
						Logger.v("WeekNo", "WeekNo" + WeekNo);
						// The chosen week goes to this fetch only; week keeps the newest week, so the wheel
						// always lists every week up to it.

						dialog.dismiss();

						// The network call stays off the UI thread; the dialog and list updates
						// are posted back with runOnUiThread.
						new Thread(new Runnable() {
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {

										showProgressDialog();
									}
								});
								User user = LoadPreferences();
								TeamsProjections_K_DAO teamsProjections_K_DAO = new TeamsProjections_K_DAO();
								// Only the week changes; Sid, PositionName and year keep their
								// values from creation.
								K_List = teamsProjections_K_DAO.KGet(
										user.getEmail(), user.getPassword(), Sid,
										PositionName, WeekNo, year);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {

										// Shows the server-page toast only while
										// FantasyGuru.IS_Post_Execute is false, then sets it to
										// true.
										if (!FantasyGuru.IS_Post_Execute) {
											FantasyGuru.IS_Post_Execute = true;
											Toast.makeText(getApplicationContext(),
													"Error : " +FantasyGuru.No_SERVER_PAGE_ACCESS
													, Toast.LENGTH_SHORT).show();
										}
										// Null results are swapped for empty objects, each with an
										// error toast, so the adapter always gets a list.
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
											if (K_List == null) {
												K_List = new ArrayList<K>();
												Toast.makeText(getApplicationContext(),
														"Error : " + FantasyGuru.ERROR_MESSAGE,
														Toast.LENGTH_SHORT).show();
											}
											
											// A new adapter is needed because K_List now refers to
											// a different list object.
											mAdapter = new myAdapter(KProjections.this, K_List);
											lv.setAdapter(mAdapter);

											hideProgressDialog();
										} else {
											// When offline, the list keeps its old adapter and
											// only the progress dialog is hidden.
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

		// Initial load; the order matters because KGet needs the week and year read first.
		new Thread(new Runnable() {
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

				// A null DAO result leaves year or week null; the fallbacks below report it.
				year = yearProjectionMax == null ? null : yearProjectionMax.getYear();

				WeekProjectionMaxDAO weekProjectionMaxDAO = new WeekProjectionMaxDAO(
						getApplicationContext());
				weekProjectionMax = weekProjectionMaxDAO.WeekProjectionMaxGet(
						user.getEmail(), user.getPassword());

				week = weekProjectionMax == null ? null : weekProjectionMax.getWeek();
				TeamsProjections_K_DAO teamsProjections_K_DAO = new TeamsProjections_K_DAO();
				// week and year may be null here if either maximum failed to load.
				K_List = teamsProjections_K_DAO.KGet(user.getEmail(),
						user.getPassword(), Sid, PositionName, week, year);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Same handling as after a week change, but without the server-page toast.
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
							if (K_List == null) {
								K_List = new ArrayList<K>();
								Toast.makeText(getApplicationContext(),
										"Error : " + FantasyGuru.ERROR_MESSAGE,
										Toast.LENGTH_SHORT).show();
							}
							
							mAdapter = new myAdapter(KProjections.this, K_List);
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
	 * Reads email and password from the "data" preferences, with empty strings when missing.
	 */
	private User LoadPreferences() {
		User u = new User();
		SharedPreferences sharedPreferences = getSharedPreferences(
				"data", Context.MODE_PRIVATE);
		u.setEmail(sharedPreferences.getString("Email", ""));
		u.setPassword(sharedPreferences.getString("Password", ""));

		return u;
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; without it the receiver would stay registered
		// after the screen is gone.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Binds one k_design row per entry of the list it is given. It keeps that list reference, so
	 * it sees in-place changes but not a later reassignment of K_List.
	 */
	private static class myAdapter extends BaseAdapter {

		ArrayList<K> LocalList = new ArrayList<K>();
		LayoutInflater mInflater;

		public myAdapter(Context context, ArrayList<K> K_List) {
			mInflater = LayoutInflater.from(context);
			LocalList = K_List;
		}

		@Override
		public int getCount() {

			return LocalList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the entry; getView reads LocalList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			K objClass = LocalList.get(position);

			// The fourteen text views are looked up only when a row is inflated; a recycled row
			// reuses the holder stored in its tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.k_design, null);
				holder = new ViewHolder();

				holder.tvPlayerName = (TextView) convertView.findViewById(R.id.tvPlayerName);
				holder.tv_team = (TextView) convertView.findViewById(R.id.tvTeam);
				holder.tvOpp = (TextView) convertView.findViewById(R.id.tvOpp);
				holder.tvFG1to29 = (TextView) convertView.findViewById(R.id.tvFG1to29);

				holder.tvFG30to39 = (TextView) convertView.findViewById(R.id.tvFG30to39);
				holder.tvFG40to49 = (TextView) convertView.findViewById(R.id.tvFG40to49);
				holder.tvFG50 = (TextView) convertView.findViewById(R.id.tvFG50);

				holder.tvMiss = (TextView) convertView.findViewById(R.id.tvMiss);
				holder.tvXp = (TextView) convertView.findViewById(R.id.tvXp);
				holder.tvFpts = (TextView) convertView.findViewById(R.id.tvFpts);

				holder.tvUp = (TextView) convertView.findViewById(R.id.tvUp);
				holder.tvDn = (TextView) convertView.findViewById(R.id.tvDn);
				holder.tvRole = (TextView) convertView.findViewById(R.id.tvRole);

				holder.tvComments = (TextView) convertView.findViewById(R.id.tvComments);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Every view is set on each call, so a recycled row never keeps text from its previous
			// entry.
			holder.tvPlayerName.setText(objClass.getPlayer());
			holder.tv_team.setText(objClass.getTeam());
			holder.tvOpp.setText(objClass.getbye());

			holder.tvFG1to29.setText(objClass.getFg1to29());
			holder.tvFG30to39.setText(objClass.getFg30to39());
			holder.tvFG40to49.setText(objClass.getFg40to49());

			holder.tvFG50.setText(objClass.getFg50());
			holder.tvMiss.setText(objClass.getMiss());
			holder.tvXp.setText(objClass.getXp());

			holder.tvFpts.setText(objClass.getFpts());
			holder.tvUp.setText(objClass.getUp());
			holder.tvDn.setText(objClass.getDn());

			holder.tvRole.setText(objClass.getRole());

			holder.tvComments.setText(objClass.getComments());

			return convertView;
		}

		static class ViewHolder {

			TextView tvPlayerName, tv_team, tvOpp, tvFG1to29, tvFG30to39, tvFG40to49, tvFG50, tvMiss, tvXp, tvFpts, tvUp, tvDn, tvRole, tvComments;
		}
	}
}

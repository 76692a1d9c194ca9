/*
 * Shows projection rows (TE entities) for one position in a list, fetching them on a worker thread
 * when the screen opens and again for any week the user picks. onCreate first fetches the newest
 * projection year and week into the year and week fields. It then fetches the rows for that week
 * and hands them to a new myAdapter on the UI thread. The week button reads those same fields to
 * build a wheel of weeks 0 to the newest, so it does nothing until the first load has set week. A
 * "finishAllAct" broadcast closes the screen.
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

import com.brivofen.dao.TeamsProjections_TE_DAO;
import com.brivofen.dao.WeekProjectionMaxDAO;
import com.brivofen.dao.YearProjectionMaxDAO;
import com.brivofen.entities.TE;
import com.brivofen.entities.User;
import com.brivofen.entities.WeekProjectionMax;
import com.brivofen.entities.YearProjectionMax;
import com.brivofen.logger.Logger;
import com.brivofen.utils.Global;
import com.brivofen.utils.GlobalFunctions;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapter.ArrayWheelAdapter;

public class TEProjections extends FantacyGuruBaseClass implements Global {
	String Sid, PositionName;
	TextView tvPositionName;
	/**
	 * Static, so it refers to the layout of whichever instance ran onCreate most recently.
	 */
	public static LinearLayout layout;
	ListView lv;
	/**
	 * week and year are written by the background load in onCreate and read by the week button;
	 * both stay null until that load returns, or when the DAO gives back null.
	 */
	String week;
	String year;
	Button btnWeek;
	private myAdapter mAdapter;
	
	/**
	 * Lets another screen close this one by broadcasting "finishAllAct"; it is registered in
	 * onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			if (action.equals("finishAllAct")) {
				finish();
			}
		}
	};

	/**
	 * Each fetch replaces this list wholesale; an adapter keeps the list that was current when it
	 * was built.
	 */
	ArrayList<TE> TE_List = new ArrayList<TE>();
	
	private Activity mActivity = this;
	
	/**
	 * These start non-null, but each DAO call may overwrite them with null; the UI step puts empty
	 * objects back before the list is bound.
	 */
	YearProjectionMax yearProjectionMax = new YearProjectionMax();
	WeekProjectionMax weekProjectionMax = new WeekProjectionMax();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.projections_positions);

		final IntentFilter filter = new IntentFilter();
		filter.addAction("finishAllAct");
		registerReceiver(mBroadcastReceiver, filter);

		lv=(ListView) findViewById(R.id.ListView01);
		layout =(LinearLayout) findViewById(R.id.LinearLayout01);
		// Keeps the field non-null when no extras arrive; it is replaced by the layout's view only
		// when extras exist.
		tvPositionName= new TextView(this);

		Bundle extras =getIntent().getExtras();
		if(extras != null){

			// Sid and PositionName go unchanged into every TEGet call; without extras both stay
			// null.
			Sid = extras.getString("Sid");
			PositionName = extras.getString("PositionName");

			tvPositionName=(TextView)findViewById(R.id.tvPositionName);
			tvPositionName.setText(PositionName);
		}

		btnWeek=(Button) findViewById(R.id.btn_week);
		btnWeek.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// No week yet: the load has not finished, or it failed.
				if (week == null)
					return;
				// Picker dialog holding a week wheel and a one-entry year wheel; the layout params
				// below stretch it to full width at a fixed 500 pixels high.
				final Dialog dialog = new Dialog(v.getContext() , R.style.DialogSlideAnim );
				dialog.setCancelable ( true );
				dialog.setCanceledOnTouchOutside(true);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.time2_layout);

				final Button done = (Button)dialog.findViewById ( R.id.btn_done);
				final Button cancle = (Button)dialog.findViewById ( R.id.btn_cancle);

				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dialog.getWindow().getAttributes());
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = 500;

				dialog.getWindow().setAttributes(lp);


				// build the labels "week 0" up to the latest week
				int from_server=Integer.parseInt(week);
				// Example: week "3" gives temp "week 0,week 1,week 2,week 3,"; the substring drops
				// the trailing comma and split yields four labels, so wheel index i is week i.
				String temp="";
				for(int loop=0;loop<=from_server;loop++)
				{
					temp+="week "+loop+",";

				}
				final String[] week_string_array=temp.substring(0,temp.length()-1).split(",");




				final WheelView weekWheel=(WheelView)  dialog.findViewById(R.id.week);


				ArrayWheelAdapter<String> weekAdapter = new ArrayWheelAdapter<String>(TEProjections.this, week_string_array);
				weekAdapter.setItemResource(R.layout.wheel_text_item);
				weekAdapter.setItemTextResource(R.id.text);
				weekWheel.setViewAdapter(weekAdapter);


				final WheelView yearWheel=(WheelView)  dialog.findViewById(R.id.year);

				// The year wheel offers only the year from the initial load, and the fetch below
				// uses the year field, not the wheel's selection.
				final String[] year_string_array={year};


				ArrayWheelAdapter<String> yearAdapter = new ArrayWheelAdapter<String>(TEProjections.this, year_string_array);
				yearAdapter.setItemResource(R.layout.test_xml);
				yearAdapter.setItemTextResource(R.id.text);
				yearWheel.setViewAdapter(yearAdapter);

				done.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(final View v) {

						// Each label starts with the five characters "week ", so substring(5)
						// turns "week 3" into "3", the form passed to TEGet.
						String week_str=week_string_array[weekWheel.getCurrentItem()];
						Logger.v("week_str","week_str"+week_str);
						String WeekNo=week_str.substring(5);
						Logger.v("WeekNo","WeekNo"+WeekNo);
						// The chosen week goes to this fetch only; week keeps the newest week, so the wheel
						// always lists every week up to it.
						dialog.dismiss();

						// The DAO call runs on this worker thread; views are touched only inside
						// runOnUiThread blocks.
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

								TeamsProjections_TE_DAO teamsProjections_TE_DAO = new TeamsProjections_TE_DAO();
								// Same request as the initial load but with the picked WeekNo; the
								// result replaces TE_List.
								TE_List = teamsProjections_TE_DAO.TEGet(user.getEmail(), user.getPassword(), Sid, PositionName, WeekNo, year);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {

										// IS_Post_Execute is a shared static flag; when it is
										// false the No_SERVER_PAGE_ACCESS message is shown once
										// and the flag is set back to true.
										if(!FantasyGuru.IS_Post_Execute)
										{
											FantasyGuru.IS_Post_Execute = true;
											Toast.makeText(getApplicationContext(),"Error : "+FantasyGuru.No_SERVER_PAGE_ACCESS, Toast.LENGTH_SHORT).show();
										}

										// Connectivity is checked after the fetch; when offline,
										// the list view keeps its previous adapter and only the
										// progress dialog is closed.
										if(GlobalFunctions.isConnected(mActivity))
										{
											if (yearProjectionMax == null) 
											{
												yearProjectionMax = new YearProjectionMax();
												Toast.makeText(getApplicationContext(),"Error : "+FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
											}

											if (weekProjectionMax == null) 
											{
												weekProjectionMax = new WeekProjectionMax();
												Toast.makeText(getApplicationContext(),"Error : "+FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
											}

											// A null list becomes an empty one so
											// myAdapter.getCount never sees null; the view then
											// shows no rows.
											if (TE_List == null) 
											{
												TE_List = new ArrayList<TE>();
												Toast.makeText(getApplicationContext(),"Error : "+FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
											}


											// A new adapter per load, bound to the list just
											// fetched.
											mAdapter = new myAdapter(TEProjections.this, TE_List);
											lv.setAdapter(mAdapter);
											hideProgressDialog();
										}
										else 
										{
											hideProgressDialog();
											Toast.makeText(getApplicationContext(),"Error : "+FantasyGuru.NO_INTERNET_ACCESS, Toast.LENGTH_SHORT).show();
										}			
									}
								});
							}
						}).start();





					}});


				cancle.setOnClickListener(new Button.OnClickListener()
				{
					@Override
					public void onClick(final View v) {
						dialog.dismiss();
					}
				});

				dialog.show();




			}
		});

		// Initial load: year and week have to be fetched before TEGet, since both are passed into
		// that call.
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
				yearProjectionMax = yearProjectionMaxDAO.YearProjectionMaxGet(user.getEmail(), user.getPassword());
				// A null DAO result leaves year null; the UI step later builds an empty
				// YearProjectionMax, but year itself stays null.
				year=yearProjectionMax == null ? null : yearProjectionMax.getYear();

				WeekProjectionMaxDAO weekProjectionMaxDAO = new WeekProjectionMaxDAO(getApplicationContext());
				weekProjectionMax = weekProjectionMaxDAO.WeekProjectionMaxGet(user.getEmail(), user.getPassword());
				week=weekProjectionMax == null ? null : weekProjectionMax.getWeek();

				TeamsProjections_TE_DAO teamsProjections_TE_DAO = new TeamsProjections_TE_DAO();
				// If week or year is still null here, null is what TEGet receives.
				TE_List = teamsProjections_TE_DAO.TEGet(user.getEmail(), user.getPassword(), Sid, PositionName, week, year);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						// Same null handling as the week-picker fetch, without the IS_Post_Execute
						// check.
						if(GlobalFunctions.isConnected(mActivity))
						{
							if (yearProjectionMax == null) 
							{
								yearProjectionMax = new YearProjectionMax();
								Toast.makeText(getApplicationContext(),"Error : "+FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
							}

							if (weekProjectionMax == null) 
							{
								weekProjectionMax = new WeekProjectionMax();
								Toast.makeText(getApplicationContext(),"Error : "+FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
							}

							if (TE_List == null) 
							{
								TE_List = new ArrayList<TE>();
								Toast.makeText(getApplicationContext(),"Error : "+FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
							}


							mAdapter = new myAdapter(TEProjections.this, TE_List);
							lv.setAdapter(mAdapter);
							hideProgressDialog();
						}
						else 
						{
							hideProgressDialog();
							Toast.makeText(getApplicationContext(),"Error : "+FantasyGuru.NO_INTERNET_ACCESS, Toast.LENGTH_SHORT).show();
						}			
					}
				});
			}
		}).start();
	}




	/**
	 * A missing key falls back to the given default, so neither field is null; called on the
	 * worker threads before each fetch.
	 */
	private User LoadPreferences() {

		User u = new User();
		SharedPreferences sharedPreferences = getSharedPreferences("data",MODE_PRIVATE);
		u.setEmail(sharedPreferences.getString("Email", ""));
		u.setPassword(sharedPreferences.getString("Password", ""));
		return u;
	}

	/**
	 * Static nested class, so it holds no reference to the activity, only an inflater and the
	 * list.
	 */
	private static class myAdapter extends BaseAdapter {

		LayoutInflater mInflater;
		ArrayList<TE> LocalList =new ArrayList<TE>();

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
		public myAdapter(final Context context, final ArrayList<TE> TE_List) {
			mInflater = LayoutInflater.from(context);
			// Keeps the caller's list reference; each new fetch builds a new adapter instead of
			// changing this one.
			LocalList = TE_List;
		} 

		@Override
		public int getCount() {
			return LocalList.size();
		}

		@Override
		public Object getItem(final int position) {
			// getItem hands back the position itself; getView looks rows up by position.
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			ViewHolder holder;

			final TE objClass = LocalList.get(position);

			// Inflate and look up the eleven TextViews only for a new row; a recycled row carries
			// its ViewHolder in its tag, so findViewById is not repeated while scrolling.
			if (convertView == null) 
			{
				convertView = mInflater.inflate(R.layout.te_design, null);

				holder = new ViewHolder();
				holder.tvPlayerName = (TextView) convertView.findViewById(R.id.tvPlayerName);
				holder.tv_team = (TextView) convertView.findViewById(R.id.tvTeam);
				holder.tvOpp = (TextView) convertView.findViewById(R.id.tvOpp);
				holder.tvRec = (TextView) convertView.findViewById(R.id.tvRec);
				holder.tvReYrd = (TextView) convertView.findViewById(R.id.tvReYrd);
				holder.tvReTD = (TextView) convertView.findViewById(R.id.tvReTD);
				holder.tvFpts = (TextView) convertView.findViewById(R.id.tvFpts);
				holder.tvUp = (TextView) convertView.findViewById(R.id.tvUpp);
				holder.tvDn = (TextView) convertView.findViewById(R.id.tvDn);
				holder.tvRole = (TextView) convertView.findViewById(R.id.tvRole);
				holder.tvComments = (TextView) convertView.findViewById(R.id.tvComments);

				convertView.setTag(holder);

			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// Every field is set on each call, since a recycled row still shows the previous
			// player's text.
			holder.tvPlayerName.setText(objClass.getPlayer());
			holder.tv_team.setText(objClass.getTeam());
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
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; unregistering a receiver that was never
		// registered throws, so the two calls must stay matched.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
}

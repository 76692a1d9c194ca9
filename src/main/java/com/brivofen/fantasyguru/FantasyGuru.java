/*
 * Fetches a list of tweet entries through TweetsDAO and shows them in a ListView. The activity
 * also closes itself when a "finishAllAct" broadcast arrives. onCreate registers that receiver and
 * sets the about button to open About. It then starts a background thread that shows a progress
 * dialog on the UI thread, fetches only when GlobalFunctions.isConnected reports a connection, and
 * returns to the UI thread to bind myAdapter or show an error toast. onDestroy unregisters the
 * receiver that onCreate registered.
 */
package com.brivofen.fantasyguru;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivofen.dao.TweetsDAO;
import com.brivofen.entities.TwitterFeed_FantasyGuru;
import com.brivofen.utils.Global;
import com.brivofen.utils.GlobalFunctions;

import java.util.ArrayList;

public class FantasyGuru extends FantacyGuruBaseClass implements Global
{
	public static String ERROR_MESSAGE = "";
	public static String PROVIDE_EMAIL = " Please provide email !";
	public static String PROVIDE_PASSWORD = "Please provide password !";
	public static String No_SERVER_PAGE_ACCESS = "Server page unavailable !";
	public static String MESSAGE_SUCESS = "success";
	public static String NO_INTERNET_ACCESS = "No InterNet Access";
	public static String HOST_UNAVAILABLE = "Host unavailable";
	public static boolean isHostAvaliable = true;
	/**
	 * When this is false at the end of a load, one server-unavailable toast is shown and the flag
	 * is set back to true, so the message appears once per false setting.
	 */
	public static boolean IS_Post_Execute = true;
	Button btnAbout;

	public static LinearLayout layout;
	private myAdapter mAdapter;
	public static final String FINISH_SPLASH_ACT = "finishSplash";
	public static final String FINISH_LOGIN_ACT = "finishLoggerin";
	/**
	 * Finishes the activity only for the "finishAllAct" action, which is the single action added
	 * to the filter in onCreate.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("finishAllAct"))
				FantasyGuru.this.finish();
		}
	};

	ListView lv;
	/**
	 * The background fetch replaces this whole list, and the UI runnable reads it only after the
	 * fetch returns; without a connection it stays the initial empty list.
	 */
	ArrayList<TwitterFeed_FantasyGuru> tweetfantasyGuruList = new ArrayList<TwitterFeed_FantasyGuru>();
	private Activity mActivity = this;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.fantasyguru);

		IntentFilter filter = new IntentFilter();
		filter.addAction("finishAllAct");
		registerReceiver(mBroadcastReceiver, filter);

		lv = (ListView) findViewById(R.id.ListView01);
		layout = (LinearLayout) findViewById(R.id.LinearLayout01);
		
		btnAbout = (Button) findViewById(R.id.btn_about);
		btnAbout.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				Intent intentAbout = new Intent(getApplicationContext(), About.class);
				startActivity(intentAbout);
			}
		});

		// The network fetch runs off the main thread, and every view change (the dialog, the
		// adapter, the toasts) goes back through runOnUiThread.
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

				// Connectivity is checked here and again on the UI thread; if it comes up between
				// the two checks, the adapter is built from the still-empty initial list and shows
				// zero rows.
				if (GlobalFunctions.isConnected(mActivity))
				{
					TweetsDAO tweetDAO = new TweetsDAO();
					tweetfantasyGuruList = tweetDAO.TweetsGet();
				}

				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						// This check runs before the connectivity check, so a server error toast
						// can appear together with the no-internet toast.
						if (!IS_Post_Execute)
						{
							IS_Post_Execute = true;
							Toast.makeText(getApplicationContext(), "Error : " + No_SERVER_PAGE_ACCESS, Toast.LENGTH_SHORT).show();
						}

						if (GlobalFunctions.isConnected(mActivity))
						{
							// The adapter keeps a reference to this list, so it shows whatever the
							// DAO returned.
							mAdapter = new myAdapter(FantasyGuru.this, tweetfantasyGuruList);
							lv.setAdapter(mAdapter);
							hideProgressDialog();
						}
						else
						{
							hideProgressDialog();
							Toast.makeText(getApplicationContext(), "Error : " + NO_INTERNET_ACCESS, Toast.LENGTH_SHORT).show();

						}

					}

				});
			}
		}).start();

	}

	@Override
	protected void onDestroy()
	{
		// This matches the registerReceiver call in onCreate; without it the receiver would stay
		// registered after the activity is gone.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * The adapter's static nesting means it holds no reference to the activity, only the inflater
	 * and the list it is given.
	 */
	private static class myAdapter extends BaseAdapter
	{
		LayoutInflater mInflater;
		ArrayList<TwitterFeed_FantasyGuru> LocalList;

		public myAdapter(Context context, ArrayList<TwitterFeed_FantasyGuru> tweetfantasyGuruList)
		{

			mInflater = LayoutInflater.from(context);
			LocalList = tweetfantasyGuruList;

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
		 * Inflates a row only when the list has no recycled view, and caches the three TextViews
		 * in a ViewHolder tag so recycled rows skip findViewById.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{

			final ViewHolder holder;
			TwitterFeed_FantasyGuru objClass = LocalList.get(position);
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.fantasygurudesign, null);
				holder.tvheading = (TextView) convertView.findViewById(R.id.tvHeading);
				holder.tvdescription = (TextView) convertView.findViewById(R.id.tvdiscription);
				holder.tvCreatedDate = (TextView) convertView.findViewById(R.id.tvCreatedDate);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// The name and screen name are joined with two spaces and an "@". For example, "Ann"
			// and "ann1" give "Ann  @ann1".
			holder.tvheading.setText(objClass.getName() + "  " + "@" + objClass.getScreen_name());
			holder.tvdescription.setText(objClass.getText());
			holder.tvCreatedDate.setText(objClass.getCreated_date());

			return convertView;
		}

		static class ViewHolder
		{
			TextView tvheading, tvdescription, tvCreatedDate;
		}
	}

}

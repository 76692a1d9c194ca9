/*
 * Lists tweets from national writers, fetched by Tweets_NationalWriterDAO on a worker thread; each
 * row shows the name, screen name, text and creation date. onCreate registers a "finishAllAct"
 * receiver that closes the screen and wires the About button. It then starts the worker, which
 * shows the progress dialog, fetches the tweets, and posts back to the UI thread to report errors,
 * check connectivity and attach the adapter. onDestroy unregisters the receiver.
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

import com.brivofen.dao.Tweets_NationalWriterDAO;
import com.brivofen.entities.TwitterFeed_NationalWriter;
import com.brivofen.utils.Global;
import com.brivofen.utils.GlobalFunctions;

import java.util.ArrayList;

public class NationalWriter extends FantacyGuruBaseClass implements Global {

	ListView lv;
	ArrayList<TwitterFeed_NationalWriter> tweetNationalWriterList = new ArrayList<TwitterFeed_NationalWriter>();
	private myAdapter mAdapter;
	Button btnAbout;
	public static LinearLayout layout;
	/**
	 * Any broadcast with action "finishAllAct" finishes this screen while the receiver is
	 * registered.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("finishAllAct")) {
				finish();
			}
		}
	};
	private Activity mActivity = this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.national_writer);

		IntentFilter filter = new IntentFilter();
		filter.addAction("finishAllAct");
		registerReceiver(mBroadcastReceiver, filter);

		lv = (ListView) findViewById(R.id.ListView01);
		layout = (LinearLayout) findViewById(R.id.LinearLayout01);
		btnAbout = (Button) findViewById(R.id.btn_about);
		btnAbout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intentAbout = new Intent(getApplicationContext(),
						About.class);
				startActivity(intentAbout);
			}
		});

		// The fetch blocks, so it runs off the main thread; each view update is posted with
		// runOnUiThread.
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showProgressDialog();
					}
				});

				Tweets_NationalWriterDAO tweets_NationalWriterDAO = new Tweets_NationalWriterDAO();
				// Replaces the field with the DAO's list; the adapter built below keeps this same
				// list object.
				tweetNationalWriterList = tweets_NationalWriterDAO
						.TweetsNationalWriterGet();

				runOnUiThread(new Runnable() {
					public void run() {
						// Reset to true before the toast, so a pending server-page error is shown
						// once, whether or not the device is online.
						if (FantasyGuru.IS_Post_Execute == false) {
							FantasyGuru.IS_Post_Execute = true;
							Toast.makeText(
									getApplicationContext(),
									"Error : "
											+ FantasyGuru.No_SERVER_PAGE_ACCESS,
									Toast.LENGTH_SHORT).show();
						}
						boolean bConnected = GlobalFunctions
								.isConnected(mActivity);
						// When offline, the dialog is hidden and only a toast appears; no adapter
						// is attached, so the list stays as it was.
						if (bConnected) {

							mAdapter = new myAdapter(NationalWriter.this,
									tweetNationalWriterList);
							lv.setAdapter(mAdapter);

							hideProgressDialog();
						} else {
							hideProgressDialog();
							Toast.makeText(
									getApplicationContext(),
									"Error : " + FantasyGuru.NO_INTERNET_ACCESS,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
		thread.start();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	/**
	 * Static nested adapter: its only data is the list passed to the constructor.
	 */
	private static class myAdapter extends BaseAdapter {

		LayoutInflater mInflater;
		ArrayList<TwitterFeed_NationalWriter> LocalList = new ArrayList<TwitterFeed_NationalWriter>();

		public myAdapter(Context context,
				ArrayList<TwitterFeed_NationalWriter> tweetNationalWriterList) {
			mInflater = LayoutInflater.from(context);
			LocalList = tweetNationalWriterList;
		}

		@Override
		public int getCount() {
			return LocalList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the tweet.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;

			// Reads the row's tweet before the view is inflated or recycled, so the position must
			// fall within LocalList.
			TwitterFeed_NationalWriter objClass = LocalList.get(position);

			// Inflates the row and looks up its three TextViews once per new row, storing them in
			// a ViewHolder tag; recycled rows reuse them.
			if (view == null) {

				view = mInflater.inflate(R.layout.fantasygurudesign, null);
				holder = new ViewHolder();

				holder.tvheading = (TextView) view.findViewById(R.id.tvHeading);
				holder.tvdescription = (TextView) view
						.findViewById(R.id.tvdiscription);
				holder.tvCreatedDate = (TextView) view
						.findViewById(R.id.tvCreatedDate);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// The heading joins name and screen name with two spaces and an @, e.g. name "A" and
			// screen name "b" give "A  @b"; every field is rewritten so recycled rows show no
			// stale text.
			holder.tvheading.setText(objClass.getName() + "  @"+objClass.getScreen_name());
			holder.tvdescription.setText(objClass.getText());
			holder.tvCreatedDate.setText(objClass.getCreated_date());
			return view;
		}

		static class ViewHolder {
			TextView tvheading;
			TextView tvdescription;
			TextView tvCreatedDate;
			
		}

	}
}

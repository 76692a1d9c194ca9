/*
 * Shows a podcast list: on creation it may start the article service, sets up the sliding
 * navigation menu, shows a progress dialog and parses the RSS feed asynchronously. The parser
 * callback hides the dialog, keeps only items with an audio URL dated after 28 Feb 2014, and hands
 * them to the inner adapter. Each row's play button stores the episode name and date in
 * MediaState, starts the playback service with the audio URL on a new thread and shows the player
 * panel.
 */
package com.brivofen.fantasyguru;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivofen.FantasyGuruApplication;
import com.brivofen.entities.User;
import com.brivofen.logger.Logger;
import com.brivofen.rssfeedparser.RSSItem;
import com.brivofen.rssfeedparser.SimpleRss2Parser;
import com.brivofen.rssfeedparser.SimpleRss2ParserCallback;
import com.brivofen.utils.MediaState;
import com.brivofen.utils.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PodCastActivity extends FantacyGuruBaseClass {
	private SimpleRss2ParserCallback mCallback;
	private static final String tag = "PodCastActivity";
	private static final String rssURL = "http://www.podcastone.com/podcast?categoryID2=929";
	/**
	 * Display format; a feed date such as "Fri, 7 Mar 2014 10:00:00 GMT", read with df, is shown
	 * as "07 Mar 2014".
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"dd MMM yyyy", Locale.US);
	private static final DateFormat df = new SimpleDateFormat(
			"EEE, d MMM yyyy HH:mm:ss zz", Locale.US);
	private static final DateFormat df2 = new SimpleDateFormat(
			"dd MM yyyy", Locale.US);
	private ListView listView = null;
	ImageView refresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		User cUser =  ((FantasyGuruApplication) getApplicationContext())
		.getUserCredentials();
		// A null or empty token skips starting the article service.
		if(cUser.getToken()!=null && !cUser.getToken().equals(""))
		new Thread(new Runnable() {

			@Override
			public void run() {
				startService(new Intent(getApplicationContext(),GetArticlesService.class));
			}
		}).start();
		setContentView(R.layout.activity_podcast);
		setBehindContentView(R.layout.navigation_menu);
		initializeViews();
		loadMenu();
		// The menu leaves 60 units of the content visible, scaled by screen density; density 2.0
		// gives 120 pixels.
		getSlidingMenu().setBehindOffset((int) (60.0f * Util.screenDensity));
		initViews();
		refresh = (ImageView) findViewById(R.id.refresh_button);
		refresh.setVisibility(View.GONE);

		navigation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggle();

			}
		});
		// Both callback paths hide this dialog, whether parsing succeeds or fails.
		showProgressDialog();

		SimpleRss2Parser parser = new SimpleRss2Parser(rssURL, getCallback());

		parser.parseAsync();

	}

	private void initViews() {
		navigation = (ImageView) findViewById(R.id.navigation_button);
		listView = (ListView) findViewById(R.id.listView1);
	}

	/**
	 * Builds the callback on first use and returns the same instance on later calls.
	 */
	private SimpleRss2ParserCallback getCallback() {
		if (mCallback == null) {
			mCallback = new SimpleRss2ParserCallback() {

				@Override
				public void onFeedParsed(List<RSSItem> items) {
					hideProgressDialog();
					for (int i = 0; i < items.size(); i++)
						Log.d("PodCastActivity", "Url = "
								+ items.get(i).getAudioUrl() + " Dureation = " + items.get(i).getAudioFileDuration());
					List<RSSItem> nList = new ArrayList<RSSItem>();
					for (int i = 0; i < items.size(); i++) {
						RSSItem item = items.get(i);
						if (item.getAudioUrl() != null) {
							 
							// Only a positive result keeps the item, so items dated on or before
							// the cutoff are dropped, as are items whose date fails to parse.
							int nCompared = compareDate(item.getDate());
							if(nCompared > 0)
							nList.add(item);
						}
					}
					listView.setAdapter(new ListAdapter(
							getApplicationContext(), nList));

				}

				@Override
				public void onError(Exception ex) {
					hideProgressDialog();
					// The toast shows the exception's own message.
					Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT)
							.show();

				}
			};

		}
		return mCallback;
	}
	// Compares the item's date with 28 Feb 2014; returns 0 if either date can't be parsed.
	private int compareDate(String strdate)
	{
		String strDateFrom = "28 02 2014";
		Date DateFrom;
		Date dateTo;
		try {
			// The cutoff is parsed with the "dd MM yyyy" pattern, while the item date uses the
			// feed pattern in df.
			DateFrom = df2.parse(strDateFrom);
			dateTo = df.parse(strdate);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
		return dateTo.compareTo(DateFrom);		
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Closes an open menu when the screen comes back, so the content is shown first.
		if (getSlidingMenu().isMenuShowing()) {
			Logger.e("showing", "showing");
			toggle();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.e("showing", "on New intent");
		if (getSlidingMenu().isMenuShowing()) {
			Logger.e("showing", "showing");
			toggle();
		}
	}

	/**
	 * Wraps the filtered list by reference and builds one row per item.
	 */
	private class ListAdapter extends BaseAdapter {
		private Context context = null;
		private List<RSSItem> items;

		public ListAdapter(Context context, List<RSSItem> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {

			return items.get(position);
		}

		@Override
		public long getItemId(int position) {

			// Rows have no stable id, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when no recycled view is passed in; otherwise its child
			// views are rebound below.
			if (convertView == null) {
				LayoutInflater mLayoutInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mLayoutInflater.inflate(R.layout.podcast_list_row,
						null);
			}
			TextView date = (TextView) convertView.findViewById(R.id.date);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			ImageView play_img = (ImageView) convertView.findViewById(R.id.img_play);
			// The tag lets the click handler read this row's item from the clicked view.
			play_img.setTag(items.get(position));
			play_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RSSItem item  = (RSSItem) v.getTag();
					String strTitle = "";
					// Title without its last "-" separated part
					String[] titles = item.getTitle().split("-");
					// Example: "Show - Episode 12 - Guest" splits into "Show ", " Episode 12 " and
					// " Guest", and the joined name is "Show  Episode 12 ". A title without "-"
					// gives an empty name.
					for(int i=0;i<titles.length-1;i++)
					{
						strTitle += titles[i];
					}
					String strDate = item.getDate();
					// If parsing fails, the raw feed date string is stored instead.
					try {
						Date d = df.parse(strDate);
						strDate = dateFormat.format(d);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					MediaState.DATE.setStr(strDate);
					MediaState.NAME.setStr(strTitle);

					// Starts the playback service on a separate thread, passing the item's audio
					// URL as the intent extra.
					new Thread(new Runnable() {

						@Override
						public void run() {
							Intent intent = new Intent(
									getApplicationContext(),
									MyPlayPodCastService.class);
							intent.putExtra(
									"com.brivofen.fantasyguru.url_of_podcast_file",
									items.get(position).getAudioUrl());
							mActivity.startService(intent);
						}
					}).start();
					// The panel is shown at once, without waiting for the service to start.
					showPanel();					
				}
			});
			String strDate = items.get(position).getDate();
			// If the date fails to parse, the date text is not set, so a recycled row keeps its
			// previous text.
			try {
				Date d = df.parse(strDate);
				strDate = dateFormat.format(d);
				date.setText(strDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			title.setText(items.get(position).getTitle());
			return convertView;
		}

	}
}

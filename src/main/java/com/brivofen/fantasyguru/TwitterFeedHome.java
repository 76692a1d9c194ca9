/*
 * Shows a tweet feed screen inside a sliding-menu activity. onCreate starts GetArticlesService on
 * a background thread when the stored user has a non-empty token. It then inflates the main layout
 * and the side menu, builds a twitter4j client from an OAuth configuration, and sets up a
 * FragmentTabHost with one tab that hosts FantasyGuru_Tweets_Fragment. onTabChanged repaints the
 * tab strip so the current tab is white with black text and the others are black with white text.
 * A receiver registered in onCreate and unregistered in onDestroy finishes the activity on the
 * "finishAllAct" broadcast, and onRestart and onNewIntent close the sliding menu if it is open.
 */
package com.brivofen.fantasyguru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.brivofen.FantasyGuruApplication;
import com.brivofen.entities.User;
import com.brivofen.fragments.CustomTweetDialogFragment;
import com.brivofen.fragments.FantasyGuru_Tweets_Fragment;
import com.brivofen.logger.Logger;
import com.brivofen.utils.Global;
import com.brivofen.utils.Util;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterFeedHome extends FantacyGuruBaseClass implements Global,TabHost.OnTabChangeListener {
	
	private static final String tag = "TwitterFeedHome";
	private FragmentTabHost mTabHost;
	/**
	 * Null until onCreate calls setTwitter; other code reads it through getTwitter.
	 */
	private Twitter twitter = null;
	public LinearLayout layout;
	ImageView refresh;
	ListView tweetList;

	
	private Bundle bundle1;
	private Bundle bundle2 = null;


	

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d(tag, "Enter onCreate()");
		User user = ((FantasyGuruApplication) getApplicationContext())
				.getUserCredentials();
		// Both null and empty tokens are treated as no token, so the article service starts only
		// for a user who has one.
		if (user.getToken() != null && !user.getToken().equals("")) {
			// The service start is made from a new thread, so onCreate goes on without waiting for
			// it.
			new Thread(new Runnable() {

				@Override
				public void run() {
					startService(new Intent(getApplicationContext(),
							GetArticlesService.class));
				}
			}).start();
		}
		
		setContentView(R.layout.twitter_feed_home);
		
		// The navigation layout becomes the sliding menu's behind view, which toggle() reveals and
		// hides.
		setBehindContentView(R.layout.navigation_menu);
		initializeViews();
		loadMenu();
		refresh=(ImageView) findViewById(R.id.refresh_button);
		refresh.setVisibility(View.GONE);
		// Leaves 60 density-independent units of the main content visible while the menu is open;
		// at a Util.screenDensity of 2.0 the offset is 120 pixels.
		getSlidingMenu().setBehindOffset(
				(int) (60.0F * Util.screenDensity));
		navigation = (ImageView) findViewById(R.id.navigation_button);
		navigation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});



		// The twitter4j configuration gets debug output and all four OAuth values; the client
		// built from it is stored through setTwitter.
		ConfigurationBuilder cb = new ConfigurationBuilder();
		
		cb.setDebugEnabled(true)
		.setOAuthConsumerKey("YOUR_CONSUMER_KEY")
		.setOAuthConsumerSecret(
				"YOUR_CONSUMER_SECRET")
		.setOAuthAccessToken(
				"YOUR_ACCESS_TOKEN")
		.setOAuthAccessTokenSecret(
				"YOUR_ACCESS_TOKEN_SECRET");
		TwitterFactory tf = new TwitterFactory(cb.build());
		setTwitter(tf.getInstance());
		mTabHost = (FragmentTabHost) findViewById( android.R.id.tabhost );
		// setup must run before any addTab call; R.id.realtabcontent is the container the tab
		// fragments are placed into.
		mTabHost.setup(TwitterFeedHome.this, getSupportFragmentManager(), R.id.realtabcontent );
		
		bundle1 = new Bundle();
		bundle2 = new Bundle();
		// bundle1 becomes the fragment's arguments, carrying "type" = "fantasy".
		bundle1.putString("type", "fantasy");
		
		// The listener is set before addTab, so adding the first tab, which becomes current,
		// already calls onTabChanged and applies the colors.
		mTabHost.setOnTabChangedListener(this);
		mTabHost.addTab(mTabHost.newTabSpec("0").setIndicator("",getResources().getDrawable(R.drawable.tabs_fantasy_guru)), FantasyGuru_Tweets_Fragment.class, bundle1 );
		IntentFilter filter = new IntentFilter();
        filter.addAction("finishAllAct");
        registerReceiver(mBroadcastReceiver, filter);
		Log.d(tag, "Exit onCreate()");
	}
	//================================ [ onDestroy() ] ===============================================
	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	} 
		/**
		 * Finishes this activity when the "finishAllAct" broadcast arrives.
		 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
				if(intent.getAction().equals("finishAllAct")){
					finish();
				}
			}
	};

	@Override
	public void onTabChanged(String tabId) {
		
		// First pass resets every tab to a black background with a white title; the second pass
		// then highlights only the current tab.
		for(int i=0;i<mTabHost.getTabWidget().getChildCount();i++)
		{
		View temp=mTabHost.getTabWidget().getChildAt(i);
		if(temp!=null)
		{
		//Change background
		mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.BLACK);
//		Change text color
		TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
		tv.setTextColor(Color.WHITE);
		
		}
		}
		
		
		int tab=mTabHost.getCurrentTab();
//		Change background
		mTabHost.getTabWidget().getChildAt(tab).setBackgroundColor(Color.WHITE);
//		Change text color
		TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(tab).findViewById(android.R.id.title);
		tv.setTextColor(Color.BLACK);
		
		
		Log.d("tabId","Tab ID:"+tabId);
		
	}
	/**
	 * Starts CustomTweetDialogFragment with isReplyTo set to false, so the started screen is told
	 * this is not a reply.
	 */
	public void askGuruMore(){
				Intent intent = new Intent(mActivity,CustomTweetDialogFragment.class);
				intent.putExtra("isReplyTo", false);
				startActivity(intent);
	}
	/**
	 * @return the twitter
	 */
	public Twitter getTwitter() {
		return twitter;
	}
	/**
	 * @param twitter the twitter to set
	 */
	public void setTwitter(Twitter twitter) {
		this.twitter = twitter;
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Closes a sliding menu left open when the activity went to the background, so the user
		// returns to the content.
		if (getSlidingMenu().isMenuShowing()) {
			Logger.e("showing", "showing");
			toggle();
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Same handling as onRestart for an activity brought forward with a new intent.
		if (getSlidingMenu().isMenuShowing()) {
			Logger.e("showing", "showing");
			toggle();
		}
	}

}

/*
 * Shows one article page in a WebView on the sliding-menu screen. The page address is built from
 * the launching intent's url, token and printable extras. onCreate and onNewIntent both read those
 * extras and load the page, and the WebViewClient shows the progress dialog when a page starts and
 * hides it when the page finishes. A receiver finishes the screen on "finishAllAct". On the
 * list-downloaded broadcast it rebuilds the address from getUrl(index) for any index other than
 * -1, and the static shouldFinish decides whether the navigation button closes the screen or
 * toggles the menu.
 */
package com.brivofen.fantasyguru;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivofen.logger.Logger;
import com.brivofen.utils.Global;
import com.brivofen.utils.Util;

public class Articles extends FantacyGuruBaseClass implements Global {

	/**
	 * onNewIntent overwrites these, and the receiver reuses token and printable with the address
	 * it looks up.
	 */
	String url, token, printable;
	/**
	 * Assigned only when the intent had extras, which is why the receiver checks it for null
	 * before loading.
	 */
	private WebView webView;
	protected static final String tag = "Articles";
	String fullUrl;
	private TextView titleView;
	/**
	 * Static, so every instance's navigation button follows the value from the last intent that
	 * any instance read.
	 */
	private static boolean shouldFinish = false;
	private TextView mesg_tv = null;

	/**
	 * Comes from the "value" extra and is false when that extra is absent; in this class it is
	 * only logged.
	 */
	private static Boolean showProgress;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d(tag, "Oncreate articles");

		setContentView(R.layout.articlemain);
		setBehindContentView(R.layout.navigation_menu);
		loadMenu();
		initializeViews();

		// The behind offset is 60 scaled by Util.screenDensity, so a density of 1.5 gives (int)
		// 90.0, which is 90; the cast drops any fraction.
		getSlidingMenu().setBehindOffset(
				(int) (60 * Util.screenDensity));
		navigation = (ImageView) findViewById(R.id.navigation_button);
		ImageView refresh = (ImageView) findViewById(R.id.refresh_button);
		mesg_tv = (TextView) findViewById(R.id.mesg_tv);
		titleView = (TextView) findViewById(R.id.title);
		// Reloads on this screen come from a new intent or the list-downloaded broadcast, not from
		// a refresh button.
		refresh.setVisibility(View.GONE);
		IntentFilter filter = new IntentFilter();
		filter.addAction("finishAllAct");
		filter.addAction("com.brivofen.fantasyguru.BROADCAST_Articles_List_Downloaded");
		// Registered before the extras are read, so "finishAllAct" closes the screen even when it
		// opened without extras; onDestroy unregisters it unconditionally.
		registerReceiver(mBroadcastReceiver, filter);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			Log.i(tag, "value of extras in not null");
			showProgress = extras.getBoolean("value");
			Log.i(tag, "show progress dialog value : "
					+ showProgress);

			url = extras.getString("url");
			token = extras.getString("token");
			// The lists send no "index": their articles are not stored ones, and -1 stops the
			// receiver from reloading.
			index = extras.getInt("index", -1);
			titleView.setText(extras.getString("title"));
			shouldFinish = extras.getBoolean("shouldFinish", false);
			printable = extras.getString("printable");

			Logger.v("FantasyGuru", "url " + url);
			Logger.v("FantasyGuru", "token " + (token != null ? "<hidden>" : "null"));
			Logger.v("FantasyGuru", "printable " + printable);
			webView = (WebView) findViewById(R.id.wvArticles);
			webView.getSettings().setBuiltInZoomControls(true);
			// A wide viewport with overview mode zooms out until the page width fits the screen,
			// and the minimum font size keeps text readable at that zoom.
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setMinimumFontSize(30);
			webView.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			// With a WebViewClient set, links open inside this WebView, and every page load
			// brackets the progress dialog.
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					hideProgressDialog();

				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					showProgressDialog();
				}

			});
			
			// Only the empty-url branch uses this: the dialog is hidden when GetArticlesService is
			// not running and left alone when it is.
			boolean serviceState=isMyServiceRunning(GetArticlesService.class);

			if (url != null && !url.equalsIgnoreCase("")) {
				Log.i(tag, "service is running");
				mesg_tv.setVisibility(View.GONE);
				// Example: url "U", token "T" and printable "&printable=true" give
				// "U?token=T&printable=true". The "?" is always added, so url is expected to have
				// no query of its own.
				fullUrl = url + "?token=" + token + printable;
				webView.loadUrl(fullUrl);
			} else {
				Log.i(tag, "url is null or empty");
				mesg_tv.setVisibility(View.VISIBLE);
				if (!serviceState) {
	
					Log.i(tag, "service is not running");
					mesg_tv.setVisibility(View.VISIBLE);
					Log.d(tag, "=====URL is null in oncreate Method");
					hideProgressDialog();
				}

			}
			// Both list screens send shouldFinish true, so for them this button works as back with
			// a fade; otherwise it toggles the menu.
			navigation.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i(tag, "slide button clicked");
					if (shouldFinish) {
						finish();
						overridePendingTransition(R.anim.fadein,
								R.anim.fadeout);
					} else {
						toggle();
					}
				}
			});
		} else {
			Log.i(tag, "value of extras is null");
			// Without extras the WebView is never set up and the navigation button gets no
			// listener.
			Toast.makeText(getApplicationContext(),
					"Error : Selected Url Not Correct !", Toast.LENGTH_SHORT)
					.show();
		}

	}
	private int index;
	/**
	 * Runs on the main thread, so it can touch views directly; index, token and printable are the
	 * ones from the last intent handled.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(tag, "onReceive Called");
			
			Log.d(tag, "The value of Index in on Receive method is="+index);
			
			if (intent.getAction().equals("finishAllAct")) {
				finish();
				
			}else if(intent.getAction().equalsIgnoreCase("com.brivofen.fantasyguru.BROADCAST_Articles_List_Downloaded")){
				Log.d(tag, "The value of Index in on Receive method in else condition is="+index);
				
				if(index!=-1)
				{
					
					Log.d(tag, "Checking index!= -1===="+"index"+index);

					// An empty or null address shows the message view instead of loading a page.
					String articleUrl=getUrl(index);
					if(webView!=null)
					{
						Log.d(tag, "WebView is not null===="+"");

						if(articleUrl!=null&&!articleUrl.equals(""))
						{
							
							Log.d(tag, "URL is not null===="+articleUrl);

							mesg_tv.setVisibility(View.GONE);
							fullUrl = articleUrl + "?token=" + token + printable;
							// When showProgress1 is true, fullUrl is updated but nothing loads.
							if (showProgress1) {
								Log.i(tag, "show progress is true");
								
							} else {
								Log.i(tag, "show progress is false");

								// The dialog is hidden at once, but onPageStarted shows it again
								// later, and onPageFinished hides it.
								webView.loadUrl(fullUrl);
								hideProgressDialog();
							}
							
						}else{
							mesg_tv.setVisibility(View.VISIBLE);

						}

					}
					
				}
				
				
			}

		}

	};

	@Override
	protected void onDestroy() {

		// Matches the unconditional registration in onCreate; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Closes a menu left open so that returning to the screen shows the article.
		if (this.getSlidingMenu().isMenuShowing()) {
			Logger.e("showing", "showing");
			toggle();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		Log.d(tag, "######### onNewIntent called ");
		Bundle extras = intent.getExtras();
		if (extras != null) {

			url = extras.getString("url");
			token = extras.getString("token");
			// A new intent without "index" gets the same -1 default as in onCreate.
			index = extras.getInt("index", -1);
			printable = extras.getString("printable");

			shouldFinish = extras.getBoolean("shouldFinish", false);
			Logger.v("FantasyGuru", "url " + url);
			Logger.v("FantasyGuru", "token " + (token != null ? "<hidden>" : "null"));
			Logger.v("FantasyGuru", "printable " + printable);
			// This is the same view set up in onCreate, so only the zoom controls are set again
			// here and the client is replaced with one that behaves the same.
			webView = (WebView) findViewById(R.id.wvArticles);
			webView.getSettings().setBuiltInZoomControls(true);

			webView.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					hideProgressDialog();

				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					showProgressDialog();
				}

			});
			
			
			if (url != null && !url.equalsIgnoreCase("")) {

				mesg_tv.setVisibility(View.GONE);
				fullUrl = url + "?token=" + token + printable;
				webView.loadUrl(fullUrl);
			} else {
				mesg_tv.setVisibility(View.VISIBLE);
				Log.d(tag, "=====URL is null in onNewIntent Method");

			}


		}
		// Runs whether or not the intent had extras.
		if (this.getSlidingMenu().isMenuShowing()) {
			Logger.e("showing", "showing");
			toggle();
		}
	}
	
	
	private boolean isMyServiceRunning(Class<?> serviceClass) {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    // Integer.MAX_VALUE asks for every running service, and the match is on the fully
	    // qualified class name.
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}


}

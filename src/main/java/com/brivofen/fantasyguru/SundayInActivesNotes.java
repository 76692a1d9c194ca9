/*
 * Shows one fixed web page in a WebView with JavaScript and built-in zoom enabled, and closes
 * itself on a "finishAllAct" broadcast. A worker thread only sets the address, and the page is
 * loaded on the UI thread. The progress dialog is hidden as soon as loadUrl is called, not when
 * the page finishes loading.
 */
package com.brivofen.fantasyguru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.brivofen.utils.Global;

public class SundayInActivesNotes extends FantacyGuruBaseClass implements Global {
	private WebView webView;
	String FullUrl;

	/**
	 * Registered in onCreate and unregistered in onDestroy; any "finishAllAct" sender closes this
	 * screen.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("finishAllAct")) {
				finish();
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sundayinactives_notes);
		IntentFilter filter = new IntentFilter();
		filter.addAction("finishAllAct");
		registerReceiver(mBroadcastReceiver, filter);
		webView = (WebView) findViewById(R.id.wvArticles);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						showProgressDialog();
						
					}
				});
				FullUrl = "http://www.sports-notes.example/football/subscribers/1-1-12su.php";
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// WebView calls must run on the UI thread, so loading is posted back here.
						webView.loadUrl(FullUrl);
						hideProgressDialog();
						
					}
				});

			}
		}).start();
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();

	}
}

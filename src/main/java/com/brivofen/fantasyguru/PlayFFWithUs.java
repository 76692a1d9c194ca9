/*
 * Starts GetArticlesService when the user held by FantasyGuruApplication has a token, then shows a
 * fixed league-games web page with JavaScript enabled inside the sliding-menu layout. The
 * navigation button opens and closes that menu.
 */
package com.brivofen.fantasyguru;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.brivofen.FantasyGuruApplication;
import com.brivofen.entities.User;
import com.brivofen.utils.Global;
import com.brivofen.utils.Util;

public class PlayFFWithUs extends FantacyGuruBaseClass implements Global {
	ImageView refresh;
	private WebView webView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		User user = ((FantasyGuruApplication) getApplicationContext()).getUserCredentials();
		// Only a non-null, non-empty token starts the article service; an empty string counts as
		// no token.
		if (user.getToken()!=null && !user.getToken().equals("")) 
		{
			
			// The service is started from a separate thread, so onCreate goes on to set up the
			// views without waiting for that call.
			final Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					startService(new Intent(getApplicationContext(), GetArticlesService.class));
				}
			});
			thread.start();
		}
		
		setContentView(R.layout.play_ff_withus);
		setBehindContentView(R.layout.navigation_menu);
		
		initializeViews();
		loadMenu();
		refresh = (ImageView) findViewById(R.id.refresh_button);
		// The refresh button from the shared layout is hidden on this screen.
		refresh.setVisibility(View.GONE);
		getSlidingMenu().setBehindOffset((int) (60 * Util.screenDensity));
		
		webView = (WebView) findViewById(R.id.webView1);
		WebSettings webSettings = webView.getSettings();
		// JavaScript is enabled before loadUrl, so the page's scripts run.
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl("https://www.gamesite.example/football/subscribers/articles/leaguegames.php");
		navigation = (ImageView) findViewById(R.id.navigation_button);
		navigation.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0) {
				toggle();
			}
		});
	}
}

/*
 * A base activity that adds a navigation menu, progress dialog helpers and article launching on
 * top of PodCast. onCreate registers mNewIconReceive for two article broadcasts, and onDestroy
 * unregisters it. loadMenu builds the menu rows from MenuItemsCollector according to
 * Util.checkSeason and hands the static updated flag array to MenuListAdapter. The broadcast
 * receiver and the item click handler later set or clear entries in that array and notify the
 * adapter so the rows redraw. Article URLs and read flags live in a private SharedPreferences file
 * keyed by article index.
 */
package com.brivofen.fantasyguru;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivofen.FantasyGuruApplication;
import com.brivofen.adapters.MenuListAdapter;
import com.brivofen.entities.MenuItemsCollector;
import com.brivofen.entities.User;
import com.brivofen.utils.Util;

/**
 * Fantacy Guru screens extend this class to get the common view, which shows the navigation menu
 * and progress dialogs.
 */
public class FantacyGuruBaseClass extends PodCast {

	/* Debugging Tag */
	private static final String TAG = FantacyGuruBaseClass.class.getSimpleName();

	/* User Interface Elements */
	Context context;
	/**
	 * hideProgressDialog acts only on the dialog held here, which is the one most recently made by
	 * showProgressDialog or comingSoon.
	 */
	protected ProgressDialog dialog;
	protected ImageView navigation;
	protected Activity mActivity;
	WeeklyProjections weeklyProjections;

	/**
	 * One label per menu row, "1" up to the item count, built in loadMenu and passed to
	 * MenuListAdapter.
	 */
	String[] ids; //menu titles ids

	ListView menu_list; //menu items view
	MenuListAdapter menuAdapter; //adapter class for loading menu items dynamically

	TextView fg_text;

	protected FantasyGuruApplication mFantasyGuruApplication = null;
	/**
	 * Static, so one array is shared by every instance of this class and its subclasses; each
	 * loadMenu call replaces it with a fresh all-false array sized to the current menu.
	 */
	static boolean[] updated; //array for identifying which articles have updated 
	/**
	 * Offset added to a broadcast index or a clicked position before indexing updated; with
	 * constant 0 and a click on row 3, slot 3 is the one set.
	 */
	int constant;
	/**
	 * Sent as the "index" extra by startActivityArticle; the index parameters of getUrl,
	 * isArticleRead and updateArticleStatus hide this field.
	 */
	int index;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inner listeners use context to build intents, so it must be set before any menu click
		// can arrive.
		context = this;
		mActivity = this;

		Log.i(TAG, "FantacyGuruBaseClass onCreate called");
		// The cast succeeds only when the manifest declares FantasyGuruApplication as the
		// application class; otherwise a ClassCastException is thrown here.
		mFantasyGuruApplication = (FantasyGuruApplication)getApplicationContext();

		// register to receive new article notifications
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.brivofen.fantasyguru.BROADCAST_ARTICLE_SHOW_NEW_ICON");
		mIntentFilter.addAction("com.brivofen.fantasyguru.BROADCAST_ARTICLE_UPDATE_ICONs");
		// Both actions go to one receiver, which tells them apart by action string; onDestroy must
		// balance this registration.
		registerReceiver(mNewIconReceive, mIntentFilter);

	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call in onCreate, so the receiver stops touching the menu
		// of a destroyed activity.
		unregisterReceiver(mNewIconReceive);
		super.onDestroy();
	}
	@Override
	protected void initializeViews() {
		super.initializeViews();
	}
	@Override
	public void onClick(View v) {

	}

	/**
	 * Because showProgressDialog makes its dialog cancelable, cancelling it triggers this listener
	 * and closes the screen; hideProgressDialog swaps the listener out first so a normal dismissal
	 * does not.
	 */
	private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			finish();
		}
	};
	public void showProgressDialog()
	{
		Log.d(TAG, "showProgressDialog Called ");
		// Each call makes a new dialog and overwrites the field, so only the newest one can be
		// hidden later.
		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();

		dialog.setOnDismissListener(dismissListener);

	}
	public void comingSoon()
	{
		// Stored in the same field, so a later hideProgressDialog closes this message; no dismiss
		// listener is attached here, so closing it leaves the activity open.
		dialog = new ProgressDialog(this);
		dialog.setMessage("Weekly projections coming soon");

		dialog.show();
	}
	public void hideProgressDialog()
	{
		if(dialog != null){
			// replace the finishing listener so dismissing does not close the screen
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
		}
		// Dismissal is skipped while the activity is finishing, but the listener swap above still
		// runs.
		if( dialog != null && !isFinishing()){
			dialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes the activity first, so the fade animation applies to the
		// screen being returned to.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);

	}

	protected String getUrl(int index)
	{
		String url;
		// Reads the entry stored under "com.brivofen.Artilces" plus the index and returns the text
		// after the first "1221" separator. For example, "abc1221def" splits into ["abc", "def"]
		// and yields "def". A missing entry, or one without the separator, yields "". Because
		// split takes a regular expression on the literal digits, any "1221" inside the stored
		// text also splits it.
		SharedPreferences shPref = getSharedPreferences("com.brivofen.Artilces_name", MODE_PRIVATE);
		String[] data = null;

		String temp = shPref.getString("com.brivofen.Artilces"+index, null);
		if(temp == null)
			url = "";
		else
		{
			data = temp.split("1221");

			if(data.length>1)
			{
				url = ""+data[1];
				Log.d(TAG, "##########URL is ===="+url);
			}else 
				url = "";
		}
		return url;
	}

	private boolean isArticleRead(int index)
	{
		SharedPreferences shPref = getSharedPreferences("com.brivofen.Artilces_name", MODE_PRIVATE);
		// The default of true makes an index with no stored flag count as read, so the click
		// handler marks a row only when false was stored explicitly.
		return shPref.getBoolean("com.brivofen.Artilces_IsRead"+index, true);
	}

	private void updateArticleStatus(int index)
	{
		SharedPreferences shPref = getSharedPreferences("com.brivofen.Artilces_name", MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		// Marks the article as read and writes it with commit, which saves synchronously before
		// the adapter is told to redraw.
		editor.putBoolean("com.brivofen.Artilces_IsRead"+index, true);
		Log.i(TAG, "banner article : "+"com.brivofen.Artilces_IsRead"+index);
		editor.commit();
		menuAdapter.notifyDataSetChanged();
		menuAdapter.notifyDataSetInvalidated();


	}

	static boolean showProgress1; //last show value passed to startActivityArticle

	/**
	 * Loading articles
	 * @param url
	 * @param show
	 */
	protected void startActivityArticle (String url, boolean show){
		// The Articles screen is started only when the token is not the empty string; a null token
		// is not rejected by this test. When show is true and the token is non-empty,
		// GetArticlesService is also started.
		Log.d(TAG, "Load articles");

		Intent intent = new Intent(getApplicationContext(), Articles.class);
		Bundle bundle=new Bundle();
		bundle.putBoolean("value", show);
		showProgress1=show;

		User user = mFantasyGuruApplication.getUserCredentials();
		String token = user.getToken();
		String printable = "&printable=true"; //Loading detail printable version of article

		if(!"".equals(token)){

			Log.i(TAG, "show value is : "+show);
			if(show){
				User user1 = ((FantasyGuruApplication)getApplicationContext()).getUserCredentials();
				if(user1.getToken() !=null && !user1.getToken().equals("")){
					Log.i(TAG, "hah GetArticlesService called");
					// The service start is handed to a new thread, so the activity launch below
					// does not wait for it.
					new Thread(new Runnable() {
						@Override
						public void run() {
							startService(new Intent (getApplicationContext(), GetArticlesService.class));
						}
					}).start();
				}
			}

			bundle.putString("url", url);
			// Sends the index field, not a parameter of this method.
			bundle.putInt("index", index);
			bundle.putString("token", token);
			bundle.putString("printable", printable);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/* mNewIconReceive: shows and clears the new article icons of the menu */
	private BroadcastReceiver mNewIconReceive = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "FantacyGuruBaseClass BroadcastReceiver Called");
			int arIndex;
			// The action strings must match the filter built in onCreate; the comparison ignores
			// case.
			if (intent.getAction().equalsIgnoreCase("com.brivofen.fantasyguru.BROADCAST_ARTICLE_SHOW_NEW_ICON")) {
				Log.i(TAG, "Util.BROADCAST_ARTICLE_SHOW_NEW_ICON");
				// When the extra is missing the index is -1. This branch adds constant before
				// indexing, and isUpdatedIndex rejects out-of-range results; with constant 0, an
				// index of -1 stays -1 and is ignored.
				arIndex = intent.getIntExtra("index", -1);
				Log.i(TAG, "show new icons index is : "+arIndex);

				if (arIndex>-1) {
					Log.i(TAG, "index > -1");
				}

				if (isUpdatedIndex(constant+arIndex)) {
					updated[constant+arIndex] = true;
					if (menuAdapter != null) {
						menuAdapter.notifyDataSetInvalidated();
						menuAdapter.notifyDataSetChanged();
					}
				}


			} else if (intent.getAction().equalsIgnoreCase("com.brivofen.fantasyguru.BROADCAST_ARTICLE_UPDATE_ICONs")) {
				Log.i(TAG, "Util.BROADCAST_ARTICLE_UPDATE_ICONs");

				Bundle bundle = intent.getExtras();
				int index;
				// A null extras bundle is treated as -1. Unlike the branch above, this one indexes
				// updated directly, without adding constant.
				index = (bundle != null) ? bundle.getInt("index", -1) : -1;
				Log.i(TAG, "update icons index is : "+index);
				// Only a flag that is currently set is cleared. updateArticleStatus also stores
				// the read flag, so a repeated broadcast for the same index does nothing after the
				// first.
				if (index != -1 && isUpdatedIndex(index) && menuAdapter != null && (updated[index] == true)) {
					Log.i(TAG, "index != -1 and updated index : "+updated[index]);
					updateArticleStatus(index);

					updated[index] = false;
				}
			}
		}
	};

	/**
	 * Guards the receiver's array accesses. It returns false before any loadMenu call, while
	 * updated is still null.
	 */
	private static boolean isUpdatedIndex(int i) {
		return updated != null && i >= 0 && i < updated.length;
	}

	/**
	 * Sent broadcast message to update icon
	 * @param arIndex
	 */
	@SuppressWarnings("unused")
	private void sendBroadCastUpdateIcon(int arIndex) {
		// Sends the update action that mNewIconReceive handles, so each registered instance clears
		// its flag for arIndex.
		Intent iconIntent = new Intent("com.brivofen.fantasyguru.BROADCAST_ARTICLE_UPDATE_ICONs");
		Log.i(TAG, "enter sendBroadCastUpdateIcon value : "+"com.brivofen.fantasyguru.BROADCAST_ARTICLE_UPDATE_ICONs");
		iconIntent.putExtra("index", arIndex);
		sendBroadcast(iconIntent);
	}

	/**
	 * Load menu items dynamically based on the regular or pre season
	 */
	public void loadMenu()
	{
		// The current layout must contain navigation_menu_listview before this runs; otherwise
		// menu_list is null and setAdapter throws.
		menu_list = (ListView)findViewById(R.id.navigation_menu_listview);


		// The two branches differ in which model they load. In both, the arrays are sized after
		// loading, so ten items give the labels "1" through "10" and ten false flags.
		if(Util.checkSeason() == true)
		{
			MenuItemsCollector.LoadPreSeasonModel();
			
			Log.i(TAG, "constant"+constant);
			ids = new String[MenuItemsCollector.Items.size()];
			updated = new boolean[MenuItemsCollector.Items.size()];
			for (int i = 0; i < ids.length; i++) {
				Log.i(TAG, "id length"+ids.length);
				ids[i] = Integer.toString(i + 1);
				Log.i(TAG, "id value"+ids[i]);
				updated[i] = false;
			}
		}else{
			MenuItemsCollector.LoadRegularSeasonModel();
			Log.i(TAG, "constant="+constant);
			ids = new String[MenuItemsCollector.Items.size()];
			updated = new boolean[MenuItemsCollector.Items.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = Integer.toString(i + 1);
				updated[i] = false;
			}
		}
		// The adapter is given the updated array just built. Later writes to its elements show up
		// as icons once the adapter is notified.
		menuAdapter = new MenuListAdapter(getApplicationContext(), ids, R.layout.menu_items_layout, updated);
		menu_list.setAdapter(menuAdapter);
		// The listener is attached to the menu_list field; the argument passed here is not read by
		// that method.
		initializedOnItemclickListener(menu_list);

	}

	/**
	 * set clicklistener for the menu items
	 * @param menuListview
	 */
	public void initializedOnItemclickListener(ListView menuListview)
	{
		menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This write does not go through isUpdatedIndex, so constant plus position must
				// stay below the menu size.
				menuAdapter.notifyDataSetInvalidated();
				menuAdapter.notifyDataSetChanged();
				if(!isArticleRead(position))
				{
					Log.i(TAG, "!isArticleRead(position)");
					updated[constant+position] = true;
					menuAdapter.notifyDataSetInvalidated();
					menuAdapter.notifyDataSetChanged();
				}

				// Positions 0 to 9 map to screens, position 5 does nothing, and any other position
				// falls to the default case.
				if(Util.checkSeason() == true)

				{
					Log.d(TAG, "loading new activity to load new");
					switch (position) {
					case 0:
						String mesg = "Player News";
						Log.d(mesg, mesg);

						startActivity(new Intent(context, PlayerNews.class));
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						break;
					case 1:
						String mesg1 = "Depth Charts";
						Log.d(mesg1, mesg1);
						startActivity(new Intent(context, DepthChart.class));
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						break;
					case 2:
						String mesg3 = "Team Schedules";
						Log.d(mesg3, mesg3);
						startActivity(new Intent(context, TeamScheduling.class));
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						break;

					case 3:
						String mesg2 = "Podcasts";
						Log.d(mesg2, mesg2);
						startActivity(new Intent(context, PodCastActivity.class));
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						break;

					case 4:
						String mesg4 = "@FantasyGuruSite";
						Log.d(mesg4, mesg4);
						startActivity(new Intent(context, TwitterFeedHome.class));
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

						break;
					case 5:
						// Empty Space
						break;
					case 6:
						String mesg5 = "Projections";
						Log.d(mesg5, mesg5);
						// Subscribers open the screen directly. Other users go to Login with the
						// target class name, isArticle false and articleIndex -1 as extras.
						if(mFantasyGuruApplication.isSubscriberUser() )
						{
							Intent intent = new Intent(context, Projections.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						}
						else{
							Intent intent = new Intent(context, Login.class);
							intent.putExtra("className", "Projections");
							intent.putExtra("isArticle", false);
							intent.putExtra("articleIndex", -1);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						}
						break;
					case 7:
						String mesg56 = "weekly projections";
						Log.d(mesg56, mesg56);
						if(mFantasyGuruApplication.isSubscriberUser() )
						{
							Intent intent = new Intent(context, WeeklyProjections.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						}
						else{
							Intent intent = new Intent(context, Login.class);
							intent.putExtra("className", "WeeklyProjections");
							intent.putExtra("isArticle", false);
							intent.putExtra("articleIndex", -1);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						}
						break;
					case 8:
						String mesg57 = "Keeper Projections";
						Log.d(mesg57, mesg57);
						if(mFantasyGuruApplication.isSubscriberUser() )
						{
							Intent intent = new Intent(context, KeeperProjections.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						}
						else{
							Intent intent = new Intent(context, Login.class);
							intent.putExtra("className", "KeeperProjections");
							intent.putExtra("isArticle", false);
							intent.putExtra("articleIndex", -1);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						}
						break;

					case 9:
						String mesg7 = "All Articles";
						Log.d(mesg7, mesg7);
						if(mFantasyGuruApplication.isSubscriberUser())
						{
							startActivity(new Intent(context, ArticlesList.class));
							overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						}
						else{
							Intent intent = new Intent(context, Login.class);
							intent.putExtra("isArticle", false);
							intent.putExtra("className", "ArticlesList");
							intent.putExtra("articleIndex", -1);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						}

						break;

					default:
						break;
					}
				}else{
					// This is the regular-season mapping. It uses the same position numbers and
					// the same Login fallback for non-subscribers on positions 6 to 9.
					switch (position) {

					case 0:
						String mesg = "Player News";
						Log.d(mesg, mesg);

						startActivity(new Intent(context, PlayerNews.class));
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						break;
					case 1:
						String mesg1 = "Depth Charts";
						Log.d(mesg1, mesg1);
						startActivity(new Intent(context, DepthChart.class));
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						break;
					case 2:
						String mesg2 = "Team Schedules";
						Log.d(mesg2, mesg2);
						startActivity(new Intent(context, TeamScheduling.class));
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						break;

					case 3:
						String mesg3 = "Podcasts";
						Log.d(mesg3, mesg3);
						startActivity(new Intent(context, PodCastActivity.class));
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						break;

					case 4:
						String mesg4 = "@FantasyGuruSite";
						Log.d(mesg4, mesg4);
						startActivity(new Intent(context, TwitterFeedHome.class));
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

						break;
					case 5:
						// Empty Space
						break;
					case 6:
						String mesg5 = "Projections";
						Log.d(mesg5, mesg5);
						// The subscriber check is repeated per case, so each gated row decides
						// between its own screen and Login when clicked.
						if(mFantasyGuruApplication.isSubscriberUser() )
						{
							Intent intent = new Intent(context, Projections.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						}
						else{
							Intent intent = new Intent(context, Login.class);
							intent.putExtra("className", "Projections");
							intent.putExtra("isArticle", false);
							intent.putExtra("articleIndex", -1);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						}
						break;
					case 7:
						String mesg56 = "Projections";
						Log.d(mesg56, mesg56);
						if(mFantasyGuruApplication.isSubscriberUser() )
						{
							Intent intent = new Intent(context, WeeklyProjections.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						}
						else{
							Intent intent = new Intent(context, Login.class);
							intent.putExtra("className", "WeeklyProjections");
							intent.putExtra("isArticle", false);
							intent.putExtra("articleIndex", -1);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						}

						break;
					case 8:
						String mesg57 = "Projections";
						Log.d(mesg57, mesg57);
						if(mFantasyGuruApplication.isSubscriberUser() )
						{
							Intent intent = new Intent(context, Projections.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						}
						else{
							Intent intent = new Intent(context, Login.class);
							intent.putExtra("className", "Projections");
							intent.putExtra("isArticle", false);
							intent.putExtra("articleIndex", -1);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						}
						break;

					case 9:
						String mesg6 = "All Articles";
						Log.d(mesg6, mesg6);
						if(mFantasyGuruApplication.isSubscriberUser())
						{
							startActivity(new Intent(context, ArticlesList.class));
							overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						}
						else{
							Intent intent = new Intent(context, Login.class);
							intent.putExtra("isArticle", false);
							intent.putExtra("className", "ArticlesList");
							intent.putExtra("articleIndex", -1);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						}

						break;

					// Positions beyond the defined cases start nothing, though the read flag
					// handling above has already run.
					default:
						break;
					}

				}
			}
		});
	}

}

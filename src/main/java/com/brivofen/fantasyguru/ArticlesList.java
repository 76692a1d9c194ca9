/*
 * Fetches the user's articles and shows them as a list of dates and titles. getArticles runs the
 * fetch with the stored email and password on a new thread. Back on the main thread it reports
 * server, connectivity or null-result errors, or installs a fresh MyAdapter, and both onCreate and
 * the refresh button call it. Tapping a row starts Articles with the url, token, title, a
 * printable suffix and shouldFinish set to true. A receiver finishes the screen on "finishAllAct".
 */
package com.brivofen.fantasyguru;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivofen.dao.ArticlesDAO;
import com.brivofen.entities.Artcles;
import com.brivofen.entities.User;
import com.brivofen.logger.Logger;
import com.brivofen.utils.Global;
import com.brivofen.utils.GlobalFunctions;
import com.brivofen.utils.Util;

import java.util.ArrayList;
import java.util.Locale;

public class ArticlesList extends FantacyGuruBaseClass implements Global{
	private final static String TAG = ArticlesList.class.getSimpleName();  
	private MyAdapter mAdapter;
	ListView listView;
	
	/* User credentials. */
	User user = null;
	/**
	 * Used by GlobalFunctions.isConnected inside the anonymous Runnables, where this would refer
	 * to the Runnable.
	 */
	private Activity mActivity = this;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.artcleslist);
		setBehindContentView(R.layout.navigation_menu);
		initializeViews();
		loadMenu();
		navigation=(ImageView) findViewById(R.id.navigation_button);
		ImageView refresh = (ImageView) findViewById(R.id.refresh_button);
		navigation.setOnClickListener(new View.OnClickListener() {
		    public void onClick(final View view) {
		    	toggle();
		    }
		});
		
		
		  refresh.setOnClickListener(new View.OnClickListener() {

		    	   @Override
		    	   public void onClick(final View view) {
		    	    getArticles();
		    	   }
		    	  });
		 
		getSlidingMenu().setBehindOffset((int) (60 * com.brivofen.utils.Util.screenDensity));
		listView=(ListView)findViewById(R.id.ListView01);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("finishAllAct");
		registerReceiver(mBroadcastReceiver,filter);
		
		// Must be set before getArticles, because its thread reads the email and password from
		// user; a null user would throw on that background thread.
		user = mFantasyGuruApplication.getUserCredentials();
		getArticles();
		
		
	}
	
	/**
	 * Each call starts its own thread, so repeated refresh taps run overlapping fetches, and
	 * whichever finishes last installs its adapter.
	 */
	private void getArticles()
	{
		
		
		new Thread(new Runnable() {
	    	   public void run() {
	    		   // Views may only be touched on the main thread, so the dialog is posted there
	    		   // while ArticlesGet runs on this worker thread.
	    		   runOnUiThread(new Runnable() {
	                    public void run() {
	                    	showProgressDialog();
	                    }
	                });
	    	    final ArticlesDAO articles = new ArticlesDAO();
	    	    final ArrayList<Artcles> fetchedArticles = articles.ArticlesGet(user.getEmail(), user.getPassword());

	    	   runOnUiThread(new Runnable() {
	                   public void run() {
	            	               
	            	    // A false flag is consumed: it is set back to true, so the server error
	            	    // toasts once, and the checks below still run.
	            	    if (FantasyGuru.IS_Post_Execute == false) {
			    	    	 FantasyGuru.IS_Post_Execute = true;                	   
			    	    	 Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.No_SERVER_PAGE_ACCESS, Toast.LENGTH_SHORT).show();
			    	    	 Log.d(TAG, "error" + FantasyGuru.No_SERVER_PAGE_ACCESS);
			    	     }
	             	    // Connectivity is checked after the fetch. When offline the result is
	             	    // dropped, and any earlier adapter stays on the list.
	             	    if(!GlobalFunctions.isConnected(mActivity)){
	             		   hideProgressDialog();
			             	Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.NO_INTERNET_ACCESS, Toast.LENGTH_SHORT).show();
			             	Log.d(TAG, "error" + FantasyGuru.NO_INTERNET_ACCESS);	  
	             	    }
	             	    else{
	             	    	// A null result only shows ERROR_MESSAGE, leaving the previous adapter
	             	    	// in place; the dialog is still hidden below.
	             	    	if(fetchedArticles==null){
	             	    		Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
	             	    		Log.d(TAG, "error" + FantasyGuru.ERROR_MESSAGE);
	             	    	
	             	    	} else {
	             	    		ArrayList<Artcles>articlesToShow=new ArrayList<Artcles>();
	             	    		for(int i=0;i<fetchedArticles.size();i++)
	             	    		{
	             	    			// Locale.US keeps the lowercasing the same on every device
	             	    			// language; a null title would throw here on the main thread.
	             	    			String title=fetchedArticles.get(i).getTitle().toLowerCase(Locale.US);
	             	    			for(int j=0;j<Util.ARTICLES_REGULAR_SEASON.length;j++)
	             	    			{
	             	    				if(title.contains(Util.ARTICLES_REGULAR_SEASON[j].toLowerCase(Locale.US)))

	             	    				{
	             	    					break;
	             	    				} 
	             	    			}
	             	    			articlesToShow.add(fetchedArticles.get(i));
	             	    		} 

	             	    		// Each successful fetch replaces the adapter instead of updating
	             	    		// the old one.
	             	    		mAdapter = new MyAdapter(ArticlesList.this,articlesToShow);
	             	    		listView.setAdapter(mAdapter);
	             	    		
	             	    	}
	             	    	hideProgressDialog();
	             	    }
	                   
	                   }
	    	   });
												 
	    	   
	    	  }
	    	 }).start();
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver ()
    {
       @Override
       public void onReceive(final Context context, final Intent intent)
       {
          if (intent.getAction().equals("finishAllAct"))
             ArticlesList.this.finish();
       }
    };
	@Override
    protected void onDestroy()
    {
         
          unregisterReceiver(mBroadcastReceiver);
          super.onDestroy();
       
    }
	@Override
	protected void onRestart() {
	super.onRestart();		
		// Closes a menu left open when the user returns to the list.
		if(this.getSlidingMenu().isMenuShowing()){
			Logger.e("showing", "showing");
			toggle();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
	super.onNewIntent(intent);
	
		// The new intent's extras are not read; only an open menu is closed.
		if(this.getSlidingMenu().isMenuShowing()){
			Logger.e("showing", "showing");
			toggle();
		}
	}
	
	/**
	 * Builds every row from scratch, and each getView call resets the list's click listener that
	 * opens Articles for the tapped position.
	 */
	private class MyAdapter extends BaseAdapter{

		LayoutInflater mInflater;
		ArrayList<Artcles> articleList=null;

		public MyAdapter(Context context,ArrayList<Artcles> articleList) {
			mInflater = LayoutInflater.from(context);
			this.articleList=articleList;
		}

		@Override
		public int getCount() {
			return articleList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position as an Integer, not the Artcles at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so every row shown inflates a new view.
			View view1 = mInflater.inflate(R.layout.articleslistdesign, null);
			final TextView tvDate=(TextView)view1.findViewById(R.id.tvDate);
			final TextView tvTitle=(TextView)view1.findViewById(R.id.tvTitle);

			// Reads fixed character positions of getModified(): in a "YYYY-MM-DD…" string,
			// characters 2–3 are the two-digit year, 5–6 the month and 8–9 the day. A string
			// shorter than 10 characters throws StringIndexOutOfBoundsException.
			String Year=articleList.get(position).getModified().substring(2,4);
			String Month=articleList.get(position).getModified().substring(5,7);
			String Day=articleList.get(position).getModified().substring(8,10);
			Log.v("org DAte","Org DAte = "+articleList.get(position).getCreated());
			Log.v("year","year "+Year);
			Log.v("Month","Month "+Month);
			Log.v("Day","Day "+Day);

			// The row shows only "MM-DD"; the year is logged but not displayed.
			String CreatedDate=Month+"-"+Day;
			tvDate.setText(CreatedDate);
			tvTitle.setText(articleList.get(position).getTitle());
			
			
			
			// Every getView call replaces the list's click listener. All of them read the same
			// articleList, so the last one set behaves like the others.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
				    int position, long id) {

					Intent intent= new Intent(getApplicationContext(), Articles.class);
					Bundle bundle = new Bundle();
					String authresult= user.getToken();
					// Articles appends this after "?token=…", which is why it starts with "&".
					String printable= "&printable=true";
				
					// String.valueOf makes both values non-null strings before the empty checks.
					String URl = String.valueOf(articleList.get(position).getUrl());
					String title = String.valueOf(articleList.get(position).getTitle());
					// The intent starts only when both the token and the URL are non-empty;
					// otherwise the tap does nothing.
					if (!"".equals(authresult)) {
						if (!"".equals(URl))
						{
							Logger.v("Enter in body","Enter in body == ");
							bundle.putString("url", URl);
							bundle.putString("token", authresult);
							bundle.putString("title", title);
							bundle.putString("printable", printable);
							// Makes the Articles navigation button finish back to this list
							// instead of toggling its menu.
							bundle.putBoolean("shouldFinish", true);
							intent.putExtras(bundle);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
					}
				}
			});
			
			
			return view1;
		}

	}
	
	

}

/*
 * Fetches the user's articles and lists them by created date and title, opening the tapped one in
 * Articles. getArticles runs the fetch with the stored email and password on a new thread. Back on
 * the main thread it reports server, connectivity or null-result errors, or installs a new
 * MyAdapter, and it runs from onCreate and from the refresh button. Rows open Articles with the
 * url, token, a printable suffix and shouldFinish set to true, but without a title. A receiver
 * finishes the screen on "finishAllAct".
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

public class ArticlesListPreSeason extends FantacyGuruBaseClass implements Global {
	private MyAdapter mAdapter;
	ListView listView;
	/* User credentials. */
	User user = null;
	/**
	 * The Runnables below pass this to isConnected, since this inside them would mean the
	 * Runnable.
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
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("finishAllAct");
		registerReceiver(mBroadcastReceiver,filter);
		listView=(ListView)findViewById(R.id.ListView01);
		
		// Read before getArticles, whose worker thread dereferences it; a null user would throw
		// off the main thread.
		user = mFantasyGuruApplication.getUserCredentials();
		getArticles();
		
		
	}
	
	/**
	 * Every call starts a separate thread, so overlapping refreshes are possible, and the last one
	 * to finish sets the adapter.
	 */
	private void getArticles()
	{
		
		
		new Thread(new Runnable() {
	    	   public void run() {
	    		   // Posted to the main thread because the worker thread must not touch views; the
	    		   // fetch below runs on the worker thread.
	    		   runOnUiThread(new Runnable() {
	                    public void run() {
	                    	showProgressDialog();
	                    }
	                });
	    	    final ArticlesDAO articles = new ArticlesDAO();
	    	    final ArrayList<Artcles> fetchedArticles = articles.ArticlesGet(user.getEmail(), user.getPassword());

	    	    runOnUiThread(new Runnable() {
	                public void run() {
	                    
	         	      	       
	         	    // Setting the flag back to true keeps the server error to one toast until the
	         	    // flag is cleared again; the checks below still run.
	         	    if (FantasyGuru.IS_Post_Execute == false) {
	 	    	    	 FantasyGuru.IS_Post_Execute = true;                	   
	 	    	    	 Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.No_SERVER_PAGE_ACCESS, Toast.LENGTH_SHORT).show();
	 	    	     }
	          	    // Checked after the fetch returns, so an offline device discards whatever was
	          	    // fetched and keeps any earlier adapter.
	          	    if(!GlobalFunctions.isConnected(mActivity)){
	          		   hideProgressDialog();
			             	Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.NO_INTERNET_ACCESS, Toast.LENGTH_SHORT).show();
	             	    }
	          	    else{
	          	    	// On a null result only ERROR_MESSAGE is toasted, and the dialog is hidden
	          	    	// after this branch.
	          	    	if(fetchedArticles==null){
	          	    		Toast.makeText(getApplicationContext(), "Error : " + FantasyGuru.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
	          	    	
	          	    	} else {
	          	    		

	          	    		ArrayList<Artcles>articlesToShow=new ArrayList<Artcles>();
	         	    		for(int i=0;i<fetchedArticles.size();i++)
	         	    		{
	         	    			// Lowercased with Locale.US so the comparison is the same on every
	         	    			// device; a null title would throw here.
	         	    			String title=fetchedArticles.get(i).getTitle().toLowerCase(Locale.US);
	         	    			for(int j=0;j<Util.ARTICLES_PRE_SEASON.length;j++)
	         	    			{
	         	    				// Compares the whole title with each ARTICLES_PRE_SEASON
	         	    				// entry, ignoring case, not a substring of it.
	         	    				if(title.equalsIgnoreCase(Util.ARTICLES_PRE_SEASON[j].toLowerCase(Locale.US)))

	         	    				{
	         	    					break;
	         	    				} 
	         	    			}
	         	    			articlesToShow.add(fetchedArticles.get(i));
	         	    		}
	          	    		// A new adapter replaces the old one after each successful fetch.
	          	    		mAdapter = new MyAdapter(ArticlesListPreSeason.this,articlesToShow);
	          	    		listView.setAdapter(mAdapter);
	          	    		
	          	    	}
	          	    	hideProgressDialog();
	          	    }
	                    
	                    }
	         	   });
												 
	    	   
	    	  }
	    	 }).start();
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * screen.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver ()
   {
      @Override
      public void onReceive(final Context context, final Intent intent)
      {
         if (intent.getAction().equals("finishAllAct"))
            ArticlesListPreSeason.this.finish();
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
		// Closes a menu left open when the user comes back to the screen.
		if(this.getSlidingMenu().isMenuShowing()){
			Logger.e("showing", "showing");
			toggle();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
	super.onNewIntent(intent);
		// The intent's extras go unused; only an open menu is closed.
		if(this.getSlidingMenu().isMenuShowing()){
			Logger.e("showing", "showing");
			toggle();
		}
	}
	
	/**
	 * Rows are rebuilt on each getView, which also installs a fresh click listener on the list.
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
			// Returns the position as an Integer, not the article itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row every time, because convertView is not reused.
			View view1 = mInflater.inflate(R.layout.articleslistdesign, null);
			final TextView tvDate=(TextView)view1.findViewById(R.id.tvDate);
			final TextView tvTitle=(TextView)view1.findViewById(R.id.tvTitle);

			// Dates come from getCreated() at fixed positions: characters 2–3, 5–6 and 8–9 of a
			// "YYYY-MM-DD…" string. Anything shorter than 10 characters throws
			// StringIndexOutOfBoundsException.
			String year=articleList.get(position).getCreated().substring(2,4);
			String Month=articleList.get(position).getCreated().substring(5,7);
			String Day=articleList.get(position).getCreated().substring(8,10);
			Logger.v("org DAte","Org DAte = "+articleList.get(position).getCreated());
			Logger.v("year","year "+year);
			Logger.v("Month","Month "+Month);
			Logger.v("Day","Day "+Day);

			// Only "MM-DD" is shown; the year goes to the log.
			String CreatedDate=Month+"-"+Day;
			tvDate.setText(CreatedDate);
			tvTitle.setText(articleList.get(position).getTitle());
			// Every getView call replaces this listener. All of them read the same articleList.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
				    int position, long id) {

					Intent intent= new Intent(getApplicationContext(), Articles.class);
					Bundle bundle = new Bundle();
					// The token is read from user at tap time; the string "&printable=true" below
					// is appended after "?token=…" by Articles.
					String authresult= user.getToken();
					String printable= "&printable=true";
					// Not wrapped in String.valueOf, so a null URL passes the empty check below,
					// and Articles then shows its message view instead of loading.
					String URl = articleList.get(position).getUrl();
					if (!"".equals(authresult)) {
						if (!"".equals(URl))
						{

							// No "title" extra is put, so Articles reads a null title from its
							// extras.
							bundle.putString("url", URl);
							bundle.putString("token", authresult);
							bundle.putString("printable", printable);
							// With shouldFinish true, the Articles navigation button finishes back
							// to this list.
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

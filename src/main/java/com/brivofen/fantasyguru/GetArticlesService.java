/*
 * Runs in the background: it reads the stored login credentials and starts one worker thread that
 * fetches articles through ArticlesDAO. Util.checkSeason picks the preseason or regular-season
 * title list, and each article title is matched by keywords against that list. Each match goes to
 * displayPreArticles or displayPostArticles, which compare the article's created date with the
 * date stored under that series index. They overwrite the record when the article is newer, and
 * they broadcast a show-new-icon intent carrying the index while the series is unread. After the
 * loops the thread broadcasts that the list was downloaded and stops the service.
 */
package com.brivofen.fantasyguru;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.brivofen.dao.ArticlesDAO;
import com.brivofen.entities.Artcles;
import com.brivofen.entities.User;
import com.brivofen.utils.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class GetArticlesService extends Service
{

	/**
	 * Holds the credential store. onCreate must assign it before getUserCredentials runs, because
	 * that method reads this field.
	 */
	private SharedPreferences mSharedPreferences = null;
	private User user;
	private static final String tag = "GetArticlesService";
	/**
	 * Filled once per run from the DAO result; its indexes are the i values passed to the display
	 * methods.
	 */
	private ArrayList<Artcles> articleList = new ArrayList<Artcles>();

	/**
	 * Created together with the service instance. A Thread can be started only once, so each
	 * service instance does exactly one fetch-and-match pass.
	 */
	private Thread getListThread = new Thread(new Runnable()
	{

		@Override
		public void run()
		{
			// A separate preferences file holds per-series state, with the index j appended to
			// each key: the stored record, the read flag and the created date.
			SharedPreferences shPref = getSharedPreferences("com.brivofen.Artilces_name", MODE_PRIVATE);
			Log.d(tag, "****Thread started****");
			ArticlesDAO articles = new ArticlesDAO();
			if (Util.checkSeason())
			{
				Log.d(tag, "Pre season If Condition Executed");
				
				// AFTER YOU GET THE LIST OF ARTICLES FROM THE SERVER, LOOP THROUGH IT
				// FOR EACH ARTICLE, WRITE THE IF STATEMENTS TO SEE IF THE CURRENT ITEM
				// OF THE LOOP CONTAINS THE TITLES WE NEED
				ArrayList<Artcles> fetched = articles.ArticlesGet(user.getEmail(), user.getPassword());
				// null when the fetch failed: nothing to store
				if (fetched != null)
					articleList.addAll(fetched);
				
				// Every article is tested against every series title, so one article can update
				// several indexes. Several articles can also update the same index, and then the
				// newest created date wins. For example, if series j contains "stock" and "watch",
				// an article titled "Week 3 Stock Watch" lowercases to a title with both words and
				// takes the first branch.
				for (int i = 0; i < articleList.size(); i++)
				{
					String article_title = articleList.get(i).getTitle().toLowerCase(Locale.US);
					articleList.get(i).getUrl().toLowerCase(Locale.US);
					
					for (int j = 0; j < Util.ARTICLES_PRE_SEASON.length; j++)
					{
						// Each article/series pair gets its own editor, and the editor is
						// committed only inside the display methods when something is stored.
						SharedPreferences.Editor editor = shPref.edit();
						// Starts as false, so the first record stored for a series is marked
						// unread.
						boolean isRead = false;
						String titleLoop = Util.ARTICLES_PRE_SEASON[j].toLowerCase(Locale.US);
						
						if (titleLoop.toLowerCase().contains("stock") && titleLoop.toLowerCase().contains("watch")
								&& article_title.toLowerCase().contains("stock") && article_title.toLowerCase().contains("watch"))
						{
							Log.i(tag, "article is stock watch");
							displayPreArticles(j, editor, i, isRead);
							
						}else if(titleLoop.toLowerCase().contains("values") && titleLoop.toLowerCase().contains("players")
								&& titleLoop.toLowerCase().contains("target")
								&& article_title.toLowerCase().contains("values") && article_title.toLowerCase().contains("players")
								&& article_title.toLowerCase().contains("target"))
						{
							Log.i(tag, "article is Values & Players to Target");
							displayPreArticles(j, editor, i, isRead);
							
						}else if(titleLoop.toLowerCase().contains("overvalued") && titleLoop.toLowerCase().contains("players")
								&& titleLoop.toLowerCase().contains("avoid")
								&& article_title.toLowerCase().contains("overvalued") && article_title.toLowerCase().contains("players")
								&& article_title.toLowerCase().contains("avoid"))
						{
							Log.i(tag, "article is Overvalued & Players to Avoid");
							displayPreArticles(j, editor, i, isRead);
							
						}else if(titleLoop.toLowerCase().contains("position") && titleLoop.toLowerCase().contains("battles")
								&& article_title.toLowerCase().contains("position") && article_title.toLowerCase().contains("battles"))
						{
							Log.i(tag, "article is Position Battles");
							displayPreArticles(j, editor, i, isRead);
							
						}else if(titleLoop.toLowerCase().contains("draft") && titleLoop.toLowerCase().contains("plan")
								&& article_title.toLowerCase().contains("draft") && article_title.toLowerCase().contains("plan")
								&& !article_title.toLowerCase().contains("team") && !article_title.toLowerCase().contains("idp")
								&& !article_title.toLowerCase().contains("strategy"))
						{
							// This branch also rejects article titles containing "team", "idp" or
							// "strategy"; for example, "IDP Draft Plan" does not match.
							Log.i(tag, "article is  Draft Plan");
							displayPreArticles(j, editor, i, isRead);
							
						}else if(titleLoop.toLowerCase().contains("rookie") && titleLoop.toLowerCase().contains("report")
								&& article_title.toLowerCase().contains("rookie") && article_title.toLowerCase().contains("report")
								&& !article_title.toLowerCase().contains("post") && !article_title.toLowerCase().contains("idp"))
						{
							// This branch also rejects titles containing "post" or "idp", so
							// "Post-Draft Rookie Report" does not match.
							Log.i(tag, "article is Rookie Report");
							displayPreArticles(j, editor, i, isRead);
							
						}else if(titleLoop.toLowerCase().contains("adp") && titleLoop.toLowerCase().contains("report")
								&& article_title.toLowerCase().contains("adp") && article_title.toLowerCase().contains("report"))
						{
							Log.i(tag, "article is ADP Report");
							displayPreArticles(j, editor, i, isRead);
							
						}else if(titleLoop.toLowerCase().contains("ppr") && titleLoop.toLowerCase().contains("gold")
								&& article_title.toLowerCase().contains("ppr") && article_title.toLowerCase().contains("gold"))
						{
							Log.i(tag, "article is PPR Gold");
							displayPreArticles(j, editor, i, isRead);
							
						}else if(titleLoop.toLowerCase().contains("good") && titleLoop.toLowerCase().contains("bad") && titleLoop.toLowerCase().contains("vibes")
								&& article_title.toLowerCase().contains("good") && article_title.toLowerCase().contains("bad") && article_title.toLowerCase().contains("vibes"))
						{
							Log.i(tag, "article is Good Vibes/Bad Vibes");
							displayPreArticles(j, editor, i, isRead);
							
						}else if(titleLoop.toLowerCase().contains("mr.") && titleLoop.toLowerCase().contains("relevant")
								&& article_title.toLowerCase().contains("mr.") && article_title.toLowerCase().contains("relevant"))
						{
							Log.i(tag, "article is Mr. Relevant");
							displayPreArticles(j, editor, i, isRead);
							
						}
					}
				}
			}
			else
			{
				// Same flow as the preseason branch, but it uses the regular-season title list and
				// displayPostArticles.
				Log.d(tag, "Regular season Else Condition Executed");
				
				ArrayList<Artcles> fetched = articles.ArticlesGet(user.getEmail(), user.getPassword());
				if (fetched != null)
					articleList.addAll(fetched);
				
				for (int i = 0; i < articleList.size(); i++)
				{
					String article_title = articleList.get(i).getTitle().toLowerCase(Locale.US);
					Log.i("preseason", "title is = " + article_title);
					
					for (int j = 0; j < Util.ARTICLES_REGULAR_SEASON.length; j++)
					{
						SharedPreferences.Editor editor = shPref.edit();
						boolean isRead = false;
						String titleLoop = Util.ARTICLES_REGULAR_SEASON[j].toLowerCase(Locale.US);
						
						if (titleLoop.toLowerCase().contains("stock") && titleLoop.toLowerCase().contains("watch")
								&& article_title.toLowerCase().contains("stock") && article_title.toLowerCase().contains("watch"))
						{
							displayPostArticles(j, editor, i, isRead);
							
						}else if(titleLoop.toLowerCase().contains("players") && titleLoop.toLowerCase().contains("trade") 
								&& article_title.toLowerCase().contains("players") && article_title.toLowerCase().contains("trade"))
						{
							displayPostArticles(j, editor, i, isRead);
							
						}
						else if(titleLoop.toLowerCase().contains("strategy") 
								&& article_title.toLowerCase().contains("strategy"))
						{
							// Only one keyword is needed here, so any article title containing
							// "strategy" matches any series title containing it.
							displayPostArticles(j, editor, i, isRead);
							
						}
						else if(titleLoop.toLowerCase().contains("thursday") && titleLoop.toLowerCase().contains("game") && titleLoop.toLowerCase().contains("center")
								&& article_title.toLowerCase().contains("thursday") && article_title.toLowerCase().contains("game") && article_title.toLowerCase().contains("center"))
						{
							displayPostArticles(j, editor, i, isRead);
							
						}
						else if(titleLoop.toLowerCase().contains("numbers") && titleLoop.toLowerCase().contains("theory") 
								&& article_title.toLowerCase().contains("numbers") && article_title.toLowerCase().contains("theory"))
						{
							displayPostArticles(j, editor, i, isRead);
							
						}
						else if(titleLoop.toLowerCase().contains("trending") && titleLoop.toLowerCase().contains("topics") 
								&& article_title.toLowerCase().contains("trending") && article_title.toLowerCase().contains("topics"))
						{
							displayPostArticles(j, editor, i, isRead);
							
						}
						else if(titleLoop.toLowerCase().contains("player") && titleLoop.toLowerCase().contains("matchups") 
								&& article_title.toLowerCase().contains("player") && article_title.toLowerCase().contains("matchups"))
						{
							// contains("player") is a substring test, so an article title with
							// "players" also passes this check.
							displayPostArticles(j, editor, i, isRead);
							
						}
						else if(titleLoop.toLowerCase().contains("daily") && titleLoop.toLowerCase().contains("practice") && titleLoop.toLowerCase().contains("reports") 
								&& article_title.toLowerCase().contains("daily") && article_title.toLowerCase().contains("practice") && article_title.toLowerCase().contains("reports"))
						{
							displayPostArticles(j, editor, i, isRead);
							
						}
						else if(titleLoop.toLowerCase().contains("quick") && titleLoop.toLowerCase().contains("sunday") && titleLoop.toLowerCase().contains("update") 
								&& article_title.toLowerCase().contains("quick") && article_title.toLowerCase().contains("sunday") && article_title.toLowerCase().contains("update"))
						{
							displayPostArticles(j, editor, i, isRead);
							
						}
						else if(titleLoop.toLowerCase().contains("inside") && titleLoop.toLowerCase().contains("boxscore") 
								&& article_title.toLowerCase().contains("inside") && article_title.toLowerCase().contains("boxscore"))
						{
							displayPostArticles(j, editor, i, isRead);
							
						}else if(titleLoop.toLowerCase().contains("waiver") && titleLoop.toLowerCase().contains("wire")
								&& article_title.toLowerCase().contains("waiver") && article_title.toLowerCase().contains("wire"))
						{
							Log.i(tag, "article is The Waiver Wire");
							displayPostArticles(j, editor, i, isRead);
							
						}

					}
				}
			}
			Log.d(tag, "out of if - Else  Condition Executed");
			// Sent after all matching, even when the fetch returned null and the list stayed
			// empty.
			Intent intent = new Intent("com.brivofen.fantasyguru.BROADCAST_Articles_List_Downloaded");
			sendBroadcast(intent);
			// Ends the service after its single pass; a later start creates a new instance with a
			// new thread.
			stopSelf();
		}
	});

	/**
	 * Returns the stored read flag for index j, which defaults to false when nothing has been
	 * saved; the stored date is only logged.
	 */
	private boolean checkArticleStatus(int j, String date)
	{
		Log.i(tag, "checkArticleStatus function called");
		SharedPreferences shPref = getSharedPreferences("com.brivofen.Artilces_name", MODE_PRIVATE);
		String str = shPref.getString("com.brivofen.Artilces_Created_Date" + j, "");
		Log.i(tag, "String is : " + str);
		boolean isRead = shPref.getBoolean("com.brivofen.Artilces_IsRead" + j, false);
		Log.i(tag, "article read : " + isRead);
		return isRead;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		Log.d(tag, "onCreate()");
		mSharedPreferences = getSharedPreferences("com.brivofen.utils.prefname", MODE_PRIVATE);

		user = getUserCredentials();

		try
		{
			// If start throws, the empty catch drops the exception, and neither the matching nor
			// the final broadcast happens.
			getListThread.start();
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Any credential whose key is absent comes back null in the returned User.
	 */
	public User getUserCredentials()
	{
		User user = new User();
		user.setEmail(mSharedPreferences.getString("com.brivofen.utils.email", null));
		user.setPassword(mSharedPreferences.getString("com.brivofen.utils.password", null));
		user.setToken(mSharedPreferences.getString("com.brivofen.utils.accesstoken", null));
		return user;
	}

	/**
	 * Returns "" when no date is stored for index j; the display methods take that to mean the
	 * series has never been recorded.
	 */
	private String getPre_Date(int j)
	{
		SharedPreferences shPref = getSharedPreferences("com.brivofen.Artilces_name", MODE_PRIVATE);
		String date = shPref.getString("com.brivofen.Artilces_Created_Date" + j, "");
		return date;
	}

	/**
	 * Stores or refreshes the record for series j from article i and broadcasts the new icon while
	 * the series is unread. isRead arrives as false and is replaced by the stored flag when a
	 * record already exists.
	 */
	private void displayPreArticles(int j, SharedPreferences.Editor editor, int i, Boolean isRead)
	{
		String pre_dateStr = getPre_Date(j);
		String new_DateStr = articleList.get(i).getCreated();
		
		// First record for this series: the article is saved without any date comparison and keeps
		// the caller's isRead value of false.
		if (pre_dateStr.equalsIgnoreCase(""))
		{
			Log.i(tag, "Checking pre_dateStr is empty");
			// The value joins the created date and the URL around a fixed literal, in that order.
			editor.putString("com.brivofen.Artilces" + j, articleList.get(i).getCreated() + "1221" + articleList.get(i).getUrl());
			editor.putBoolean("com.brivofen.Artilces_IsRead" + j, isRead);
			editor.putString("com.brivofen.Artilces_Created_Date" + j, articleList.get(i).getCreated());
			editor.commit();
		}
		else
		{
			isRead = checkArticleStatus(j, articleList.get(i).getCreated());
			//Comparing the pre date and the new date
			DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// If either parse fails, its Date keeps the time at which it was constructed just
			// above, and the comparison uses that time.
			Date pre_date = new Date();
			Date new_date = new Date();
			try
			{
				pre_date = inputFormat.parse(pre_dateStr);
				new_date = inputFormat.parse(new_DateStr);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
			
			// Only a strictly newer created date replaces the record and resets it to unread. For
			// example, stored 10:00:00 and new 11:00:00 on the same day overwrites it, while equal
			// timestamps keep the stored read flag.
			if (new_date.after(pre_date))
			{
				//storing created date + URL, IsRead and CreatedDate in SharedPreference
				isRead = false;
				Log.d(tag, "The New date after pre date if executed");
				Log.i(tag, "article url is : " + articleList.get(i).getUrl());
				editor.putString("com.brivofen.Artilces" + j, articleList.get(i).getCreated() + "1221" + articleList.get(i).getUrl());
				editor.putBoolean("com.brivofen.Artilces_IsRead" + j, isRead);
				editor.putString("com.brivofen.Artilces_Created_Date" + j, articleList.get(i).getCreated());
				editor.commit();
			}
			else
			{
				Log.d(tag, "The New date after pre date if not executed");
			}
		}

		// Broadcasting the new icon when the article is not read yet
		if (!isRead)
		{
			Intent intent = new Intent("com.brivofen.fantasyguru.BROADCAST_ARTICLE_SHOW_NEW_ICON");
			Log.d(tag, "Broadcasting = "+j);
			intent.putExtra("index", j);
			sendBroadcast(intent);
		}
	}

	/**
	 * Has the same storage, comparison and broadcast rules as displayPreArticles, without its
	 * logging; the regular-season branch uses it.
	 */
	private void displayPostArticles(int j, SharedPreferences.Editor editor, int i, Boolean isRead)
	{
		String pre_dateStr = getPre_Date(j);
		String new_DateStr = articleList.get(i).getCreated();
		
		if (pre_dateStr.equalsIgnoreCase(""))
		{
			editor.putString("com.brivofen.Artilces" + j, articleList.get(i).getCreated() + "1221" + articleList.get(i).getUrl());
			editor.putBoolean("com.brivofen.Artilces_IsRead" + j, isRead);
			editor.putString("com.brivofen.Artilces_Created_Date" + j, articleList.get(i).getCreated());
			editor.commit();
		}
		else
		{
			isRead = checkArticleStatus(j, articleList.get(i).getCreated());
			DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date pre_date = new Date();
			Date new_date = new Date();
			try
			{
				pre_date = inputFormat.parse(pre_dateStr);
				new_date = inputFormat.parse(new_DateStr);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
			
			// A strictly newer date overwrites the record and marks it unread. An equal or older
			// date leaves the stored values and the read flag as they were.
			if (new_date.after(pre_date))
			{
				isRead = false;
				editor.putString("com.brivofen.Artilces" + j, articleList.get(i).getCreated() + "1221" + articleList.get(i).getUrl());
				editor.putBoolean("com.brivofen.Artilces_IsRead" + j, isRead);
				editor.putString("com.brivofen.Artilces_Created_Date" + j, articleList.get(i).getCreated());
				editor.commit();
			}
		}

		// The index extra tells receivers which series position should show the new icon.
		if (!isRead)
		{
			Intent intent = new Intent("com.brivofen.fantasyguru.BROADCAST_ARTICLE_SHOW_NEW_ICON");
			intent.putExtra("index", j);
			sendBroadcast(intent);
		}
	}

}

/*
 * Drives the article lists, the article reader, the GetArticlesService tracker and two web page
 * screens through Robolectric against the live server. A receiver registered before each test
 * records the tracker's broadcasts in arrival order, so a test can check which title indexes got a
 * new-article icon and that the download broadcast came last. The tracker keeps one article per
 * title index in a private preferences file, under three keys suffixed with that index. The first
 * holds the created date and the URL joined by "1221", the second the created date alone, and the
 * third a read flag. runTracker blocks until the download broadcast, so the assertions after it
 * see completed writes.
 */
package com.brivofen.fantasyguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivofen.FantasyGuruApplication;
import com.brivofen.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The article lists, the article reader, the new-article tracker and the web page screens, against
 * the running stand-in server (stubs/with-server; its articles are in stubs/data.json).
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

	/**
	 * The prefix of every article URL these tests expect; expected URLs add only the page name to
	 * it.
	 */
	private static final String ARTICLES = "https://www.projections.example/football/subscribers/articles/";
	/**
	 * Both actions must match the ones the app broadcasts, or the receiver records nothing and
	 * runTracker waits in vain.
	 */
	private static final String DOWNLOADED = "com.brivofen.fantasyguru.BROADCAST_Articles_List_Downloaded";
	private static final String NEW_ICON = "com.brivofen.fantasyguru.BROADCAST_ARTICLE_SHOW_NEW_ICON";

	private FantasyGuruApplication app;
	/**
	 * The tracker's preferences file; tests seed it directly and read back what the tracker wrote.
	 */
	private SharedPreferences stored;
	/** the tracker's broadcasts, in order: the action, and the index of the new-icon ones */
	private final List<String> broadcasts = new ArrayList<String>();

	@Before
	public void listen() {
		app = (FantasyGuruApplication) RuntimeEnvironment.getApplication();
		// The file name is used exactly as the app spells it, so both sides open the same file.
		stored = app.getSharedPreferences("com.brivofen.Artilces_name", Context.MODE_PRIVATE);
		IntentFilter filter = new IntentFilter(DOWNLOADED);
		filter.addAction(NEW_ICON);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A new-icon broadcast without an index extra is recorded as "icon -1", which
				// matches no title index.
				broadcasts.add(intent.getAction().equals(NEW_ICON) ? "icon " + intent.getIntExtra("index", -1) : "downloaded");
			}
		}, filter);
	}

	@Test
	public void allArticlesFromTheMenuListDatesAndTitlesAndOpenTheReader() {
		MemberSignIn.signIn();
		PlayerNews start = Robolectric.buildActivity(PlayerNews.class).setup().get();
		ListView menu = (ListView) start.findViewById(R.id.navigation_menu_listview);
		// Row 9 is the articles row; with a member signed in it opens ArticlesList directly rather
		// than going through Login.
		menu.performItemClick(menu.getAdapter().getView(9, null, menu), 9, 9);
		Intent opened = shadowOf(start).getNextStartedActivity();
		assertEquals(ArticlesList.class.getName(), opened.getComponent().getClassName());

		ArticlesList list = Robolectric.buildActivity(ArticlesList.class, opened).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.ListView01);
		// The list loads in the background, so the test polls until an adapter is set.
		Wait.until(() -> rows.getAdapter() != null);
		assertEquals(4, rows.getAdapter().getCount());
		// The regular list shows this article's date as month-day "08-20"; the pre-season list
		// shows "08-01" for the same row.
		assertRow(rows, 2, "08-20", "2014 Draft Plan");

		// Refresh installs a new adapter with the same four rows, so the wait below checks adapter
		// identity rather than the count.
		final ListAdapter first = rows.getAdapter();
		list.findViewById(R.id.refresh_button).performClick();
		Wait.until(() -> rows.getAdapter() != first);
		assertEquals(4, rows.getAdapter().getCount());

		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Intent reader = shadowOf(list).getNextStartedActivity();
		assertEquals(Articles.class.getName(), reader.getComponent().getClassName());
		// The reader gets the full article URL, the title, the member's token and the printable
		// suffix as separate extras. It builds the loaded address from them.
		assertEquals(ARTICLES + "waiver-wire.php", reader.getStringExtra("url"));
		assertEquals("The Waiver Wire: Week 2", reader.getStringExtra("title"));
		assertEquals(app.getUserCredentials().getToken(), reader.getStringExtra("token"));
		assertEquals("&printable=true", reader.getStringExtra("printable"));
		assertTrue(reader.getBooleanExtra("shouldFinish", false));
		// Opened from the list, the reader gets no index, so it loads the passed URL instead of a
		// stored article.
		assertFalse(reader.hasExtra("index"));
	}

	@Test
	public void preSeasonListShowsTheCreatedDateAndOpensTheReaderWithoutTitle() {
		MemberSignIn.signIn();
		ArticlesListPreSeason list = Robolectric.buildActivity(ArticlesListPreSeason.class).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.ListView01);
		Wait.until(() -> rows.getAdapter() != null);
		assertEquals(4, rows.getAdapter().getCount());
		assertRow(rows, 2, "08-01", "2014 Draft Plan");

		rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
		Intent reader = shadowOf(list).getNextStartedActivity();
		assertEquals(ARTICLES + "draft-plan.php", reader.getStringExtra("url"));
		// The pre-season list sends no title extra to the reader.
		assertNull(reader.getStringExtra("title"));
	}

	@Test
	public void readerLoadsTheListsArticleAndKeepsItWhenTheTrackerFinishes() {
		MemberSignIn.signIn();
		String token = app.getUserCredentials().getToken();
		Intent fromList = new Intent(app, Articles.class).putExtra("url", ARTICLES + "player-matchups.php")
				.putExtra("token", token).putExtra("title", "Player Matchups: Week 2")
				.putExtra("printable", "&printable=true").putExtra("shouldFinish", true);
		Articles reader = Robolectric.buildActivity(Articles.class, fromList).setup().get();
		// The reader loads the URL plus "?token=" plus the token, followed by the printable
		// suffix.
		String page = ARTICLES + "player-matchups.php?token=" + token + "&printable=true";
		assertEquals(page, loadedUrl(reader, R.id.wvArticles));
		assertEquals("Player Matchups: Week 2", ((TextView) reader.findViewById(R.id.title)).getText().toString());
		// The message view stays hidden whenever a URL was passed.
		assertEquals(View.GONE, reader.findViewById(R.id.mesg_tv).getVisibility());

		// the tracker stores another article under index 0, then sends the download broadcast
		runTracker();
		// Index 0 now holds a stored article, yet the reader opened with an explicit URL still
		// shows its own page after the download broadcast.
		assertTrue(stored.contains("com.brivofen.Artilces0"));
		assertEquals(page, loadedUrl(reader, R.id.wvArticles));

		// A copy of the same intent with an empty URL shows the message and loads nothing.
		Articles empty = Robolectric.buildActivity(Articles.class, new Intent(fromList).putExtra("url", "")).setup().get();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.mesg_tv).getVisibility());
		assertNull(loadedUrl(empty, R.id.wvArticles));
	}

	@Test
	public void trackerStoresTheArticlesOfItsTitlesShowsTheBadgeThenAnnouncesTheDownload() {
		MemberSignIn.signIn();
		ArticlesList screen = Robolectric.buildActivity(ArticlesList.class).setup().get();
		// The title's position in the season's title list is the suffix of its preference keys and
		// of its icon broadcast.
		int stockWatch = titles().indexOf("The Stock Watch");

		GetArticlesService tracker = runTracker();

		// Stored value is the created date, then "1221", then the article URL.
		assertEquals("2014-09-08 09:00:001221" + ARTICLES + "stock-watch.php",
				stored.getString("com.brivofen.Artilces" + stockWatch, null));
		assertEquals("2014-09-08 09:00:00", stored.getString("com.brivofen.Artilces_Created_Date" + stockWatch, null));
		// The default is true, so this passes only if the tracker wrote false.
		assertFalse(stored.getBoolean("com.brivofen.Artilces_IsRead" + stockWatch, true));
		assertTrue(broadcasts.contains("icon " + stockWatch));
		// The download broadcast follows all icon broadcasts.
		assertEquals("downloaded", broadcasts.get(broadcasts.size() - 1));
		// The service stops itself after its work is done, even though no test calls stop.
		assertTrue(shadowOf(tracker).isStoppedBySelf());

		ListView menu = (ListView) screen.findViewById(R.id.navigation_menu_listview);
		// Menu rows use the same index as titles, so the badge for this title appears on menu row
		// stockWatch.
		assertEquals(View.VISIBLE, menu.getAdapter().getView(stockWatch, null, menu).findViewById(R.id.menu_badge).getVisibility());
		// no article of title 5 in either season
		assertEquals(View.GONE, menu.getAdapter().getView(5, null, menu).findViewById(R.id.menu_badge).getVisibility());
	}

	/**
	 * A stored newer article of a title stays with its read flag and gets no new icon; a stored
	 * older one is replaced by the fetched one, unread; the reader opened on that index (as
	 * startActivityArticle opens it) then loads the URL cut from the stored "created1221url".
	 */
	@Test
	public void newestArticlePerTitleWinsAndTheReaderLoadsTheStoredUrl() {
		MemberSignIn.signIn();
		// The season picks the title list and thus which fetched article lands on the replaced
		// index.
		boolean preSeason = Util.checkSeason();
		int kept = titles().indexOf("The Stock Watch");
		int replaced = titles().indexOf(preSeason ? "2016 Draft Plan" : "The Waiver Wire");
		String fetched = preSeason ? "2014-08-01 12:00:001221" + ARTICLES + "draft-plan.php"
				: "2014-09-09 08:00:001221" + ARTICLES + "waiver-wire.php";
		// The kept entry is dated after the fetched article and the replaced one before it; both
		// start as read, so only a replacement clears the flag.
		stored.edit().putString("com.brivofen.Artilces" + kept, "2014-09-20 00:00:001221old-url")
				.putString("com.brivofen.Artilces_Created_Date" + kept, "2014-09-20 00:00:00")
				.putBoolean("com.brivofen.Artilces_IsRead" + kept, true)
				.putString("com.brivofen.Artilces" + replaced, "2014-01-01 00:00:001221old-url")
				.putString("com.brivofen.Artilces_Created_Date" + replaced, "2014-01-01 00:00:00")
				.putBoolean("com.brivofen.Artilces_IsRead" + replaced, true).commit();
		String token = app.getUserCredentials().getToken();
		// An empty URL plus an index makes the reader take its address from the stored string at
		// that index, as when opened from a badge.
		Intent article = new Intent(app, Articles.class).putExtra("value", false).putExtra("url", "")
				.putExtra("index", replaced).putExtra("token", token).putExtra("printable", "&printable=true");
		Articles reader = Robolectric.buildActivity(Articles.class, article).setup().get();

		runTracker();

		assertEquals("2014-09-20 00:00:001221old-url", stored.getString("com.brivofen.Artilces" + kept, null));
		assertTrue(stored.getBoolean("com.brivofen.Artilces_IsRead" + kept, false));
		assertFalse(broadcasts.contains("icon " + kept));
		assertEquals(fetched, stored.getString("com.brivofen.Artilces" + replaced, null));
		assertFalse(stored.getBoolean("com.brivofen.Artilces_IsRead" + replaced, true));
		assertTrue(broadcasts.contains("icon " + replaced));
		// After the download broadcast the reader loads the newly stored URL, not "old-url".
		// Splitting the stored value on "1221" keeps the part after the date. For example,
		// "2014-09-09 08:00:001221…waiver-wire.php" gives …waiver-wire.php, to which the token and
		// the printable suffix are appended.
		assertEquals(fetched.split("1221")[1] + "?token=" + token + "&printable=true", loadedUrl(reader, R.id.wvArticles));
		assertEquals(View.GONE, reader.findViewById(R.id.mesg_tv).getVisibility());
	}

	@Test
	public void failedFetchStoresNothingAndTheTrackerStillFinishes() {
		// nobody signed in: the tracker's sign-in is refused
		GetArticlesService tracker = runTracker();
		// When the tracker's sign-in is refused it stores nothing but still sends the download
		// broadcast, so anything waiting on it is released.
		assertTrue(stored.getAll().isEmpty());
		assertEquals(Arrays.asList("downloaded"), broadcasts);
		assertTrue(shadowOf(tracker).isStoppedBySelf());
	}

	@Test
	public void webPageScreensLoadTheirPages() {
		PlayFFWithUs play = Robolectric.buildActivity(PlayFFWithUs.class).setup().get();
		// PlayFFWithUs loads its page during setup, so no wait is needed.
		assertEquals("https://www.gamesite.example/football/subscribers/articles/leaguegames.php",
				loadedUrl(play, R.id.webView1));

		final SundayInActivesNotes notes = Robolectric.buildActivity(SundayInActivesNotes.class).setup().get();
		// This screen finds its page in the background, so the test polls until a URL has been
		// loaded.
		Wait.until(() -> loadedUrl(notes, R.id.wvArticles) != null);
		assertEquals("http://www.sports-notes.example/football/subscribers/1-1-12su.php", loadedUrl(notes, R.id.wvArticles));
	}

	private GetArticlesService runTracker() {
		// create() runs onCreate, which starts the fetch; the wait returns once the download
		// broadcast has been received.
		GetArticlesService tracker = Robolectric.buildService(GetArticlesService.class).create().get();
		Wait.until(() -> broadcasts.contains("downloaded"));
		return tracker;
	}

	private static List<String> titles() {
		// Chooses the same season list the app uses, so indexes match the tracker's keys.
		return Arrays.asList(Util.checkSeason() ? Util.ARTICLES_PRE_SEASON : Util.ARTICLES_REGULAR_SEASON);
	}

	private static void assertRow(ListView rows, int position, String date, String title) {
		View row = rows.getAdapter().getView(position, null, rows);
		assertEquals(date, ((TextView) row.findViewById(R.id.tvDate)).getText().toString());
		assertEquals(title, ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
	}

	private static String loadedUrl(Activity activity, int webView) {
		// The last URL the WebView was asked to load, or null if it loaded none.
		return shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
	}

}

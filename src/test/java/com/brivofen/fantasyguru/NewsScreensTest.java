/*
 * Checks the news screens, each of which loads in the background and then either installs an
 * ExpandableListAdapter or shows a toast on the main thread. Tests build a screen, poll with
 * waitForAdapter or waitForToast, and then read group and child views straight from the adapter. A
 * Tid extra picks whose news PlayerNews shows; a screen built without one lists the general news.
 * The hub test follows its rows through the intents they start, without opening those screens.
 */
package com.brivofen.fantasyguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Player news, injury news and the News & Information hub, loading from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

	@Test
	public void playerNewsListsGeneralNewsOncePerSummaryAndReloads() throws Exception {
		PlayerNews screen = Robolectric.buildActivity(PlayerNews.class).setup().get();
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.ListView01);
		// null as the old adapter accepts the first adapter installed after loading.
		ExpandableListAdapter first = waitForAdapter(list, null);

		// four general items; the two with the same summary are shown once
		assertEquals(3, first.getGroupCount());
		// Group 2 collapsed shows "+" on imageButton2, while the same group built expanded shows
		// "-".
		View row = first.getGroupView(2, false, null, list);
		assertEquals("Sep 02", text(row, R.id.date));
		assertEquals("NE", text(row, R.id.tvHeading));
		assertEquals("+", text(row, R.id.imageButton2));
		// The player picture is loaded into the row, not left empty.
		assertNotNull(((ImageView) row.findViewById(R.id.player_pic)).getDrawable());
		assertEquals("-", text(first.getGroupView(2, true, null, list), R.id.imageButton2));
		assertEquals("Halvorsen was limited in practice with a sore shoulder.",
				text(first.getChildView(2, 0, true, null, list), R.id.tvdiscription));

		// refresh_button loads the news again; waiting against first proves a new adapter was
		// installed, and the repeated summary is again shown only once.
		screen.findViewById(R.id.refresh_button).performClick();
		ExpandableListAdapter second = waitForAdapter(list, first);
		assertEquals(3, second.getGroupCount());
		assertEquals("Brennan threw well in the final walkthrough and is set to start Week 1.",
				text(second.getChildView(0, 0, true, null, list), R.id.tvdiscription));
	}

	@Test
	public void playerNewsFromMyGuruShowsThatTeamsNewsAndGoesBack() throws Exception {
		// Tid 5101 is the fantasy team whose news MyGuru's Player News row asks for.
		PlayerNews screen = Robolectric.buildActivity(PlayerNews.class, teamIntent("5101")).setup().get();
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.ListView01);
		ExpandableListAdapter news = waitForAdapter(list, null);

		assertEquals(2, news.getGroupCount());
		assertEquals("Comber is expected to see double-digit targets against Seattle.",
				text(news.getChildView(1, 0, true, null, list), R.id.tvdiscription));
		// navigation_button finishes the screen, returning to the caller.
		screen.findViewById(R.id.navigation_button).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aTeamWithASingleNewsItemShowsIt() throws Exception {
		// A team abbreviation also works as Tid; a reply with a single item must still give one
		// group, headed by that team.
		PlayerNews screen = Robolectric.buildActivity(PlayerNews.class, teamIntent("GB")).setup().get();
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.ListView01);
		ExpandableListAdapter news = waitForAdapter(list, null);

		assertEquals(1, news.getGroupCount());
		assertEquals("GB", text(news.getGroupView(0, false, null, list), R.id.tvHeading));
	}

	@Test
	public void injuryNewsShowsPlayerPositionAndFullTeamName() throws Exception {
		InjuryNews1 screen = Robolectric.buildActivity(InjuryNews1.class).setup().get();
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.ListView01);
		ExpandableListAdapter news = waitForAdapter(list, null);

		assertEquals(3, news.getGroupCount());
		View row = news.getGroupView(0, false, null, list);
		assertEquals("Marcus Tillery", text(row, R.id.tvHeading));
		// The position is shown with a trailing comma, and the team is spelled out in full in the
		// player_name view.
		assertEquals("RB,", text(row, R.id.position));
		assertEquals("Denver Broncos", text(row, R.id.player_name));
		assertEquals("Sep 03", text(row, R.id.date));
		assertEquals("Mbeki (knee) is out for Week 1.",
				text(news.getChildView(2, 0, true, null, list), R.id.tvdiscription));
	}

	@Test
	public void hubRowsAndAboutOpenTheirScreens() {
		NewsAndInformation hub = Robolectric.buildActivity(NewsAndInformation.class).setup().get();
		ListView rows = (ListView) hub.findViewById(R.id.ListView01);
		Class<?>[] screens = { PlayerNews.class, InjuryNews1.class, TwitterFeedHome.class, NTeamList.class,
				SundayInActivesNotes.class };
		// Labels are compared exactly, including the trailing space of the third one.
		String[] labels = { "Player News", "Injury News", "Twitter Feeds ", "Depth Charts", "Sunday Inactives/Notes" };
		for (int i = 0; i < screens.length; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals(labels[i], text(row, R.id.tvlabel));
			rows.performItemClick(row, i, i);
			Intent started = shadowOf(hub).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Only Player News is checked for its Tid extra; the hub passes an empty one.
			if (i == 0)
				assertEquals("", started.getStringExtra("Tid"));
		}
		// a recycled row shows the label of its new position
		View reused = rows.getAdapter().getView(0, null, rows);
		// Row 0's view passed as convertView for position 3 must be relabelled, proving the
		// adapter rewrites the text on reuse.
		assertEquals("Depth Charts", text(rows.getAdapter().getView(3, reused, rows), R.id.tvlabel));

		hub.findViewById(R.id.btn_about).performClick();
		assertEquals(About.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void errorsAreToasted() throws Exception {
		// an empty reply
		Robolectric.buildActivity(PlayerNews.class, teamIntent("MIA")).setup();
		// The empty reply for "MIA" is reported as "No Data found." instead of showing an empty
		// list.
		assertEquals("No Data found.", waitForToast());

		// no network
		ShadowToast.reset();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network the screen toasts NO_INTERNET_ACCESS behind the "Error : "
		// prefix.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(InjuryNews1.class).setup();
		assertEquals("Error : " + FantasyGuru.NO_INTERNET_ACCESS, waitForToast());
	}

	private static Intent teamIntent(String tid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerNews.class);
		intent.putExtra("Tid", tid);
		return intent;
	}

	/**
	 * Tries up to 100 rounds of 100 ms, about 10 s, draining the main looper each round so posted
	 * results run; assertNotSame then fails if no new adapter came, including when old is null and
	 * none was set.
	 */
	private static ExpandableListAdapter waitForAdapter(ExpandableListView list, ExpandableListAdapter old)
			throws InterruptedException {
		for (int i = 0; i < 100 && (list.getExpandableListAdapter() == null || list.getExpandableListAdapter() == old); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotSame(old, list.getExpandableListAdapter());
		return list.getExpandableListAdapter();
	}

	/**
	 * Polls for up to about 10 s, the same way as waitForAdapter, and returns null if no toast was
	 * shown.
	 */
	private static String waitForToast() throws InterruptedException {
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}

/*
 * Calls the DAOs and the RSS parser directly against the running server and checks both their
 * refusal paths and the data they bind. The DAOs report a refusal by returning null, or an object
 * with null fields, and by setting the static FantasyGuru.ERROR_MESSAGE. That message is reset
 * before every test. The projections test signs in once for a token and then sends three requests
 * that differ only in their first argument and two flags. It also hosts TestFragment in a real
 * activity to check the list built from the result.
 */
package com.brivofen.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.brivofen.FantasyGuruApplication;
import com.brivofen.entities.QB;
import com.brivofen.entities.RB;
import com.brivofen.entities.TeamsProjections;
import com.brivofen.entities.WR;
import com.brivofen.fantasyguru.FantasyGuru;
import com.brivofen.fantasyguru.R;
import com.brivofen.fragments.TestFragment;
import com.brivofen.rssfeedparser.RSSItem;
import com.brivofen.rssfeedparser.SimpleRss2Parser;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules and error paths the jobs rest on, through the app's own DAOs and RSS parser against the
 * running stand-in server (stubs/with-server; its data is stubs/data.json).
 */
@RunWith(RobolectricTestRunner.class)
public class StandInDaoTest {

	/**
	 * The account the server accepts; the refused sign-in test keeps this email and swaps in
	 * another password.
	 */
	private static final String EMAIL = "member@example.com";
	private static final String PASSWORD = "guru2014";

	@Before
	public void clearMessage() {
		// The field is static and outlives a single test, so it is cleared here; each assertion
		// then sees only the message set by its own call.
		FantasyGuru.ERROR_MESSAGE = "";
	}

	@Test
	public void refusedSignInSetsErrorMessageAndReturnsNull() {
		// A refused sign-in yields no token object at all, and the server's refusal text is left
		// in ERROR_MESSAGE.
		assertNull(new TokenDAO().TokenGet(EMAIL, "wrong-password"));
		assertEquals("Invalid email or password", FantasyGuru.ERROR_MESSAGE);
	}

	@Test
	public void memberCallWithoutValidTokenIsRefused() {
		// nobody has signed in, so the DAO sends no token
		FantasyGuruApplication app = (FantasyGuruApplication) RuntimeEnvironment.getApplication();
		// With no signed-in user the call still returns an object, but its year is null and the
		// refusal is reported only through ERROR_MESSAGE.
		assertNull(new YearProjectionMaxDAO(app).YearProjectionMaxGet(EMAIL, PASSWORD).getYear());
		assertEquals("Invalid or missing token", FantasyGuru.ERROR_MESSAGE);
	}

	@Test
	public void teamsProjectionsBindsAndSortsEachRequestMode() {
		// Every TeamsProjectionsDAO below is built with this token, so sign-in must succeed before
		// any projection request.
		String token = new TokenDAO().TokenGet(EMAIL, PASSWORD).getToken();

		// position=ALL: every player's week 1 row, highest projection first
		TeamsProjections all = new TeamsProjectionsDAO(token).TeamsProjectionsGet("ALL", "1", "2014", true, false);
		// Names and projections are compared as two lists in the same order, so index 0 pairs Drew
		// Halvorsen with 24.9.
		assertEquals(Arrays.asList("Drew Halvorsen", "Cal Brennan"), values(all.getQb(), QB::getPlayer));
		assertEquals(Arrays.asList("24.9", "18.4"), values(all.getQb(), QB::getProjections));
		// TestFragment lists each QB's team
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, TestFragment.getInstance(all)).commit();
		// Commit only queues the transaction; running it now attaches the fragment so its list
		// view exists before the lookup below.
		host.getSupportFragmentManager().executePendingTransactions();
		ListView list = (ListView) host.findViewById(R.id.qb_list);
		assertEquals(2, list.getAdapter().getCount());
		// getView with a null convertView builds a fresh row, whose tvTeam text must equal the
		// first QB's team.
		assertEquals(all.getQb().get(0).getTeam(), ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvTeam)).getText().toString());

		// tid=5101 (from My Guru): that team's players only
		TeamsProjections byTid = new TeamsProjectionsDAO(token).TeamsProjectionsGet("5101", "1", "2014", false, true);
		// With flags (false, true) the first argument is read as a tid, so only that team's rows
		// come back.
		assertEquals(Arrays.asList("Cal Brennan"), values(byTid.getQb(), QB::getPlayer));
		assertEquals(Arrays.asList("Jalen Okafor", "Marcus Tillery"), values(byTid.getRB(), RB::getPlayer));

		// position=ALL&sid=701: the same team named by its sid
		TeamsProjections bySid = new TeamsProjectionsDAO(token).TeamsProjectionsGet("701", "1", "2014", false, false);
		// The sid request returns the same QB as the tid request, which ties sid 701 to the team
		// with tid 5101.
		assertEquals(Arrays.asList("Cal Brennan"), values(bySid.getQb(), QB::getPlayer));
		assertEquals(Arrays.asList("Isaiah Comber", "Devon Pryce"), values(bySid.getWR(), WR::getPlayer));
	}

	@Test
	public void rssParserReadsEnclosuresAndDates() {
		// Items come back in feed order, which the index-based checks below rely on.
		List<RSSItem> items = new SimpleRss2Parser("http://www.podcastone.com/podcast?categoryID2=929", null).parse();

		assertEquals(4, items.size());
		RSSItem first = items.get(0);
		assertEquals("Fantasy Guru Radio - Week 2 waiver targets - 09/09/14", first.getTitle());
		assertEquals("Tue, 09 Sep 2014 10:00:00 EST", first.getDate());
		assertEquals("http://www.podcastone.com/audio/week2-waivers.wav", first.getAudioUrl());
		assertEquals("0:03", first.getAudioFileDuration());
		// the item without an enclosure
		assertNull(items.get(2).getAudioUrl());
		// An item without an enclosure still carries its date; only the audio URL is null.
		assertEquals("Fri, 05 Sep 2014 10:00:00 EST", items.get(2).getDate());
	}

	/**
	 * Maps each row through the given getter while keeping row order, so the result compares
	 * directly with an ordered expected list.
	 */
	private static <T> List<String> values(List<T> rows, java.util.function.Function<T, String> field) {
		return rows.stream().map(field).collect(Collectors.toList());
	}
}

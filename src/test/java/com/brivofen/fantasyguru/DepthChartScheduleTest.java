/*
 * Checks the depth chart and team schedule screens: the team each opens on, its header drawable,
 * and the rows built from the loaded data. It also checks the slide-down team picker that reloads
 * the screen for another team. Loading happens off the main thread, so the helpers poll.
 * waitForAdapter sleeps and drains the main looper until the list holds an adapter other than the
 * one given. waitForGames does the same until a season layout's rows differ from a snapshot. Rows
 * are read back as text from adapter views or layout children, so the assertions compare what is
 * on screen.
 */
package com.brivofen.fantasyguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Depth charts and team schedules: the charts come from the stand-in server, the schedules from
 * the app's assets.
 */
@RunWith(RobolectricTestRunner.class)
public class DepthChartScheduleTest {

	@Test
	public void depthChartOpensOnArizonaAndFollowsThePickedTeam() throws Exception {
		DepthChart screen = Robolectric.buildActivity(DepthChart.class).setup().get();
		ListView chart = (ListView) screen.findViewById(R.id.listView1);
		// Passing null waits for the first adapter; keeping it lets the later wait tell when
		// Denver's adapter has replaced it.
		ListAdapter arizona = waitForAdapter(chart, null);
		assertEquals("Arizona Cardinals", text(screen, R.id.tvTeamName));
		View header = screen.findViewById(R.id.team_image);
		// getCreatedFromResId names the drawable the header background was built from.
		assertEquals(R.drawable._cardinalsdepthchartheader, shadowOf(header.getBackground()).getCreatedFromResId());
		// sections in the code's order, not the server's; a status follows the name
		assertEquals(Arrays.asList("QB:", "Cal Brennan", "Miles Varner", "RB:", "Dorian Keyes - Q", "TE:",
				"Hank Severs", "GLRB:", "Dorian Keyes - Q", "WR1:", "Devon Pryce", "WR2:", "Trey Calloway", "K:",
				"Paolo Dunst", "LDE:", "Andre Mbeki - O", "SS:", "Jonah Pettis"), chartRows(chart));

		View picker = screen.findViewById(R.id.sliding_area);
		// The picker stays hidden until the arrow is tapped.
		assertEquals(View.GONE, picker.getVisibility());
		screen.findViewById(R.id.down_arrow).performClick();
		assertEquals(View.VISIBLE, picker.getVisibility());
		ListView teams = (ListView) screen.findViewById(R.id.ListView01);
		waitForAdapter(teams, null);
		List<String> names = teamRows(teams);
		// The picker lists eight teams in alphabetical order.
		assertSortedTeams(names);

		int denver = names.indexOf("Denver Broncos");
		teams.performItemClick(teams.getAdapter().getView(denver, null, teams), denver, denver);
		// Waits for an adapter different from Arizona's, so stale rows cannot satisfy the checks
		// below.
		waitForAdapter(chart, arizona);
		assertEquals("Denver Broncos", text(screen, R.id.tvTeamName));
		assertEquals(R.drawable._broncosdepthchartheader, shadowOf(header.getBackground()).getCreatedFromResId());
		// Denver's "MLB" is outside the known sections and left out; nothing stays from Arizona
		assertEquals(Arrays.asList("QB:", "Sam Ortega", "RB:", "Marcus Tillery - Q", "FS:", "Tariq Lemmons"),
				chartRows(chart));
		// Arizona's chart, shown while Denver loaded, kept its rows: its list was not changed behind the list view
		assertEquals(19, arizona.getCount());
	}

	@Test
	public void teamListsOpenTheChosenTeamsDepthChart() throws Exception {
		// Both team list screens lead to DepthChart; the intent from the first is reused below to
		// open the chart itself.
		Intent fromHubList = tapTeam(Robolectric.buildActivity(NTeamList.class).setup().get(), "New England Patriots");
		Intent fromNflList = tapTeam(Robolectric.buildActivity(NflTeamList.class).setup().get(), "Seattle Seahawks");
		assertEquals(DepthChart.class.getName(), fromNflList.getComponent().getClassName());
		// The chart is told which team to show by its abbreviation in Tid and its display name in
		// TeamName.
		assertEquals("SEA", fromNflList.getStringExtra("Tid"));
		assertEquals("Seattle Seahawks", fromNflList.getStringExtra("TeamName"));

		DepthChart screen = Robolectric.buildActivity(DepthChart.class, fromHubList).setup().get();
		ListView chart = (ListView) screen.findViewById(R.id.listView1);
		waitForAdapter(chart, null);
		assertEquals("New England Patriots", text(screen, R.id.tvTeamName));
		assertEquals(Arrays.asList("QB:", "Drew Halvorsen - P", "RB:", "Kenji Walters", "TE:", "Luke Brandt", "WR1:",
				"Amari Vance", "K:", "Evan Larkspur"), chartRows(chart));
	}

	@Test
	public void teamScheduleShowsThePickedTeamsGames() throws Exception {
		TeamScheduling screen = Robolectric.buildActivity(TeamScheduling.class).setup().get();
		LinearLayout pre = (LinearLayout) screen.findViewById(R.id.rl_pre_season);
		LinearLayout reg = (LinearLayout) screen.findViewById(R.id.rl_reg_season);
		// games() never returns null, so with null as the old snapshot this waits only until rows
		// exist.
		waitForGames(reg, null);
		assertEquals("Arizona Cardinals", text(screen, R.id.team_name));
		View header = screen.findViewById(R.id.team_image);
		assertEquals(R.drawable._cardinalsteamschedule, shadowOf(header.getBackground()).getCreatedFromResId());
		// Each expected string is the opponent text, " | ", then the date and time, as games()
		// joins them.
		assertEquals(Arrays.asList("1 -  vs New England Patriots | Aug 9, 7:00 PM",
				"2 -  at Miami Dolphins | Aug 16, 8:00 PM"), games(pre));
		// a bye week names no opponent and shows no date or time
		assertEquals(Arrays.asList("1 -  vs Seattle Seahawks | Sep 7, 1:00 PM", "2 -  at Denver Broncos | Sep 14, 4:25 PM",
				"3 -  at Green Bay Packers | Sep 21, 1:00 PM", "4 -  BYE WEEK | "), games(reg));

		View picker = screen.findViewById(R.id.rl_slidable);
		assertEquals(View.GONE, picker.getVisibility());
		// Here the picker opens from the team name, whereas the depth chart opens it from the
		// arrow.
		screen.findViewById(R.id.team_name).performClick();
		assertEquals(View.VISIBLE, picker.getVisibility());
		ListView teams = (ListView) screen.findViewById(R.id.listView1);
		waitForAdapter(teams, null);
		List<String> names = teamRows(teams);
		assertSortedTeams(names);

		int miami = names.indexOf("Miami Dolphins");
		teams.performItemClick(teams.getAdapter().getView(miami, null, teams), miami, miami);
		// Passing the current rows as the old snapshot waits until Miami's rows have replaced
		// Arizona's.
		waitForGames(reg, games(reg));
		assertEquals("Miami Dolphins", text(screen, R.id.team_name));
		assertEquals(R.drawable._dolphinsteamschedule, shadowOf(header.getBackground()).getCreatedFromResId());
		assertEquals(Arrays.asList("1 -  vs New Orleans Saints | Aug 9, 7:00 PM",
				"2 -  vs Arizona Cardinals | Aug 16, 8:00 PM"), games(pre));
		// the morning game keeps AM
		assertEquals(Arrays.asList("1 -  at New England Patriots | Sep 7, 1:00 PM",
				"2 -  vs New Orleans Saints | Sep 14, 4:25 PM", "3 -  vs Dallas Cowboys | Sep 21, 1:00 PM",
				"4 -  vs Green Bay Packers | Sep 28, 9:30 AM"), games(reg));
	}

	@Test
	public void pickerHeaderShowsTheTeamNameBetweenTheMenuButtonAndTheArrow() {
		// the header's refresh button is gone on these screens; the arrow must not fall onto the menu button
		TeamScheduling screen = Robolectric.buildActivity(TeamScheduling.class).setup().get();
		// Draining the looper lets layout run, so widths and positions below are set.
		shadowOf(Looper.getMainLooper()).idle();
		View menu = screen.findViewById(R.id.navigation_button);
		View name = screen.findViewById(R.id.team_name);
		View arrow = screen.findViewById(R.id.down_arrow);
		assertEquals(View.GONE, screen.findViewById(R.id.refresh_button).getVisibility());
		assertTrue(name.getWidth() > 0);
		// The name must start at or right of the menu button's right edge, and the arrow at or
		// right of the name's.
		assertTrue(name.getLeft() >= menu.getRight());
		assertTrue(arrow.getLeft() >= name.getRight());
	}

	/** Waits for the team list, taps the row showing the team and returns the screen it opens. */
	private static Intent tapTeam(Activity screen, String team) throws InterruptedException {
		ListView teams = (ListView) screen.findViewById(R.id.ListView01);
		waitForAdapter(teams, null);
		int row = teamRows(teams).indexOf(team);
		teams.performItemClick(teams.getAdapter().getView(row, null, teams), row, row);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(DepthChart.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void assertSortedTeams(List<String> names) {
		List<String> sorted = new ArrayList<String>(names);
		Collections.sort(sorted);
		assertEquals(8, names.size());
		assertEquals(sorted, names);
	}

	private static ListAdapter waitForAdapter(ListView list, ListAdapter old) throws InterruptedException {
		// At most 100 rounds of 100 ms each, so about ten seconds. Each idle delivers results
		// posted to the main thread.
		for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter() == old); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the wait ran out without a new adapter.
		assertNotSame(old, list.getAdapter());
		return list.getAdapter();
	}

	private static void waitForGames(LinearLayout season, List<String> old) throws InterruptedException {
		// The loop has no assertion of its own; if it times out, the caller's comparisons fail
		// instead.
		for (int i = 0; i < 100 && (season.getChildCount() == 0 || games(season).equals(old)); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static List<String> chartRows(ListView chart) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < chart.getAdapter().getCount(); i++) {
			rows.add(text(chart.getAdapter().getView(i, null, chart), R.id.tvTeamName));
		}
		return rows;
	}

	private static List<String> teamRows(ListView teams) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < teams.getAdapter().getCount(); i++) {
			rows.add(text(teams.getAdapter().getView(i, null, teams), R.id.tvlabel));
		}
		return rows;
	}

	private static List<String> games(LinearLayout season) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < season.getChildCount(); i++) {
			View row = season.getChildAt(i);
			// A bye week has empty date text, so its row ends in " | " with nothing after it.
			rows.add(text(row, R.id.opponent_name) + " | " + text(row, R.id.tvdatetime));
		}
		return rows;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}

/*
 * Drives the member-only screens under Robolectric, signing in through MemberSignIn at the start
 * of each test except the one about a refused login. Each test builds a screen and waits for its
 * list adapter to appear or be replaced. It then reads rows back through the adapter's getView and
 * follows taps by reading the next started activity's intent. Building the activity that a tapped
 * intent names chains the screens, so extras such as Tid, week, year and Sid pass from one screen
 * to the next as the app passes them. The week tests open the wheel dialog with btn_week, step the
 * WheelView with DPAD_DOWN key events and close it with btn_done, btn_cancle or dismiss. Reloads
 * are detected by adapter identity, so a screen counts as reloaded only when it installs a new
 * adapter object.
 */
package com.brivofen.fantasyguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The fantasy team list, My Guru, the roster analyzer and the position, team and table screens, with
 * the member signed in through the real Login screen, against the stand-in (stubs/data.json: teams
 * 5101/701 "Gridiron Gurus" and 5102/702 "Sunday Sharks", newest projections 2014 week 2).
 */
@RunWith(RobolectricTestRunner.class)
public class MyGuruScreensTest {

	/**
	 * Every position table activity; tableIntent derives each one's PositionName by removing
	 * "Projections" from its simple name, so QBProjections asks for "QB" and DProjections for "D".
	 */
	private static final List<Class<? extends Activity>> TABLES = Arrays.asList(QBProjections.class,
			RBProjections.class, WRProjections.class, TEProjections.class, KProjections.class, DProjections.class,
			DLProjections.class, LBProjections.class, DBProjections.class);

	@Test
	public void teamListPutsDefaultFirstAndATappedTeamOpensMyGuruForIt() throws Exception {
		MemberSignIn.signIn();
		TeamList screen = Robolectric.buildActivity(TeamList.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.ListView01);
		// Passing null as the old adapter accepts the first adapter the screen installs once its
		// background load is done.
		ListAdapter teams = waitForAdapter(list, null);

		// "Default" is listed ahead of the two fantasy teams, so list row 2 is the second team.
		assertEquals(Arrays.asList("Default", "Gridiron Gurus", "Sunday Sharks"), labels(list, teams, R.id.tvlabel));
		Intent myGuru = tap(screen, list, 2);
		assertEquals(MyGuru.class.getName(), myGuru.getComponent().getClassName());
		// Tid carries the team's first id, 5102, not the 702 that the position tables receive as
		// Sid.
		assertEquals("5102", myGuru.getStringExtra("Tid"));
		assertEquals("Sunday Sharks", myGuru.getStringExtra("TeamName"));
		MyGuru guru = Robolectric.buildActivity(MyGuru.class, myGuru).setup().get();
		assertEquals("Sunday Sharks", ((TextView) guru.findViewById(R.id.tvTeamName)).getText().toString());

		// The About button on the team list starts About directly, without a row tap.
		screen.findViewById(R.id.btn_about).performClick();
		assertEquals(About.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myGuruRowsOpenTheirScreensForTheTeamPickedOnTheSlideUpList() throws Exception {
		MemberSignIn.signIn();
		MyGuru screen = Robolectric.buildActivity(MyGuru.class).setup().get();
		ListView rows = (ListView) screen.findViewById(R.id.ListView01);
		ListView picker = (ListView) screen.findViewById(R.id.ListView1);
		// The row list is waited on as well, because labels below reads rows.getAdapter() directly
		// and would fail if that list had not loaded yet.
		waitForAdapter(rows, null);
		ListAdapter teams = waitForAdapter(picker, null);
		assertEquals(Arrays.asList("Roster Analyzer", "Player News", "Projections"),
				labels(rows, rows.getAdapter(), R.id.tvlabel));

		View panel = screen.findViewById(R.id.sliding_area);
		// down_arrow makes the sliding team panel visible before a team is picked from it.
		screen.findViewById(R.id.down_arrow).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		// Picking picker row 1, the second team, changes the name shown and the Tid that every row
		// below passes on.
		picker.performItemClick(teams.getView(1, null, picker), 1, 1);
		assertEquals("Sunday Sharks", ((TextView) screen.findViewById(R.id.tvTeamName)).getText().toString());

		Intent roster = tap(screen, rows, 0);
		assertEquals(RosterAnalyzer1.class.getName(), roster.getComponent().getClassName());
		assertEquals("5102", roster.getStringExtra("Tid"));
		// week and year are passed as strings taken from the newest projections, week 2.
		assertEquals("2", roster.getStringExtra("week"));
		assertEquals("2014", roster.getStringExtra("year"));
		Intent news = tap(screen, rows, 1);
		assertEquals(PlayerNews.class.getName(), news.getComponent().getClassName());
		assertEquals("5102", news.getStringExtra("Tid"));
		Intent projections = tap(screen, rows, 2);
		assertEquals(Projections.class.getName(), projections.getComponent().getClassName());
		assertEquals("5102", projections.getStringExtra("Tid"));
		assertEquals("Sunday Sharks", projections.getStringExtra("TeamName"));
		assertEquals("2", projections.getStringExtra("week"));
	}

	@Test
	public void rosterAnalyzerGroupsTheLineupByPositionAndAReloadShowsEachRowOnce() throws Exception {
		MemberSignIn.signIn();
		ActivityController<RosterAnalyzer1> controller = Robolectric.buildActivity(RosterAnalyzer1.class,
				lineupIntent("2")).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.listView1);
		// The lineup is loaded for team 5101 and week 2 through lineupIntent.
		ListAdapter week2 = waitForAdapter(list, null);

		// 10 of the team's 11 players have a week 2 projection, under 9 headers in the code's order
		assertEquals(19, week2.getCount());
		// headers keeps only the rows whose tvheading view is visible, so the 19 rows are 10
		// player rows plus these 9 heading rows, 10 + 9 = 19.
		assertEquals(Arrays.asList("QUARTERBACKS", "RUNNINGBACKS", "WIDE RECEIVERS", "TIGHT END", "KICKERS",
				"TEAM DEFENSE", "DEFENSIVE LINEMEN", "LINEBACKERS", "DEFENSIVE BACKS"), headers(list, week2));
		// Row 0 is the QUARTERBACKS heading, so row 1 is the first player; the name and opponent
		// share one text view, and the points carry a "pts" suffix.
		View first = week2.getView(1, null, list);
		assertEquals("Cal Brennan VS NYG", text(first, R.id.tvpalyerName));
		assertEquals("21.7pts", text(first, R.id.fpts));
		assertEquals("Strong week 2: favourable matchup", text(first, R.id.tvDescription));

		// reopened on top (singleTop) for week 1, when all 11 players have a projection
		controller.newIntent(lineupIntent("1"));
		// newIntent hands the week 1 intent to the same activity and the same ListView; passing
		// week2 as the old adapter makes the wait end only when a new adapter replaces it.
		ListAdapter week1 = waitForAdapter(list, week2);
		// All 11 players plus the same 9 headings give 11 + 9 = 20 rows.
		assertEquals(20, week1.getCount());
		assertEquals(9, headers(list, week1).size());
	}

	@Test
	public void positionThenTeamOpensThatPositionsTableForTheCurrentWeek() throws Exception {
		MemberSignIn.signIn();
		ProjectionsPositions positions = Robolectric.buildActivity(ProjectionsPositions.class).setup().get();
		ListView positionList = (ListView) positions.findViewById(R.id.ListView01);
		// This list uses DT for team defense and puts TE before WR, unlike the order of TABLES.
		assertEquals(Arrays.asList("QB", "RB", "TE", "WR", "K", "DT", "DL", "LB", "DB"),
				labels(positionList, positionList.getAdapter(), R.id.tvlabel));
		// the first week 2 player of Gridiron Gurus at each position
		String[] players = { "Cal Brennan", "Marcus Tillery", "Grant Ulrich", "Devon Pryce", "Niko Sandoval",
				"Seahawks", "Andre Mbeki", "Colt Ramsay", "Tariq Lemmons" };
		// For each position row: tap it, build the team list it starts, tap the first team, then
		// build whichever table activity that intent names.
		for (int row = 0; row < players.length; row++) {
			Intent teamsIntent = tap(positions, positionList, row);
			TeamListProjections teams = Robolectric.buildActivity(TeamListProjections.class, teamsIntent).setup().get();
			ListView teamList = (ListView) teams.findViewById(R.id.ListView01);
			assertEquals(Arrays.asList("Gridiron Gurus", "Sunday Sharks"),
					labels(teamList, waitForAdapter(teamList, null), R.id.tvlabel));

			Intent tableIntent = tap(teams, teamList, 0);
			// Tapping the first team passes its second id, 701, as Sid, which is the same value
			// tableIntent uses.
			assertEquals("701", tableIntent.getStringExtra("Sid"));
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
					tableIntent.getComponent().getClassName());
			Activity table = Robolectric.buildActivity(type, tableIntent).setup().get();
			ListView rows = (ListView) table.findViewById(R.id.ListView01);
			ListAdapter adapter = waitForAdapter(rows, null);
			// The assertion message is the table's class name, so a failure shows which position
			// broke.
			assertEquals(type.getSimpleName(), players[row], text(adapter.getView(0, null, rows), R.id.tvPlayerName));
		}
	}

	@Test
	public void theWeekChosenOnTheWheelIsTheOneRequestedAndCancelKeepsTheTable() throws Exception {
		MemberSignIn.signIn();
		QBProjections screen = Robolectric.buildActivity(QBProjections.class, tableIntent()).setup().get();
		ListView rows = (ListView) screen.findViewById(R.id.ListView01);
		ListAdapter week2 = waitForAdapter(rows, null);
		// Before any week is chosen, the table shows the newest week's points.
		assertEquals("21.7", text(week2.getView(0, null, rows), R.id.tvFpts));

		// the wheel lists week 0 to the newest week, 2; one step down is week 1
		Dialog dialog = openWeekDialog(screen);
		WheelView weekWheel = (WheelView) dialog.findViewById(R.id.week);
		// A single key-down event moves the wheel by one item.
		weekWheel.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		// The year wheel is read but not moved, so the request keeps the year that was shown.
		assertEquals("2014", text(((WheelView) dialog.findViewById(R.id.year)).getChildAt(1), R.id.text));
		dialog.findViewById(R.id.btn_done).performClick();
		assertFalse(dialog.isShowing());
		// btn_done closes the dialog and reloads the table; waiting against week2 makes sure the
		// rows read below come from the week 1 reply.
		ListAdapter week1 = waitForAdapter(rows, week2);
		// For team 701 the week 1 QB table has a single row.
		assertEquals(1, week1.getCount());
		View row = week1.getView(0, null, rows);
		assertEquals("Cal Brennan", text(row, R.id.tvPlayerName));
		assertEquals("18.4", text(row, R.id.tvFpts));
		assertEquals("Strong week 1: favourable matchup", text(row, R.id.tvComments));

		dialog = openWeekDialog(screen);
		// btn_cancle only closes the dialog.
		dialog.findViewById(R.id.btn_cancle).performClick();
		assertFalse(dialog.isShowing());
		// idleFor gives a second for any background load to post a new adapter; seeing the same
		// adapter object afterwards proves that cancel requested nothing.
		idleFor(1000);
		assertSame(week1, rows.getAdapter());
	}

	@Test
	public void everyTablesWheelStillListsTheNewestWeekAfterAnEarlierOneWasShown() throws Exception {
		MemberSignIn.signIn();
		// Each table goes back one week and confirms that choice, then reopens the wheel to check
		// that the newest week is still one of its items.
		for (Class<? extends Activity> type : TABLES) {
			Activity screen = Robolectric.buildActivity(type, tableIntent(type)).setup().get();
			ListView rows = (ListView) screen.findViewById(R.id.ListView01);
			ListAdapter newest = waitForAdapter(rows, null);
			Dialog dialog = openWeekDialog(screen);
			pressDown((WheelView) dialog.findViewById(R.id.week), 1);
			dialog.findViewById(R.id.btn_done).performClick();
			// Waiting for a new adapter makes sure the earlier week is on screen before the second
			// dialog is built.
			waitForAdapter(rows, newest);

			dialog = openWeekDialog(screen);
			WheelView weekWheel = (WheelView) dialog.findViewById(R.id.week);
			pressDown(weekWheel, 2);
			// After two presses, child 1 of the wheel must still read "week 2"; the table's name
			// labels a failure.
			assertEquals(type.getSimpleName(), "week 2", text(weekWheel.getChildAt(1), R.id.text));
			// dismiss closes the dialog without choosing, so this table does not reload before the
			// next one is built.
			dialog.dismiss();
		}
	}

	@Test
	public void aRefusedLoginShowsTheServersMessage() throws Exception {
		// nobody signed in: the table's sign-in with the empty stored credentials is refused
		QBProjections screen = Robolectric.buildActivity(QBProjections.class, tableIntent()).setup().get();
		ListView rows = (ListView) screen.findViewById(R.id.ListView01);
		// When the login is refused, the table still installs an adapter, but an empty one.
		assertEquals(0, waitForAdapter(rows, null).getCount());
		// The server's refusal text is toasted behind an "Error : " prefix.
		assertEquals("Error : Invalid email or password", ShadowToast.getTextOfLatestToast());

		// with no newest week to list, each table's week button opens no wheel
		for (Class<? extends Activity> type : TABLES) {
			Activity table = Robolectric.buildActivity(type, tableIntent(type)).setup().get();
			waitForAdapter((ListView) table.findViewById(R.id.ListView01), null);
			// Clearing the dialog left from earlier means a null latest dialog proves that this
			// click opened none.
			ShadowDialog.reset();
			table.findViewById(R.id.btn_week).performClick();
			assertNull(type.getSimpleName(), ShadowDialog.getLatestDialog());
		}
	}

	/**
	 * Builds team 5101's lineup intent for the given week, using the extras that the Roster
	 * Analyzer row sends; week and year are strings.
	 */
	private static Intent lineupIntent(String week) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RosterAnalyzer1.class);
		intent.putExtra("Tid", "5101");
		intent.putExtra("week", week);
		intent.putExtra("year", "2014");
		return intent;
	}

	private static Intent tableIntent() {
		return tableIntent(QBProjections.class);
	}

	/** Team 701's table of the position that the screen shows, as TeamListProjections opens it. */
	private static Intent tableIntent(Class<? extends Activity> type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		intent.putExtra("Sid", "701");
		// Examples: QBProjections becomes "QB" and DLProjections becomes "DL".
		intent.putExtra("PositionName", type.getSimpleName().replace("Projections", ""));
		return intent;
	}

	/**
	 * Sends the wheel one DPAD_DOWN key-down per press, moving it one item each time; no key-up
	 * events are sent.
	 */
	private static void pressDown(WheelView wheel, int times) {
		for (int i = 0; i < times; i++)
			wheel.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
	}

	/**
	 * Clicks btn_week and returns the newest dialog, failing unless it exists and is showing.
	 */
	private static Dialog openWeekDialog(Activity screen) {
		screen.findViewById(R.id.btn_week).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static Intent tap(Activity screen, ListView list, int row) {
		// The row's freshly built view is clicked, with position and id both equal to the row
		// index, as the screens' item listeners receive them.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// Returns the activity that the click started, or null if it started none.
		return shadowOf(screen).getNextStartedActivity();
	}

	/**
	 * Reads the text of view id from every row the adapter builds, in row order.
	 */
	private static List<String> labels(ListView list, ListAdapter adapter, int id) {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			labels.add(text(adapter.getView(i, null, list), id));
		return labels;
	}

	/**
	 * Heading rows are recognised by a visible tvheading view; rows with a hidden one are skipped.
	 */
	private static List<String> headers(ListView list, ListAdapter adapter) {
		List<String> headers = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View heading = adapter.getView(i, null, list).findViewById(R.id.tvheading);
			if (heading.getVisibility() == View.VISIBLE)
				headers.add(((TextView) heading).getText().toString());
		}
		return headers;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the adapter once it is set and is not the same object as old; pass null to take the
	 * first one set.
	 */
	private static ListAdapter waitForAdapter(final ListView list, final ListAdapter old) throws InterruptedException {
		Wait.until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return list.getAdapter() != null && list.getAdapter() != old;
			}
		});
		// The condition is checked again so that, when Wait.until returns without it holding, the
		// test fails with this message.
		assertTrue("no new list was shown", list.getAdapter() != null && list.getAdapter() != old);
		return list.getAdapter();
	}


	/**
	 * Sleeps in 100 ms steps and drains the main looper after each step, so 1000 ms gives ten
	 * rounds for posted work to run.
	 */
	private static void idleFor(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 100) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}

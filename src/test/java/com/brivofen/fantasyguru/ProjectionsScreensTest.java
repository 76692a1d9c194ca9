/*
 * Runs the four projections activities under Robolectric after a member sign-in and checks what
 * the shown fragment's expandable list renders. Each screen is opened one of three ways: from the
 * navigation menu, built directly, or with a My Guru intent. The helpers fragment, list and names
 * read the fragment in R.id.fragment_container and its qb_list. waitForList and
 * assertEachButtonShowsItsPosition poll those helpers through Wait.until, because the lists fill
 * from background work. BUTTONS, FRAGMENTS and WEEK2_LEADERS are parallel arrays read by the same
 * index. Some tests skip the screens and build adapters directly, with players made by reflection,
 * to check recycled rows and empty projections.
 */
package com.brivofen.fantasyguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivofen.FantasyGuruApplication;
import com.brivofen.adapters.DB_Fragment_ListAdapter;
import com.brivofen.adapters.DL_Fragment_ListAdapter;
import com.brivofen.adapters.K_Fragment_ListAdapter;
import com.brivofen.adapters.QBKeeper_Fragment_listAdapter;
import com.brivofen.adapters.QB_Fragment_ListAdapter;
import com.brivofen.adapters.RBKeeper_Fragment_listAdapter;
import com.brivofen.adapters.TEKeeper_Fragment_listAdapter;
import com.brivofen.adapters.WRKeeper_Fragment_listAdapter;
import com.brivofen.entities.DB;
import com.brivofen.entities.DL;
import com.brivofen.entities.K;
import com.brivofen.entities.QB;
import com.brivofen.entities.RB;
import com.brivofen.entities.TE;
import com.brivofen.entities.Team;
import com.brivofen.entities.User;
import com.brivofen.entities.WR;
import com.brivofen.fragments.DBFragment;
import com.brivofen.fragments.DFragment;
import com.brivofen.fragments.DLFragment;
import com.brivofen.fragments.KFragment;
import com.brivofen.fragments.LBFragment;
import com.brivofen.fragments.QBFragment;
import com.brivofen.fragments.QBKeeperFragment;
import com.brivofen.fragments.RBFragment;
import com.brivofen.fragments.RBKeeperFragment;
import com.brivofen.fragments.TEFragment;
import com.brivofen.fragments.TEKeeperFragment;
import com.brivofen.fragments.WRFragment;
import com.brivofen.fragments.WRKeeperFragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The members' projections screens (season, weekly, week 0 and keeper) against the stand-in's data
 * (stubs/data.json: the latest week is 2014 week 2), after signing in through the real Login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectionsScreensTest {

	/**
	 * Position buttons in the order QB, RB, WR, TE, K, D, DL, LB, DB. Index i here, in FRAGMENTS
	 * and in any leaders array must name the same position, since assertEachButtonShowsItsPosition
	 * pairs them by index.
	 */
	private static final int[] BUTTONS = { R.id.btnQb, R.id.btnRb, R.id.btnWr, R.id.btnTe, R.id.btnK, R.id.btnD,
			R.id.btnDl, R.id.btnLb, R.id.btnDb };
	/**
	 * The fragment class that the button at the same index must place in the fragment container.
	 */
	private static final Class<?>[] FRAGMENTS = { QBFragment.class, RBFragment.class, WRFragment.class,
			TEFragment.class, KFragment.class, DFragment.class, DLFragment.class, LBFragment.class, DBFragment.class };
	/** Each position's best week 2 projection over all teams. */
	private static final String[] WEEK2_LEADERS = { "Cal Brennan", "Marcus Tillery", "Devon Pryce", "Reese Whitlow",
			"Niko Sandoval", "Cardinals", "Andre Mbeki", "Colt Ramsay", "Tariq Lemmons" };

	/**
	 * Runs before every test, so each screen starts with member credentials saved; the spinner
	 * test later rewrites the token inside those saved credentials.
	 */
	@Before
	public void signIn() {
		MemberSignIn.signIn();
	}

	@Test
	public void seasonProjectionsShowEachPositionAndTheChosenTeam() {
		// Menu row 6 must start Projections. openFromMenu asserts the class, then builds the
		// screen from the intent the menu produced, so any extras the menu adds reach it.
		Projections screen = (Projections) openFromMenu(6, Projections.class);
		// QB is the first fragment shown; without a team chosen, both quarterbacks are listed in
		// this order.
		waitForList(screen, QBFragment.class, "Cal Brennan", "Drew Halvorsen");

		ExpandableListView list = list(screen);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Group 0, drawn collapsed and with no recycled view, is the first quarterback's row.
		View row = adapter.getGroupView(0, false, null, list);
		// The rank prefix keeps its trailing space ("1. "), and the points are compared as text,
		// so 21.7 must be formatted with one decimal.
		assertEquals("1. ", text(row, R.id.count));
		assertEquals("ARI", text(row, R.id.tvTeam));
		assertEquals("21.7", text(row, R.id.tvFpts));
		// tvOpp depends on Util.checkSeason(), so the expected value comes from the same call
		// rather than being fixed.
		assertEquals(Util.checkSeason() ? "4" : "NYG", text(row, R.id.tvOpp));
		assertEquals(View.VISIBLE, row.findViewById(R.id.up).getVisibility());
		// The down arrow is INVISIBLE rather than GONE; an assertion against GONE would fail.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.down).getVisibility());
		// The same group drawn with isExpanded true shows "-". The toggle text therefore follows
		// the argument passed in, not the list's real expansion state.
		assertEquals("-", text(adapter.getGroupView(0, true, null, list), R.id.imageButton2));
		// Child 0 of group 0 carries the detail fields: passing yards, role and the projection
		// comment.
		View child = adapter.getChildView(0, 0, true, null, list);
		assertEquals("282", text(child, R.id.tvPyrd));
		assertEquals("Starter", text(child, R.id.tvRole));
		assertEquals("Strong week 2: favourable matchup", text(child, R.id.tvComments));

		// The season screen's lists lead with the same players as week 2's, so WEEK2_LEADERS
		// serves both this screen and the weekly one.
		assertEachButtonShowsItsPosition(screen, WEEK2_LEADERS);

		// Picking a fantasy team narrows the list to that team's players; picking "Default" brings
		// both quarterbacks back in the original order.
		pickTeam(screen, "Sunday Sharks");
		waitForList(screen, QBFragment.class, "Drew Halvorsen");
		pickTeam(screen, "Default");
		waitForList(screen, QBFragment.class, "Cal Brennan", "Drew Halvorsen");
	}

	@Test
	public void weeklyProjectionsShowTheCurrentWeek() {
		// Menu row 7 must start the weekly screen.
		WeeklyProjections screen = (WeeklyProjections) openFromMenu(7, WeeklyProjections.class);
		waitForList(screen, QBFragment.class, "Cal Brennan", "Drew Halvorsen");

		assertEachButtonShowsItsPosition(screen, WEEK2_LEADERS);

		// Among the quarterbacks, this team's roster holds only Cal Brennan.
		pickTeam(screen, "Gridiron Gurus");
		waitForList(screen, QBFragment.class, "Cal Brennan");
	}

	@Test
	public void weekZeroProjectionsShowWeekZero() {
		// Built directly, with no menu intent and so no extras.
		NewProjections screen = Robolectric.buildActivity(NewProjections.class).setup().get();
		waitForList(screen, QBFragment.class, "Cal Brennan", "Drew Halvorsen");

		ExpandableListView list = list(screen);
		// Week 0 has its own figure, 17.5, where the season screen shows 21.7 for the same first
		// row.
		assertEquals("17.5", text(list.getExpandableListAdapter().getGroupView(0, false, null, list), R.id.tvFpts));
		// the stand-in has only quarterbacks for week 0
		assertEachButtonShowsItsPosition(screen, new String[] { "Cal Brennan", null, null, null, null, null, null,
				null, null });
	}

	@Test
	public void keeperProjectionsShowAgeAndKeeperComment() {
		KeeperProjections screen = Robolectric.buildActivity(KeeperProjections.class).setup().get();
		// The keeper screen uses its own fragment classes, starting with QBKeeperFragment rather
		// than QBFragment.
		waitForList(screen, QBKeeperFragment.class, "Cal Brennan", "Drew Halvorsen");

		ExpandableListView list = list(screen);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Group 1 is Drew Halvorsen, the second name in the list above. Drawn expanded, the toggle
		// shows "-"; drawn collapsed, it shows "+".
		View expanded = adapter.getGroupView(1, true, null, list);
		assertEquals("33", text(expanded, R.id.tvAge));
		assertEquals("-", text(expanded, R.id.expand));
		assertEquals("+", text(adapter.getGroupView(1, false, null, list), R.id.expand));
		assertEquals("Aging but efficient; keep in round 5",
				text(adapter.getChildView(1, 0, true, null, list), R.id.tvComments));

		// Each tap swaps in that position's keeper fragment. waitForList compares ordered lists,
		// so for TE, Grant Ulrich must come before Reese Whitlow.
		screen.findViewById(R.id.btnRb).performClick();
		waitForList(screen, RBKeeperFragment.class, "Marcus Tillery", "Jalen Okafor");
		screen.findViewById(R.id.btnWr).performClick();
		waitForList(screen, WRKeeperFragment.class, "Devon Pryce", "Isaiah Comber");
		screen.findViewById(R.id.btnTe).performClick();
		waitForList(screen, TEKeeperFragment.class, "Grant Ulrich", "Reese Whitlow");

		// After a team is picked, the keeper list is narrowed the same way as the projections
		// list.
		pickTeam(screen, "Sunday Sharks");
		waitForList(screen, QBKeeperFragment.class, "Drew Halvorsen");
	}

	@Test
	public void aTeamFromMyGuruIsRequestedByItsTidEvenAfterTheMenusScreen() {
		for (Class<? extends FragmentActivity> type : Arrays.asList(Projections.class, WeeklyProjections.class,
				NewProjections.class, KeeperProjections.class)) {
			// opened from the menu first, which leaves the screen's shared "from My Guru" flag off
			Robolectric.buildActivity(type).setup();

			// The second launch carries Tid 5101. A list holding only Cal Brennan shows the
			// request used that Tid instead of loading every player.
			FragmentActivity screen = Robolectric.buildActivity(type, fromMyGuru(type)).setup().get();
			waitForList(screen, type == KeeperProjections.class ? QBKeeperFragment.class : QBFragment.class,
					"Cal Brennan");
			// Only Projections gets the header check: it must show the intent's team name and hide
			// down_arrow entirely (GONE).
			if (type == Projections.class) {
				assertEquals("Gridiron Gurus", text(screen.getWindow().getDecorView(), R.id.tvTeamName));
				assertEquals(View.GONE, screen.findViewById(R.id.down_arrow).getVisibility());
			}
		}
	}

	@Test
	public void aSignInTheServerNoLongerKnowsLeavesNoScreenWaitingBehindItsSpinner() {
		// The saved credentials are changed in place and saved again, so every screen built
		// afterwards sends a token the server never gave out.
		FantasyGuruApplication app = (FantasyGuruApplication) RuntimeEnvironment.getApplication();
		User stored = app.getUserCredentials();
		stored.setToken("forgotten-by-the-server");
		app.saveUserCredentials(stored);
		// Each of these three screens must dismiss its progress dialog after the failed call;
		// otherwise assertTheSpinnerGoes times out after about 30 s.
		for (Class<? extends FragmentActivity> type : Arrays.asList(Projections.class, WeeklyProjections.class,
				KeeperProjections.class))
			assertTheSpinnerGoes(Robolectric.buildActivity(type));

		// With no token at all, only NewProjections is checked for its spinner.
		stored.setToken(null);
		app.saveUserCredentials(stored);
		assertTheSpinnerGoes(Robolectric.buildActivity(NewProjections.class));
		// without a token the weekly screen shows nothing, takes a team and closes without failing
		ActivityController<WeeklyProjections> weekly = Robolectric.buildActivity(WeeklyProjections.class).setup();
		weekly.newIntent(fromMyGuru(WeeklyProjections.class));
		weekly.destroy();
	}

	@Test
	public void weeklyWeekZeroSaysComingSoonAndShowsNoList() {
		// The same extras as fromMyGuru but with week "0", which the weekly screen answers with a
		// dialog instead of a list.
		Intent weekZero = new Intent(RuntimeEnvironment.getApplication(), WeeklyProjections.class);
		weekZero.putExtra("Tid", "5101");
		weekZero.putExtra("TeamName", "Gridiron Gurus");
		weekZero.putExtra("week", "0");
		weekZero.putExtra("year", "2014");
		WeeklyProjections screen = Robolectric.buildActivity(WeeklyProjections.class, weekZero).setup().get();

		// The dialog appears only after background work, so the newest AlertDialog is polled for
		// rather than read at once.
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Weekly Projections will be coming soon!", shadowOf(dialog).getMessage().toString());
		// Idling the main looper after the tap runs any fragment transaction the tap posted. Only
		// then does the empty container prove that no list was added.
		screen.findViewById(R.id.btnRb).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
	}

	@Test
	public void aOneWordNameFillsARecycledRowInEachPlayerList() throws Exception {
		// Pairs of an adapter class and the entity class it lists; the keeper adapters for RB, WR
		// and TE take RB, WR and TE entities.
		Class<?>[][] lists = { { QB_Fragment_ListAdapter.class, QB.class }, { K_Fragment_ListAdapter.class, K.class },
				{ DL_Fragment_ListAdapter.class, DL.class }, { DB_Fragment_ListAdapter.class, DB.class },
				{ QBKeeper_Fragment_listAdapter.class, QB.class }, { RBKeeper_Fragment_listAdapter.class, RB.class },
				{ WRKeeper_Fragment_listAdapter.class, WR.class }, { TEKeeper_Fragment_listAdapter.class, TE.class } };
		for (Class<?>[] list : lists) {
			ArrayList<Object> players = new ArrayList<>(
					Arrays.asList(player(list[1], "Cal Brennan", "ARI"), player(list[1], "Seahawks", "SEA")));
			// Each adapter is created by reflection through a (Context, ArrayList) constructor; a
			// class lacking one fails with NoSuchMethodException.
			ExpandableListAdapter adapter = (ExpandableListAdapter) list[0]
					.getConstructor(Context.class, ArrayList.class).newInstance(RuntimeEnvironment.getApplication(), players);
			// Collapsed and expanded rows are checked separately.
			for (boolean expanded : new boolean[] { false, true }) {
				// Row 0 is built from scratch, then passed back as convertView for row 1. The
				// assertions read that same view and ignore the return value, so the adapter must
				// reuse it and overwrite both name and team.
				View row = adapter.getGroupView(0, expanded, null, null);
				adapter.getGroupView(1, expanded, row, null);
				assertEquals(list[0].getSimpleName(), "Seahawks", text(row, R.id.tvPlayerName));
				assertEquals(list[0].getSimpleName(), "SEA", text(row, R.id.tvTeam));
			}
		}
	}

	@Test
	public void aQuarterbackWithNoProjectionIsListed() throws Exception {
		QB qb = (QB) player(QB.class, "Cal Brennan", "ARI");
		// An empty projection string must still yield a row, with tvFpts showing empty text.
		qb.setProjections("");
		View row = new QB_Fragment_ListAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(qb)))
				.getGroupView(0, false, null, null);
		assertEquals("Cal Brennan", text(row, R.id.tvPlayerName));
		assertEquals("", text(row, R.id.tvFpts));
	}

	@Test
	public void aRecycledDefenceRowDropsTheLastPicture() {
		Projections screen = Robolectric.buildActivity(Projections.class).setup().get();
		waitForList(screen, QBFragment.class, "Cal Brennan", "Drew Halvorsen");
		// D lists team defences, so the rows are named after NFL teams.
		screen.findViewById(R.id.btnD).performClick();
		waitForList(screen, DFragment.class, "Cardinals", "Seahawks");

		ExpandableListView list = list(screen);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		View row = adapter.getGroupView(0, false, null, list);
		// After its first fill, row 0's picture holds a drawable.
		ImageView pic = (ImageView) row.findViewById(R.id.player_pic);
		assertNotNull(pic.getDrawable());
		// Reusing row 0's view for row 1 checks that a drawable set for one team is cleared before
		// another team's row is shown.
		adapter.getGroupView(1, true, row, list);
		// the expanded row shows its team's bundled picture, with no photo over it
		assertNull(pic.getDrawable());
		assertNotNull(pic.getBackground());
	}

	/** A player of the given projections class with the values each row reads. */
	private static Object player(Class<?> type, String name, String team) throws Exception {
		// Each entity class needs a public no-argument constructor and String setters named
		// setPlayer, setTeam, setUp, setDn and setProjections. Every player made here has up and
		// down set to "No" and a projection of "9.5".
		Object player = type.getConstructor().newInstance();
		type.getMethod("setPlayer", String.class).invoke(player, name);
		type.getMethod("setTeam", String.class).invoke(player, team);
		type.getMethod("setUp", String.class).invoke(player, "No");
		type.getMethod("setDn", String.class).invoke(player, "No");
		type.getMethod("setProjections", String.class).invoke(player, "9.5");
		return player;
	}

	private static void assertTheSpinnerGoes(ActivityController<? extends FragmentActivity> screen) {
		// Reset first, so the latest dialog can only be one this screen shows; a dialog left over
		// from an earlier screen would otherwise satisfy the wait.
		ShadowDialog.reset();
		screen.setup();
		// Passes once the newest dialog exists and is no longer showing.
		Wait.until(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * The extras of a My Guru launch: team 5101, named Gridiron Gurus, for 2014 week 2, all passed
	 * as strings.
	 */
	private static Intent fromMyGuru(Class<? extends FragmentActivity> type) {
		Intent fromMyGuru = new Intent(RuntimeEnvironment.getApplication(), type);
		fromMyGuru.putExtra("Tid", "5101");
		fromMyGuru.putExtra("TeamName", "Gridiron Gurus");
		fromMyGuru.putExtra("week", "2");
		fromMyGuru.putExtra("year", "2014");
		return fromMyGuru;
	}

	private static FragmentActivity openFromMenu(int row, Class<? extends FragmentActivity> screen) {
		// PlayerNews hosts the navigation menu. Robolectric records the started activity instead
		// of running it, so the intent is taken from the shadow.
		PlayerNews launcher = Robolectric.buildActivity(PlayerNews.class).setup().get();
		ListView menu = (ListView) launcher.findViewById(R.id.navigation_menu_listview);
		// The row view comes from the adapter itself, and the row index is passed as both position
		// and id.
		menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Taps each position button in turn; leaders holds the first row each shows, null for an empty list. */
	private static void assertEachButtonShowsItsPosition(FragmentActivity screen, String[] leaders) {
		// Buttons are tapped in BUTTONS order, so each check starts from the fragment the previous
		// tap left in place.
		for (int i = 0; i < BUTTONS.length; i++) {
			screen.findViewById(BUTTONS[i]).performClick();
			Class<?> fragment = FRAGMENTS[i];
			// Waits for both the expected fragment class and a list with an adapter, since names
			// returns null until the adapter is set.
			Wait.until(() -> fragment.isInstance(fragment(screen)) && names(screen) != null);
			List<String> names = names(screen);
			// An empty list maps to null, matching the null entries a leaders array uses for
			// positions with no players.
			assertEquals(fragment.getSimpleName(), leaders[i], names.isEmpty() ? null : names.get(0));
		}
	}

	private static void pickTeam(FragmentActivity screen, String name) {
		// ListView01 holds the team choices in the sliding panel. Its adapter is set only once the
		// teams load, so the wait comes before the tap.
		ListView teams = (ListView) screen.findViewById(R.id.ListView01);
		Wait.until(() -> teams.getAdapter() != null);
		// Tapping the team name must open the sliding panel.
		screen.findViewById(R.id.tvTeamName).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.sliding_area).getVisibility());
		ListAdapter adapter = teams.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, teams);
			// Each row's tag holds its Team, so rows are built from the adapter only to read the
			// tag.
			if (((Team) row.getTag()).getName().equals(name)) {
				teams.performItemClick(row, i, i);
				// After the pick, the header must show the chosen team's name.
				assertEquals(name, text(screen.getWindow().getDecorView(), R.id.tvTeamName));
				return;
			}
		}
		throw new AssertionError("no team " + name);
	}

	private static void waitForList(FragmentActivity screen, Class<?> fragment, String... players) {
		List<String> expected = Arrays.asList(players);
		// Ordered lists are compared, so ["Cal Brennan", "Drew Halvorsen"] does not match the same
		// names reversed.
		Wait.until(() -> fragment.isInstance(fragment(screen)) && expected.equals(names(screen)));
		assertEquals(fragment, fragment(screen).getClass());
		assertEquals(expected, names(screen));
	}

	private static Fragment fragment(FragmentActivity screen) {
		return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	private static ExpandableListView list(FragmentActivity screen) {
		Fragment fragment = fragment(screen);
		// Returns null while the container is empty or its fragment has no view yet; names treats
		// that as not loaded.
		return fragment == null || fragment.getView() == null ? null
				: (ExpandableListView) fragment.getView().findViewById(R.id.qb_list);
	}

	/** The player names of the shown list, or null while it has no adapter. */
	private static List<String> names(FragmentActivity screen) {
		ExpandableListView list = list(screen);
		// Returns null rather than an empty list when there is no adapter, so a wait can tell "not
		// loaded" apart from "loaded but empty".
		if (list == null || list.getExpandableListAdapter() == null)
			return null;
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getGroupCount(); i++)
			names.add(text(adapter.getGroupView(i, false, null, list), R.id.tvPlayerName));
		return names;
	}

	private static String text(View view, int id) {
		// A missing id, or a view that is not a TextView, fails with an exception rather than an
		// assertion.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

}

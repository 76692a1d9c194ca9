/*
 * Opens the PlayerNews launcher and checks its sliding menu: its ten rows, the navigation button
 * toggling it, and the screen each row starts. Rows 0 to 4 open their screens directly. With
 * nobody signed in, rows 6 to 9 open Login, with the target screen's simple class name in the
 * className extra. tap clicks a row and returns the next started activity, so each call consumes
 * one intent.
 */
package com.brivofen.fantasyguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivofen.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher screen with its sliding menu, and the menu rows opening their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherMenuTest {

	private PlayerNews launcher;
	private ListView menu;

	@Before
	public void openLauncher() {
		launcher = Robolectric.buildActivity(PlayerNews.class).setup().get();
		// Runs pending main-thread work so the menu is filled before any test reads it.
		shadowOf(Looper.getMainLooper()).idle();
		menu = (ListView) launcher.findViewById(R.id.navigation_menu_listview);
	}

	@Test
	public void launcherShowsItsListAndTheMenuWithTenRows() {
		assertNotNull(launcher.findViewById(R.id.ListView01));
		assertEquals(10, menu.getAdapter().getCount());
		View row = menu.getAdapter().getView(6, null, menu);
		assertEquals("Season Projections", ((TextView) row.findViewById(R.id.menu_title)).getText().toString());

		View navigation = launcher.findViewById(R.id.navigation_button);
		assertFalse(launcher.getSlidingMenu().isMenuShowing());
		navigation.performClick();
		assertTrue(launcher.getSlidingMenu().isMenuShowing());
		navigation.performClick();
		assertFalse(launcher.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void freeRowsOpenTheirScreens() {
		// The array order is the menu row order, so row i must open screens[i].
		Class<?>[] screens = { PlayerNews.class, DepthChart.class, TeamScheduling.class, PodCastActivity.class,
				TwitterFeedHome.class };
		for (int row = 0; row < screens.length; row++) {
			assertEquals(screens[row].getName(), tap(row).getComponent().getClassName());
		}
	}

	@Test
	public void memberRowsSendAGuestToLoginNamingTheTarget() {
		// Row 8's target depends on the season: KeeperProjections in pre-season, Projections
		// otherwise.
		String keeperRow = Util.checkSeason() ? "KeeperProjections" : "Projections";
		String[] targets = { "Projections", "WeeklyProjections", keeperRow, "ArticlesList" };
		for (int i = 0; i < targets.length; i++) {
			// Member rows start at 6, so the i-th target belongs to row 6 + i.
			Intent intent = tap(6 + i);
			assertEquals(Login.class.getName(), intent.getComponent().getClassName());
			assertEquals(targets[i], intent.getStringExtra("className"));
		}
	}

	private Intent tap(int row) {
		menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
		// getNextStartedActivity removes the intent it returns, so every tap reads only its own.
		return shadowOf(launcher).getNextStartedActivity();
	}
}

/*
 * Covers podcast playback, using Robolectric's ShadowMediaPlayer in place of a real decoder.
 * Before each test, declareTheAudio registers a 3000 ms duration for the first episode, so
 * preparing it succeeds. Tests tap an episode's play button, take the service start that the
 * screen issued, and run MyPlayPodCastService themselves through startService. The controller is
 * kept in the service field so that stopTheService can destroy it afterwards. Screens learn the
 * playback state through broadcasts and the shared MediaState flags, and the panel under
 * rel_podcast is read by view id. Wait.until and idling the main looper move results and timers
 * forward.
 */
package com.brivofen.fantasyguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivofen.utils.MediaState;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Podcasts against the stand-in's feed: the episode list, playing an episode through the real
 * MyPlayPodCastService, and the panel's controls in PodCast on the podcast screen and on another
 * screen. The host's decoder is declared for the audio of the first episode (3 s, as the feed says);
 * the test runs the started service as the host would.
 */
@RunWith(RobolectricTestRunner.class)
public class PodcastTest {

	/**
	 * The first listed episode's audio; the service intent extra, the player's data source and the
	 * declared media info are all keyed on it.
	 */
	private static final String AUDIO = "http://www.podcastone.com/audio/week2-waivers.wav";
	/**
	 * Set by startService; a test that destroys the service itself sets this to null so
	 * stopTheService does not destroy it a second time.
	 */
	private ServiceController<MyPlayPodCastService> service;

	@Before
	public void declareTheAudio() {
		// MediaInfo(3000, 0) gives a 3000 ms duration and no preparation delay, so preparing
		// finishes at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(3000, 0));
	}

	@After
	public void stopTheService() {
		if (service != null)
			service.destroy();
	}

	@Test
	public void listShowsTheEpisodesWithAudioDatedAfterFebruary2014() {
		ListView list = (ListView) open().findViewById(R.id.listView1);
		// the feed also holds an episode without audio and one of 20 Feb 2014
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 is the later episode, so the list runs newest first.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Fantasy Guru Radio - Week 2 waiver targets - 09/09/14", text(row, R.id.title));
		assertEquals("09 Sep 2014", text(row, R.id.date));
		row = list.getAdapter().getView(1, null, list);
		assertEquals("Fantasy Guru Radio - Week 1 preview - 09/04/14", text(row, R.id.title));
		assertEquals("04 Sep 2014", text(row, R.id.date));
	}

	@Test
	public void unreachableFeedShowsItsError() throws Exception {
		// the feed is reached through a proxy on a closed port
		int closedPort;
		// Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
		// so a connection to it is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		// These proxy properties route the feed's HTTP request through that port; the finally
		// block clears them so later tests connect directly.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + closedPort);
		try {
			PodCastActivity screen = Robolectric.buildActivity(PodCastActivity.class).setup().get();
			Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
			// The connection error's message is toasted without any prefix.
			assertEquals("Connection refused", ShadowToast.getTextOfLatestToast());
			assertNull(((ListView) screen.findViewById(R.id.listView1)).getAdapter());
			// After the failure the screen stays open, with no list.
			assertFalse(screen.isFinishing());
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void playStartsTheServiceAndThePanelFollowsIt() {
		PodCastActivity screen = open();
		Intent start = tapPlay(screen);
		// The audio address travels to the service under this extra name.
		assertEquals(AUDIO, start.getStringExtra("com.brivofen.fantasyguru.url_of_podcast_file"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_podcast).getVisibility());
		// The panel title is the list title with its "-" characters and the trailing date part
		// removed, which leaves the double and trailing spaces.
		assertEquals("Fantasy Guru Radio  Week 2 waiver targets ", text(screen, R.id.title));
		assertEquals("09 Sep 2014", text(screen, R.id.date));
		View play = screen.findViewById(R.id.play);
		// Until the service runs, the button shows buffering and carries an animation.
		assertTrue(shows(play, R.drawable.buffering));
		assertNotNull(play.getAnimation());

		startService(start);
		// An endtime of 0:0:3 means the service prepared the 3000 ms audio and broadcast its
		// duration.
		Wait.until(() -> "0:0:3".equals(text(screen, R.id.endtime)));
		assertTrue(shows(play, R.drawable.pause));
		assertFalse(MediaState.IsBuffering.getState());

		// Advancing the looper by one second moves both the player and the position updates
		// forward, giving starttime 0:0:1 and progress 1000.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("0:0:1", text(screen, R.id.starttime));
		assertEquals(1000, ((SeekBar) screen.findViewById(R.id.seekBar1)).getProgress());
	}

	@Test
	public void panelControlsPlaybackOnEveryScreen() {
		PodCastActivity podcasts = open();
		startService(tapPlay(podcasts));
		Wait.until(() -> "0:0:3".equals(text(podcasts, R.id.endtime)));

		// seek with the bar of the screen that started playing: buffering until the seek is done
		SeekBar bar = (SeekBar) podcasts.findViewById(R.id.seekBar1);
		bar.setProgress(1500);
		// setProgress alone does not seek, so onStopTrackingTouch is called by hand, as the end of
		// a drag would call it.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		// Buffering is set at once and is cleared only after the looper runs the seek's
		// completion.
		assertTrue(MediaState.IsBuffering.getState());
		shadowOf(Looper.getMainLooper()).idle();
		// The player position must be within 100 ms of 1500.
		assertEquals(1500, service.get()._player.getCurrentPosition(), 100);
		assertFalse(MediaState.IsBuffering.getState());
		assertTrue(shows(podcasts.findViewById(R.id.play), R.drawable.pause));

		// another screen opened while playing shows the playing state under its small icon
		Activity other = Robolectric.buildActivity(PlayerNews.class).setup().get();
		View panel = other.findViewById(R.id.rel_podcast);
		View icon = other.findViewById(R.id.rel_img_podcast);
		View play = other.findViewById(R.id.play);
		// A screen opened during playback shows only the small icon until it is tapped.
		assertEquals(View.VISIBLE, icon.getVisibility());
		assertEquals(View.GONE, panel.getVisibility());
		icon.performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(View.GONE, icon.getVisibility());
		assertEquals("Fantasy Guru Radio  Week 2 waiver targets ", text(other, R.id.title));
		assertEquals("0:0:3", text(other, R.id.endtime));
		assertTrue(shows(play, R.drawable.pause));

		// pause and resume
		play.performClick();
		// Idling the looper lets the pause reach the service's player before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(service.get()._player.isPlaying());
		assertTrue(shows(play, R.drawable.play));
		play.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(service.get()._player.isPlaying());
		assertTrue(shows(play, R.drawable.pause));

		// dismiss while playing: the panel slides out, the small icon stays and brings it back
		other.findViewById(R.id.img_dismiss).performClick();
		// Dismissing while playing keeps the icon; the panel only disappears after 600 ms of
		// idling.
		assertEquals(View.VISIBLE, icon.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.GONE, panel.getVisibility());
		icon.performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());

		// stop: dismissing a paused player stops the service, which takes the panel away
		play.performClick();
		// Pausing first makes the next dismiss stop the service instead of only hiding the panel.
		shadowOf(Looper.getMainLooper()).idle();
		other.findViewById(R.id.img_dismiss).performClick();
		// Robolectric records the stop request but does not destroy the service, so the test
		// destroys it to let the panel react.
		Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(MyPlayPodCastService.class.getName(), stop.getComponent().getClassName());
		service.destroy();
		service = null;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.GONE, icon.getVisibility());
		assertFalse(MediaState.IsPlaying.getState());
	}

	@Test
	public void anEpisodeThatCannotBePreparedStopsTheServiceAndThePanelGoes() {
		// Setting this data source now throws an IOException, so the episode cannot be prepared.
		ShadowMediaPlayer.addException(DataSource.toDataSource(AUDIO), new IOException("unreachable"));
		PodCastActivity screen = open();
		startService(tapPlay(screen));
		// isStoppedBySelf turns true once the service has called stopSelf after the failure.
		Wait.until(() -> shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
		service = null;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.GONE, screen.findViewById(R.id.rel_podcast).getVisibility());
		// The shared state ends as stopped, not as playing or buffering.
		assertTrue(MediaState.IsStoped.getState());
	}

	@Test
	public void aLaterEpisodeStartedWhileTheFirstPreparesIsPlayedAndStoppingReleasesThePlayer() throws Exception {
		// the host's decoder answers for the other episode only when the test lets it
		final String preview = "http://www.podcastone.com/audio/week1-preview.wav";
		final CountDownLatch answer = new CountDownLatch(1);
		// The provider blocks on the latch before answering with a 5000 ms duration, so the
		// preview's preparation stalls until the latch is released.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			try {
				answer.await();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			return new ShadowMediaPlayer.MediaInfo(5000, 0);
		});
		PodCastActivity screen = open();
		Intent start = tapPlay(screen);
		// The preview is started first; then the first episode's intent is delivered as startId 2
		// while the preview is still blocked.
		startService(new Intent(start).putExtra("com.brivofen.fantasyguru.url_of_podcast_file", preview));
		service.withIntent(start).startCommand(0, 2);
		// The sleep keeps the provider blocked for a while before countDown releases it.
		Thread.sleep(500);
		answer.countDown();
		Wait.until(() -> "0:0:3".equals(text(screen, R.id.endtime)));
		MediaPlayer player = service.get()._player;
		// The playing player holds the later-started first episode, not the preview.
		assertEquals(DataSource.toDataSource(AUDIO), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());

		service.destroy();
		// Destroying the service releases its player, which moves the player to the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// A fresh service started after that reaches playing.
		startService(start);
		Wait.until(() -> service.get()._player.isPlaying());
	}

	@Test
	public void panelShowsTimesAsHoursMinutesSecondsWithoutPadding() {
		PodCastActivity screen = open();
		Intent total = new Intent("com.brivofen.fantasyguru.BROADCAST_TOTAL_DURATION");
		// 3725000 ms is 3725 s, which is 1 h 2 min 5 s, shown as "1:2:5".
		total.putExtra("com.brivofen.fantasyguru.total_duration_of_podcast_file", 3725000);
		screen.sendBroadcast(total);
		// The position broadcast uses the duration extra's name both as its action and as its key.
		Intent position = new Intent("com.brivofen.fantasyguru.total_duration_of_podcast_file");
		// 65000 ms is 0 h 1 min 5 s, shown as "0:1:5" with no zero padding.
		position.putExtra("com.brivofen.fantasyguru.total_duration_of_podcast_file", 65000);
		screen.sendBroadcast(position);
		// Idling delivers both broadcasts before the panel is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1:2:5", text(screen, R.id.endtime));
		assertEquals("0:1:5", text(screen, R.id.starttime));
	}

	/** Opens the podcast screen and waits for the feed to be listed. */
	private PodCastActivity open() {
		PodCastActivity screen = Robolectric.buildActivity(PodCastActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		// The adapter is set only after the feed has loaded.
		Wait.until(() -> list.getAdapter() != null);
		return screen;
	}

	/** Taps the first episode's play button; returns the service start it makes. */
	private Intent tapPlay(PodCastActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.img_play).performClick();
		Intent[] started = new Intent[1];
		// A one-slot array lets the lambda keep the intent it took off the queue, which is
		// consumed by reading it.
		Wait.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
		assertEquals(MyPlayPodCastService.class.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	/** The host's part: runs the started service. */
	private void startService(Intent start) {
		// startCommand(0, 1) passes no flags and startId 1.
		service = Robolectric.buildService(MyPlayPodCastService.class, start).create().startCommand(0, 1);
	}


	private static boolean shows(View view, int drawable) {
		// Drawables loaded from the same resource share a ConstantState, so comparing them shows
		// which image the background holds.
		return view.getBackground().getConstantState()
				.equals(view.getResources().getDrawable(drawable, null).getConstantState());
	}

	/** A text of the screen's podcast panel. */
	private static String text(Activity screen, int id) {
		// Reads only inside rel_podcast, so the list's own title and date views are not matched by
		// mistake.
		return text(screen.findViewById(R.id.rel_podcast), id);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}

/*
 * Tests the Twitter screens under Robolectric: the feed and its compose button, the cancelling of
 * the loading dialog, OAuth sign-in through the compose screen, posting and replying, the two
 * older tweet lists, and TweetsDAO. authorise() plays the browser's part. It follows the
 * authorization URL the screen started, using HttpURLConnection without redirects, and hands the
 * 302 Location back to the app as a callback intent. Posts are checked by reading them back,
 * either through a fresh feed or straight from the timeline URL. HostGeocoder replaces Geocoder in
 * every test and answers from a static list that the location test fills; background work is
 * awaited through Wait.until.
 */
package com.brivofen.fantasyguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivofen.dao.TweetsDAO;
import com.brivofen.entities.TwitterFeed_FantasyGuru;
import com.brivofen.fragments.BaseFragment;
import com.brivofen.fragments.CustomTweetDialogFragment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Twitter feed, composing and replying (OAuth through twitter4j) and the older tweet lists,
 * against the stand-in server (stubs/with-server; data in stubs/data.json). The browser's part of
 * OAuth and the location fix and geocoding are the host's, played here by the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TwitterTest.HostGeocoder.class)
public class TwitterTest {

	@Test
	public void feedListsTheAccountTimelineAndAskTheGuruOpensCompose() {
		// openFeed returns only after the tweet list has an adapter.
		TwitterFeedHome feed = openFeed();
		ListView list = (ListView) feed.findViewById(R.id.tweets_list);
		assertTrue(list.getAdapter().getCount() > 0);
		// Every row must show the account's name, its handle, a non-empty message and a profile
		// image view.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals("Fantasy Guru", text(row, R.id.name));
			assertEquals("@FantasyGuruSite", text(row, R.id.nickname));
			assertFalse(text(row, R.id.message).isEmpty());
			assertNotNull(row.findViewById(R.id.img_profile));
		}

		feed.findViewById(R.id.rvl_need_advice).performClick();
		// Robolectric records the intent instead of starting the activity. The default of true in
		// getBooleanExtra makes a missing isReplyTo extra fail the check.
		Intent compose = shadowOf(feed).getNextStartedActivity();
		assertEquals(CustomTweetDialogFragment.class.getName(), compose.getComponent().getClassName());
		assertFalse(compose.getBooleanExtra("isReplyTo", true));
	}

	@Test
	public void cancellingTheLoadingDialogClosesTheFeedUnlessItsFragmentWasRemoved() {
		TwitterFeedHome feed = openFeed();
		FragmentManager manager = feed.getSupportFragmentManager();
		// Loading is added without a container, so its BaseFragment progress dialog runs inside
		// the feed activity.
		Loading loading = new Loading();
		manager.beginTransaction().add(loading, "loading").commit();
		manager.executePendingTransactions();
		loading.load();
		// The dialog is shown and its fragment removed before the cancel; in that order the feed
		// must stay open.
		manager.beginTransaction().remove(loading).commit();
		manager.executePendingTransactions();
		ShadowDialog.getLatestDialog().cancel();
		// The main looper is idled so any cancel handling posted to it has run before the check.
		shadowOf(feed.getMainLooper()).idle();
		assertFalse(feed.isFinishing());

		// while the fragment is there, cancelling the loading closes the screen
		loading = new Loading();
		manager.beginTransaction().add(loading, "loading").commit();
		manager.executePendingTransactions();
		loading.load();
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(feed.getMainLooper()).idle();
		assertTrue(feed.isFinishing());
	}

	/** A fragment of the feed's kind that shows its loading dialog. */
	public static class Loading extends BaseFragment {
		/**
		 * Gives the test access to BaseFragment's showProgressDialog.
		 */
		void load() {
			showProgressDialog();
		}

		/**
		 * Empty, because the test clicks nothing in this fragment.
		 */
		@Override
		public void onClick(View v) {
		}
	}

	@Test
	public void composeAuthorisesAddsTheLocationAndPostsToTheFeed() throws Exception {
		// Returns the compose screen opened by the OAuth callback, already connected.
		CustomTweetDialogFragment compose = authorise();

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(40.4406);
		fix.setLongitude(-79.9959);
		// The last known GPS fix is set on the shadow LocationManager, so the screen finds this
		// fix without any provider running.
		shadowOf((LocationManager) compose.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.US);
		address.setAddressLine(0, "100 Art Rooney Ave");
		address.setAddressLine(1, "Pittsburgh, PA 15212");
		address.setAddressLine(2, "USA");
		// Every geocoder lookup now returns this single address, and the screen must join its
		// three lines with ", ".
		HostGeocoder.addresses = Arrays.asList(address);
		final TextView location = (TextView) compose.findViewById(R.id.tv_location);
		compose.findViewById(R.id.img_addlocation).performClick();
		// The label reads "Locating..." while the lookup runs.
		Wait.until(() -> !location.getText().toString().equals("Locating..."));
		assertEquals("100 Art Rooney Ave, Pittsburgh, PA 15212, USA", location.getText().toString());

		// nanoTime makes the text unique on each run, so the newest feed row can only match if
		// this post went through.
		String message = "Start him or sit him? " + System.nanoTime();
		send(compose, message);

		// A fresh feed reloads the timeline, and the new post must be row 0, the newest.
		ListView list = (ListView) openFeed().findViewById(R.id.tweets_list);
		assertEquals(message, text(list.getAdapter().getView(0, null, list), R.id.message));
	}

	@Test
	public void replyPostsAtNameTextInReplyToTheStatusAndCancelCloses() throws Exception {
		CustomTweetDialogFragment compose = authorise();
		// Cancel closes the compose screen straight away.
		compose.findViewById(R.id.cancel).performClick();
		assertTrue(compose.isFinishing());

		// The extra keys, "sreenname" included, must match exactly the keys the compose screen
		// reads.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomTweetDialogFragment.class);
		intent.putExtra("isReplyTo", true);
		intent.putExtra("id", 2L);
		intent.putExtra("sreenname", "FantasyGuruSite");
		// Built without a callback, so this screen relies on the access token that authorise()
		// left stored.
		CustomTweetDialogFragment reply = Robolectric.buildActivity(CustomTweetDialogFragment.class, intent).setup().get();
		// the device knows no fix: the lookup ends and the add button returns
		final View addLocation = reply.findViewById(R.id.img_addlocation);
		addLocation.performClick();
		Wait.until(() -> addLocation.getVisibility() == View.VISIBLE);
		// With no fix, the location label stays hidden.
		assertEquals(View.GONE, reply.findViewById(R.id.tv_location).getVisibility());
		String message = "Is Tillery a go? " + System.nanoTime();
		send(reply, message);

		// Read back through the public timeline with count=1, which returns only the newest
		// status.
		JSONObject newest = new JSONArray(body(open(
				"https://api.twitter.com/1/statuses/user_timeline.json?screen_name=FantasyGuruSite&count=1"))).getJSONObject(0);
		// The posted text is "@" plus the screen name, a space, then the typed message, and it
		// must carry the replied-to id 2.
		assertEquals("@FantasyGuruSite " + message, newest.getString("text"));
		assertEquals(2, newest.getLong("in_reply_to_status_id"));
	}

	@Test
	public void olderListsShowNameScreenNameTextAndDateWithAbout() {
		// firstRow accepts FantacyGuruBaseClass, so FantasyGuru and NationalWriter must both
		// extend it.
		FantasyGuru guru = Robolectric.buildActivity(FantasyGuru.class).setup().get();
		View row = firstRow(guru);
		// The heading joins the name and the @screen name with two spaces.
		assertEquals("Projections Feed  @projections_feed", text(row, R.id.tvHeading));
		assertEquals("QB rankings updated for Week 1.", text(row, R.id.tvdiscription));
		assertEquals("Wed Sep 03 12:00:00", text(row, R.id.tvCreatedDate));
		guru.findViewById(R.id.btn_about).performClick();
		assertEquals(About.class.getName(), shadowOf(guru).getNextStartedActivity().getComponent().getClassName());

		NationalWriter writers = Robolectric.buildActivity(NationalWriter.class).setup().get();
		row = firstRow(writers);
		assertEquals("Pat Jones  @writer_jones", text(row, R.id.tvHeading));
		assertEquals("Three sleepers for your Week 1 lineup.", text(row, R.id.tvdiscription));
		// NationalWriter lays out its dates differently from FantasyGuru: a leading space, the
		// time first, then the day and year.
		assertEquals(" 09:30Thu 04 Sep  2014", text(row, R.id.tvCreatedDate));
		writers.findViewById(R.id.btn_about).performClick();
		assertEquals(About.class.getName(), shadowOf(writers).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tweetsDaoKeepsPlainDatesShortAndGivesRetweetsTheOriginalAuthorAndDate() {
		// TweetsGet is called directly on the test thread, with no screen involved.
		List<TwitterFeed_FantasyGuru> tweets = new TweetsDAO().TweetsGet();
		assertEquals(2, tweets.size());
		assertEquals("Projections Feed", tweets.get(0).getName());
		assertEquals("Wed Sep 03 12:00:00", tweets.get(0).getCreated_date());

		TwitterFeed_FantasyGuru retweet = tweets.get(1);
		// A retweet keeps its "RT @" text, but its name, screen name and date come from the
		// original tweet, and that date gets the longer time-first layout.
		assertEquals("RT @FantasyGuruSite: Week 1 projections are up for members.", retweet.getText());
		assertEquals("Fantasy Guru", retweet.getName());
		assertEquals("FantasyGuruSite", retweet.getScreen_name());
		assertEquals(" 14:05Tue 02 Sep  2014", retweet.getCreated_date());
	}

	/** The host's geocoding service: answers every fix with the addresses the test gives. */
	@Implements(Geocoder.class)
	public static class HostGeocoder {
		/**
		 * Static so the test can set what every shadow instance returns, since Robolectric creates
		 * the shadows itself.
		 */
		static List<Address> addresses = new ArrayList<Address>();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return addresses;
		}
	}

	/**
	 * First compose screen: it gets a request token and opens the authorization page; the test,
	 * as the browser, follows that page to the app's callback and delivers its URI alone. Returns
	 * the screen the callback opened, once the access token is stored.
	 */
	private CustomTweetDialogFragment authorise() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), CustomTweetDialogFragment.class);
		start.putExtra("isReplyTo", false);
		final CustomTweetDialogFragment first = Robolectric.buildActivity(CustomTweetDialogFragment.class, start).setup().get();
		// In the background the screen gets a request token, starts a VIEW intent for the
		// authorization page, then finishes itself.
		Wait.until(() -> shadowOf(first).peekNextStartedActivity() != null);
		Intent page = shadowOf(first).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(first.isFinishing());
		// Not connected yet: there is no access token until the callback arrives.
		assertFalse(first.isConnected());

		// Redirects are not followed, so the 302 and its Location header, the app's callback
		// carrying the token and verifier, can be read.
		HttpURLConnection authorization = open(page.getData().toString());
		assertEquals(302, authorization.getResponseCode());
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(authorization.getHeaderField("Location")));
		callback.addCategory(Intent.CATEGORY_BROWSABLE);
		// Resolving the callback intent through the package manager proves the manifest routes
		// this scheme and host to CustomTweetDialogFragment.
		assertTrue(callback.getDataString().startsWith("oauth://t4jsample?"));
		assertEquals(CustomTweetDialogFragment.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(callback, 0).activityInfo.name);

		// setClass pins the component for buildActivity, while the data URI still carries the
		// token and verifier.
		callback.setClass(RuntimeEnvironment.getApplication(), CustomTweetDialogFragment.class);
		final CustomTweetDialogFragment compose = Robolectric.buildActivity(CustomTweetDialogFragment.class, callback).setup().get();
		// Waits until the exchange of the verifier for an access token has finished.
		Wait.until(compose::isConnected);
		return compose;
	}

	private static void send(CustomTweetDialogFragment compose, String message) {
		((TextView) compose.findViewById(R.id.message)).setText(message);
		// A successful send finishes the screen, and the toast must confirm the post.
		compose.findViewById(R.id.send).performClick();
		Wait.until(compose::isFinishing);
		assertEquals("Tweet Posted successfully", ShadowToast.getTextOfLatestToast());
	}

	private static TwitterFeedHome openFeed() {
		TwitterFeedHome feed = Robolectric.buildActivity(TwitterFeedHome.class).setup().get();
		final ListView list = (ListView) feed.findViewById(R.id.tweets_list);
		Wait.until(() -> list.getAdapter() != null);
		return feed;
	}

	/**
	 * Both older screens use ListView01; the first row is built fresh from the adapter.
	 */
	private static View firstRow(FantacyGuruBaseClass screen) {
		final ListView list = (ListView) screen.findViewById(R.id.ListView01);
		Wait.until(() -> list.getAdapter() != null);
		assertTrue(list.getAdapter().getCount() > 0);
		return list.getAdapter().getView(0, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}


	/**
	 * Nothing is sent until the connection is first used, for example by getResponseCode or
	 * getInputStream.
	 */
	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setInstanceFollowRedirects(false);
		return connection;
	}

	private static String body(HttpURLConnection connection) throws Exception {
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}

/*
 * Opens Login with the extras the menu sends a guest, then checks three outcomes. A good sign-in
 * opens the screen named by className, starts GetArticlesService, marks the user as a subscriber
 * and finishes Login. Empty fields give one toast per missing field and nothing else happens. A
 * refused password shows the server's message as a toast and leaves Login open. The sign-in
 * completes off the main thread, so the tests poll with idle.
 */
package com.brivofen.fantasyguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.brivofen.FantasyGuruApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The sign-in screen, opened as the menu opens it for a guest, against the stand-in's member account.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private FantasyGuruApplication app;

	@Before
	public void setUp() {
		app = (FantasyGuruApplication) RuntimeEnvironment.getApplication();
	}

	@Test
	public void memberSignsInAndTheNamedScreenOpens() throws Exception {
		Login login = open("WeeklyProjections");
		signIn(login, MemberSignIn.EMAIL, MemberSignIn.PASSWORD);

		Intent next = null;
		Intent service = null;
		// Each poll removes what it reads, so the first non-null activity and service intents are
		// kept and the loop stops once both are seen, or after 100 rounds.
		for (int i = 0; i < 100 && (next == null || service == null); i++) {
			idle();
			if (next == null)
				next = shadowOf(login).getNextStartedActivity();
			if (service == null)
				service = shadowOf(login).getNextStartedService();
		}
		assertEquals(WeeklyProjections.class.getName(), next.getComponent().getClassName());
		assertEquals(GetArticlesService.class.getName(), service.getComponent().getClassName());
		assertTrue(app.isSubscriberUser());
		assertEquals(MemberSignIn.EMAIL, app.getUserCredentials().getEmail());
		assertTrue(login.isFinishing());
	}

	@Test
	public void emptyFieldsShowTheirErrorsAndSendNothing() {
		Login login = open("Projections");
		login.findViewById(R.id.Login).performClick();
		// Both fields empty: two toasts, each prefixed "Error : ", one for the email and one for
		// the password.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("Error : " + FantasyGuru.PROVIDE_EMAIL));
		assertTrue(ShadowToast.showedToast("Error : " + FantasyGuru.PROVIDE_PASSWORD));

		// Clears recorded toasts so the next count includes only the second click's toasts.
		ShadowToast.reset();
		((EditText) login.findViewById(R.id.editTextEmail)).setText(MemberSignIn.EMAIL);
		login.findViewById(R.id.Login).performClick();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Error : " + FantasyGuru.PROVIDE_PASSWORD, ShadowToast.getTextOfLatestToast());

		// A validation failure leaves Login open and the user not marked as a subscriber.
		assertFalse(login.isFinishing());
		assertFalse(app.isSubscriberUser());
	}

	@Test
	public void wrongPasswordShowsTheStandInsMessageAndStays() throws Exception {
		Login login = open("Projections");
		signIn(login, MemberSignIn.EMAIL, "wrong-password");
		// Polls until the refusal toast appears.
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++)
			idle();

		// The toast carries the server's refusal text after the "Error : " prefix.
		assertEquals("Error : Invalid email or password", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(app.isSubscriberUser());
	}

	private Login open(String className) {
		Intent intent = new Intent(app, Login.class);
		intent.putExtra("className", className);
		// These two extras set up a sign-in for a screen rather than for a stored article.
		intent.putExtra("isArticle", false);
		intent.putExtra("articleIndex", -1);
		Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
		assertNotNull(login.findViewById(R.id.editTextEmail));
		return login;
	}

	private static void signIn(Login login, String email, String password) {
		((EditText) login.findViewById(R.id.editTextEmail)).setText(email);
		((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
		login.findViewById(R.id.Login).performClick();
	}

	private static void idle() throws InterruptedException {
		// The sleep gives the background sign-in time to run; idle then delivers whatever it
		// posted to the main thread.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}
}

package com.brivofen.fantasyguru;


import android.content.Intent;
import android.widget.EditText;

import com.brivofen.FantasyGuruApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Signs the stand-in's member in through the real Login screen, opened as the menu opens it, so that
 * the members' screens behind FantasyGuruApplication.isSubscriberUser() can be opened afterwards.
 */
public final class MemberSignIn {

	static final String EMAIL = "member@example.com";
	static final String PASSWORD = "guru2014";

	private MemberSignIn() {
	}

	/** Returns once Login has stored the token; fails when it does not in time. */
	public static void signIn() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Login.class);
		intent.putExtra("className", "Projections");
		intent.putExtra("isArticle", false);
		intent.putExtra("articleIndex", -1);
		Login login = Robolectric.buildActivity(Login.class, intent).setup().get();

		((EditText) login.findViewById(R.id.editTextEmail)).setText(EMAIL);
		((EditText) login.findViewById(R.id.editTextPassword)).setText(PASSWORD);
		login.findViewById(R.id.Login).performClick();

		FantasyGuruApplication app = (FantasyGuruApplication) RuntimeEnvironment.getApplication();
		Wait.until(app::isSubscriberUser);
	}
}

package com.brivofen;

import android.app.Application;
import android.content.SharedPreferences;

import com.brivofen.entities.User;
import com.brivofen.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps the signed-in user's credentials in the preferences named
 * Util.SharePref_Name (email and password also in "data") and sets up the screen density and the
 * image loader at start.
 */
public class FantasyGuruApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Util.screenDensity = getResources().getDisplayMetrics().density;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Never null; a field that was never saved is null in the returned user.
	 */
	public User getUserCredentials() {
		SharedPreferences shPref = getSharedPreferences(Util.SharePref_Name, MODE_PRIVATE);
		User user = new User();
		user.setEmail(shPref.getString(Util.SharePref_Email_key, null));
		user.setPassword(shPref.getString(Util.SharePref_Password_key, null));
		user.setToken(shPref.getString(Util.SharePref_token_key, null));
		return user;
	}

	/**
	 * Returns the result of the commit, so false means nothing was stored.
	 */
	public boolean saveUserCredentials(User user) {
		SharedPreferences.Editor editor = getSharedPreferences(Util.SharePref_Name, MODE_PRIVATE).edit();
		editor.putString(Util.SharePref_Email_key, user.getEmail());
		editor.putString(Util.SharePref_Password_key, user.getPassword());
		editor.putString(Util.SharePref_token_key, user.getToken());
		// The member screens read the email and password from the "data" preferences.
		getSharedPreferences("data", MODE_PRIVATE).edit().putString("Email", user.getEmail())
				.putString("Password", user.getPassword()).commit();
		return editor.commit();
	}

	/**
	 * True when a non-empty token is stored, that is after a successful sign-in.
	 */
	public boolean isSubscriberUser() {
		String token = getUserCredentials().getToken();
		return token != null && !token.equals("");
	}
}

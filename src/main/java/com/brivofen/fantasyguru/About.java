package com.brivofen.fantasyguru;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the app's name and version; opened by the About buttons.
 */
public class About extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}

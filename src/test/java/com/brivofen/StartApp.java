/*
 * Robolectric test that finds the launcher activity through the package manager, as a home screen
 * would, and starts it through its full lifecycle. It then gives background work about five
 * seconds to post results to the main looper. Next it walks the visible view tree, printing each
 * non-empty text, and draws the decor view into a PNG under target. It asserts nothing; its output
 * is the console text and the image.
 */
package com.brivofen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: opens the manifest's MAIN/LAUNCHER activity as the Android host does,
 * prints the texts the screen shows and writes target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// This finds an activity only if the manifest declares MAIN with LAUNCHER for this
		// package.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		System.out.println("Launcher: " + launcher.activityInfo.name);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		// setup runs create, start, resume and makes the activity visible, so the window has a
		// measured decor view to draw.
		Activity activity = Robolectric.buildActivity(type, main).setup().get();
		// let the screen's background loads finish and post their results
		for (int i = 0; i < 50; i++) {
			// 50 rounds of 100 ms give about 5 seconds. idle runs tasks that worker threads posted
			// to the paused main looper, such as Handler callbacks.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		// The width and height come from the layout done during setup; Bitmap.createBitmap throws
		// if either is 0.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/launcher.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// A view that is INVISIBLE or GONE is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and EditTexts are TextViews as well, so their texts are printed too.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}

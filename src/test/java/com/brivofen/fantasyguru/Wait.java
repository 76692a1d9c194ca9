package com.brivofen.fantasyguru;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for the screens' background work: runs the main looper until the condition holds, for 30 s at most. */
public final class Wait {

	public static void until(BooleanSupplier condition) {
		boolean done = condition.getAsBoolean();
		for (int i = 0; i < 300 && !done; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
			done = condition.getAsBoolean();
		}
		assertTrue("timed out", done);
	}
}

/*
 * Starts the activity once and then alternates real sleeps with equal slices of main-looper time,
 * so work finished on background threads and delayed callbacks both get to run. At the end it
 * rasterises the window. Nothing is asserted, so the test passes unless setup, drawing or writing
 * the file throws.
 */
package com.xa2013.cebolla;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part: starts MainActivity as Android would, keeps its main looper going for
 * -Dseconds (20 unless given) while the app polls, prints the app's log and draws its screen into
 * target/screen.png. Surefire runs it only when asked:
 * mvn test -Dtest=Launcher -Dhttp.proxyHost=localhost -Dhttp.proxyPort=8080 -Dseconds=20
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void run() throws Exception {
		// Set before setup so that log lines written during onCreate reach the console too.
		ShadowLog.stream = System.out;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Integer.getInteger falls back to 20 when the property is absent or not an integer; for
		// example, -Dseconds=5 gives 5000 ms, about 50 passes.
		for (long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 20); System.currentTimeMillis() < end;) {
			Thread.sleep(100);
			// The sleep lets network threads progress in real time, then idleFor advances the
			// looper clock by the same 100 ms and runs what is due, so the two clocks keep step.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		View screen = activity.getWindow().getDecorView();
		// A decor view with a width or height of 0 would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// Relative to the working directory, so a missing target folder makes this throw
		// FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

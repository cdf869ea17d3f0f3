/*
 * Starts DriveMosquitoesActivity with native graphics and lets three seconds pass in 100 ms steps,
 * each of both wall-clock and looper time. It then draws the window's decor view into a bitmap and
 * saves it as a PNG.
 */
package com.solrano.mosquitoes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowMediaPlayer;

/** The start, as the launcher does it (see README); left out of the plain test run. Writes target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
	@Test
	public void start() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Activity act = Robolectric.setupActivity(DriveMosquitoesActivity.class);
		for (int i = 0; i < 30; i++) {
			// The real sleep gives work on other threads wall-clock time to finish between looper
			// idles.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		View screen = act.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// The quality of 100 has no effect here, since PNG is lossless and ignores it.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

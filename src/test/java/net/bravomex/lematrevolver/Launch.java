/*
 * Runs the app end to end with native graphics and the bitmap-backed surface. App.start reaches
 * the main screen, and the surface is created at the view's laid-out size so the drawing thread
 * starts. The first frame posted within five seconds is saved as a PNG.
 */
package net.bravomex.lematrevolver;

import java.io.File;
import java.io.FileOutputStream;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric as its host: from the launcher to the main screen, gives that
 * screen its surface, and writes the first frame drawn on it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DrawingSurface.class)
public class Launch {

	@Test
	public void start() throws Exception {
		MainActivity main = App.start().get();
		MySurfaceView view = App.surfaceOf(main);
		DrawingSurface.Holder surface = DrawingSurface.of(view);
		surface.create(view.getWidth(), view.getHeight());
		// If no frame arrives within 5000 ms, this is null and compress below throws.
		Bitmap frame = surface.nextFrame(5000);
		surface.destroy();
		File out = new File("target/screen.png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Main screen drawn to " + out.getAbsolutePath());
	}

}

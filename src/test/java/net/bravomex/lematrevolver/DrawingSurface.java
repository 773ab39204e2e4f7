/*
 * Robolectric shadow that gives every SurfaceView one Holder backed by a bitmap, so the app's real
 * drawing code runs. create makes the bitmap, then fires surfaceCreated and surfaceChanged on each
 * registered callback. unlockCanvasAndPost snapshots the bitmap and wakes any waiter, and
 * nextFrame blocks the test thread until a frame newer than the call is posted.
 */
package net.bravomex.lematrevolver;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's side of a SurfaceView: a surface over a bitmap, handed out by lockCanvas as a
 * window's surface is, and the callbacks a window makes when the surface comes and goes.
 */
@Implements(SurfaceView.class)
public class DrawingSurface extends ShadowSurfaceView {

	private final Holder holder = new Holder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public static Holder of(SurfaceView view) {
		return ((DrawingSurface) Shadow.extract(view)).holder;
	}

	public static class Holder extends FakeSurfaceHolder {
		private Bitmap surface;
		private Bitmap posted;
		private int frames;

		public void create(int width, int height) {
			surface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			for (Callback callback : getCallbacks()) {
				callback.surfaceCreated(this);
				callback.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
			}
		}

		public void destroy() {
			for (Callback callback : getCallbacks())
				callback.surfaceDestroyed(this);
		}

		@Override
		public Canvas lockCanvas() {
			// This is null only before the first create; destroy leaves the bitmap set, so after
			// it frames stop only when the app's drawing thread stops locking.
			return surface == null ? null : new Canvas(surface);
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			// A copy is kept so that later drawing into the surface cannot change a frame a test
			// already holds.
			posted = surface.copy(Bitmap.Config.ARGB_8888, false);
			frames++;
			notifyAll();
		}

		/** The next frame posted within the given time, or null when none is. */
		public synchronized Bitmap nextFrame(long millis) throws InterruptedException {
			int seen = frames;
			long end = System.currentTimeMillis() + millis;
			// Loops because wait can wake early or spuriously. The max of 1 avoids wait(0), which
			// would block with no timeout.
			while (frames == seen && System.currentTimeMillis() < end)
				wait(Math.max(1, end - System.currentTimeMillis()));
			return frames == seen ? null : posted;
		}
	}

}

/*
 * Test helpers that drive the app as Android would. start takes the manifest's launch intent to
 * the splash activity, reads the intent that activity started and builds that as the main screen.
 * launchActivity builds any activity from its intent and drains the main looper. soundPool reads
 * SoundManager's private static pool by reflection, surfaceOf walks the content view to the game
 * surface, and touch sends a one-pointer MotionEvent through the activity's own dispatch.
 */
package net.bravomex.lematrevolver;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import utils.SoundManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as its host does: the launcher activity that the manifest names, then the
 * activity that it starts; and delivers touches through the window.
 */
public class App {

	/** Starts the app once more from its launcher and returns the main screen it goes on to. */
	public static ActivityController<MainActivity> start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = launchActivity(launch).get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		// A splash that is still open or has started nothing means the launch flow did not move
		// on; without this check, launchActivity would fail on a null intent with a less clear
		// error.
		if (!splash.isFinishing() || next == null)
			throw new IllegalStateException("the launcher did not go on to another screen");
		return (ActivityController<MainActivity>) launchActivity(next);
	}

	/** Builds and shows the activity that an intent names, as the host would. */
	public static ActivityController<? extends Activity> launchActivity(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		// Runs the work the activity posted to the main thread during setup, so its effects are
		// visible before the caller inspects it.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** The SoundPool that utils.SoundManager plays through. */
	public static SoundPool soundPool() throws Exception {
		// get(null) works because sound_pool is static; the field stays null until initSounds has
		// run.
		Field field = SoundManager.class.getDeclaredField("sound_pool");
		field.setAccessible(true);
		return (SoundPool) field.get(null);
	}

	public static MySurfaceView surfaceOf(MainActivity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Expects the surface view to be the first child of the content view's first child; any
		// other layout makes these casts throw.
		return (MySurfaceView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	public static void touch(Activity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

}

/*
 * Drives the main screen's revolver with taps, drags and accelerometer readings. It checks the
 * Revolver model's fields, the sounds the SoundPool shadow records, the vibrator and, with native
 * graphics and the bitmap-backed surface, the pixels of drawn frames. Setup registers an
 * accelerometer, starts the app and keeps the surface view and its revolver. Taps are placed on
 * the revolver's grid of W/20 by H/10. Setting changes reach the revolver only through
 * applySetting's surfaceChanged call.
 */
package net.bravomex.lematrevolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;

import models.Revolver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The revolver screen's jobs, with touches and sensor readings delivered as Android delivers them
 * to the main screen that the app's launcher goes on to.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DrawingSurface.class)
public class RevolverScreenTest {

	private MainActivity main;
	private MySurfaceView view;
	private Revolver revolver;
	private ShadowSoundPool sounds;
	private ShadowSensorManager sensors;
	private Sensor accelerometer;
	/**
	 * Starts at standard gravity, like a phone at rest. Each shake only adds to it, so every
	 * reading differs from the last by exactly the change given.
	 */
	private float magnitude = SensorManager.GRAVITY_EARTH;

	@Before
	public void startApp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Registered before App.start so the sensor already exists when the screen starts.
		sensors.addSensor(accelerometer);
		main = App.start().get();
		view = App.surfaceOf(main);
		revolver = view.revolver;
		sounds = shadowOf(App.soundPool());
	}

	/** A tap at the centre of a box given in the grid of W/20 across and H/10 down. */
	private void tap(float grid_x1, float grid_y1, float grid_x2, float grid_y2) {
		// Example: tapWheel on a 1000x500 view gives (11.5 * 1000 / 20, 3.5 * 500 / 10) = (575,
		// 175).
		float x = (grid_x1 + grid_x2) / 2 * view.getWidth() / 20;
		float y = (grid_y1 + grid_y2) / 2 * view.getHeight() / 10;
		App.touch(main, MotionEvent.ACTION_DOWN, x, y);
		App.touch(main, MotionEvent.ACTION_UP, x, y);
	}

	private void tapWheel() { tap(10, 2, 13, 5); }

	private void tapLock() { tap(13, 2, 16, 5); }

	private void tapTrigger() { tap(12, 5, 15, 7); }

	/** Drags the resting bullet and lets it go on the wheel. */
	private void dragBulletToWheel() {
		float wheel_x = 11.5f * view.getWidth() / 20, wheel_y = 3.5f * view.getHeight() / 10;
		// Presses at x 20, one tenth of the height above the bottom, where the resting bullet is
		// drawn; the move then carries it to the wheel's grid centre (11.5, 3.5).
		App.touch(main, MotionEvent.ACTION_DOWN, 20, view.getHeight() - view.getHeight() / 10);
		App.touch(main, MotionEvent.ACTION_MOVE, wheel_x, wheel_y);
		App.touch(main, MotionEvent.ACTION_UP, wheel_x, wheel_y);
	}

	private boolean played(int sound) {
		// Reads and then clears the record, so each check sees only the sounds played since the
		// previous check.
		boolean played = sounds.wasResourcePlayed(sound);
		sounds.clearPlayed();
		return played;
	}

	/** An accelerometer reading whose magnitude rises by the given change. */
	private void shake(float change) {
		magnitude += change;
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {0, 0, magnitude}).build());
	}

	/** The file where the settings screen stores the settings. */
	private SharedPreferences.Editor settings() {
		return main.getSharedPreferences("LematRevolverPreferences", Context.MODE_PRIVATE).edit();
	}

	/** Stores a setting, then brings the surface back as the window does on return. */
	private void applySetting(String key, boolean value) {
		settings().putBoolean(key, value).commit();
		// Without this call a committed setting never reaches the revolver, as
		// settingsReachTheRevolverOnlyWhenTheSurfaceComesBack shows.
		view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
	}

	private long vibration() {
		// Length in ms of the last vibration, or 0 if there was none.
		return shadowOf(main.getSystemService(Vibrator.class)).getMilliseconds();
	}

	/** Lets the recoil's background wait end and its last step run on the main thread. */
	private void endRecoil() throws InterruptedException {
		// Polls up to 100 times at 20 ms, about two seconds, while the fired image shows. Idling
		// lets the posted last step run, and the loop stops as soon as the image changes.
		for (int i = 0; i < 100 && revolver.bitmap == revolver.fired; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void drawsFramesWhileTheSurfaceLives() throws Exception {
		DrawingSurface.Holder surface = DrawingSurface.of(view);
		surface.create(view.getWidth(), view.getHeight());
		Bitmap frame = surface.nextFrame(5000);
		assertNotNull(frame);
		Rect rect = revolver.rect_revolver;
		// Colours pin the drawing: the revolver body at its centre, the background at the
		// top-right corner and the resting bullet inside its box.
		assertEquals(Color.rgb(70, 70, 80), frame.getPixel(rect.centerX(), rect.centerY()));
		assertEquals(Color.rgb(245, 225, 180), frame.getPixel(view.getWidth() - 5, 5));
		int bullet_top = view.getHeight() - view.getHeight() / 5 - 15;
		assertEquals(Color.rgb(200, 160, 40), frame.getPixel(15 + view.getWidth() / 36, bullet_top + view.getHeight() / 10));
		int black = 0;
		// Counts black pixels in the lower-left area where the ammo text sits; more than 100 shows
		// that the text was drawn.
		for (int x = 80; x < 300; x++)
			for (int y = view.getHeight() / 2; y < view.getHeight(); y++)
				if (frame.getPixel(x, y) == Color.BLACK)
					black++;
		assertTrue("ammo text drawn", black > 100);

		surface.destroy();
		// Frames already in flight may still arrive after destroy. This allows up to ten more 300
		// ms windows for them to stop, since lockCanvas still hands out a canvas.
		Bitmap last = surface.nextFrame(300);
		for (int i = 0; i < 10 && last != null; i++)
			last = surface.nextFrame(300);
		assertNull("drawing stops with the surface", last);
		// The old thread has ended, so a frame here shows that create started a new one.
		surface.create(view.getWidth(), view.getHeight());
		assertNotNull("a new surface gets a new drawing thread", surface.nextFrame(5000));
		surface.destroy();
		surface.create(view.getWidth(), view.getHeight());
		// The first wait takes any frame in flight; a second frame shows that drawing goes on
		// after the quick return.
		surface.nextFrame(5000);
		assertNotNull("a surface back at once is still drawn", surface.nextFrame(5000));
		surface.destroy();
	}

	@Test
	public void lockTapTogglesTheLock() {
		tapLock();
		// The revolver starts locked, so the first tap unlocks it.
		assertFalse(revolver.is_locked);
		assertSame(revolver.unlocked, revolver.bitmap);
		assertTrue(played(R.raw.unlock));
		tapLock();
		assertTrue(revolver.is_locked);
		assertSame(revolver.locked, revolver.bitmap);
		assertTrue(played(R.raw.lock));
	}

	@Test
	public void wheelTapSpinsInEveryState() {
		tapWheel();
		assertTrue("locked", played(R.raw.spin_chamber));
		tapLock();
		sounds.clearPlayed();
		tapWheel();
		assertTrue("unlocked", played(R.raw.spin_chamber));
		applySetting("is_auto", true);
		tapWheel();
		assertTrue("auto", played(R.raw.spin_chamber));
	}

	@Test
	public void bulletDroppedOnTheUnlockedWheelLoadsOneUpToNine() {
		tapLock();
		dragBulletToWheel();
		assertEquals(1, revolver.ammo_count);
		assertEquals("1/9", revolver.ammo_count_string);
		assertTrue(played(R.raw.insert_bullet));
		// After the first drop these are attempts 2 to 10, yet the text caps at 9/9, and a further
		// drop neither loads nor plays.
		for (int i = 0; i < 9; i++)
			dragBulletToWheel();
		assertEquals("9/9", revolver.ammo_count_string);
		sounds.clearPlayed();
		dragBulletToWheel();
		assertEquals(9, revolver.ammo_count);
		assertFalse("no sound past the cap", played(R.raw.insert_bullet));
	}

	@Test
	public void loadNineFillsWithOneDropAndALockedDropLoadsNothing() {
		applySetting("is_loading_9", true);
		// The revolver starts locked, so this drop loads nothing; after unlocking, a single drop
		// fills all nine.
		dragBulletToWheel();
		assertEquals("locked", 0, revolver.ammo_count);
		tapLock();
		dragBulletToWheel();
		assertEquals("9/9", revolver.ammo_count_string);
		assertTrue(played(R.raw.insert_bullet));
	}

	@Test
	public void triggerFiresALoadedRevolverThenRecoilsAndRelocks() throws Exception {
		tapLock();
		dragBulletToWheel();
		sounds.clearPlayed();
		int left = revolver.rect_revolver.left;
		tapTrigger();
		assertTrue(played(R.raw.revolver_shot));
		assertEquals(200, vibration());
		assertEquals("0/9", revolver.ammo_count_string);
		assertSame(revolver.fired, revolver.bitmap);
		// Recoil moves the body 30 px right; endRecoil waits for it to move back and relock.
		assertEquals(left + 30, revolver.rect_revolver.left);
		endRecoil();
		assertEquals(left, revolver.rect_revolver.left);
		assertSame(revolver.locked, revolver.bitmap);
		assertTrue(revolver.is_locked);
	}

	@Test
	public void emptyPullClicksAndRelocks() {
		tapLock();
		sounds.clearPlayed();
		// Unlocked and empty, the trigger only clicks, and the revolver locks again.
		tapTrigger();
		assertTrue(played(R.raw.gun_trigger));
		assertTrue(revolver.is_locked);
		assertSame(revolver.locked, revolver.bitmap);
	}

	@Test
	public void lockedTriggerNeverFires() {
		tapLock();
		dragBulletToWheel();
		tapLock();
		sounds.clearPlayed();
		// Locked with one round there is neither a shot nor a click, so the lock alone blocks the
		// trigger.
		tapTrigger();
		assertFalse(played(R.raw.revolver_shot));
		assertFalse("not empty: no click", sounds.wasResourcePlayed(R.raw.gun_trigger));
		assertEquals(1, revolver.ammo_count);
		assertSame(revolver.locked, revolver.bitmap);
	}

	@Test
	public void autoFireShootsEveryTapWithoutLockOrAmmo() throws Exception {
		applySetting("is_auto", true);
		tapTrigger();
		assertTrue(played(R.raw.revolver_shot));
		assertEquals(200, vibration());
		assertSame(revolver.fired, revolver.bitmap);
		// Waiting for the recoil between taps lets the fired image clear; endRecoil's loop depends
		// on that image.
		endRecoil();
		tapTrigger();
		assertTrue(played(R.raw.revolver_shot));
		// In auto mode the text counts shots, while ammo stays at 0, and the revolver rests
		// unlocked.
		assertEquals("shooted on auto fire: 2", revolver.ammo_count_string);
		assertEquals(0, revolver.ammo_count);
		endRecoil();
		assertSame(revolver.unlocked, revolver.bitmap);
		assertSame(revolver.auto_state, revolver.state);
	}

	@Test
	public void shakePastTheThresholdPullsTheTriggerThenRestsFor400ms() {
		// From rest at the default sensitivity 3, a rise of 1.0 does not fire, a further 2.0 does,
		// and 4.0 within the rest is ignored.
		shake(1.0f);
		assertFalse("under the threshold", played(R.raw.gun_trigger));
		shake(2.0f);
		assertTrue(played(R.raw.gun_trigger));
		shake(4.0f);
		assertFalse("ignored within 400 ms", played(R.raw.gun_trigger));
		// idleFor advances Robolectric's clock and runs due main-thread work, which ends the 400
		// ms rest without a real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		shake(4.0f);
		assertTrue(played(R.raw.gun_trigger));
	}

	@Test
	public void shakeInAutoFireHasNoPause() {
		applySetting("is_auto", true);
		shake(2.0f);
		// In auto mode the second reading fires at once, with no rest, giving a count of 2.
		shake(4.0f);
		assertEquals("shooted on auto fire: 2", revolver.ammo_count_string);
	}

	@Test
	public void settingsReachTheRevolverOnlyWhenTheSurfaceComesBack() {
		// Committing alone changes nothing; only the surfaceChanged inside applySetting loads all
		// stored settings, these three included.
		settings().putBoolean("is_loading_9", true).putBoolean("vibrations", false).putInt("sensitivity_list", 0).commit();
		assertFalse(revolver.is_loading_9);
		assertTrue(revolver.is_vibra);
		applySetting("is_auto", true);
		assertTrue(revolver.is_loading_9);
		assertTrue(revolver.is_auto);
		assertFalse(revolver.is_vibra);
		shake(1.0f);
		assertEquals("sensitivity 0 fires on a change of 1.0", "shooted on auto fire: 1", revolver.ammo_count_string);
		assertEquals("vibrations off", 0, vibration());
		applySetting("sensor", false);
		shake(4.0f);
		// The surface change resets the count text, and with the sensor off the large rise adds
		// nothing.
		assertEquals("shooted on auto fire: ", revolver.ammo_count_string);
	}

}

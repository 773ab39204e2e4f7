/*
 * Tests the main screen's start-up, the rating prompt, the options menu, settings, the tutorial
 * and the boot receiver, all driven from the launch intent. Checks go through the
 * LematRevolverPreferences file, Robolectric's log, toast and dialog records, and the intents each
 * screen starts. Preferences persist across App.start calls within one test, so several starts
 * model several launches, and app_counter rises by one each time. Analytics and ad calls are
 * checked through the log lines those classes write.
 */
package net.bravomex.lematrevolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.ads.AdView;

import models.Revolver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import utils.Preferences;

/**
 * Main screen start-up, rating prompt, options menu, settings, tutorial and boot, each reached
 * from the app's launcher as a user reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private Context context;
	/**
	 * The same file the app writes its settings to. Robolectric gives each test a fresh
	 * application, so every test begins from a first launch.
	 */
	private SharedPreferences stored;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		stored = context.getSharedPreferences("LematRevolverPreferences", Context.MODE_PRIVATE);
	}

	/**
	 * Matches the whole message exactly, so a message with extra text does not count.
	 */
	private boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.equals(message))
				return true;
		return false;
	}

	/**
	 * Runs the work queued on the main looper, such as click handlers and posted starts, before
	 * the next assertion.
	 */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the app once more and returns the rating prompt that it shows, or null. */
	private AlertDialog startAndGetPrompt() throws Exception {
		// Resetting first means the latest dialog can only come from this start, not from an
		// earlier one.
		ShadowAlertDialog.reset();
		App.start();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog that was created but is no longer showing counts as no prompt.
		return prompt != null && prompt.isShowing() ? prompt : null;
	}

	/**
	 * Presses the Menu key on the main screen, chooses the item at a position and returns what
	 * it starts. Robolectric reopens no panel once one has closed, so each choice gets its own
	 * start.
	 */
	private Intent chooseFromMenu(MainActivity main, int position) {
		View decor = main.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		decor.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU, 0));
		decor.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU, 0));
		idle();
		// The options menu shows as its own window. This finds the visible ListView that is the
		// first child of a window root and clicks the given position in it.
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews()) {
			View menu = ((ViewGroup) window).getChildAt(0);
			if (menu instanceof ListView && menu.isShown())
				shadowOf((ListView) menu).performItemClick(position);
		}
		idle();
		// Null when the chosen item starts no activity.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void launcherGoesOnToARunningMainScreen() throws Exception {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Confirms the launcher entry is the splash, so App.start really goes through the
		// splash-to-main path.
		assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
		MainActivity main = App.start().get();
		assertTrue(main.isResumed());
		assertTrue(App.surfaceOf(main).isShown());
	}

	@Test
	public void firstStartSetsUpTheMainScreen() throws Exception {
		ActivityController<MainActivity> controller = App.start();
		MainActivity main = controller.get();
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertNull(main.getActionBar());
		// Each getter's fallback is the opposite of the expected value, so these pass only if the
		// app stored its defaults: sensor and vibrations on, sensitivity 3.
		assertTrue(stored.getBoolean("sensor", false));
		assertTrue(stored.getBoolean("vibrations", false));
		assertEquals(3, stored.getInt("sensitivity_list", 0));
		// A first start leaves the start counter at 1.
		assertEquals(1, stored.getInt("app_counter", 0));
		assertNotNull(App.soundPool());
		ViewGroup layout = (ViewGroup) App.surfaceOf(main).getParent();
		View banner = layout.getChildAt(1);
		assertTrue(banner instanceof AdView);
		// Right edge equal to the layout width, with top 0, places the banner in the top-right
		// corner.
		assertEquals(layout.getWidth(), banner.getRight());
		assertEquals(0, banner.getTop());
		assertTrue(logged("AdController", "loadNotification YOUR_NOTIFICATION_AD_ID"));
		assertTrue(logged("AdController", "loadIcon YOUR_ICON_AD_ID"));
		assertTrue(logged("FlurryAgent", "onStartSession MainActivity"));
		// The analytics session ends only through pause and stop, so its end entry is checked
		// after them.
		controller.pause().stop();
		assertTrue(logged("FlurryAgent", "onEndSession MainActivity"));
	}

	@Test
	public void firstStartDefaultsAreStoredOnlyOnce() throws Exception {
		App.start();
		// Two defaults are changed between starts; the second start must keep them, which shows it
		// does not write the defaults again.
		stored.edit().putBoolean("sensor", false).putInt("sensitivity_list", 1).commit();
		App.start();
		assertFalse(stored.getBoolean("sensor", true));
		assertEquals(1, stored.getInt("sensitivity_list", 0));
		assertEquals(2, stored.getInt("app_counter", 0));
	}

	@Test
	public void thirdStartAsksForARatingThatOpensTheStore() throws Exception {
		// Starts one and two show nothing. The third shows a prompt that back or an outside touch
		// cannot dismiss.
		assertNull(startAndGetPrompt());
		assertNull(startAndGetPrompt());
		AlertDialog prompt = startAndGetPrompt();
		assertNotNull(prompt);
		assertFalse(shadowOf(prompt).isCancelable());
		// Rating sets has_rated_app, logs the event and starts a store-page view; that start is
		// read from the application's record of started activities.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(stored.getBoolean("has_rated_app", false));
		assertTrue(logged("FlurryAgent", "logEvent Sure, partner!"));
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=net.example.lematrevolver", store.getDataString());
	}

	@Test
	public void ratingWithNoStoreAppStillStopsThePrompt() throws Exception {
		// With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
		// nothing handles, as on a device without a store app. The app must then show the toast
		// and still record the rating.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		AlertDialog prompt = null;
		// Keeps starting until a prompt appears, which is the third start in a fresh test.
		while (prompt == null)
			prompt = startAndGetPrompt();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("You don't have Google Play installed.", ShadowToast.getTextOfLatestToast());
		assertTrue(stored.getBoolean("has_rated_app", false));
		// After a rating, even starts that would otherwise prompt again, such as 6 and 10, stay
		// silent.
		for (int start = 4; start <= 10; start++)
			assertNull("start " + start, startAndGetPrompt());
	}

	@Test
	public void declinedPromptComesBackOnTheSixthAndTenthStartOnly() throws Exception {
		List<Integer> prompted = new ArrayList<>();
		for (int start = 1; start <= 12; start++) {
			AlertDialog prompt = startAndGetPrompt();
			if (prompt != null) {
				prompted.add(start);
				prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
				idle();
				// The negative button must close the dialog as well as log the choice.
				assertFalse(prompt.isShowing());
			}
		}
		// Pins the exact starts within twelve: 3, then 6, then 10, and nothing on 11 or 12.
		assertEquals(Arrays.asList(3, 6, 10), prompted);
		// Declining never sets has_rated_app.
		assertFalse(stored.getBoolean("has_rated_app", false));
		assertTrue(logged("FlurryAgent", "logEvent No :("));
	}

	@Test
	public void menuKeyOpensTheOptionsMenu() throws Exception {
		// Menu positions are 0 pro store page, 1 settings, 2 tutorial and 3 more-apps search. Each
		// choice starts the app afresh, as chooseFromMenu notes.
		Intent pro = chooseFromMenu(App.start().get(), 0);
		assertEquals("market://details?id=net.example.lematrevolverpro", pro.getDataString());
		assertTrue(logged("FlurryAgent", "logEvent Go PRO!"));
		Intent settings = chooseFromMenu(App.start().get(), 1);
		assertEquals(Preferences.class.getName(), settings.getComponent().getClassName());
		Intent tutorial = chooseFromMenu(App.start().get(), 2);
		assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
		assertTrue(logged("FlurryAgent", "logEvent Tutorial"));
		Intent more = chooseFromMenu(App.start().get(), 3);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("market://search?q=Acme+Games", more.getDataString());
		assertTrue(logged("FlurryAgent", "logEvent More apps"));
	}

	@Test
	public void settingsScreenShowsAndStoresEachOption() throws Exception {
		MainActivity main = App.start().get();
		// The settings screen is built from the intent the menu item started, as the host would
		// build it.
		Preferences settings = (Preferences) App.launchActivity(chooseFromMenu(main, 1)).get();
		// On a fresh start the two loading options are off, and the three stored defaults show as
		// on with sensitivity 3.
		assertFalse(((CheckBoxPreference) settings.findPreference("load_nine_bullets")).isChecked());
		assertFalse(((CheckBoxPreference) settings.findPreference("automatic_revolver")).isChecked());
		assertTrue(((CheckBoxPreference) settings.findPreference("sensor")).isChecked());
		assertTrue(((CheckBoxPreference) settings.findPreference("vibrations")).isChecked());
		ListPreference sensitivity = (ListPreference) settings.findPreference("sensitivity_list");
		assertEquals("3", sensitivity.getValue());

		// List rows are 0 load nine, 1 automatic, 2 sensor, 3 sensitivity and 4 vibrations.
		// Clicking a checkbox row flips it; clicking row 3 opens a choice dialog.
		ListView list = settings.getListView();
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(1);
		shadowOf(list).performItemClick(4);
		shadowOf(list).performItemClick(3);
		idle();
		// Picking item 1 stores 1, read back as an int under sensitivity_list, while the list
		// preference showed its value as the string "3".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		// The stored keys differ from the preference keys: load_nine_bullets lands in is_loading_9
		// and automatic_revolver in is_auto.
		assertTrue(stored.getBoolean("is_loading_9", false));
		assertTrue(stored.getBoolean("is_auto", false));
		assertFalse(stored.getBoolean("vibrations", true));
		assertEquals(1, stored.getInt("sensitivity_list", 0));

		settings.finish();
		MySurfaceView view = App.surfaceOf(main);
		// The revolver reads settings only on surfaceChanged, so the test makes that call as the
		// window would on returning to the main screen.
		view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
		Revolver revolver = view.revolver;
		assertTrue(revolver.is_loading_9);
		assertTrue(revolver.is_auto);
		assertFalse(revolver.is_vibra);
	}

	@Test
	public void sensitivityListFollowsTheSensorOption() throws Exception {
		MainActivity main = App.start().get();
		Preferences settings = (Preferences) App.launchActivity(chooseFromMenu(main, 1)).get();
		ListPreference sensitivity = (ListPreference) settings.findPreference("sensitivity_list");
		// Sensitivity is enabled only while sensor is on. Row 2 toggles sensor, and the list
		// follows at once, with no idle needed.
		assertTrue(sensitivity.isEnabled());
		shadowOf(settings.getListView()).performItemClick(2);
		assertFalse(stored.getBoolean("sensor", true));
		assertFalse(sensitivity.isEnabled());
		shadowOf(settings.getListView()).performItemClick(2);
		assertTrue(stored.getBoolean("sensor", false));
		assertTrue(sensitivity.isEnabled());
	}

	@Test
	public void tutorialShowsTheTutorialImage() throws Exception {
		MainActivity main = App.start().get();
		Activity tutorial = App.launchActivity(chooseFromMenu(main, 2)).get();
		ImageView image = tutorial.findViewById(R.id.tutorial_image);
		// Checks that the image's drawable was made from R.drawable.tutorial, so the layout must
		// set it by that resource.
		assertEquals(R.drawable.tutorial, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void bootAsksForANotification() {
		// The boot broadcast reaches the receiver the manifest declares, which requests a
		// notification under its own id.
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertTrue(logged("AdController", "loadNotification YOUR_BOOT_NOTIFICATION_AD_ID"));
	}

}

/*
 * Robolectric tests that drive DriveMosquitoesActivity through clicks and key events and check
 * what it does. They read the private mediaPlayer and mediaResource fields by reflection, the main
 * layout's background colour, button drawables, notifications and started activities, and they
 * move the main looper's simulated clock with idle to fire delayed work. Each test gets a fresh
 * activity from setUp. StaticData.closeTime is static, so a value one test sets outlives that test
 * unless it is put back, as settingsWriteModeAndCloseTime does.
 */
package com.solrano.mosquitoes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.drawable.*;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.*;
import android.view.*;
import android.widget.*;

import com.app.common.utils.UPreference;
import com.solrano.mosquitoes.util.StaticData;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DriveMosquitoesActivityTest {
	private ActivityController<DriveMosquitoesActivity> controller;
	private DriveMosquitoesActivity act;

	@Before
	public void setUp() {
		// Gives every data source a 1000 ms duration and no preparation delay, so the shadow
		// player knows the activity's track and can play it.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// setup() takes the activity through create, start and resume, and makes it visible.
		controller = Robolectric.buildActivity(DriveMosquitoesActivity.class).setup();
		act = controller.get();
	}

	static TextView find(View root, String text) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// findViewsWithText matches views whose text contains the string, ignoring case; with no
		// match, get(0) throws and the test fails.
		return (TextView) found.get(0);
	}

	static void idle(int ms) {
		// Moves the paused main looper's clock forward by ms and runs every post that falls due in
		// that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void press(int id) {
		act.findViewById(id).performClick();
	}

	private boolean playing() {
		// A null field means no player exists, which also counts as not playing.
		MediaPlayer player = ReflectionHelpers.getField(act, "mediaPlayer");
		return player != null && player.isPlaying();
	}

	private boolean red() {
		Drawable bg = act.findViewById(R.id.mainLayout).getBackground();
		// Only an opaque 0xFFFF0000 ColorDrawable counts, which the tests read as the light being
		// on.
		return bg instanceof ColorDrawable && ((ColorDrawable) bg).getColor() == 0xFFFF0000;
	}

	private int background(int id) {
		// Gives the resource id the background was loaded from, so drawables are compared by id.
		return shadowOf(act.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private boolean key(int code) {
		// Calls onKeyDown directly instead of dispatching; the result tells whether the activity
		// took the key.
		return act.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	@Test
	public void startPostsNotificationThatReopensMainScreen() {
		// Reads the notification posted under id 11111 while setUp started the activity.
		Notification n = shadowOf((NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11111);
		assertEquals("驱蚊器", n.tickerText);
		// The saved intent is the one the PendingIntent wraps; REORDER_TO_FRONT alone means a tap
		// brings the running screen forward.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(DriveMosquitoesActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, tap.getFlags());
	}

	@Test
	public void switchRunsWhatTheModeAsks() {
		// 0 声波和光波, 1 声波, 2 光波
		for (int mode = 0; mode < 3; mode++) {
			PreferenceManager.getDefaultSharedPreferences(act).edit().putString("drive_type", "" + mode).commit();
			press(R.id.starBtn);
			idle(250);
			// So mode 2 plays no sound, mode 1 shows no red, and mode 0 does both.
			assertEquals(mode != 2, playing());
			assertEquals(mode != 1, red());
			assertEquals(R.drawable.off, background(R.id.starBtn));
			press(R.id.starBtn);
			idle(250);
			assertFalse(playing() || red());
			assertEquals(R.drawable.on, background(R.id.starBtn));
		}
	}

	@Test
	public void bandWhileRunningRestartsTrackAndChangesIntervalAndHighlight() {
		press(R.id.starBtn);
		// Kept to show that choosing a band builds a new player rather than reusing the old one.
		MediaPlayer before = ReflectionHelpers.getField(act, "mediaPlayer");
		press(R.id.btn3);
		assertEquals(R.raw.pitch22, (int) ReflectionHelpers.getField(act, "mediaResource"));
		assertNotSame(before, ReflectionHelpers.getField(act, "mediaPlayer"));
		assertTrue(playing());
		assertEquals(R.drawable.btn_02, background(R.id.btn3));
		assertEquals(R.drawable.btn_01, background(R.id.btn1));
		// The light stays red at 250 ms and at 749 ms after the band change and is off at 750 ms,
		// which pins the first switch at exactly 750 ms of simulated time.
		idle(250);
		assertTrue(red());
		idle(499);
		assertTrue(red());
		idle(1);
		assertFalse(red());
	}

	@Test
	public void instructionsDialogClosesOnOk() {
		press(R.id.promptBtn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		find(dialog.getWindow().getDecorView(), "OK,我已经明白了").performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void menuOpensSettingsMoreAndExit() {
		String[] entries = {"设置", "更多"};
		Class<?>[] screens = {SettingAct.class, MoreAct.class};
		for (int i = 0; i < 2; i++) {
			assertTrue(key(KeyEvent.KEYCODE_MENU));
			PopupWindow menu = shadowOf(act.getApplication()).getLatestPopupWindow();
			find(menu.getContentView(), entries[i]).performClick();
			assertFalse(menu.isShowing());
			assertEquals(screens[i].getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
			idle(1000);
		}
		key(KeyEvent.KEYCODE_MENU);
		PopupWindow menu = shadowOf(act.getApplication()).getLatestPopupWindow();
		idle(100);
		// Sent through the popup's own root view, so it reaches the popup's key handling rather
		// than the activity's onKeyDown.
		menu.getContentView().getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertFalse(menu.isShowing());
		idle(1000);
		key(KeyEvent.KEYCODE_MENU);
		find(menu.getContentView(), "退出").performClick();
		assertEquals("退出程序", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		idle(1000);
	}

	/** Picks an item of the list behind a settings row; the host does not run the dismiss that the list posts. */
	private static void choose(PreferenceActivity settings, int row, int item) {
		shadowOf(settings.getListView()).performItemClick(row);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// position and id are both item; the clicked view may be null here.
		list.getListView().performItemClick(null, item, item);
		list.dismiss();
		idle(0);
	}

	@Test
	public void settingsWriteModeAndCloseTime() {
		PreferenceActivity settings = Robolectric.setupActivity(SettingAct.class);
		// Row 0 holds the drive mode, and item 2 is stored as "2". Row 1 is the close time, whose
		// item 1 ends up as 600000 ms, that is 10 minutes through SettingAct's factor of 60000.
		choose(settings, 0, 2);
		assertEquals("2", UPreference.getString(settings, "drive_type", "0"));
		choose(settings, 1, 1);
		assertEquals(600000, StaticData.closeTime);
		// closeTime is static, so it goes back to 0 for the tests that follow.
		StaticData.closeTime = 0;
	}

	@Test
	public void timedCloseStopsRunningDeviceAndLeavesStoppedOneAlone() {
		// Resuming with closeTime set arms the timer while the device is stopped; two seconds
		// later the background is still not a ColorDrawable, so the timer started nothing.
		StaticData.closeTime = 1000;
		controller.pause().resume();
		idle(2000);
		assertFalse(act.findViewById(R.id.mainLayout).getBackground() instanceof ColorDrawable);
		press(R.id.starBtn);
		StaticData.closeTime = 1000;
		controller.pause().resume();
		// One second after resuming, the running device has been stopped: there is no playback and
		// the switch shows on again. A further second checks that the light stayed off.
		idle(1000);
		assertFalse(playing());
		assertEquals(R.drawable.on, background(R.id.starBtn));
		idle(1000);
		assertFalse(act.findViewById(R.id.mainLayout).getBackground() instanceof ColorDrawable);
	}

	@Test
	public void exitCancelsNotificationAndFinishes() {
		StaticData.closeTime = 1000;
		controller.pause().resume();
		assertTrue(key(KeyEvent.KEYCODE_BACK));
		// The negative button of the dialog that back opens is the one that exits.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertTrue(shadowOf((NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
		assertTrue(act.isFinishing());
		controller.pause().stop().destroy();
		// No message with what 1 is left queued on the activity's handler after destroy, even
		// though a close timer was armed at resume.
		assertFalse(act.handler.hasMessages(1));
	}
}

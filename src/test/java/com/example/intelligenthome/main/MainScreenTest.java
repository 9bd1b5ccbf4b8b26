/*
 * Exercises the main screen after a login: the tab host sitting inside a slide menu, the
 * device-type list that filters the device tab, gateway alarms turned into notification 300 with
 * an optional sound, the notice list, and double-back exit. Alarms are produced by calling
 * Serial.report with a device uId and a value, then idling so that the app's handlers run. The
 * static helpers for reading texts, finding tab views and dragging the menu are public or
 * package-level so that other test classes can reuse them. Sound checks depend on soundPlayers()
 * being called before the alarm they observe.
 */
package com.example.intelligenthome.main;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.R;
import com.example.intelligenthome.TestFlow;
import com.example.intelligenthome.camera.ui.CameraLiveActivity;
import com.example.intelligenthome.login.LogonActivity;
import com.fbee.zllctl.DeviceInfo;
import com.fbee.zllctl.Serial;
import com.fbee.zllctl.TaskDeviceAction;

import notify.NotifyItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** Texts of the shown views with that id under root, in order. */
	public static List<String> texts(View root, int id) {
		// Walks the tree depth-first, visiting the parent before its children, so texts come out
		// in layout order. isShown() drops views that are hidden or under a hidden ancestor.
		List<String> out = new ArrayList<String>();
		if (root.getId() == id && root.isShown()) {
			// The view is cast without a type check, so a matching id on a non-TextView throws
			// ClassCastException.
			out.add(((TextView) root).getText().toString());
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return out;
	}

	public static View tab(MainTabActivity main, String tag) {
		// A tab's fragment exists only after it has been created, so this throws
		// NullPointerException for a tag that has not been created yet.
		return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	public static ListView slideList(MainTabActivity main) {
		// The slide menu is a fixed fragment, not a tab, so it is looked up by container id.
		return (ListView) main.getSupportFragmentManager().findFragmentById(R.id.fragment_slide_devices).getView()
				.findViewById(R.id.list);
	}

	public static void clickDialogButton(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		// The short idle lets the click's posted work, such as list updates or a finish, run
		// before the caller asserts.
		TestFlow.idle(100);
	}

	/** A finger from one x to another across the slide menu, then the animation. */
	static void drag(View view, float from, float to) {
		long t = SystemClock.uptimeMillis();
		// All events share one down time and event time. The moves go to the midpoint and then the
		// target: for 300 to 50 that is 175, then 50. The UP at the target lets the menu settle
		// open or closed.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
		for (float x : new float[] { (from + to) / 2, to }) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 200, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to, 200, 0));
		// The half-second idle lets the open or close animation reach its final position, so
		// getLeft() can be compared afterwards.
		TestFlow.idle(500);
	}

	@Test
	public void mainScreenShowsTabsInsideTheSlideMenu() {
		MainTabActivity main = TestFlow.login();
		TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
		assertEquals(List.of("设备", "区域", "场景", "设置"), texts(tabHost.getTabWidget(), R.id.tv_desc));
		View menu = main.findViewById(R.id.fragment_slide_devices);
		assertTrue(menu.isShown()); // opened 200 ms after the start
		// While the menu is open, the tab host is pushed right by exactly the menu's width.
		assertEquals(menu.getWidth(), tabHost.getLeft());
		drag(main.getSlideMenu(), 300, 50);
		assertEquals(0, tabHost.getLeft());
		assertFalse(menu.isShown());
		drag(main.getSlideMenu(), 10, 230); // from the left edge
		assertEquals(menu.getWidth(), tabHost.getLeft());
		main.getSlideMenu().close(false);

		// Tab 3 is the settings tab. The texts() check on its title confirms the switch.
		tabHost.getTabWidget().getChildTabViewAt(3).performClick();
		TestFlow.idle(100);
		assertEquals(List.of("设置"), texts(tab(main, "setting"), R.id.title));
		drag(main.getSlideMenu(), 10, 230); // no edge drag on the settings tab
		assertEquals(0, tabHost.getLeft());
		// An intent whose action is TAB_AREA_TAG switches the tab and detaches the settings
		// fragment instead of only hiding it.
		main.onNewIntent(new Intent(MainTabActivity.TAB_AREA_TAG)); // another screen's startHomeActivity
		TestFlow.idle(100);
		assertTrue(tab(main, "area").isShown());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("setting").isDetached());
	}

	@Test
	public void slideMenuListsDeviceTypesAndFiltersTheDeviceTab() {
		MainTabActivity main = TestFlow.login();
		ListView list = slideList(main);
		List<String> rows = texts(list, R.id.tv_1);
		// The first two rows are the camera entries. Sensor types follow them in the order shown.
		assertEquals(List.of("电子猫眼", "视频监控", "PM 2.5", "一氧化碳", "人体", "光照度", "插座", "智能电子锁", "智能门锁",
				"水浸", "温湿度", "烟雾"), rows.subList(0, 12));
		int row = rows.indexOf("温湿度");
		// The row index is passed as both position and id. Picking a type closes the menu and
		// filters the device tab down to that type.
		list.performItemClick(list.getChildAt(row), row, row);
		TestFlow.idle(500);
		assertEquals(0, main.findViewById(android.R.id.tabhost).getLeft()); // the menu closed
		assertEquals(List.of("温湿度"), texts(tab(main, "device"), R.id.title));
		assertEquals(List.of("卧室温湿度"), texts(tab(main, "device"), R.id.tv_name));

		// Row 0 does not filter anything. It starts CameraLiveActivity with isEleMonitor set, and
		// cancelling that screen brings the menu back.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent live = shadowOf(main).getNextStartedActivity();
		assertEquals(CameraLiveActivity.class.getName(), live.getComponent().getClassName());
		assertTrue(live.getBooleanExtra("isEleMonitor", false));
		shadowOf(main).receiveResult(live, Activity.RESULT_CANCELED, null);
		TestFlow.idle(500);
		assertTrue(main.findViewById(R.id.fragment_slide_devices).isShown()); // back from the camera
	}

	/** The first listed type is sent as a type: an IAS zone sensor's device id is not its type. */
	@Test
	public void firstSlideTypeFiltersTheDeviceTabAtStart() {
		Serial.load("/gateway.json");
		BaseApplication app = BaseApplication.getInstance();
		DeviceInfo gone = new DeviceInfo();
		for (int uId : new int[] { 1012, 1013 }) { // PM 2.5 and CO would sort before 人体
			gone.setUId(uId);
			// Removing these two devices drops their rows, so the first sensor type moves to index
			// 2, right after the two camera rows.
			app.getSerial().deleteDevice(gone);
		}
		app.setString("first_start_info", app.getVersionName());
		TestFlow.show(InitalActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		TestFlow.click(TestFlow.await(LogonActivity.class), R.id.btn_login_local);
		MainTabActivity main = TestFlow.await(MainTabActivity.class);
		TestFlow.idle(1000);
		assertEquals("人体", texts(slideList(main), R.id.tv_1).get(2));
		// At start the device tab is filtered by the first sensor type in the menu, which here is
		// 人体 with its one device.
		assertEquals(List.of("人体"), texts(tab(main, "device"), R.id.title));
		assertEquals(List.of("走廊人体"), texts(tab(main, "device"), R.id.tv_name));
	}

	/** Records players the app creates; the raw sound is known to the media player shadow. */
	static List<MediaPlayer> soundPlayers() {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		BaseApplication app = BaseApplication.getInstance();
		// The media player shadow needs info for a data source before the app can prepare it. The
		// raw resource is registered under the android.resource Uri built from the package name
		// and resource id.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.didi),
				new ShadowMediaPlayer.MediaInfo());
		// The create listener is static, so every player made after this call, from any code, is
		// added to the returned list in creation order.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		AlarmSoundPlayer.getInstance().stop(); // process-wide: no earlier test's sound
		return players;
	}

	static String alarmText(MainTabActivity main) {
		// Every alarm uses notification id 300, so this reads only the latest alarm text. It
		// throws when no notification is posted.
		Notification n = shadowOf(main.getSystemService(NotificationManager.class)).getNotification(300);
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void gatewayAlarmShowsNotificationPlaysSoundAndIsRecorded() throws Exception {
		MainTabActivity main = TestFlow.login();
		List<MediaPlayer> players = soundPlayers();
		Serial serial = BaseApplication.getInstance().getSerial();
		// With pref_notify_sound unset, the alarm is posted without creating a player.
		serial.report(1006, 1); // sound off by default
		TestFlow.idle(100);
		assertEquals("走廊人体有人活动", alarmText(main));
		assertTrue(players.isEmpty());

		BaseApplication.getInstance().setBoolean("pref_notify_sound", true);
		serial.report(1005, 1); // the door task 回家 (alarm flag set)
		TestFlow.idle(100);
		assertEquals("大门门磁 门已打开", alarmText(main));
		// The newest alarm is at index 0 of the notice list, and it carries the same text as the
		// notification.
		assertEquals("大门门磁 门已打开", ((NotifyItem) NotifyItem.getNotifyList().get(0)).source);
		assertEquals(R.raw.didi, shadowOf(players.get(0)).getSourceResId());
		assertTrue(players.get(0).isPlaying());
		Notification n = shadowOf(main.getSystemService(NotificationManager.class)).getNotification(300);
		// Dismissing the notification fires its delete intent, which stops and releases the
		// player. END is the state after release.
		n.deleteIntent.send(); // dismissed
		TestFlow.idle(100);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState()); // stopped and released

		serial.report(1009, 1);
		TestFlow.idle(100);
		assertEquals("卫生间水浸告警", alarmText(main));
		assertTrue(players.get(1).isPlaying());
		n = shadowOf(main.getSystemService(NotificationManager.class)).getNotification(300);
		n.contentIntent.send(); // tapped: MainTabActivity is on top (single top)
		// The tap starts an activity, but the shadow does not pass it to the existing single-top
		// instance, so the intent is taken from the application and handed to onNewIntent by hand.
		Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		main.onNewIntent(tap);
		// Opening from the notification stops the current sound and then shows NoticeListActivity.
		assertFalse(players.get(1).isPlaying());
		TestFlow.await(NoticeListActivity.class);
	}

	/** The scene editor stores a temperature threshold as °C x 100. */
	@Test
	public void temperatureAlarmComparesAndPrintsDegrees() {
		MainTabActivity main = TestFlow.login();
		TaskDeviceAction hot = new TaskDeviceAction();
		hot.setuId(1010);
		hot.setDeviceType((short) 770);
		hot.setCondition1((byte) 3);
		// Following the method comment, 3000 is 30 °C, and the expected text prints it as 30℃.
		// Condition 3 is the one that text prints as 大于.
		hot.setData1(3000);
		Serial serial = BaseApplication.getInstance().getSerial();
		serial.addDeviceTask("高温", hot, (short) 1, (byte) 1);
		// By Java operator precedence this is (5500 << 16) | 3550, which is 360448000 | 3550 =
		// 360451550: 5500 in the upper 16 bits and 3550 in the lower 16.
		serial.report(1010, 55 * 100 << 16 | 3550);
		TestFlow.idle(100);
		assertEquals("卧室温湿度温度 大于 30℃", alarmText(main));
	}

	@Test
	public void noticeListShowsAlarmsAndClearsAfterConfirmation() {
		TestFlow.login();
		Serial serial = BaseApplication.getInstance().getSerial();
		serial.report(1006, 1);
		serial.report(1007, 1);
		TestFlow.idle(100);
		NoticeListActivity notices = TestFlow.show(NoticeListActivity.class, null);
		ListView list = (ListView) notices.findViewById(R.id.list);
		// The most recent alarm comes first: 1007 was reported after 1006 and is listed above it.
		assertEquals(List.of("厨房烟雾告警", "走廊人体有人活动"), texts(list, R.id.tv_title));
		assertEquals(2, texts(list, R.id.tv_time).size());

		TestFlow.click(notices, R.id.tv_head_right);
		// Cancelling the confirmation keeps both notices. Only confirming clears the list and
		// closes the screen.
		clickDialogButton(R.id.btn_cancle);
		assertEquals(2, NotifyItem.getNotifyList().size());
		TestFlow.click(notices, R.id.tv_head_right);
		clickDialogButton(R.id.btn_confirm);
		assertTrue(NotifyItem.getNotifyList().isEmpty());
		assertTrue(notices.isFinishing());
	}

	@Test
	public void backTwiceWithinTwoSecondsExitsTheApp() {
		MainTabActivity main = TestFlow.login();
		NoticeListActivity other = TestFlow.show(NoticeListActivity.class, null);
		// The first back press only shows a toast and starts the two-second window.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestFlow.idle(100);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// This alarm is reported between the two presses. Its notification must still be gone
		// after the exit.
		BaseApplication.getInstance().getSerial().report(1006, 1); // its alarm still to come at the exit
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestFlow.idle(100);
		assertTrue(main.isFinishing());
		// Exiting finishes the other open activity as well, not only the main screen.
		assertTrue(other.isFinishing());
		assertNull(shadowOf(main.getSystemService(NotificationManager.class)).getNotification(300)); // released
	}
}

/*
 * Drives the camera settings screens end to end under Robolectric, starting from a logged-in main
 * screen built by CameraFlow.login with the given cameras. Each test slides to a page of the main
 * screen, opens a camera's live view, goes from there to settings, info, password, e-mail or event
 * screens, then taps rows and answers dialogs. Every effect is checked in three places where it
 * applies: on screen, in Camera.device(uid), which records what the camera was told, and in the
 * stored row read back through stored. TestFlow.idle is given a span in milliseconds and lets
 * timers of that length fire, so the long waits below stand for real timeouts. Each of the helpers
 * live, settings and choose awaits the screen or dialog the previous step opened, so they must run
 * in that order.
 */
package com.example.intelligenthome.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseCameraActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.TestFlow;
import com.example.intelligenthome.camera.db.DatabaseManager;
import com.example.intelligenthome.camera.ui.AddDeviceActivity;
import com.example.intelligenthome.camera.ui.CameraInfoActivity;
import com.example.intelligenthome.camera.ui.CameraLiveActivity;
import com.example.intelligenthome.camera.ui.CameraMainActivity;
import com.example.intelligenthome.camera.ui.CameraSetEmailActivity;
import com.example.intelligenthome.camera.ui.CameraSetpwdActivity;
import com.example.intelligenthome.camera.ui.CameraSettingActivity;
import com.example.intelligenthome.camera.ui.EventPicListActivity;
import com.example.intelligenthome.camera.ui.PlaybackActivity;
import com.example.intelligenthome.camera.ui.SearchEventActivity;
import com.example.intelligenthome.camera.ui.SelectAddMethodActivity;
import com.example.intelligenthome.main.MainTabActivity;
import com.fbee.zllctl.Serial;
import com.normal.mobile.sdk.view.pulltorefresh.PullToRefreshListView;
import com.tutk.IOTC.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import app.common.DeviceUtils;

import static com.example.intelligenthome.camera.CameraFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Camera settings, password, info, e-mail, delete, events, the door viewer. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {

	/** The live view of the grid's first tile. */
	private static CameraLiveActivity live(MainTabActivity main) {
		// Page 1 of the main screen is the camera grid, and its tile 0 is the first camera passed
		// to login, so this opens that camera's live view.
		CameraMainActivity grid = slide(main, 1, CameraMainActivity.class);
		// The shadow's performItemClick fires the grid's item click listener as a tap would,
		// without needing a laid-out child.
		shadowOf((GridView) grid.findViewById(R.id.gridview)).performItemClick(0);
		// The live activity is returned because the settings and event screens are only reached
		// through its buttons.
		return TestFlow.await(CameraLiveActivity.class);
	}

	private static CameraSettingActivity settings(CameraLiveActivity live) {
		// The tv_set button starts the settings screen, and await returns that new activity.
		TestFlow.click(live, R.id.tv_set);
		return TestFlow.await(CameraSettingActivity.class);
	}

	private static void choose(int item) {
		// getLatestAlertDialog picks the most recent dialog, so choose must follow right after the
		// tap that opened the list; otherwise it would click in an older dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// The 200 ms idle lets the choice reach the camera and the row text refresh before the
		// next step reads it.
		TestFlow.idle(200);
	}

	/** Settings read from the camera, changed, and shown again on the next open. */
	@Test
	public void settingsShowAndChange() {
		CameraLiveActivity live = live(login(CAM1, "admin123", "客厅"));
		CameraSettingActivity set = settings(live);
		// These are the values read from the camera when the screen opens, before anything is
		// changed.
		assertEquals("中", text(set, R.id.tv_motion_detect));
		assertEquals("全时录像", text(set, R.id.tv_mode));
		assertEquals("Asia/Shanghai\nGMT +08:00", text(set, R.id.tv_timezone));
		assertEquals("已连接", text(set, R.id.tv_wifi_status));
		TestFlow.click(set, R.id.layout_move_scan);
		// Item 4 of the motion list is what later shows as 最高 and reaches the camera as
		// sensitivity 100.
		choose(4);
		TestFlow.click(set, R.id.layout_video_mode);
		// Item 2 of the mode list reaches the camera as recordMode 2 and shows as 报警录像 on the next
		// open.
		choose(2);
		TestFlow.click(set, R.id.layout_event_notice);
		// Item 1 of the notice list is checked only after reopening, where the row reads 声音.
		choose(1);
		TestFlow.click(set, R.id.layout_timezone);
		AlertDialog zones = ShadowAlertDialog.getLatestAlertDialog();
		// The zone list is searched by its text rather than a fixed index, so the test doesn't
		// depend on the list's order; if no entry matches, the loop runs past the end of the
		// adapter and the test fails there.
		int london = 0;
		while (!zones.getListView().getAdapter().getItem(london).toString().startsWith("Europe/London"))
			london++;
		choose(london);
		TestFlow.click(set, R.id.layout_format_sd);
		// confirm(null) presses the format dialog's confirm button without typing anything.
		confirm(null);
		assertEquals("SD 卡格式化成功", toast());
		TestFlow.click(set, R.id.layout_wifi);
		// In the Wi-Fi dialog, choosing SSID entry 1 makes the security field follow that network
		// once the 100 ms idle has passed.
		android.app.Dialog wifi = dialog();
		((Spinner) wifi.findViewById(R.id.spinWiFiSSID)).setSelection(1);
		TestFlow.idle(100);
		assertEquals("WPA2 AES", ((TextView) wifi.findViewById(R.id.txtWiFiSecurity)).getText().toString());
		((EditText) wifi.findViewById(R.id.edtWiFiPassword)).setText("office000");
		// The new network and key are sent at once, so the camera record already holds the SSID on
		// the next line.
		confirm(null);
		Camera.Device cam = Camera.device(CAM1);
		assertEquals("Office-5G", cam.ssid);
		// More than 30 s must pass before the status row gives the camera's answer to the Wi-Fi
		// change.
		TestFlow.idle(31000);
		assertEquals("密码错误", text(set, R.id.tv_wifi_status)); // the key given was wrong
		// The three list choices made above are checked on the camera only now, after all the
		// dialogs have closed.
		assertEquals(100, cam.sensitivity);
		assertEquals(2, cam.recordMode);
		assertEquals("Europe/London", cam.timeZone);
		// The screen is closed and opened again so the rows are read afresh from the camera, which
		// shows the values were kept there and not only drawn.
		set.finish();
		set = settings(live);
		assertEquals("最高", text(set, R.id.tv_motion_detect));
		assertEquals("报警录像", text(set, R.id.tv_mode));
		assertEquals("声音", text(set, R.id.tv_notification));
		assertEquals("Europe/London\nGMT +00:00", text(set, R.id.tv_timezone));
	}

	/** A Wi-Fi change the camera never answers times out, though an earlier reply had a status. */
	@Test
	public void wifiChangeWithNoAnswerTimesOut() throws Exception {
		CameraSettingActivity set = settings(live(login(CAM1, "admin123", "客厅")));
		// The first reply gave a status, so the row is not empty before the change that goes
		// unanswered.
		assertEquals("已连接", text(set, R.id.tv_wifi_status));
		// After this, the Wi-Fi request below gets no answer.
		BaseCameraActivity.CameraList.get(0).stop(0); // the camera stops answering
		TestFlow.click(set, R.id.layout_wifi);
		confirm(null);
		// lastRequestTime is private, so reflection moves it 61000 ms into the past; the timeout
		// check then sees over a minute since the request without a real wait.
		Field sent = CameraSettingActivity.class.getDeclaredField("lastRequestTime");
		sent.setAccessible(true);
		sent.setLong(set, sent.getLong(set) - 61000); // a minute goes by
		// until repeats its check, so this passes once the screen's own polling has noticed the
		// elapsed time.
		TestFlow.until(() -> text(set, R.id.tv_wifi_status).equals("设备响应超时"));
	}

	/** The info, password and event screens stop listening to the camera when they close. */
	@Test
	public void closedScreensLeaveTheCamera() throws Exception {
		CameraLiveActivity live = live(login(CAM1, "admin123", "客厅"));
		CameraSettingActivity set = settings(live);
		// Info, password and event screens are opened on top of one another and none is closed, so
		// all three are registered with the camera at the same time.
		TestFlow.click(set, R.id.layout_deviceinfo);
		Activity info = TestFlow.await(CameraInfoActivity.class);
		TestFlow.click(set, R.id.layout_setpwd);
		Activity pwd = TestFlow.await(CameraSetpwdActivity.class);
		TestFlow.click(live, R.id.tv_sjck);
		Activity events = TestFlow.await(EventPicListActivity.class);
		// mListeners is Camera's private listener list, read by reflection from the first
		// connected camera.
		Field field = Camera.class.getDeclaredField("mListeners");
		field.setAccessible(true);
		List<?> listeners = (List<?>) field.get(BaseCameraActivity.CameraList.get(0));
		for (Activity screen : new Activity[] { info, pwd, events }) {
			assertTrue(listeners.contains(screen));
			screen.finish();
			// finish only marks the activity; callActivityOnDestroy runs its onDestroy, and only
			// after that must the screen be gone from the listeners.
			new Instrumentation().callActivityOnDestroy(screen);
			assertFalse(listeners.contains(screen));
		}
	}

	/** A pull to refresh on the event list ends at once while the camera is offline. */
	@Test
	public void eventRefreshEndsWhileOffline() {
		CameraLiveActivity live = live(login(CAM1, "admin123", "客厅"));
		// Channel 0 of the only camera is stopped before the event list opens, so the list sees an
		// offline camera.
		BaseCameraActivity.CameraList.get(0).stop(0);
		TestFlow.click(live, R.id.tv_sjck);
		PullToRefreshListView pull = (PullToRefreshListView) TestFlow.await(EventPicListActivity.class)
				.findViewById(R.id.list);
		// doPullRefreshing(true, 0) starts a refresh with no delay, as a pull gesture would.
		pull.doPullRefreshing(true, 0);
		TestFlow.idle(100);
		// Child 0 is hidden only once the refresh has ended, and 100 ms is far shorter than any
		// camera reply, so the refresh must end without asking the camera.
		assertFalse(pull.getChildAt(0).isShown()); // the refresh header
	}

	/** The password refusals (empty, mismatch), then a change the camera and the row take. */
	@Test
	public void cameraPasswordChanges() {
		CameraLiveActivity live = live(login(CAM1, "admin123", "客厅"));
		TestFlow.click(settings(live), R.id.layout_setpwd);
		CameraSetpwdActivity pwd = TestFlow.await(CameraSetpwdActivity.class);
		// Both new passwords match but the old one is empty, so the first refusal is for the old
		// password.
		type(pwd, R.id.et_pwd, "newpass1");
		type(pwd, R.id.et_pwd_confirm, "newpass1");
		TestFlow.click(pwd, R.id.btn_confirm);
		assertEquals("请输入原密码", toast());
		// Now the old password is given but the confirmation differs, which gives the second
		// refusal.
		type(pwd, R.id.et_oldpwd, "admin123");
		type(pwd, R.id.et_pwd_confirm, "newpass2");
		TestFlow.click(pwd, R.id.btn_confirm);
		assertEquals("请确认两次的密码是否一致", toast());
		// Neither refusal may reach the camera, so its password is still the one used at login.
		assertEquals("admin123", Camera.device(CAM1).password);
		// The session id is taken before the accepted change, to show afterwards that the camera
		// was connected anew.
		int session = BaseCameraActivity.CameraList.get(0).getMSID();
		// Only the confirmation is fixed; the old and new fields keep what was typed earlier.
		type(pwd, R.id.et_pwd_confirm, "newpass1");
		TestFlow.click(pwd, R.id.btn_confirm);
		assertEquals("密码修改成功", toast());
		assertTrue(pwd.isFinishing());
		assertEquals("newpass1", Camera.device(CAM1).password);
		// a new session, its channel started with the new password
		assertNotEquals(session, BaseCameraActivity.CameraList.get(0).getMSID());
		assertTrue(BaseCameraActivity.CameraList.get(0).isChannelConnected(0));
		assertEquals("newpass1", stored(pwd, "view_pwd"));
	}

	/** Version and storage from the camera; a new nickname is stored. */
	@Test
	public void deviceInfoAndNickname() {
		CameraLiveActivity live = live(login(CAM1, "admin123", "客厅"));
		TestFlow.click(settings(live), R.id.layout_deviceinfo);
		CameraInfoActivity info = TestFlow.await(CameraInfoActivity.class);
		// Version and the two storage sizes come from the camera's reply when the info screen
		// opens.
		assertEquals("1.2.0.8", text(info, R.id.tv_version));
		assertEquals("7580 MB", text(info, R.id.tv_total_mem));
		assertEquals("6320 MB", text(info, R.id.tv_useful_mem));
		TestFlow.click(info, R.id.layout_nick);
		// confirm("书房") types the name into the dialog and presses confirm; the name must then
		// show in three places: the screen, DeviceList and the stored row.
		confirm("书房");
		assertEquals("书房", text(info, R.id.tv_nick));
		assertEquals("书房", BaseCameraActivity.DeviceList.get(0).NickName);
		assertEquals("书房", stored(info, "dev_nickname"));
	}

	/** The door viewer's SMTP settings are read from the camera and written back. */
	@Test
	public void doorViewerEmail() {
		MainTabActivity main = login(CAM2, "door8888", "门口");
		// The door viewer page takes its camera from this preference, so it is set before the
		// slide to page 0 opens that camera's live view.
		BaseApplication.getInstance().setString("pref_ele_monitor_uid", CAM2);
		CameraLiveActivity door = slide(main, 0, CameraLiveActivity.class);
		TestFlow.click(settings(door), R.id.layout_mail_set);
		CameraSetEmailActivity mail = TestFlow.await(CameraSetEmailActivity.class);
		assertEquals("door@example.com", text(mail, R.id.et_account));
		assertEquals("mail1234", text(mail, R.id.et_pwd));
		assertEquals("smtp.example.com", text(mail, R.id.et_sever));
		// An account without an @ sign is refused before anything is sent.
		type(mail, R.id.et_account, "door-home");
		TestFlow.click(mail, R.id.btn_confirm);
		assertEquals("请输入正确格式的邮箱帐号", toast());
		type(mail, R.id.et_account, "home@mail.cn");
		type(mail, R.id.et_sever, "smtp.mail.cn");
		TestFlow.click(mail, R.id.btn_confirm);
		assertEquals("设置邮件成功", toast());
		// The camera record holds the new account and server only after the accepted save.
		assertEquals("home@mail.cn", Camera.device(CAM2).smtpUser);
		assertEquals("smtp.mail.cn", Camera.device(CAM2).smtpServer);
	}

	/** Deleting a camera disconnects it, removes its row, its files and its tile. */
	@Test
	public void deleteCamera() throws java.io.IOException {
		// Two cameras are logged in so that one is left after the delete, to check the grid, the
		// list and the stored row all keep CAM3.
		MainTabActivity main = login(CAM1, "admin123", "客厅", CAM3, "garage01", "车库");
		// The file and a snapshot row naming it are made for CAM1, so deleting CAM1 must remove
		// the file as well as the row.
		File shot = new File(main.getFilesDir(), "shot.jpg");
		assertTrue(shot.createNewFile());
		android.database.sqlite.SQLiteDatabase db = new DatabaseManager(main).getWritableDatabase();
		db.execSQL("INSERT INTO snapshot(dev_uid, file_path, time) VALUES (?, ?, 0)", new Object[] { CAM1, shot.getPath() });
		db.close();
		CameraMainActivity grid = slide(main, 1, CameraMainActivity.class);
		shadowOf((GridView) grid.findViewById(R.id.gridview)).performItemClick(0);
		CameraLiveActivity live = TestFlow.await(CameraLiveActivity.class);
		// The camera object is kept before the delete because CameraList no longer holds it
		// afterwards, yet its session must be checked.
		com.example.intelligenthome.camera.bean.MyCamera cam1 = BaseCameraActivity.CameraList.get(0);
		CameraSettingActivity set = settings(live);
		TestFlow.click(set, R.id.layout_del_camera);
		confirm(null);
		// back hands the settings screen's result to the live view, and that result is what makes
		// the live view finish.
		back(live, set);
		assertTrue(live.isFinishing());
		assertFalse(cam1.isSessionConnected());
		assertEquals(1, BaseCameraActivity.CameraList.size());
		assertEquals(CAM3, stored(grid, "dev_uid"));
		assertFalse(shot.exists());
		// The grid is resumed by hand so it redraws from the shortened list; without this the
		// tiles would still show the deleted camera.
		new android.app.Instrumentation().callActivityOnResume(grid); // back on the grid
		GridView tiles = (GridView) grid.findViewById(R.id.gridview);
		TestFlow.idle(200);
		// With one camera left, tile 0 shows its name and tile 1 is the add tile.
		assertEquals("车库", text(tiles.getChildAt(0), R.id.tv_promt));
		assertTrue(tiles.getChildAt(1).findViewById(R.id.tv_add_camera).isShown());
	}

	/** The last 12 hours' events, unread in bold; a wider search range; playback marks read. */
	@Test
	public void eventListSearchAndPlayback() {
		CameraLiveActivity live = live(login(CAM1, "admin123", "客厅"));
		TestFlow.click(live, R.id.tv_sjck);
		EventPicListActivity events = TestFlow.await(EventPicListActivity.class);
		// The 500 ms idle lets the event list load the camera's answer for the default 12-hour
		// range.
		TestFlow.idle(500);
		ListView list = ((PullToRefreshListView) events.findViewById(R.id.list)).getRefreshableView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(UNREAD, row(list, 0).getCurrentTextColor());
		assertEquals(READ, row(list, 1).getCurrentTextColor());
		assertEquals("门口抓拍", row(list, 0).getText().toString());
		TestFlow.click(events, R.id.tv_head_right);
		SearchEventActivity search = TestFlow.await(SearchEventActivity.class);
		((Spinner) search.findViewById(R.id.sp_range)).setSelection(3);
		TestFlow.click(search, R.id.btn_confirm);
		// The search screen's result goes back to the event list, which asks the camera again for
		// the wider range; after another idle the list holds 3 events.
		back(events, search);
		TestFlow.idle(500);
		assertEquals(3, list.getAdapter().getCount());
		// Playing the first event is what marks it read; its row is then drawn in the read colour.
		shadowOf(list).performItemClick(0);
		PlaybackActivity play = TestFlow.await(PlaybackActivity.class);
		assertEquals("正在回放", text(play, R.id.tv_state));
		play.finish();
		back(events, play);
		assertEquals(READ, row(list, 0).getCurrentTextColor());
	}

	/** Unread rows are drawn bold in black, read ones in grey. */
	private static final int UNREAD = 0xFF000000, READ = 0xFF999999;

	/**
	 * getView is called with no view to reuse, so the row is built afresh from the adapter's
	 * current data and does not depend on the list having been laid out.
	 */
	private static TextView row(ListView list, int i) {
		return (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_event_name);
	}

	/** The door viewer is added, a lock and the doorbell count are set, the door opens. */
	@Test
	public void doorViewerWithItsLock() {
		// With no cameras, page 0 shows only the prompt to add a door viewer.
		MainTabActivity main = login();
		CameraLiveActivity door = slide(main, 0, CameraLiveActivity.class);
		assertEquals("添加猫眼", text(door, R.id.tv_new_content));
		TestFlow.click(door, R.id.ic_new);
		SelectAddMethodActivity select = TestFlow.await(SelectAddMethodActivity.class);
		// The second add method leads straight to AddDeviceActivity, where a LAN search fills
		// lv_lan.
		TestFlow.click(select, R.id.btn_next_2);
		AddDeviceActivity add = TestFlow.await(AddDeviceActivity.class);
		TestFlow.click(add, R.id.btn_search);
		ListView lan = (ListView) add.findViewById(R.id.lv_lan);
		TestFlow.until(() -> lan.getCount() == 2);
		// Entry 1 of the two found is picked, and after the save the door viewer preference must
		// hold CAM2.
		shadowOf(lan).performItemClick(1);
		type(add, R.id.et_pwd, "door8888");
		TestFlow.click(add, R.id.btn_confirm);
		// The results are handed back in reverse order of opening, first to the method choice,
		// then to the door page.
		back(select, add);
		back(door, select);
		assertEquals(CAM2, BaseApplication.getInstance().getString("pref_ele_monitor_uid", ""));
		assertTrue(door.findViewById(R.id.layout_camera_main).isShown());
		// No lock is bound yet, so the open-door button only asks for one.
		TestFlow.click(door, R.id.iv_opendoor);
		assertEquals("请去设置里关联门锁", toast());

		CameraSettingActivity set = settings(door);
		TestFlow.click(set, R.id.layout_bind_ms);
		// Item 0 of the lock list binds the lock shown as 后门智能锁; item 1 of the doorbell list shows
		// as 2次.
		choose(0);
		assertEquals("后门智能锁", text(set, R.id.tv_bind_ms));
		TestFlow.click(set, R.id.layout_menling);
		choose(1);
		assertEquals("2次", text(set, R.id.tv_menling_num));
		DeviceUtils.bindDevice(1015, 1005); // the lock's door sensor, bound on the lock's own screen
		set.finish();
		back(door, set);
		assertEquals("门锁：后门智能锁", text(door, R.id.tv_ms_name));

		// A report from device 1005, bound to the lock just above, must switch the open-door
		// button to its open drawable.
		BaseApplication.getInstance().getSerial().report(1005, 1);
		TestFlow.idle(300);
		assertEquals(R.drawable.iv_dzmy_opendoor,
				shadowOf(door.findViewById(R.id.iv_opendoor).getBackground()).getCreatedFromResId());
		TestFlow.click(door, R.id.iv_opendoor);
		// The open-door tap asks for a password; once it is given, the first frame sent to device
		// 1015 must equal these bytes and its state must become 1.
		confirm("888888");
		assertArrayEquals(new byte[] { 1, 5, 0, 4, -1, 0, (byte) 0xCD, (byte) 0xAC },
				Serial.transmitted.get(1015).get(0));
		assertEquals(1, BaseApplication.getInstance().getDeviceInfo(1015).getDeviceState());
		set = settings(door);
		TestFlow.click(set, R.id.layout_bind_ms);
		// Item 1 binds the second lock, and opening then acts on device 1016, whose state is read
		// after getDevices refreshes the list.
		choose(1);
		set.finish();
		back(door, set);
		TestFlow.click(door, R.id.iv_opendoor);
		confirm("888888");
		BaseApplication.getInstance().getSerial().getDevices();
		TestFlow.idle(300);
		assertEquals(1, BaseApplication.getInstance().getDeviceInfo(1016).getDeviceState());

		NotificationManager nm = (NotificationManager) door.getSystemService(Context.NOTIFICATION_SERVICE);
		// Both raises post under notification id 300, so each read sees the latest one; the same
		// event code first reads as the door sensor's open state and then as the doorbell.
		Camera.raiseEvent(CAM2, 34);
		TestFlow.idle(200);
		assertEquals("大门门磁 门已打开", shadowOf(shadowOf(nm).getNotification(300)).getContentText());
		Camera.raiseEvent(CAM2, 34);
		TestFlow.idle(200);
		assertEquals("有人按门铃", shadowOf(shadowOf(nm).getNotification(300)).getContentText());
	}
}

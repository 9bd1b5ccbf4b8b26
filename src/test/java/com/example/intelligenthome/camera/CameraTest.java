/*
 * Covers the camera grid, the ways to add a camera, live view controls, snapshots and recordings
 * with the album, the wrong-password prompt and event notifications. Each test logs in through
 * CameraFlow.login with chosen cameras, slides to the grid on page 1 or the door viewer on page 0,
 * and goes on through taps, dialogs and activity results. Results are checked in the static
 * BaseCameraActivity lists, in Camera.device(uid), in stored rows, in files and in posted
 * notifications. Long TestFlow.idle spans let the screens' timers run, so the timings asserted,
 * such as the 600 ms progress tick or the 3-minute recording limit, follow from the spans given.
 */
package com.example.intelligenthome.camera;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;

import com.example.intelligenthome.BaseCameraActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.TestFlow;
import com.example.intelligenthome.camera.bean.DeviceInfo;
import com.example.intelligenthome.camera.bean.MyCamera;
import com.example.intelligenthome.camera.ui.AddDeviceActivity;
import com.example.intelligenthome.camera.ui.CameraLiveActivity;
import com.example.intelligenthome.camera.ui.CameraMainActivity;
import com.example.intelligenthome.camera.ui.GridViewGalleryActivity;
import com.example.intelligenthome.camera.ui.SelectAddMethodActivity;
import com.example.intelligenthome.camera.ui.WifiAddCamera1Activity;
import com.example.intelligenthome.camera.ui.WifiAddCamera2Activity;
import com.example.intelligenthome.main.MainTabActivity;
import com.example.intelligenthome.view.dialog.DialogSetCameraPwd;
import com.hichip.HiSmartWifiSet;
import com.tutk.IOTC.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.util.Arrays;

import static com.example.intelligenthome.camera.CameraFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The camera grid, adding cameras, live view, album, wrong password, events. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

	private static DeviceInfo device(String uid) {
		// A linear search of DeviceList by UID; it returns null when the UID isn't listed, and a
		// test reading Status from it then fails with a NullPointerException.
		for (DeviceInfo d : BaseCameraActivity.DeviceList)
			if (d.UID.equals(uid))
				return d;
		return null;
	}

	private static CameraLiveActivity live(CameraMainActivity grid, int tile) {
		// Taps a grid tile by position and returns the live view it starts.
		shadowOf((GridView) grid.findViewById(R.id.gridview)).performItemClick(tile);
		return TestFlow.await(CameraLiveActivity.class);
	}

	/** Stored cameras connect at start and show as tiles, then add tiles. */
	@Test
	public void storedCamerasConnectAndShowOnTheGrid() {
		MainTabActivity main = login(CAM1, "admin123", "客厅", CAM3, "garage01", "车库");
		// Both stored cameras connect during login, before the grid page is ever shown.
		assertEquals(2, BaseCameraActivity.CameraList.size());
		for (MyCamera c : BaseCameraActivity.CameraList)
			assertTrue(c.isChannelConnected(0));
		CameraMainActivity grid = slide(main, 1, CameraMainActivity.class);
		GridView tiles = (GridView) grid.findViewById(R.id.gridview);
		assertEquals("客厅", text(tiles.getChildAt(0), R.id.tv_promt));
		assertEquals("车库", text(tiles.getChildAt(1), R.id.tv_promt));
		// The tile after the last camera is the add tile; the tap at position 3, past it, also
		// leads to the choice of add method.
		assertTrue(tiles.getChildAt(2).findViewById(R.id.tv_add_camera).isShown());
		shadowOf(tiles).performItemClick(3);
		TestFlow.await(SelectAddMethodActivity.class);
	}

	/** The stand-in's error paths: an unknown UID and a wrong password. */
	@Test
	public void unknownUidAndWrongPasswordShowTheirState() {
		// One camera has an unknown UID and one a wrong password, so neither session may connect.
		MainTabActivity main = login("ZZZZ0000ZZZZ0000ZZZZ", "x", "未知", CAM2, "bad", "门口");
		for (MyCamera c : BaseCameraActivity.CameraList)
			assertFalse(c.isSessionConnected());
		// Statuses are read only after the grid page has been shown.
		slide(main, 1, CameraMainActivity.class);
		assertEquals("未知设备", device("ZZZZ0000ZZZZ0000ZZZZ").Status);
		assertEquals("密码错误", device(CAM2).Status);
	}

	/** A reconnect that fails leaves the next drop free to start another one. */
	@Test
	public void failedReconnectIsTriedAgain() {
		MainTabActivity main = login("ZZZZ0000ZZZZ0000ZZZZ", "x", "未知");
		CameraMainActivity.noResetWiFi = true; // a Wi-Fi change in another test leaves it off
		CameraMainActivity grid = slide(main, 1, CameraMainActivity.class);
		// Two drops are run: the second proves the first failed reconnect left nothing that would
		// block a new one.
		for (int drop = 0; drop < 2; drop++) {
			grid.receiveSessionInfo(BaseCameraActivity.CameraList.get(0), 3); // the session drops
			TestFlow.idle(100);
			assertEquals("离线", device("ZZZZ0000ZZZZ0000ZZZZ").Status);
			CameraMainActivity.startTime -= 30000; // the reconnect's 30 s wait is over
			// until waits for the reconnect to fail again, which sets the status back to 未知设备.
			TestFlow.until(() -> "未知设备".equals(device("ZZZZ0000ZZZZ0000ZZZZ").Status));
		}
	}

	/** Wi-Fi setup, then the LAN search list; an empty password is refused. */
	@Test
	public void addCameraByWifiSetupAndLanSearch() {
		MainTabActivity main = login();
		// The shadowed system services report an active Wi-Fi connection to HomeWiFi with one WPA2
		// scan result, so the Wi-Fi setup screens find a network to set up.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiManager wifi = (WifiManager) main.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HomeWiFi");
		shadowOf(wifi).setConnectionInfo(info);
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("HomeWiFi",
				"00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -50, 2412)));
		CameraMainActivity grid = slide(main, 1, CameraMainActivity.class);
		// With no cameras, tile 0 is the add tile.
		shadowOf((GridView) grid.findViewById(R.id.gridview)).performItemClick(0);
		SelectAddMethodActivity select = TestFlow.await(SelectAddMethodActivity.class);
		TestFlow.click(select, R.id.btn_next_1);
		WifiAddCamera1Activity wifi1 = TestFlow.await(WifiAddCamera1Activity.class);
		TestFlow.click(wifi1, R.id.btn_next_1);
		WifiAddCamera2Activity wifi2 = TestFlow.await(WifiAddCamera2Activity.class);
		type(wifi2, R.id.et_pwd, "home1234");
		TestFlow.click(wifi2, R.id.btn_confirm);
		// After 30 s of waiting, Back closes the progress dialog; the next confirm must start the
		// wait over from zero.
		TestFlow.idle(30000);
		dialog().onBackPressed(); // Back closes the wait; confirm starts it over
		TestFlow.click(wifi2, R.id.btn_confirm);
		TestFlow.idle(20000);
		// 20000 ms at one tick each 600 ms is 33.3 ticks, so the progress reads 33.
		assertEquals(33, ((ProgressDialog) dialog()).getProgress()); // a tick each 600 ms
		assertTrue(HiSmartWifiSet.sending);
		// 41 s more makes 61 s since the second confirm, past the wait, so the smart connection
		// has stopped and the screen has moved on to AddDeviceActivity.
		TestFlow.idle(41000);
		assertFalse(HiSmartWifiSet.sending); // the wait is over: the smart connection stops
		AddDeviceActivity add = TestFlow.await(AddDeviceActivity.class);
		TestFlow.until(() -> ((ListView) add.findViewById(R.id.lv_lan)).getCount() == 2);
		// Entry 0 of the LAN list fills the UID field with CAM1.
		shadowOf((ListView) add.findViewById(R.id.lv_lan)).performItemClick(0);
		assertEquals(CAM1, text(add, R.id.et_uid));
		TestFlow.click(add, R.id.btn_confirm);
		// A UID with no password is refused with this toast.
		assertEquals("请输入摄像机密码", toast());
		type(add, R.id.et_nick, "客厅");
		type(add, R.id.et_pwd, "admin123");
		TestFlow.click(add, R.id.btn_confirm);
		// Results go back through the four screens in reverse order of opening; only then does the
		// grid hold the new camera.
		back(wifi2, add);
		back(wifi1, wifi2);
		back(select, wifi1);
		back(grid, select);
		assertEquals("客厅", device(CAM1).NickName);
		assertTrue(BaseCameraActivity.CameraList.get(0).isChannelConnected(0));
		GridView tiles = (GridView) grid.findViewById(R.id.gridview);
		assertEquals("客厅", text(tiles.getChildAt(0), R.id.tv_promt));
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 0 carries the count of cameras online.
		assertEquals("1 台摄像机在线", shadowOf(shadowOf(nm).getNotification(0)).getContentText());
	}

	/** The QR scanner's UID; an empty UID is refused; the new camera's card is formatted. */
	@Test
	public void addCameraByQrCode() {
		MainTabActivity main = login();
		CameraMainActivity grid = slide(main, 1, CameraMainActivity.class);
		shadowOf((GridView) grid.findViewById(R.id.gridview)).performItemClick(0);
		SelectAddMethodActivity select = TestFlow.await(SelectAddMethodActivity.class);
		TestFlow.click(select, R.id.btn_next_2);
		AddDeviceActivity add = TestFlow.await(AddDeviceActivity.class);
		// A password but no UID is refused, and the screen stays open.
		type(add, R.id.et_pwd, "garage01");
		TestFlow.click(add, R.id.btn_confirm);
		assertEquals("请输入摄像机UID", toast());
		assertFalse(add.isFinishing());
		TestFlow.click(add, R.id.btn_scan);
		TestFlow.await(com.example.intelligenthome.zxing.QcodeActivity.class);
		// The scanner's result is handed back with a trailing newline; the stored UID below is
		// exactly CAM3, so the newline is dropped on the way.
		shadowOf(add).receiveResult(new Intent(add, com.example.intelligenthome.zxing.QcodeActivity.class),
				Activity.RESULT_OK, new Intent().putExtra("result", CAM3 + "\n"));
		TestFlow.click(add, R.id.btn_confirm);
		back(select, add);
		back(grid, select);
		assertTrue(BaseCameraActivity.CameraList.get(0).isChannelConnected(0));
		// The new camera's SD card is unformatted, so the grid shows a dialog offering to format
		// it, and confirm accepts it.
		confirm(null); // its SD card is not formatted: the grid offers to format it
		assertEquals("SD 卡格式化成功", toast());
		assertEquals(CAM3, stored(grid, "dev_uid"));
		assertEquals("garage01", stored(grid, "view_pwd"));
	}

	/** Live view controls reach the camera; listening toggles; back returns the snapshot. */
	@Test
	public void liveViewControlsAndBackToTheGrid() {
		MainTabActivity main = login(CAM1, "admin123", "客厅");
		CameraMainActivity grid = slide(main, 1, CameraMainActivity.class);
		CameraLiveActivity live = live(grid, 0);
		assertEquals("客厅", text(live, R.id.title));
		Camera.Device cam = Camera.device(CAM1);
		// Each control is checked on the camera record: left pan is ptz 3, the two flip buttons
		// set videoMode 1 and 2, and quality item 4 is sent as 5.
		TestFlow.click(live, R.id.iv_left);
		assertEquals(3, cam.ptz);
		TestFlow.click(live, R.id.tv_sxfz);
		assertEquals(1, cam.videoMode);
		TestFlow.click(live, R.id.tv_zyfz);
		assertEquals(2, cam.videoMode);
		TestFlow.click(live, R.id.tv_spzl);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		assertEquals(5, cam.quality);
		TestFlow.click(live, R.id.tv_hjms);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals(3, cam.environment);
		MyCamera camera = BaseCameraActivity.CameraList.get(0);
		TestFlow.click(live, R.id.tv_voice);
		assertTrue(camera.listening);
		// Pressing the talk button switches from listening to speaking; releasing it goes back to
		// listening.
		live.findViewById(R.id.iv_voice).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(camera.speaking && !camera.listening);
		live.findViewById(R.id.iv_voice).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertTrue(!camera.speaking && camera.listening);
		TestFlow.click(live, R.id.tv_voice);
		assertFalse(camera.listening);
		// Back is sent as a key event, and the result passed to the grid must leave a snapshot on
		// the camera's tile data.
		live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		back(grid, live);
		assertNotNull(device(CAM1).Snapshot);
	}

	/** A snapshot and a recording (stopped by a second tap, by pause, after 3 minutes)
	 * leave their files, and the album shows them. */
	@Test
	public void snapshotRecordingAndAlbum() {
		// External storage is mounted so that snapshots and recordings can be written under its
		// root.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainTabActivity main = login(CAM1, "admin123", "客厅");
		CameraLiveActivity live = live(slide(main, 1, CameraMainActivity.class), 0);
		// The album button only toasts while no snapshot or recording exists for this camera.
		TestFlow.click(live, R.id.tv_pic);
		assertEquals("没有找到照片或录像", toast());
		TestFlow.click(live, R.id.tv_camera);
		assertEquals("截图保存成功", toast());
		File root = Environment.getExternalStorageDirectory();
		assertEquals(1, new File(root, "Snapshot/" + CAM1).list().length);
		// While recording, the snapshot button is disabled; the second tap stops it and leaves one
		// file under Record.
		TestFlow.click(live, R.id.tv_dv);
		assertFalse(live.findViewById(R.id.tv_camera).isEnabled());
		TestFlow.click(live, R.id.tv_dv);
		assertTrue(live.findViewById(R.id.tv_camera).isEnabled());
		assertEquals(1, new File(root, "Record/" + CAM1).list().length);
		TestFlow.click(live, R.id.tv_dv);
		// The pause stops the recording started just before it, so the next tap starts a new one.
		new Instrumentation().callActivityOnPause(live);
		new Instrumentation().callActivityOnResume(live);
		TestFlow.click(live, R.id.tv_dv);
		assertEquals("开始录像", toast()); // the pause stopped the last one
		// 180000 ms is the 3-minute limit, after which the recording stops by itself.
		TestFlow.idle(180000);
		assertEquals("录像已停止", toast());
		assertTrue(live.findViewById(R.id.tv_camera).isEnabled());
		TestFlow.click(live, R.id.tv_dv);
		TestFlow.idle(60000);
		TestFlow.click(live, R.id.tv_dv);
		TestFlow.click(live, R.id.tv_dv); // a new one within the first one's 3 minutes
		// 150 s after the second start is 210 s after the first one, so the first recording's
		// 3-minute timer has gone off and must not have stopped the second.
		TestFlow.idle(150000);
		assertFalse(live.findViewById(R.id.tv_camera).isEnabled()); // still recording
		TestFlow.click(live, R.id.tv_dv);
		TestFlow.click(live, R.id.tv_pic);
		GridViewGalleryActivity album = TestFlow.await(GridViewGalleryActivity.class);
		// The album holds every file written under both folders for this camera.
		assertEquals(new File(root, "Snapshot/" + CAM1).list().length + new File(root, "Record/" + CAM1).list().length,
				((GridView) album.findViewById(R.id.gridview)).getAdapter().getCount());
	}

	/** A wrong stored password: the live view asks for it, reconnects and stores it. */
	@Test
	public void wrongPasswordIsAskedAndStored() {
		MainTabActivity main = login(CAM1, "wrong", "客厅");
		CameraLiveActivity live = live(slide(main, 1, CameraMainActivity.class), 0);
		// The stored password is wrong, so the live view opens the password dialog; the one typed
		// there reconnects and is stored.
		assertTrue(dialog() instanceof DialogSetCameraPwd);
		confirm("admin123");
		assertTrue(BaseCameraActivity.CameraList.get(0).isChannelConnected(0));
		assertEquals("admin123", stored(live, "view_pwd"));
	}

	/** An event shows a notification that opens its live view; a doorbell raises the alarm. */
	@Test
	public void cameraEventsNotify() {
		MainTabActivity main = login(CAM1, "admin123", "客厅", CAM2, "door8888", "门口");
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// Event code 1 from CAM1 posts under id 1, named after the camera's nickname.
		Camera.raiseEvent(CAM1, 1);
		TestFlow.idle(200);
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("客厅 发来事件", shadowOf(n).getContentTitle());
		assertEquals("最近事件：移动侦测", shadowOf(n).getContentText());
		// The saved intent of the notification opens CAM1's live view.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		CameraLiveActivity live = TestFlow.show(CameraLiveActivity.class, open);
		assertEquals("客厅", text(live, R.id.title));
		Camera.raiseEvent(CAM2, 34);
		TestFlow.idle(200);
		// CAM2's event 34 posts under id 300, and its intent opens the main screen, which goes on
		// to a live view flagged isEleMonitor.
		Notification bell = shadowOf(nm).getNotification(300);
		assertEquals("有人按门铃", shadowOf(bell).getContentText());
		TestFlow.show(MainTabActivity.class, shadowOf(bell.contentIntent).getSavedIntent());
		assertTrue(TestFlow.await(CameraLiveActivity.class).getIntent().getBooleanExtra("isEleMonitor", false));
	}
}

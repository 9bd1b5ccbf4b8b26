/*
 * Drives the device tab of the main screen in a Robolectric run, the way a user would. Each test
 * logs in with TestFlow.login, picks a device type in the slide menu, reads the rows the tab
 * shows, and acts on them with synthetic touches, swipes and dialog answers. The static helpers
 * find views by class or id, build touch events in window coordinates and read texts, and
 * DoorLockTest imports them. Results are checked on screen, in the application's device list, and
 * in Serial, whose report calls push device states into the app and whose transmitted map holds
 * the frames sent per uid. Most steps end with TestFlow.idle so that queued work runs before the
 * next assertion.
 */
package com.example.intelligenthome.device.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.R;
import com.example.intelligenthome.TestFlow;
import com.example.intelligenthome.main.MainTabActivity;
import com.example.intelligenthome.view.PullToRefreshSwipeListView;
import com.example.intelligenthome.view.dialog.DialogSetAdminPwd;
import com.example.intelligenthome.view.dialog.DialogSetDeviceName;
import com.example.intelligenthome.view.dslv.DragSortListView;
import com.fbee.zllctl.DeviceInfo;
import com.fbee.zllctl.Serial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.DeviceUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device tab, reached from the launcher: the type picked in the slide menu, its rows and their menus. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {

	/** Picks the row of the device type in the slide menu, as a user does, and lets the tab follow. */
	static void pick(MainTabActivity main, int type) {
		// The slide menu is the first DragSortListView found in a depth-first walk of the window.
		// Positions from 2 on are cast to DeviceInfo and the first two are never examined. Every
		// position whose type matches is clicked, not only the first.
		ListView types = (ListView) find(main.getWindow().getDecorView(), DragSortListView.class);
		for (int i = 2; i < types.getCount(); i++) {
			if (DeviceUtils.getDeviceType((DeviceInfo) types.getItemAtPosition(i)) == type) {
				types.performItemClick(null, i, i);
			}
		}
		// Callers read the rows right after this returns, so the wait has to cover the tab's
		// reload.
		TestFlow.idle(1000);
	}

	/**
	 * Searches depth-first, testing the view itself before its children, and the first match in
	 * child order wins. It returns null when nothing in the tree is an instance of cls.
	 */
	static View find(View v, Class<?> cls) {
		if (cls.isInstance(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), cls);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The device tab's view. */
	static View tab(MainTabActivity main) {
		// The fragment is looked up by tag. findFragmentByTag returns null if the tab fragment was
		// never added, so the tab must exist before this is called.
		return main.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAB_DEVICE_TAG).getView();
	}

	static PullToRefreshSwipeListView refreshView(MainTabActivity main) {
		// The tab's view with id list is the pull-to-refresh wrapper; list() takes the inner
		// ListView from it through getRefreshableView.
		return (PullToRefreshSwipeListView) tab(main).findViewById(R.id.list);
	}

	static ListView list(MainTabActivity main) {
		return refreshView(main).getRefreshableView();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The names of the rows on screen. */
	static List<String> rows(MainTabActivity main) {
		List<String> names = new ArrayList<String>();
		// Only children currently laid out are read, so rows scrolled off screen are missing. Each
		// child must hold a TextView with id tv_name.
		for (int i = 0; i < list(main).getChildCount(); i++) {
			names.add(text(list(main).getChildAt(i), R.id.tv_name));
		}
		return names;
	}

	static View row(MainTabActivity main, String name) {
		// For an unknown name indexOf gives -1, and ViewGroup.getChildAt returns null for it, so
		// callers get null rather than an exception here.
		return list(main).getChildAt(rows(main).indexOf(name));
	}

	/** A finger going down fromRight px right of the view's centre, moving back to the centre and lifted. */
	static void drag(Activity activity, View view, int fromRight) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The start point in window coordinates is the view's centre shifted right by fromRight.
		// For a 300 x 80 view at (0, 200) with fromRight 140, the finger goes down at (290, 240).
		float x = at[0] + view.getWidth() / 2f + fromRight, y = at[1] + view.getHeight() / 2f;
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		// Moves are sent in 20 px steps. fromRight 140 gives seven moves at 120, 100 … down to 0
		// px right of the centre. With 0 the loop is skipped, which turns tap into a down and up
		// at the centre.
		for (int dx = 20; dx <= fromRight; dx += 20) {
			touch(activity, MotionEvent.ACTION_MOVE, x - dx, y);
		}
		touch(activity, MotionEvent.ACTION_UP, x - fromRight, y);
		TestFlow.idle(100);
	}

	static void touch(Activity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no meta state. Dispatching from the decor
		// view lets the window's normal dispatch pick the target.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(event);
		// The event came from the MotionEvent pool and is handed back once dispatched.
		event.recycle();
	}

	static void tap(Activity activity, View view) {
		drag(activity, view, 0);
	}

	/** Swipes the row left and taps the menu item with that title. */
	static void menu(MainTabActivity main, String rowName, String item) {
		View row = row(main, rowName);
		// A 140 px leftward swipe opens the row's menu. The row must be a ViewGroup whose second
		// child holds the menu items as TextViews.
		drag(main, row, 140);
		View button = null;
		ViewGroup items = (ViewGroup) ((ViewGroup) row).getChildAt(1);
		// Each item's text is compared with the wanted title and the last match is kept. If
		// nothing matches, button stays null, so the title must be on the row's menu.
		for (int i = 0; i < items.getChildCount(); i++) {
			if (item.equals(((TextView) items.getChildAt(i)).getText().toString())) {
				button = items.getChildAt(i);
			}
		}
		tap(main, button);
	}

	/** Types into the dialog on screen and confirms. */
	static void answer(String input) {
		// Works on whatever dialog Robolectric saw shown last, so it must follow right after the
		// action that opens it. That dialog needs an et_input field and a btn_confirm button.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_input)).setText(input);
		dialog.findViewById(R.id.btn_confirm).performClick();
		TestFlow.idle(100);
	}

	static Serial serial() {
		return BaseApplication.getInstance().getSerial();
	}

	/**
	 * The first type appears right after login. Picking other types swaps the title and rows, and
	 * gateway reports update a row in place.
	 */
	@Test
	public void listsTheTypePickedAndFollowsTheGateway() {
		MainTabActivity main = TestFlow.login();
		// the slide menu's first type (sorted by name) is chosen for the first view of the tab
		assertEquals("PM 2.5", text(tab(main), R.id.title));
		assertEquals(Arrays.asList("客厅PM2.5"), rows(main));
		// Value and unit sit in separate text views; joined with a space they read "35 ug/m3".
		assertEquals("35 ug/m3", text(row(main, "客厅PM2.5"), R.id.tv_danwei_value) + " "
				+ text(row(main, "客厅PM2.5"), R.id.tv_danwei_key));

		pick(main, 2);
		assertEquals("照明", text(tab(main), R.id.title));
		assertEquals(Arrays.asList("客厅灯", "卧室灯"), rows(main));
		// The switch icon is selected for one light and not the other, so its state comes from
		// each device, not from the type.
		assertTrue(row(main, "客厅灯").findViewById(R.id.iv_switch).isSelected());
		assertFalse(row(main, "卧室灯").findViewById(R.id.iv_switch).isSelected());

		pick(main, 0x302);
		// text(list(main), …) finds the first tv_wendu and tv_shidu under the list, so this holds
		// only while the type shows a single row.
		assertEquals("23.5 55.0", text(list(main), R.id.tv_wendu) + " " + text(list(main), R.id.tv_shidu));

		pick(main, 96);
		assertEquals(Arrays.asList("大门门磁"), rows(main));
		assertEquals("关", text(list(main), R.id.tv_status));
		// Two reports arrive and only 1005 is the listed sensor. Its row turns to 开, and the list
		// still holds one row, so the report for 1006 adds no row to this type.
		serial().report(1005, 1);
		serial().report(1006, 1);
		TestFlow.idle(500);
		assertEquals("开", text(list(main), R.id.tv_status));
		assertEquals(Arrays.asList("大门门磁"), rows(main));
	}

	@Test
	public void refreshAsksTheGatewayForAllDevices() {
		MainTabActivity main = TestFlow.login();
		pick(main, 2);
		// renamed at the gateway by someone else: the app does not know yet
		serial().ChangeDeviceName(BaseApplication.getInstance().getDeviceInfo(1002), "主卧灯".getBytes());
		// The refresh header is the wrapper's first child. It is kept so its visibility can be
		// watched across the whole refresh.
		TextView header = (TextView) refreshView(main).getChildAt(0);
		tap(main, tab(main).findViewById(R.id.tv_head_right));
		// Right after the tap, before any idle, the header is already visible with its refreshing
		// text.
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals("正在刷新...", header.getText().toString());
		TestFlow.idle(1000);
		// After one second the row carries the gateway's new name and the application's list holds
		// all 17 devices. The refresh therefore reloads everything, not only the picked type.
		assertEquals(Arrays.asList("客厅灯", "主卧灯"), rows(main));
		assertEquals(17, BaseApplication.getInstance().deviceList.size());
		// Two more seconds let the header hide again, three in all from the tap.
		TestFlow.idle(2000);
		assertEquals(View.GONE, header.getVisibility());
	}

	/**
	 * Answering the admin password once opens a session in which later edits skip the password
	 * dialog. The session is measured from lastActiveTime.
	 */
	@Test
	public void renameAsksTheAdminPasswordOncePerSession() throws Exception {
		MainTabActivity main = TestFlow.login();
		pick(main, 9);
		menu(main, "电视插座", "编辑");
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogSetAdminPwd);
		answer("123456");
		// A wrong password keeps the password dialog as the latest one, so the next answer goes to
		// it again.
		assertEquals("输入的密码有误", ShadowToast.getTextOfLatestToast());
		answer("888888");
		// An empty name is rejected with a toast and the name dialog stays latest, so the
		// following answer retypes it.
		answer("");
		assertEquals("设备名不能为空", ShadowToast.getTextOfLatestToast());
		answer("电视");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("电视"), rows(main));

		// within the session the name is asked at once; the gateway kept the first rename
		menu(main, "电视", "编辑");
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogSetDeviceName);
		// The dialog is dismissed without answering, so the refresh below reads the name the
		// gateway kept from the first rename.
		ShadowDialog.getLatestDialog().dismiss();
		tap(main, tab(main).findViewById(R.id.tv_head_right));
		TestFlow.idle(3000);
		assertEquals(Arrays.asList("电视"), rows(main));

		// 15 minutes after the password (the app reads the wall clock) the session has run out
		Field lastActive = BaseApplication.class.getDeclaredField("lastActiveTime");
		lastActive.setAccessible(true);
		lastActive.setLong(BaseApplication.getInstance(), System.currentTimeMillis() - 15 * 60 * 1000);
		menu(main, "电视", "编辑");
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogSetAdminPwd);
	}

	@Test
	public void deleteRemovesTheRowAfterTheConfirmation() {
		MainTabActivity main = TestFlow.login();
		pick(main, 0x202);
		menu(main, "客厅窗帘", "删除");
		// The password comes first. Its confirm leaves a second dialog, whose content text is read
		// from its decor view.
		answer("888888");
		assertEquals("确认是否删除设备", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				R.id.tv_dialog_content));
		// The confirmation's own btn_confirm performs the delete, after which the type has no rows
		// left.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		TestFlow.idle(100);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list(main).getChildCount());

		// a light: the whole list comes again from the gateway
		pick(main, 2);
		// No password is asked this time: the session opened by the answer above still runs, so
		// the confirmation is the latest dialog at once.
		menu(main, "卧室灯", "删除");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		TestFlow.idle(500);
		assertEquals(Arrays.asList("客厅灯"), rows(main));
		// 15 is two fewer than the 17 the refresh test counts, one per deletion. Uid 1004, the
		// curtain deleted first, is absent from the reloaded list.
		assertEquals(15, BaseApplication.getInstance().deviceList.size());
		assertEquals(null, BaseApplication.getInstance().getDeviceInfo(1004));
	}

	@Test
	public void rowControlsSwitchAndLockDevices() {
		MainTabActivity main = TestFlow.login();
		pick(main, 9);
		tap(main, list(main).findViewById(R.id.iv_switch));
		TestFlow.idle(100);
		// After the tap both the icon and the stored state change; state 1 is read from the record
		// for uid 1003.
		assertTrue(list(main).findViewById(R.id.iv_switch).isSelected());
		assertEquals(1, BaseApplication.getInstance().getDeviceInfo(1003).getDeviceState());

		pick(main, 0x202);
		// The three arrays go in step: tapping ids[i] must show the toast, put icons[i] on iv_1
		// and leave the curtain's state at states[i]. The stop button, for example, gives state 2.
		int[] ids = { R.id.layout_open, R.id.layout_stop, R.id.layout_close };
		int[] icons = { R.drawable.icon_chuanglian_open, R.drawable.icon_chuanglian_pause,
				R.drawable.icon_chuanglian_close };
		int[] states = { 1, 2, 0 };
		for (int i = 0; i < ids.length; i++) {
			tap(main, list(main).findViewById(ids[i]));
			assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
			ImageView icon = (ImageView) list(main).findViewById(R.id.iv_1);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
			assertEquals(states[i], BaseApplication.getInstance().getDeviceInfo(1004).getDeviceState());
		}

		// For this type the switch asks the admin password first. Once it is answered, the first
		// frame recorded for uid 1015 must equal the bytes below exactly.
		pick(main, 354);
		tap(main, list(main).findViewById(R.id.iv_switch));
		answer("888888");
		assertEquals(1, BaseApplication.getInstance().getDeviceInfo(1015).getDeviceState());
		assertArrayEquals(new byte[] { 1, 5, 0, 4, (byte) 0xFF, 0, (byte) 0xCD, (byte) 0xAC },
				Serial.transmitted.get(1015).get(0));
	}

	/** The value of the light that the gateway holds, asked as the dimmer screen asks it. */
	static int gatewayLight(final String name) {
		// A one-element array lets the anonymous receiver write the result. The value stays -1 if
		// no broadcast carries the name.
		final int[] value = { -1 };
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// getIntExtra falls back to the value already held. Broadcasts for the other two
				// properties therefore leave it unchanged, and the last one carrying the name
				// wins.
				value[0] = intent.getIntExtra(name, value[0]);
			}
		};
		BaseApplication.getInstance().registerReceiver(receiver, new IntentFilter("android.intent.action.lightinfo"));
		DeviceInfo dimmer = BaseApplication.getInstance().getDeviceInfo(1014);
		// All three values are asked for the dimmer, uid 1014, whatever name is wanted; the
		// receiver keeps only the extra it was built for.
		serial().getDeviceLevel(dimmer);
		serial().getDeviceHue(dimmer);
		serial().getDeviceSat(dimmer);
		TestFlow.idle(100);
		// The receiver is registered only around the idle, so replies to later steps are not
		// caught.
		BaseApplication.getInstance().unregisterReceiver(receiver);
		return value[0];
	}

	@Test
	public void dimmerShowsAndSendsItsLevelAndColourAndSavesTheName() {
		MainTabActivity main = TestFlow.login();
		pick(main, 528);
		menu(main, "卧室调光灯", "编辑");
		final SetDeviceLightActivity light = TestFlow.await(SetDeviceLightActivity.class);
		// level 200 of 255 asked on opening
		TestFlow.until(() -> "(79%)".equals(text(light.getWindow().getDecorView(), R.id.tv_liangdu)));
		// The seek bar's progress equals the percentage shown, 79, not the raw level.
		assertEquals(79, ((SeekBar) light.findViewById(R.id.sb_liangdu)).getProgress());

		SeekBar level = (SeekBar) light.findViewById(R.id.sb_liangdu);
		int[] at = new int[2];
		level.getLocationInWindow(at);
		// This is the x of the middle of the track: left edge plus left padding plus half the
		// width between the paddings. A bar at x 0, 400 wide with 20 px padding each side, gives
		// 20 + 180 = 200.
		float half = at[0] + level.getPaddingLeft() + (level.getWidth() - level.getPaddingLeft() - level.getPaddingRight()) / 2f;
		touch(light, MotionEvent.ACTION_DOWN, half, at[1] + level.getHeight() / 2f);
		touch(light, MotionEvent.ACTION_UP, half, at[1] + level.getHeight() / 2f);
		// A tap at half the track reads 50%, and the gateway must then hold level 127.
		assertEquals("(50%)", text(light.getWindow().getDecorView(), R.id.tv_liangdu));
		assertEquals(127, gatewayLight("level"));

		// the top left corner of the palette: red at full saturation
		View palette = light.findViewById(R.id.colorpicker);
		palette.getLocationInWindow(at);
		// The palette's window position is its top left pixel, which is where this touch lands.
		touch(light, MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(light, MotionEvent.ACTION_UP, at[0], at[1]);
		// Each gatewayLight call asks all three values again. The palette touch must leave
		// saturation at 254 and hue at 0.
		assertEquals(254, gatewayLight("sat"));
		assertEquals(0, gatewayLight("hue"));

		((TextView) light.findViewById(R.id.et_input)).setText("床头灯");
		// Saving the name asks the admin password, because this test has not answered it yet. The
		// tab's row shows the new name afterwards.
		TestFlow.click(light, R.id.btnOK);
		answer("888888");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("床头灯"), rows(main));
	}
}

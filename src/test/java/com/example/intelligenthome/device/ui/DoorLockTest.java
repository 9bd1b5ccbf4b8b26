/*
 * Opens the two lock pages from their rows on the device tab, using DeviceTabTest's helpers, and
 * checks their status labels against reports pushed through Serial. A door sensor is bound through
 * an AlertDialog chooser and saved in the application's settings under bind_mc_prefix followed by
 * the lock's uid. Later reports for that sensor change the lock page and, for the smart lock, also
 * its row on the tab. Opening the electronic lock remotely needs the admin password, given through
 * the shared answer helper.
 */
package com.example.intelligenthome.device.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.R;
import com.example.intelligenthome.TestFlow;
import com.example.intelligenthome.main.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.example.intelligenthome.device.ui.DeviceTabTest.answer;
import static com.example.intelligenthome.device.ui.DeviceTabTest.list;
import static com.example.intelligenthome.device.ui.DeviceTabTest.pick;
import static com.example.intelligenthome.device.ui.DeviceTabTest.row;
import static com.example.intelligenthome.device.ui.DeviceTabTest.serial;
import static com.example.intelligenthome.device.ui.DeviceTabTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two lock pages, opened from their rows on the device tab. */
@RunWith(RobolectricTestRunner.class)
public class DoorLockTest {

	/**
	 * Joins the texts of the given ids with single spaces, in argument order. The separator is
	 * added only once the builder holds text, so there is no leading space; with no ids the result
	 * is "".
	 */
	static String texts(Activity activity, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			sb.append(sb.length() > 0 ? " " : "").append(DeviceTabTest.text(activity.getWindow().getDecorView(), id));
		}
		return sb.toString();
	}

	/** Binds the only door sensor, 大门门磁, through the page's chooser. */
	static void bindDoorSensor(Activity lock) {
		// The chooser is the latest AlertDialog, and its first entry must be the sensor. Clicking
		// it writes the sensor's name into tv_bind_mc.
		tap(lock, lock.findViewById(R.id.layout_bind_mc));
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("大门门磁", chooser.getListView().getAdapter().getItem(0));
		shadowOf(chooser).clickOnItem(0);
		TestFlow.idle(100);
		assertEquals("大门门磁", texts(lock, R.id.tv_bind_mc));
	}

	@Test
	public void electronicLockShowsItsStatesAndOpensWithTheAdminPassword() {
		MainTabActivity main = TestFlow.login();
		pick(main, 10);
		tap(main, row(main, "入户电子锁"));
		MensuoStatusActivity lock = TestFlow.await(MensuoStatusActivity.class);
		TestFlow.idle(100);
		assertEquals("入户电子锁 可控制 正常 正常 已关闭",
				texts(lock, R.id.title, R.id.tv_is_control, R.id.tv_power_status, R.id.tv_lock_status, R.id.tv_ms_status));

		bindDoorSensor(lock);
		// The binding is stored per lock: the key ends in the lock's uid 1016 and the value is the
		// sensor's uid 1005. A result of -1 would mean nothing was stored.
		assertEquals(1005, BaseApplication.getInstance().getInt("bind_mc_prefix_1016", -1));
		// After a report of 1 from the sensor and one from the lock, the page shows 报警 for power
		// and 已打开 for the door.
		serial().report(1005, 1);
		serial().report(1016, 1);
		TestFlow.idle(100);
		assertEquals("报警 已打开", texts(lock, R.id.tv_power_status, R.id.tv_ms_status));

		// refresh: the labels start again from their defaults until the lock answers
		lock.findViewById(R.id.tv_head_right).performClick();
		// The click runs synchronously, so before any idle the labels already show their defaults.
		assertEquals("不可控 正常 正常", texts(lock, R.id.tv_is_control, R.id.tv_power_status, R.id.tv_lock_status));
		TestFlow.idle(100);
		// Once the lock answers, the labels take the reported values again, with the power label
		// still 报警.
		assertEquals("可控制 报警 正常", texts(lock, R.id.tv_is_control, R.id.tv_power_status, R.id.tv_lock_status));

		// Tapping the lock icon and giving the password triggers remote opening. TestFlow.until
		// waits for the success toast, after which the page shows the lock as not controllable.
		tap(lock, lock.findViewById(R.id.iv_1));
		answer("888888");
		TestFlow.until(() -> "远程开锁成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("不可控", texts(lock, R.id.tv_is_control));
		// both lock pages open for a uid the gateway does not know
		TestFlow.show(MensuoStatusActivity.class, new Intent(lock, MensuoStatusActivity.class).putExtra("uid", 1));
		TestFlow.show(MenSuoOldActivity.class, new Intent(lock, MenSuoOldActivity.class).putExtra("uid", 1));
	}

	@Test
	public void smartLockFollowsItsBoundDoorSensor() {
		MainTabActivity main = TestFlow.login();
		pick(main, 354);
		tap(main, row(main, "后门智能锁"));
		MenSuoOldActivity lock = TestFlow.await(MenSuoOldActivity.class);
		// The icon starts unselected, before any sensor is bound.
		assertFalse(lock.findViewById(R.id.iv_1).isSelected());
		bindDoorSensor(lock);
		assertEquals(1005, BaseApplication.getInstance().getInt("bind_mc_prefix_1015", -1));

		// Only the sensor reports here. The lock's icon follows its value: selected for 1, cleared
		// for 0.
		serial().report(1005, 1);
		TestFlow.idle(100);
		assertTrue(lock.findViewById(R.id.iv_1).isSelected());
		// the lock's row on the tab follows the sensor too
		assertTrue(list(main).findViewById(R.id.iv_switch).isSelected());
		serial().report(1005, 0);
		TestFlow.idle(100);
		assertFalse(lock.findViewById(R.id.iv_1).isSelected());
	}
}

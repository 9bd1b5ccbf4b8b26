/*
 * Drives the scene tab, which is tab 2 of the main screen, through listing, running, creating,
 * editing and deleting scenes. Edits go through SceneEditActivity and the pickers it starts; each
 * child screen's result is handed back by back, in reverse order of opening. What the gateway ends
 * up holding is read through the Serial object's queries: their answers come back as broadcasts or
 * fill the scene record in place, so the helpers count the broadcasts first, issue the query,
 * idle, then look only at what came after. AreasTest supplies shared list, menu, picture and admin
 * helpers.
 */
package com.example.intelligenthome.changjing.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.R;
import com.example.intelligenthome.TestFlow;
import com.example.intelligenthome.device.ui.SetDeviceLightActivity;
import com.example.intelligenthome.main.MainTabActivity;
import com.example.intelligenthome.quyu.ui.AreasTest;
import com.fbee.zllctl.SenceData;
import com.fbee.zllctl.SenceInfo;
import com.fbee.zllctl.TaskDeviceAction;
import com.fbee.zllctl.TaskTimerAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import app.common.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scene tab and its screens, from the main screen against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScenesTest {

	private static MainTabActivity sceneTab() {
		// The tab is switched by index, and the 500 ms idle lets the scene list fill before tests
		// read it.
		MainTabActivity main = TestFlow.login();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		TestFlow.idle(500);
		return main;
	}

	private static String name(ListView list, int i) {
		// The row is read through getChildAt, so only rows that are laid out and visible can be
		// named.
		return ((TextView) list.getChildAt(i).findViewById(R.id.tv_add_name)).getText().toString();
	}

	/** Hands the result a finished activity set back to the activity that started it. */
	private static void back(Activity from, Activity to) {
		// The sending activity must have finished; its result code and intent are then delivered
		// as if the system had returned them.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		TestFlow.idle(100);
	}

	/** The row of a list inside the editor whose text contains the given text. */
	private static View row(ListView list, String text) {
		// Only the laid-out children are searched; the AssertionError carries the missing text.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AreasTest.AppTexts.of(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(text);
	}

	private static ListView members(Activity edit) {
		return (ListView) edit.findViewById(R.id.ll_task);
	}

	private static ListView conditions(Activity edit) {
		return (ListView) edit.findViewById(R.id.ll_start_condition);
	}

	private static String toastAfterDone(Activity edit) {
		// Returns the latest toast after tapping done, which is an earlier toast if the tap shows
		// none.
		TestFlow.click(edit, R.id.tv_head_right);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The task the gateway keeps under this name, as its task-detail answer carries it. */
	private static Serializable gatewayTask(String name) {
		List<Intent> sent = shadowOf(BaseApplication.getInstance()).getBroadcastIntents();
		// The count taken before the query limits the search to broadcasts sent in answer to it.
		int before = sent.size();
		BaseApplication.getInstance().getSerial().getTaskInfo(name);
		TestFlow.idle(100);
		for (Intent intent : sent.subList(before, sent.size())) {
			if (AppConstants.ACTION_GET_TASK_DETAIL.equals(intent.getAction())) {
				assertEquals(name, intent.getStringExtra("taskName"));
				Serializable action = intent.getSerializableExtra("TaskDeviceAction");
				// The task is either a device-triggered one or a timer one; null means no answer
				// came, which the tests take as the gateway holding no task under that name.
				return action != null ? action : intent.getSerializableExtra("TaskTimerAction");
			}
		}
		return null;
	}

	/** The dimmer level the gateway keeps, as its light-info answer carries it. */
	private static int gatewayLevel(int uId) {
		List<Intent> sent = shadowOf(BaseApplication.getInstance()).getBroadcastIntents();
		// Same pattern as gatewayTask: count, query the light level, idle, then read the first new
		// light-info broadcast, or -1 if none arrived.
		int before = sent.size();
		BaseApplication.getInstance().getSerial().getDeviceLevel(BaseApplication.getInstance().getDeviceInfo(uId));
		TestFlow.idle(100);
		for (Intent intent : sent.subList(before, sent.size())) {
			if (AppConstants.ACTION_LIGHT_INFO.equals(intent.getAction())) {
				return intent.getIntExtra("level", -1);
			}
		}
		return -1;
	}

	/** The gateway's members of the scene as uid:data1/data2 ... */
	private static String gatewayMembers(short id) {
		SenceInfo scene = BaseApplication.getInstance().getSceneInfo(id);
		// The details query fills senceDatas of the same SenceInfo object, which the loop reads
		// after the idle.
		BaseApplication.getInstance().getSerial().getSenceDetails(id, scene.getSenceName());
		TestFlow.idle(100);
		String s = "";
		for (SenceData d : scene.senceDatas) {
			// data2 is masked with 0xff so a value stored as signed byte -128 prints as 128, as in
			// 1014:1/128.
			s += d.getuId() + ":" + d.getData1() + "/" + (d.getData2() & 0xff) + " ";
		}
		return s.trim();
	}

	private static SceneEditActivity addScene(MainTabActivity main) {
		// AreasTest.admin is called between the tap and the await, because the editor opens only
		// after it.
		TestFlow.click(main, R.id.tv_head_right);
		AreasTest.admin();
		return TestFlow.await(SceneEditActivity.class);
	}

	@Test
	public void listShowsScenesWithIconsAndRunsOne() throws IOException {
		MainTabActivity main = TestFlow.login();
		// The icon preference for scene 1 is set before the tab opens, so the first row draws that
		// picture.
		BaseApplication.getInstance().setString("pref_sence_icon1", AreasTest.picture(main).getPath());
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		TestFlow.idle(500);
		ListView list = AreasTest.list(main);
		assertEquals(2, list.getCount());
		assertEquals("回家", name(list, 0));
		assertEquals("离家", name(list, 1));
		AreasTest.showsPicture((ImageView) list.getChildAt(0).findViewById(R.id.iv_add_icon));

		// Running 回家 turns device 1004 on and running 离家 turns it off again.
		assertEquals(0, BaseApplication.getInstance().getDeviceInfo(1004).getDeviceState());
		list.performItemClick(list.getChildAt(0), 0, 0);
		TestFlow.idle(100);
		assertEquals(1, BaseApplication.getInstance().getDeviceInfo(1004).getDeviceState());
		list.performItemClick(list.getChildAt(1), 1, 1);
		TestFlow.idle(100);
		assertEquals(0, BaseApplication.getInstance().getDeviceInfo(1004).getDeviceState());
	}

	@Test
	public void createWithDimmerAndTimer() throws IOException {
		MainTabActivity main = sceneTab();
		SceneEditActivity edit = addScene(main);
		// A scene with no name is refused before anything else is checked.
		assertEquals("请输入场景名称", toastAfterDone(edit));
		((TextView) edit.findViewById(R.id.tv_add_name)).setText("起床");
		AreasTest.pickIcon(edit);

		ListView members = members(edit);
		// The lamp row is tapped to add it as a member, then its switch is set on.
		row(members, "客厅灯").performClick();
		((CheckBox) row(members, "客厅灯").findViewById(R.id.cb_switch)).setChecked(true);
		row(members, "卧室调光灯").performClick();
		SetDeviceLightActivity light = TestFlow.await(SetDeviceLightActivity.class);
		SeekBar level = (SeekBar) light.findViewById(R.id.sb_liangdu);
		SeekBar.OnSeekBarChangeListener seek = shadowOf(level).getOnSeekBarChangeListener();
		// setProgress is wrapped in the start and stop calls, as a drag would be, for a screen
		// that takes the level when tracking stops.
		seek.onStartTrackingTouch(level);
		level.setProgress(50);
		seek.onStopTrackingTouch(level);
		TestFlow.click(light, R.id.btnOK);
		back(light, edit);
		assertEquals(200, gatewayLevel(1014)); // select mode returns the values without sending

		row(conditions(edit), "定时启动").performClick();
		PickTimeActivity time = TestFlow.await(PickTimeActivity.class);
		((TimePicker) time.findViewById(R.id.timePicker)).setCurrentHour(6);
		((TimePicker) time.findViewById(R.id.timePicker)).setCurrentMinute(45);
		TestFlow.click(time, R.id.tv_picked_day);
		PickWeekActivity week = TestFlow.await(PickWeekActivity.class);
		ListView days = AreasTest.list(week);
		for (int i = 0; i < 7; i++) {
			// Only positions 1 and 3 are checked, which show as " 一 三".
			days.setItemChecked(i, i == 1 || i == 3);
		}
		TestFlow.click(week, R.id.tv_head_right);
		back(week, time);
		assertEquals(" 一 三", ((TextView) time.findViewById(R.id.tv_picked_day)).getText().toString());
		TestFlow.click(time, R.id.tv_head_right);
		back(time, edit);

		TestFlow.click(edit, R.id.tv_head_right);
		TestFlow.until(edit::isFinishing);
		TestFlow.idle(200);
		ListView list = AreasTest.list(main);
		assertEquals("起床", name(list, 2));
		assertEquals("1001:1/0 1014:0/127", gatewayMembers((short) 3));
		TaskTimerAction timer = (TaskTimerAction) gatewayTask("起床");
		// Day positions 1 to 6 map to bits 0 to 5 and position 0 to bit 6: positions 1 and 3 give
		// bits 0 and 2, so 0x5.
		assertEquals("6:45 0x5", timer.getH() + ":" + timer.getM() + " 0x" + Integer.toHexString(timer.getWorkMode()));
		// The new scene gets id 3, and its icon path is stored under that id.
		assertEquals(edit.iconPath, BaseApplication.getInstance().getString("pref_sence_icon3", ""));
	}

	@Test
	public void editShowsStoredMembersAndTaskThenSavesRenameAndSensorCondition() {
		MainTabActivity main = sceneTab();
		// Menu item 0 on row 0 opens 回家 for editing.
		AreasTest.menu(main, 0, 0);
		AreasTest.admin();
		SceneEditActivity edit = TestFlow.await(SceneEditActivity.class);
		TestFlow.idle(200);
		String ticked = "";
		ListView members = members(edit);
		for (int i = 0; i < members.getChildCount(); i++) {
			if (((CheckBox) members.getChildAt(i).findViewById(R.id.checkBox)).isChecked()) {
				ticked += AreasTest.AppTexts.of(members.getChildAt(i).findViewById(R.id.tv_device_name));
			}
		}
		assertEquals("客厅灯|客厅窗帘|卧室调光灯|", ticked);
		// 客厅灯's row bound to the unticked, off 电视插座 and back, as a scrolling list does: 客厅灯
		// keeps its tick and its switch (saved below)
		int lamp = members.getPositionForView(row(members, "客厅灯"));
		// The lamp's row view is rebound to the unticked TV socket row and back, as a scrolling
		// list reuses views; the saved members below still hold the lamp on.
		View reused = members.getChildAt(lamp);
		members.getAdapter().getView(members.getPositionForView(row(members, "电视插座")), reused, members);
		members.getAdapter().getView(lamp, reused, members);
		assertTrue(((CheckedTextView) row(conditions(edit), "大门门磁")).isChecked());
		assertFalse(((CheckedTextView) row(conditions(edit), "点击启动")).isChecked());

		((TextView) edit.findViewById(R.id.tv_add_name)).setText("到家");
		// Tapping the ticked curtain row removes it, so the saved members list only 1001 and 1014.
		row(members, "客厅窗帘").performClick();
		row(conditions(edit), "厨房烟雾").performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Choosing the smoke sensor opens a choice dialog; item 1 is saved as condition 2 with
		// data 1 on device 1007.
		shadowOf(choice).clickOnItem(1);
		TestFlow.click(edit, R.id.tv_head_right);
		TestFlow.until(edit::isFinishing);
		ListView list = AreasTest.list(main);
		// The editor's result reaches the main screen before the renamed row is read.
		back(edit, main);
		assertEquals("到家", name(list, 0));
		assertEquals("1001:1/0 1014:1/128", gatewayMembers((short) 1));
		TaskDeviceAction action = (TaskDeviceAction) gatewayTask("到家");
		assertEquals("1007 2 1", action.getuId() + " " + action.getCondition1() + " " + action.getData1());
		// After the rename, no task is kept under the old name.
		assertNull(gatewayTask("回家"));
	}

	@Test
	public void timerRoundTripsThroughPickersAndNoWeekdayIsRefused() {
		MainTabActivity main = sceneTab();
		// Menu item 0 on row 1 opens 离家, whose timer is 8:30 on positions 1 to 5.
		AreasTest.menu(main, 1, 0);
		AreasTest.admin();
		SceneEditActivity edit = TestFlow.await(SceneEditActivity.class);
		TestFlow.idle(200);
		assertTrue(((CheckedTextView) row(conditions(edit), "定时启动")).isChecked());
		row(conditions(edit), "定时启动").performClick();
		PickTimeActivity time = TestFlow.await(PickTimeActivity.class);
		TimePicker picker = (TimePicker) time.findViewById(R.id.timePicker);
		assertEquals("8:30", picker.getCurrentHour() + ":" + picker.getCurrentMinute());
		TextView picked = (TextView) time.findViewById(R.id.tv_picked_day);
		assertEquals(" 一 二 三 四 五", picked.getText().toString());

		TestFlow.click(time, R.id.tv_picked_day);
		PickWeekActivity week = TestFlow.await(PickWeekActivity.class);
		ListView days = AreasTest.list(week);
		// The checked positions are printed from the list's SparseBooleanArray, so only checked
		// ones appear.
		assertEquals("{1=true, 2=true, 3=true, 4=true, 5=true}", days.getCheckedItemPositions().toString());
		// opened with no days given, it opens with none checked
		PickWeekActivity none = TestFlow.show(PickWeekActivity.class, new Intent(week, PickWeekActivity.class));
		// A week picker started without days opens with none checked.
		assertEquals(0, AreasTest.list(none).getCheckedItemCount());
		for (int i = 1; i < 6; i++) {
			days.setItemChecked(i, false);
		}
		TestFlow.click(week, R.id.tv_head_right);
		back(week, time);
		// Clearing every day makes done refuse with 请选择日期, and the time picker stays open.
		assertEquals("请选择日期", toastAfterDone(time));
		assertFalse(time.isFinishing());

		TestFlow.click(time, R.id.tv_picked_day);
		week = TestFlow.await(PickWeekActivity.class);
		// Positions 0 and 6 give bits 6 and 5, so the saved work mode is 0x60 and the hour 7 with
		// the kept 30 minutes.
		AreasTest.list(week).setItemChecked(0, true);
		AreasTest.list(week).setItemChecked(6, true);
		TestFlow.click(week, R.id.tv_head_right);
		back(week, time);
		picker.setCurrentHour(7);
		TestFlow.click(time, R.id.tv_head_right);
		back(time, edit);
		TestFlow.click(edit, R.id.tv_head_right);
		TestFlow.until(edit::isFinishing);
		TaskTimerAction timer = (TaskTimerAction) gatewayTask("离家");
		assertEquals("7:30 0x60", timer.getH() + ":" + timer.getM() + " 0x" + Integer.toHexString(timer.getWorkMode()));
	}

	@Test
	public void sensorRangesAreCheckedBeforeTheTaskIsSaved() {
		MainTabActivity main = sceneTab();
		SceneEditActivity edit = addScene(main);
		((TextView) edit.findViewById(R.id.tv_add_name)).setText("降温");
		// The TV socket is the scene's member, so the only thing that blocks saving is the
		// condition.
		row(members(edit), "电视插座").performClick();

		row(conditions(edit), "客厅光照").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView input = (TextView) dialog.findViewById(R.id.et_input);
		// An empty value is refused; 0 is below the 1 to 65535 range, and the dialog stays open
		// after that refusal.
		input.setText("");
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertEquals("输入参数不能为空", ShadowToast.getTextOfLatestToast());
		input.setText("0");
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请输入1~65535范围内的数值", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// Cancelling leaves the light condition without a value, so done refuses the scene.
		dialog.findViewById(R.id.btn_cancle).performClick();
		assertEquals("请先设置启动参数", toastAfterDone(edit));

		row(conditions(edit), "卧室温湿度_温度").performClick();
		dialog = ShadowDialog.getLatestDialog();
		input = (TextView) dialog.findViewById(R.id.et_input);
		// A lone decimal point counts as empty, and 100.5 is above the 0 to 100 range.
		input.setText(".");
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertEquals("输入参数不能为空", ShadowToast.getTextOfLatestToast());
		input.setText("100.5");
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请输入0~100范围内的数值", ShadowToast.getTextOfLatestToast());
		// 25.5 is kept multiplied by 100, so the saved data is 2550, and with rb_3 checked the
		// condition is 3.
		input.setText("25.5");
		((RadioButton) dialog.findViewById(R.id.rb_3)).setChecked(true);
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertFalse(dialog.isShowing());

		TestFlow.click(edit, R.id.tv_head_right);
		TestFlow.until(edit::isFinishing);
		TaskDeviceAction action = (TaskDeviceAction) gatewayTask("降温");
		assertEquals("1010 3 2550", action.getuId() + " " + action.getCondition1() + " " + action.getData1());
	}

	@Test
	public void deleteRemovesSceneTaskAndIcon() throws IOException {
		MainTabActivity main = TestFlow.login();
		// The icon preference is set so that the deleted scene's picture is known to be on screen
		// first.
		BaseApplication.getInstance().setString("pref_sence_icon1", AreasTest.picture(main).getPath());
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		TestFlow.idle(500);
		ImageView icon = (ImageView) AreasTest.list(main).getChildAt(0).findViewById(R.id.iv_add_icon);
		AreasTest.showsPicture(icon);
		// Menu item 1 on row 0 deletes 回家 after the confirm dialog.
		AreasTest.menu(main, 0, 1);
		AreasTest.admin();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(AreasTest.AppTexts.of(confirm.getWindow().getDecorView()).contains("确认是否删除场景"));
		confirm.findViewById(R.id.btn_confirm).performClick();
		TestFlow.idle(100);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		ListView list = AreasTest.list(main);
		assertEquals(1, list.getCount());
		assertEquals("离家", name(list, 0));
		// the row now shows 离家, which has no icon: the placeholder, not 回家's picture
		assertTrue(icon == list.getChildAt(0).findViewById(R.id.iv_add_icon));
		// The picture used here is identified by its 20-pixel width, so a bitmap of that width
		// means the old icon is still drawn.
		assertFalse(icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 20);
		// The icon preference for the deleted scene is cleared to an empty string.
		assertEquals("", BaseApplication.getInstance().getString("pref_sence_icon1", "x"));
		assertNull(gatewayTask("回家"));
		// Deleting a scene that is already gone returns -1.
		assertEquals(-1, BaseApplication.getInstance().getSerial().deleteSence("回家"));
	}
}

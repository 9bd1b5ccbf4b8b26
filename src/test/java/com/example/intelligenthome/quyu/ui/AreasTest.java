/*
 * Covers the area tab and the screens it opens: listing groups with their stored icons, creating,
 * editing and deleting a group behind an admin-password dialog, and switching the members of a
 * group. Groups are checked on the screen and also by asking the gateway again, through
 * getGroupMember or getGroups followed by an idle. Icons are chosen through a gallery pick
 * followed by a crop, each answered with a result intent, and are saved under pref_group_icon plus
 * the group id. The public helpers (tab, admin, menu, list, pickIcon, showsPicture, AppTexts) are
 * written for reuse by other test classes.
 */
package com.example.intelligenthome.quyu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.R;
import com.example.intelligenthome.TestFlow;
import com.example.intelligenthome.main.MainTabActivity;
import com.fbee.zllctl.DeviceInfo;
import com.fbee.zllctl.GroupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The area tab and its screens, from the main screen against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AreasTest {

	/** Logs in, lets the waiting socket 1018 join (the one device in no area) and opens tab n. */
	public static MainTabActivity tab(int n) {
		MainTabActivity main = TestFlow.login();
		// The socket has to join before the tab is opened, so that the edit screens list it as a
		// device that is in no area.
		BaseApplication.getInstance().getSerial().permitJoin();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(n);
		TestFlow.idle(500);
		return main;
	}

	/** Types the admin password into the dialog shown and confirms. */
	public static void admin() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_input)).setText("888888");
		// Confirming the password dialog opens the screen that was asked for, or the next dialog.
		// The idle lets that happen.
		dialog.findViewById(R.id.btn_confirm).performClick();
		TestFlow.idle(100);
	}

	/** Taps item index of the swipe menu of a row of the tab's list. */
	public static void menu(MainTabActivity main, int row, int index) {
		// Child 1 of a list row is its swipe menu, so child 0 holds the row content. In the tests,
		// index 0 is edit and index 1 is delete.
		ViewGroup menu = (ViewGroup) ((ViewGroup) list(main).getChildAt(row)).getChildAt(1);
		menu.getChildAt(index).performClick();
		TestFlow.idle(100);
	}

	public static ListView list(Activity activity) {
		// AreaEditActivity and AreaCtrlActivity use the same list id as the tab, so this one
		// helper works for all three screens.
		return (ListView) activity.findViewById(R.id.listView);
	}

	public static String row(ListView list, int i) {
		return ((TextView) list.getChildAt(i).findViewById(R.id.tv_area_name)).getText().toString();
	}

	/** A 20 x 20 green picture in a file. */
	public static File picture(Activity activity) throws IOException {
		File file = new File(activity.getCacheDir(), "picked.png");
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		// 0xff00ff00 is opaque green in ARGB. The PNG format ignores the quality argument of 100
		// because PNG is lossless.
		bitmap.eraseColor(0xff00ff00);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Taps the icon and picks a picture from the gallery, which the cropper hands back. */
	public static void pickIcon(Activity activity) throws IOException {
		TestFlow.click(activity, R.id.iv_add_icon);
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the chooser is the gallery, as the ACTION_PICK check below confirms.
		shadowOf(chooser).clickOnItem(0);
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		File file = picture(activity);
		// The gallery result causes a crop request for the same Uri to be started. The crop result
		// then returns the bitmap in the data extra.
		shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals(Uri.fromFile(file), crop.intent.getData());
		Bitmap cropped = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
	}

	/** Waits until UIL shows the 20 x 20 picture (the placeholder is 64 x 64). */
	public static void showsPicture(final ImageView view) {
		TestFlow.until(() -> {
			Drawable d = view.getDrawable();
			// The width tells the picked picture (20) apart from the placeholder (64). Any other
			// drawable keeps the loop waiting.
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 20;
		});
	}

	private static GroupInfo gatewayGroup(int id) {
		// Asks the gateway for the group's members and idles for the reply, so the cached
		// GroupInfo reflects the gateway rather than local edits.
		BaseApplication.getInstance().getSerial().getGroupMember((short) id, null);
		TestFlow.idle(100);
		return BaseApplication.getInstance().getGroupInfo((short) id);
	}

	private static String members(GroupInfo group) {
		StringBuilder sb = new StringBuilder();
		for (Object d : group.dinfoList) {
			sb.append(((DeviceInfo) d).getUId()).append(' ');
		}
		// uIds in list order, separated by spaces with no trailing space, for example "1001 1004
		// 1018".
		return sb.toString().trim();
	}

	@Test
	public void listShowsGroupsWithIcons() throws IOException {
		MainTabActivity main = TestFlow.login();
		// The key ends in the group id, so this icon belongs to 卧室, which is row 1.
		BaseApplication.getInstance().setString("pref_group_icon2", picture(main).getPath());
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		TestFlow.idle(500);
		ListView list = list(main);
		assertEquals(2, list.getCount());
		assertEquals("客厅", row(list, 0));
		assertEquals("卧室", row(list, 1));
		showsPicture((ImageView) list.getChildAt(1).findViewById(R.id.iv_area));
	}

	@Test
	public void createRefusesEmptyNameAndNoDeviceThenSavesWithIcon() throws IOException {
		MainTabActivity main = tab(1);
		TestFlow.click(main, R.id.tv_head_right);
		admin();
		AreaEditActivity edit = TestFlow.await(AreaEditActivity.class);
		TestFlow.click(edit, R.id.tv_head_right);
		// The name is checked first, then the device selection. The group count still being 2
		// shows that neither refusal saved anything.
		assertEquals("请输入区域名称", ShadowToast.getTextOfLatestToast());
		((TextView) edit.findViewById(R.id.tv_add_name)).setText("阳台");
		TestFlow.click(edit, R.id.tv_head_right);
		assertEquals("请选择要编辑的设备", ShadowToast.getTextOfLatestToast());
		assertEquals(2, BaseApplication.getInstance().groupList.size());

		pickIcon(edit);
		// Once an icon is chosen, the add-icon hint is hidden.
		assertEquals(View.GONE, edit.findViewById(R.id.tv_add_icon).getVisibility());
		// the grouped devices are shown apart; only the new socket can be ticked
		ListView devices = list(edit);
		// Devices already in areas are shown separately, so the only row here is socket 1018.
		assertEquals(1, devices.getCount());
		devices.getChildAt(0).performClick();
		TestFlow.click(edit, R.id.tv_head_right);
		TestFlow.until(edit::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		TestFlow.idle(200);
		ListView list = list(main);
		assertEquals(3, list.getCount());
		assertEquals("阳台", row(list, 2));
		// The new group has id 3 on the gateway and contains 1018. Its icon path is stored under
		// the key for that id.
		assertEquals("1018", members(gatewayGroup(3)));
		assertEquals(edit.iconPath, BaseApplication.getInstance().getString("pref_group_icon3", ""));
		showsPicture((ImageView) list.getChildAt(2).findViewById(R.id.iv_area));
	}

	@Test
	public void editTicksMembersShowsOthersApartAndSavesChanges() {
		MainTabActivity main = tab(1);
		menu(main, 0, 0);
		admin();
		AreaEditActivity edit = TestFlow.await(AreaEditActivity.class);
		// When editing, the name field is disabled, so only members and icon can change.
		assertFalse(edit.findViewById(R.id.tv_add_name).isEnabled());
		ListView devices = list(edit);
		String rows = "";
		for (int i = 0; i < devices.getChildCount(); i++) {
			View row = devices.getChildAt(i);
			rows += ((TextView) row.findViewById(R.id.tv_device)).getText() + "="
					+ ((CheckBox) row.findViewById(R.id.cb_open)).isChecked() + " ";
		}
		assertEquals("客厅灯=true 电视插座=true 客厅窗帘=true 阳台插座=false ", rows);
		String apart = AppTexts.of(edit.findViewById(R.id.layout_unedit_devices));
		assertEquals("卧室|卧室灯|卧室调光灯|", apart);

		// Rows 1 and 3 toggle 电视插座 (1003) off and 阳台插座 (1018) on. The gateway then lists 1001,
		// 1004 and 1018.
		devices.getChildAt(1).performClick();
		devices.getChildAt(3).performClick();
		TestFlow.click(edit, R.id.tv_head_right);
		TestFlow.until(edit::isFinishing);
		assertEquals("1001 1004 1018", members(gatewayGroup(1)));
	}

	@Test
	public void deleteAfterAdminCheckAndConfirmation() {
		MainTabActivity main = tab(1);
		BaseApplication.getInstance().setString("pref_group_icon2", "/sdcard/icon.jpg");
		// Row 1 (卧室) is deleted. The admin password comes first, then a confirmation dialog.
		menu(main, 1, 1);
		admin();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(AppTexts.of(confirm.getWindow().getDecorView()).contains("确认是否删除区域"));
		confirm.findViewById(R.id.btn_confirm).performClick();
		TestFlow.idle(100);
		assertEquals(1, list(main).getCount());
		assertEquals("客厅", row(list(main), 0));
		// The default "x" makes this distinguish a cleared icon key ("") from one that was never
		// set.
		assertEquals("", BaseApplication.getInstance().getString("pref_group_icon2", "x"));
		// Clearing the local list and querying again shows that the deletion reached the gateway,
		// not only the screen.
		BaseApplication.getInstance().groupList.clear();
		BaseApplication.getInstance().getSerial().getGroups();
		TestFlow.idle(100);
		assertEquals(1, BaseApplication.getInstance().groupList.size());
	}

	@Test
	public void controlSwitchesAllAndOneMember() {
		MainTabActivity main = tab(1);
		ListView areas = list(main);
		areas.performItemClick(areas.getChildAt(0), 0, 0);
		AreaCtrlActivity ctrl = TestFlow.await(AreaCtrlActivity.class);
		ListView devices = list(ctrl);
		assertEquals("客厅灯|电视插座|客厅窗帘|", AppTexts.of(devices));
		TestFlow.click(ctrl, R.id.btn_close_all);
		for (int uid : new int[] { 1001, 1003, 1004 }) {
			// Close-all sets all three members to state 0 in the app's device records.
			assertEquals(0, BaseApplication.getInstance().getDeviceInfo(uid).getDeviceState());
		}
		assertFalse(devices.getChildAt(0).findViewById(R.id.iv_switch).isSelected());
		// The switch on row 1 changes only 1003, and the selected state of the other rows stays as
		// it was.
		devices.getChildAt(1).findViewById(R.id.iv_switch).performClick();
		TestFlow.idle(100);
		assertEquals(1, BaseApplication.getInstance().getDeviceInfo(1003).getDeviceState());
		assertTrue(devices.getChildAt(1).findViewById(R.id.iv_switch).isSelected());
		assertFalse(devices.getChildAt(0).findViewById(R.id.iv_switch).isSelected());
		TestFlow.click(ctrl, R.id.btn_open_all);
		assertEquals(1, BaseApplication.getInstance().getDeviceInfo(1001).getDeviceState());
		assertTrue(devices.getChildAt(0).findViewById(R.id.iv_switch).isSelected());
	}

	/** The texts shown under a view, each followed by '|'. */
	public static final class AppTexts {
		public static String of(View v) {
			StringBuilder sb = new StringBuilder();
			// Only shown, non-empty TextViews count, which includes buttons. The tree is walked
			// with each parent before its children, so the output follows the layout order.
			if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
				sb.append(((TextView) v).getText()).append('|');
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					sb.append(of(((ViewGroup) v).getChildAt(i)));
				}
			}
			return sb.toString();
		}
	}
}

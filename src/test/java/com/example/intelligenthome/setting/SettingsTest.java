/*
 * Robolectric tests that drive the settings tab of the main screen after TestFlow.login(), using
 * helpers shared with MainScreenTest. openSetting switches to the settings tab and taps one entry.
 * adminCheck then answers the admin password dialog, so it must follow the tap that opens that
 * dialog, because it reads whichever dialog ShadowDialog saw last. Each test then checks toasts,
 * started intents, stored preferences and BaseApplication state.
 */
package com.example.intelligenthome.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.R;
import com.example.intelligenthome.TestFlow;
import com.example.intelligenthome.login.LogonActivity;
import com.example.intelligenthome.login.UserInfo;
import com.example.intelligenthome.main.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.example.intelligenthome.main.MainScreenTest.clickDialogButton;
import static com.example.intelligenthome.main.MainScreenTest.slideList;
import static com.example.intelligenthome.main.MainScreenTest.tab;
import static com.example.intelligenthome.main.MainScreenTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** Taps the settings tab and then the entry with that id. */
	static void openSetting(MainTabActivity main, int id) {
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
		// Lets the tab switch settle before the entry is looked up inside the settings tab's view.
		TestFlow.idle(100);
		tab(main, "setting").findViewById(id).performClick();
		TestFlow.idle(100);
	}

	/** Types into the admin password dialog and confirms. */
	static void adminCheck(String password) {
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText(password);
		clickDialogButton(R.id.btn_confirm);
	}

	/**
	 * setText fills the field without key events, so only what the page reads back through getText
	 * is exercised.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void nicknameAndAvatarAreSavedForTheLoginPopup() {
		MainTabActivity main = TestFlow.login();
		openSetting(main, R.id.layout_nick);
		UpdateNiceHeadPicActivity page = TestFlow.await(UpdateNiceHeadPicActivity.class);
		type(page, R.id.et_nick, "小明");
		TestFlow.click(page, R.id.btn_confirm);
		// Confirming with a nickname but no avatar must be refused, so the first save attempt
		// fails on purpose.
		assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());

		TestFlow.click(page, R.id.layout_head);
		ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// The item listener is reached with a null view, so position 0 must stay the album choice
		// for the pick intent to follow.
		choices.performItemClick(null, 0, 0); // 从相册选择
		Intent pick = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked image comes back as the pick intent's result, and the page must then start a
		// crop on that same uri, which the next lines check.
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(page).getNextStartedActivity();
		assertEquals("content://media/external/images/media/7", crop.getData().toString());
		// The crop result carries the bitmap as the "data" extra; saving needs it to write a
		// non-empty avatar file.
		shadowOf(page).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		TestFlow.click(page, R.id.btn_confirm);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());

		// Entry 0 of the saved "user_list" is the logged-in user; the save must have written both
		// the nickname and an avatar path.
		UserInfo user = (UserInfo) ((ArrayList<?>) BaseApplication.getInstance().loadObject("user_list")).get(0);
		assertEquals("fbee01", user.username);
		assertEquals("小明", user.nickname);
		assertTrue(new File(user.avatarPath).length() > 0);
		LogonActivity logon = TestFlow.show(LogonActivity.class, null);
		TestFlow.click(logon, R.id.iv_user_cache);
		// Tapping the cached-user icon opens a popup whose content view is the user ListView; row
		// 0 is built through the adapter to read the shown nickname.
		ListView users = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		View row = users.getAdapter().getView(0, null, users);
		assertEquals("小明", ((TextView) row.findViewById(R.id.tv_user_nick)).getText().toString());
	}

	@Test
	public void notificationTogglesAreStoredAndShown() {
		MainTabActivity main = TestFlow.login();
		openSetting(main, R.id.layout_news);
		NewNoticeActivity page = TestFlow.await(NewNoticeActivity.class);
		// Sound starts off, so the single click below must turn it on.
		assertFalse(page.findViewById(R.id.iv_sound).isSelected());
		TestFlow.click(page, R.id.iv_sound);
		TestFlow.click(page, R.id.iv_wurao);
		// Vibration is clicked twice, so the second click must switch it back off and store that.
		TestFlow.click(page, R.id.iv_zhendong);
		TestFlow.click(page, R.id.iv_zhendong);
		BaseApplication app = BaseApplication.getInstance();
		// Each read uses a default opposite to the expected value, so a test only passes if the
		// value was actually written.
		assertTrue(app.getBoolean("pref_notify_sound", false));
		assertTrue(app.getBoolean("pref_notify_quiet", false));
		assertFalse(app.getBoolean("pref_notify_vibration", true));
		// A fresh page must show the stored flags, which proves they are read back from
		// preferences rather than kept in the old page.
		page = TestFlow.show(NewNoticeActivity.class, null);
		assertTrue(page.findViewById(R.id.iv_sound).isSelected());
		assertTrue(page.findViewById(R.id.iv_wurao).isSelected());
		assertFalse(page.findViewById(R.id.iv_zhendong).isSelected());
	}

	@Test
	public void adminPasswordChangeReturnsToLogin() {
		MainTabActivity main = TestFlow.login();
		openSetting(main, R.id.layout_admin_pwd);
		// The admin password dialog guards the password page, which opens only after confirming
		// it.
		adminCheck("888888");
		UpdateAdminPwdActivity page = TestFlow.await(UpdateAdminPwdActivity.class);
		type(page, R.id.et_pwd, "20240601");
		type(page, R.id.et_pwd_confirm, "20240601");
		TestFlow.click(page, R.id.btn_confirm);
		// A successful change leads back to LogonActivity and finishes both the main screen and
		// the password page.
		TestFlow.await(LogonActivity.class);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
		assertTrue(page.isFinishing());
		BaseApplication app = BaseApplication.getInstance();
		app.getSerial().GetUserString(); // the gateway's admin password now
		// The gateway answers GetUserString later on the main looper by setting currentUser, so
		// the looper must run before the value is checked.
		TestFlow.idle(100);
		assertEquals("20240601", app.currentUser);
	}

	@Test
	public void newAdminPasswordMustBeFilledAndMatch() {
		// The page is shown directly, without login, because every refused input must stop before
		// any gateway request.
		UpdateAdminPwdActivity page = TestFlow.show(UpdateAdminPwdActivity.class, null);
		// Each row is new password, confirmation and the expected toast. The rows are ordered so
		// that only one rule fails in each: an empty new password is reported before an empty
		// confirmation, and the matching three-character pair fails only on length.
		String[][] refused = { { "", "", "请输入新密码" }, { "1234", "", "请输入确认密码" },
				{ "1234", "1235", "请确认两次的密码是否一致" }, { "123", "123", "请输入4位以上的密码" } };
		for (String[] input : refused) {
			type(page, R.id.et_pwd, input[0]);
			type(page, R.id.et_pwd_confirm, input[1]);
			TestFlow.click(page, R.id.btn_confirm);
			assertEquals(input[2], ShadowToast.getTextOfLatestToast());
			assertFalse(page.mLoadView.isShown()); // no request to the gateway
		}
		assertFalse(page.isFinishing());
	}

	@Test
	public void permitJoinBringsTheNewDeviceIntoTheLists() {
		MainTabActivity main = TestFlow.login();
		openSetting(main, R.id.layout_device_net);
		adminCheck("888888");
		// The confirmation dialog announces a 60-second join window before joining is opened.
		assertEquals("设备允许入网时间为60秒",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString());
		clickDialogButton(R.id.btn_confirm);
		// The device that joined must now be in BaseApplication's device list under its name.
		assertEquals("阳台插座", BaseApplication.getInstance().getDeviceInfo(1018).getDeviceName());
		ListView slide = slideList(main);
		// The slide-menu row whose tv_1 reads the socket category is clicked so that the device
		// tab lists only sockets.
		int row = texts(slide, R.id.tv_1).indexOf("插座");
		slide.performItemClick(slide.getChildAt(row), row, row);
		TestFlow.idle(500);
		List<String> sockets = texts(tab(main, "device"), R.id.tv_name);
		// The list must hold both the socket that was already there and the one that just joined.
		assertTrue(sockets.contains("电视插座") && sockets.contains("阳台插座"));
	}

	@Test
	public void aboutShowsVersionHelpHotlineAndUpdateCheck() {
		MainTabActivity main = TestFlow.login();
		openSetting(main, R.id.layout_about);
		AboutActivity about = TestFlow.await(AboutActivity.class);
		assertEquals(BaseApplication.getInstance().getVersionName(),
				((TextView) about.findViewById(R.id.tv_version)).getText().toString());
		TestFlow.click(about, R.id.layout_help);
		assertEquals("使用帮助", ((TextView) TestFlow.await(HelpActivity.class).findViewById(R.id.title)).getText());
		TestFlow.click(about, R.id.layout_kefu);
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
		// The load view is shown first so that the update check's callback can be seen hiding it.
		about.displayInnerLoadView();
		assertTrue(about.mLoadView.isShown());
		TestFlow.click(about, R.id.layout_update);
		assertFalse(about.mLoadView.isShown()); // the update service answered: no update
	}

	@Test
	public void titleMenuButtonOpensTheSlideMenu() {
		MainTabActivity main = TestFlow.login();
		// The slide menu is closed without animation, so a visible device list afterwards can only
		// come from the title button.
		main.getSlideMenu().close(false);
		openSetting(main, R.id.btn_back);
		TestFlow.idle(500);
		assertTrue(main.findViewById(R.id.fragment_slide_devices).isShown());
	}
}

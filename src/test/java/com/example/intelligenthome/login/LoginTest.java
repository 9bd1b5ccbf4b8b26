/*
 * Drives the login screen from a real launcher start and checks what each path leaves in
 * BaseApplication: device, scene, group and task lists, stored preferences, toasts and dialogs.
 * Every test except the plain LAN login gets its screen from logon(), which resets TestFlow state,
 * marks the start as a later one and waits for LogonActivity. Gateways are chosen with
 * Serial.load, and that must happen before the login button is clicked. QR logins go through a
 * scan activity whose result is handed back to the login screen. Receiver registration and the
 * one-time push-permission dialog are checked on the same launch path.
 */
package com.example.intelligenthome.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.R;
import com.example.intelligenthome.TestFlow;
import com.example.intelligenthome.main.InitalActivity;
import com.example.intelligenthome.main.MainTabActivity;
import com.example.intelligenthome.zxing.QcodeActivity;
import com.fbee.zllctl.GroupInfo;
import com.fbee.zllctl.SenceInfo;
import com.fbee.zllctl.Serial;
import com.fbee.zllctl.TaskInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen's jobs, from the launcher, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private final BaseApplication app = BaseApplication.getInstance();

	/** A later start from the launcher, with the stand-ins and static lists reset: the login screen. */
	private LogonActivity logon() {
		TestFlow.reset();
		// Storing the current version name under first_start_info is what makes this launch a
		// later start rather than a first one. The launcher intent is taken from the package
		// manager, so InitalActivity starts the same way it would from the home screen.
		app.setString("first_start_info", app.getVersionName());
		TestFlow.show(InitalActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Blocks until InitalActivity has moved on to LogonActivity and returns that instance, so
		// callers can reach its fields directly.
		return TestFlow.await(LogonActivity.class);
	}

	/**
	 * Sets both fields and presses the remote login button. Every call makes a fresh login
	 * attempt, so the outcome is whatever toast or screen that single attempt produces.
	 */
	private static void fill(LogonActivity logon, String user, String pwd) {
		logon.accountInput.setText(user);
		logon.pwdInput.setText(pwd);
		TestFlow.click(logon, R.id.btn_login_remote);
	}

	/**
	 * Joins the two fields with a slash, so an empty password shows up as a trailing "/" (for
	 * example "fbee01/").
	 */
	private static String text(LogonActivity logon) {
		return logon.accountInput.getText() + "/" + logon.pwdInput.getText();
	}

	@Test
	public void lanLoginWithOneGatewayOpensTheMainScreenWithTheGatewaysLists() {
		TestFlow.login();
		// The default gateway reports 17 devices.
		assertEquals(17, app.deviceList.size());
		List<String> names = new ArrayList<String>();
		for (SenceInfo s : app.sceneList) {
			names.add(s.getSenceName());
		}
		for (GroupInfo g : app.groupList) {
			names.add(g.getGroupName());
		}
		for (TaskInfo t : app.taskList) {
			names.add(t.getTaskName());
		}
		// The order is scenes, then groups, then tasks, so 回家 and 离家 each appear twice: once as a
		// scene and once as a task.
		assertEquals(Arrays.asList("回家", "离家", "客厅", "卧室", "回家", "离家"), names);
	}

	@Test
	public void lanLoginWithTwoGatewaysConnectsTheOneChosen() {
		LogonActivity logon = logon();
		// This has to run before the LAN button is clicked, so that discovery finds two gateways
		// and a chooser is offered.
		Serial.load("/gateway-two.json");
		TestFlow.click(logon, R.id.btn_login_local);
		// The chooser is built asynchronously after discovery, so the loop runs until a dialog
		// exists rather than reading it at once.
		TestFlow.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] { "127.0.0.1", "127.0.0.2" }, shadowOf(chooser).getItems());
		// Index 1 selects the second address, 127.0.0.2. The fbee02 account and the single device
		// checked below show that the login went to that gateway.
		shadowOf(chooser).clickOnItem(1);
		TestFlow.await(MainTabActivity.class);
		TestFlow.idle(1000);
		// the account comes from the gateway connected to
		assertEquals("fbee02", app.getString("user_id", ""));
		assertEquals(1, app.deviceList.size());
	}

	@Test
	public void remoteLoginRefusesEmptyFieldsAndWrongPasswordsAndLogsInWithTheRightOnes() {
		LogonActivity logon = logon();
		// An empty account is rejected before the password is looked at. The next call checks the
		// opposite case.
		fill(logon, "", "123456");
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		fill(logon, "fbee01", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertEquals("nothing sent", "", app.getString("user_id", ""));
		fill(logon, "fbee01", "000000");
		// A wrong password is answered asynchronously, so the loop waits for the toast. The screen
		// has to stay open so the user can try again.
		TestFlow.until(() -> "请输入正确的账号和密码".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(logon.isFinishing());
		fill(logon, "fbee01", "123456");
		TestFlow.await(MainTabActivity.class);
		TestFlow.idle(1000);
		// A successful login finishes LogonActivity once MainTabActivity is up. The idle period
		// lets that finish go through.
		assertTrue(logon.isFinishing());
		assertEquals(17, app.deviceList.size());
	}

	@Test
	public void rememberedPasswordFillsTheFieldsOnTheNextStart() {
		TestFlow.login();
		LogonActivity next = logon();
		// The previous TestFlow.login saved both fields with remember-password on, so the next
		// start refills them.
		assertEquals("fbee01/123456", text(next));
		// With remember-password turned off, the next login stores only the account, and the box
		// is remembered as unchecked.
		next.rememberPwdBox.setChecked(false);
		fill(next, "fbee01", "123456");
		TestFlow.await(MainTabActivity.class);
		next = logon();
		assertEquals("fbee01/", text(next));
		assertFalse(next.rememberPwdBox.isChecked());
	}

	@Test
	public void savedAccountsPopupFillsTheFieldsAndDeletesAfterAsking() {
		// Two logins against two gateways with different accounts leave two entries in the
		// saved-accounts list.
		fill(logon(), "fbee01", "123456");
		TestFlow.await(MainTabActivity.class);
		LogonActivity logon = logon();
		Serial.load("/gateway-two.json");
		fill(logon, "fbee02", "654321");
		TestFlow.await(MainTabActivity.class);
		logon = logon();
		TestFlow.click(logon, R.id.iv_user_cache);
		assertTrue(logon.dropdown.isShowing());
		ListView list = (ListView) logon.dropdown.getPopupWindow().getContentView();
		// Both accounts are listed, and row 0 is fbee01, the first one saved.
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("fbee01", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
		list.performItemClick(row, 0, 0);
		assertEquals("fbee01/123456", text(logon));
		assertFalse(logon.dropdown.isShowing());
		TestFlow.click(logon, R.id.iv_user_cache);
		// The delete icon on a row does not remove anything right away. It opens a confirmation
		// dialog that names the account.
		list.getAdapter().getView(1, null, list).findViewById(R.id.iv_delete).performClick();
		assertEquals("确定删除账号fbee02?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		assertEquals(1, list.getCount());
		// The deletion is applied both to the popup adapter and to the persisted user_list object.
		assertEquals(1, ((List<?>) app.loadObject("user_list")).size());
	}

	@Test
	public void qrCodeScannedFillsAccountAndPassword() throws Exception {
		LogonActivity logon = logon();
		TestFlow.click(logon, R.id.tv_barcode);
		// The barcode button starts the scanner for a result with REQUEST_QR_SCAN. Its intent is
		// then used to start QcodeActivity and later to deliver the result.
		ShadowActivity.IntentForResult scan = shadowOf(logon).getNextStartedActivityForResult();
		assertEquals(LogonActivity.REQUEST_QR_SCAN, scan.requestCode);
		QcodeActivity qcode = TestFlow.show(QcodeActivity.class, scan.intent);
		// The camera is a private field of QcodeActivity, so it is read through reflection in
		// order to feed preview frames to its shadow.
		Field field = QcodeActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		ShadowCamera camera = shadowOf((Camera) field.get(qcode));
		// This is the size of one 640 x 480 YUV 4:2:0 preview frame: 307200 luma bytes followed by
		// 153600 chroma bytes. Filling it with 0xff gives a plain white image with no code in it.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 0xff);
		// A copy is passed in, so the buffer can then be overwritten with the code without
		// changing the frame already delivered.
		camera.invokePreviewCallback(frame.clone());
		assertFalse("a frame without a code is skipped", qcode.isFinishing());
		BitMatrix code = new QRCodeWriter().encode("FB0001A2B3C4GT000fbee01pass123456", BarcodeFormat.QR_CODE, 640, 480);
		for (int y = 0; y < 480; y++) {
			for (int x = 0; x < 640; x++) {
				// Only the luma plane is written: black (0) for set modules and white (0xff)
				// elsewhere. That is enough for the decoder to find the code.
				frame[y * 640 + x] = code.get(x, y) ? 0 : (byte) 0xff;
			}
		}
		camera.invokePreviewCallback(frame);
		assertTrue(qcode.isFinishing());
		// The scanner's result code and intent are sent back to the login screen as if the scan
		// activity had returned.
		shadowOf(logon).receiveResult(scan.intent, shadowOf(qcode).getResultCode(), shadowOf(qcode).getResultIntent());
		// From "...GT000fbee01pass123456", the account is the text between GT000 and pass, and the
		// password is the text after pass.
		assertEquals("fbee01/123456", text(logon));
	}

	/** A code whose password marker ends the text or comes before the account's is read without a crash. */
	@Test
	public void qrCodeWithAnEmptyOrMisplacedPasswordKeepsTheLoginScreen() {
		LogonActivity logon = logon();
		TestFlow.click(logon, R.id.tv_barcode);
		ShadowActivity.IntentForResult scan = shadowOf(logon).getNextStartedActivityForResult();
		shadowOf(logon).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "FB0001A2B3C4GT000fbee02pass"));
		// With pass at the end, the account is filled and the password is left empty.
		assertEquals("fbee02/", text(logon));
		// With pass before GT000, the fields are expected to stay as they were.
		shadowOf(logon).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "passGT000fbee03"));
		assertEquals("fbee02/", text(logon));
	}

	/** The gateway's, the alarms' and the exit broadcasts come from the app alone; other apps' are not taken. */
	@Test
	public void appBroadcastReceiversAreNotExported() {
		TestFlow.login();
		List<String> actions = List.of("android.intent.action.getgatewayinfo", "android.intent.action.alarm.state.change",
				"android.intent.action.SMARTHOMEEXIT");
		Set<String> seen = new HashSet<String>();
		for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
			// Only the first action of each filter is compared, so each of these receivers is
			// expected to list its action first.
			String action = receiver.intentFilter.getAction(0);
			if (actions.contains(action)) {
				// The mask isolates the RECEIVER_NOT_EXPORTED bit, so any other flags set at
				// registration do not affect the check.
				assertEquals(action, Context.RECEIVER_NOT_EXPORTED, receiver.flags & Context.RECEIVER_NOT_EXPORTED);
				seen.add(action);
			}
		}
		// All three actions have to be found, which also proves that each receiver was registered
		// at all.
		assertEquals(3, seen.size());
	}

	@Test
	public void firstStartAsksOnceWhetherToAllowPushMessages() {
		logon();
		assertEquals("是否允许app推送消息", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle).performClick();
		// Cancelling the push question stores the quiet preference instead of just closing the
		// dialog.
		assertTrue(app.getBoolean("pref_notify_quiet", false));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		logon();
		// Across both starts exactly one dialog is shown, because the second start does not ask
		// again.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void forgotPasswordShowsTheHotline() {
		TestFlow.click(logon(), R.id.tv_forget_pwd);
		assertEquals("客服电话：400-000-0000", ShadowToast.getTextOfLatestToast());
	}
}

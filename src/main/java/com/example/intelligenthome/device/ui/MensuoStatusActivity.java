/*
 * Door lock status screen that shows the lock's control mode and alarm state, plus an open/closed
 * indicator taken from the door-magnet sensor bound to the lock. initData registers a broadcast
 * receiver and a device listener, loads the lock and its bound sensor, and sends three state
 * requests through the serial interface. Device updates arrive in update, which routes the lock's
 * own data to MSG_UPDATE_DATA and the bound sensor's data to MSG_UPDATE_CONTROL. handleDefMessage
 * then applies them to the views, and the HashMaps filled in initUi turn raw codes into the
 * strings shown.
 */
package com.example.intelligenthome.device.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.view.dialog.DialogSetAdminPwd;
import com.fbee.zllctl.DeviceInfo;

import app.common.DeviceUtils;
import app.common.ClusterIds;
import app.events.DeviceListener;
import protocol.FrameParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 门锁信息状态的主界面
 *
 */
public class MensuoStatusActivity extends BaseFragmentActivity implements View.OnClickListener,
		DeviceListener {

	/**
	 * These are the actions registered for updateReceiver in initData.
	 */
	public final static String ACTION_UPDATE_DATA = "com.tt.doorlock.updateData";
	public final static String ACTION_UPDATE_CONTROL = "com.tt.doorlock.updateControl";
	public static final int MSG_UPDATE_DATA = 0x78;

	public static final int MSG_UPDATE_CONTROL = 0x79;
	public static final int STATE_ON = 1;
	private static final int CLUSTER_POWER_CONFIG = 0x0001;

	private static final int CLUSTER_BASIC = 0x0000;

	private static final int DEFAULT_STATE = 0;
	int deviceUid;
	DeviceInfo device;
	DeviceInfo boundDevice;
	TextView controlText;

	TextView powerText;
	TextView lockText;
	private TextView statusText;
	TextView bindText;
	private ImageView switchIcon;
	private ImageView stateIcon;
	ImageView arrowIcon;
	ArrayList candidateDevices;
	private HashMap wayNames = new HashMap();
	private HashMap stateNames = new HashMap();
	private HashMap controlNames = new HashMap();

	private HashMap alarmNames = new HashMap();
	private boolean isSyncing = false;
	private BroadcastReceiver updateReceiver =new MensuoStatusReceiver(this);

	/**
	 * Reads bytes 2 and 3 of the array that FrameParser.toBytes returns for sensordata as the way
	 * and state codes, and joins their names. If either code has no name, it returns null. For
	 * example, way 3 with state 2 gives the wayNames string for key 3 followed by the stateNames
	 * string for key 2.
	 */
	private String buildLockDescription(int sensordata) {
		StringBuffer sb = new StringBuffer();
		byte[] data = FrameParser.toBytes(sensordata);
		byte way = data[2];
		byte state = data[3];
		String wayName = null;
		String stateName = null;

		try {
			// The byte is sign-extended to int before boxing, so a code above 127 becomes negative
			// and finds no name.
			wayName = (String) wayNames.get((int) way);
			stateName = (String) stateNames.get((int) state);
		} catch (Exception e) {
			// nothing to do
		}
		if (TextUtils.isEmpty(wayName) || TextUtils.isEmpty(stateName)) {
			return null;
		}
		sb.append(wayName).append(stateName);
		return sb.toString();
	}

	final void requestStates() {
		// Does nothing until device has been found. The two lock-state requests differ only in
		// their last byte, 0 and 1.
		if (this.device != null) {
			BaseApplication.getInstance().getSerial()
					.GetControlableState(this.device);
			BaseApplication.getInstance().getSerial()
					.GetDoorLockState(this.device, (byte) 0);
			BaseApplication.getInstance().getSerial()
					.GetDoorLockState(this.device, (byte) 1);
		}
	}

	/**
	 * Only a description that buildLockDescription can build leads to the toast. In that case the
	 * control text is also set to not controllable and unselected.
	 */
	final void onUnlockSuccess(int sensordata, int cardNo) {
		byte[] data = FrameParser.toBytes(sensordata);
		byte way = data[2];
		String strLabel = buildLockDescription(sensordata);
		if (!TextUtils.isEmpty(strLabel)) {
			StringBuffer sb = new StringBuffer();
			if (way == 3) {
				sb.append(cardNo).append("号卡");
				sb.append("-");
			}
			sb.append(strLabel);
			displayToast("远程开锁成功");
			controlText.setText("不可控");
			controlText.setSelected(false);
		}
	}

	private void showDeviceChooser(String chooser_title, String[] array, int checked) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(chooser_title)
				.setSingleChoiceItems(array, checked, new MensuoStatusDeviceSelectListener(this))
				.setOnDismissListener(new MensuoStatusDismissListener(this))
				.create().show();

	}

	/**
	 * Preselects the bound sensor's index, or index 0 otherwise. With no door-magnet devices, a
	 * toast is shown instead of the chooser.
	 */
	private void openBindDialog() {
		// 门磁设备类型
		candidateDevices = BaseApplication.getInstance().getDevicesByType(ClusterIds.DOOR_MAGNET);
		if (candidateDevices.size() > 0) {
			int ch = 0;
			String[] list = new String[candidateDevices.size()];
			for (int i = 0; i < candidateDevices.size(); i++) {
				list[i] = ((DeviceInfo) candidateDevices.get(i)).getDeviceName();
				if (boundDevice != null
						&& ((DeviceInfo) candidateDevices.get(i)).getUId() == boundDevice.getUId()) {
					ch = i;
				}
			}
			arrowIcon.setSelected(true);
			showDeviceChooser("请选择要关联的门磁", list, ch);
		} else {
			displayToast("暂无可绑定的门磁哦！");
		}

	}

	final void refreshLockState() {
		// Open when either low bit of the bound sensor's data is set, e.g. 1 or 3. Closed for 0 or
		// 4, and also when no sensor is bound.
		if (this.boundDevice != null
				&& (this.boundDevice.getSensordata() & 0x3) != 0){
			this.stateIcon.setSelected(true);
			
			this.statusText.setText("已打开");
			statusText.setSelected(true);
		} else {
			this.stateIcon.setSelected(false);
			this.statusText.setText("已关闭");
			statusText.setSelected(false);
		}
	}

	/**
	 * Dispatches on the updated device's cluster and attribute ids, not on which device it is. A
	 * code with no entry in alarmNames or controlNames leaves the text unchanged.
	 */
	private void refreshDeviceValue(DeviceInfo device) {
		int uid = this.device.getUId();
		short clusterId = device.getClusterId();
		short attrId = device.getAttribID();
		int sensordata = device.getSensordata();

		// 报警器
		if ((clusterId == CLUSTER_POWER_CONFIG)
				&& (attrId == 0x0035)) {
			String strLabel = null;
			try {
				strLabel = (String) this.alarmNames.get(sensordata);
			} catch (Exception e) {
			}
			if (!TextUtils.isEmpty(strLabel)) {
				this.powerText.setText(strLabel);
				// Only code 1 is drawn selected; every other mapped code is unselected.
				if (sensordata == 1) {
					powerText.setSelected(true);
				} else {
					powerText.setSelected(false);
				}
			}
		} else if ((clusterId == 10) && (attrId == 0)) {

		}
		// 控制模式
		else if ((clusterId == CLUSTER_BASIC)
				&& (attrId == 0x0012)) {
			String strLabel = null;
			try {
				strLabel = (String) this.controlNames.get(sensordata);
			} catch (Exception e) {
			}
			// For example, sensordata 0 sets the text to the controlNames entry for 0 and clears
			// the selection.
			if (!TextUtils.isEmpty(strLabel)) {
				this.controlText.setText(strLabel);
				if (sensordata == 1) {
					controlText.setSelected(true);
				} else {
					controlText.setSelected(false);
				}
			}

		}
	}

	final void startRefreshThread() {
		// Each call starts MensuoStatusGateStateRunnable on a new thread.
		new Thread(new MensuoStatusGateStateRunnable(this)).start();
	}

	@Override
	public void addOrRemoveNew(DeviceInfo dev) {

	}

	@Override
	public void handleDefMessage(Message msg) {
		switch (msg.what) {
		case MensuoStatusActivity.MSG_UPDATE_CONTROL:
			refreshLockState();
			break;
		case MensuoStatusActivity.MSG_UPDATE_DATA:
			// refreshDeviceValue reads the ids and data from msg.obj. Only the lock-uid branch of
			// update sends this message.
			refreshDeviceValue((DeviceInfo) msg.obj);
			break;
		}

	}

	@Override
	protected void initData() {
		// The receiver is registered first and requestStates runs last, after the device listener
		// is added, so update is in place before any request goes out.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_UPDATE_DATA);
		filter.addAction(ACTION_UPDATE_CONTROL);
		// 注册广播
		registerReceiver(updateReceiver, filter);

		// Needs an int "uid" extra in the launching intent, and the views set in initUi.
		deviceUid = this.getIntent().getExtras().getInt("uid");
		device = BaseApplication.getInstance().getDeviceInfo(
				deviceUid);
		boundDevice = DeviceUtils.getBoundDevice(deviceUid);
		if (boundDevice != null) {
			bindText.setText(boundDevice.getDeviceName());
		}
		refreshLockState();
		if (device != null) {
			setPageTitle(device.getDeviceName());
		}
		BaseApplication.getInstance().deviceStore
				.addDeviceListener(this);
		requestStates();
	}

	@Override
	protected int initLayoutId() {
		return R.layout.activity_ms_status;
	}

	@Override
	protected void initListener() {
		stateIcon.setOnClickListener(this);
		// The header refresh action is handled by MensuoStatusRefreshListener.
		setHeadRightTxt("刷新", new MensuoStatusRefreshListener(this));
		findViewById(R.id.layout_bind_mc).setOnClickListener(this);
	}

	@Override
	protected void initUi() {
		controlText = (TextView) findViewById(R.id.tv_is_control);

		powerText = (TextView) findViewById(R.id.tv_power_status);
		lockText = (TextView) findViewById(R.id.tv_lock_status);
		statusText = (TextView) findViewById(R.id.tv_ms_status);
		bindText = (TextView) findViewById(R.id.tv_bind_mc);
		switchIcon = (ImageView) findViewById(R.id.iv_switch);
		stateIcon = (ImageView) findViewById(R.id.iv_1);
		arrowIcon = (ImageView) findViewById(R.id.iv_arrow);

		// Way codes 0, 2, 3, 14 and 15 and state codes 1, 2, 3 and 5 have names. Any other code
		// makes buildLockDescription return null.
		wayNames.put(0, getString(R.string.str_device_door_lock_way_key));
		wayNames.put(2, getString(R.string.str_device_door_lock_way_fp));
		wayNames.put(3, getString(R.string.str_device_door_lock_way_card));
		wayNames.put(15, getString(R.string.str_device_door_lock_way_remote));
		wayNames.put(14, getString(R.string.str_device_door_lock_way_handkey));

		stateNames.put(1, getString(R.string.str_device_door_lock_state_close));

		stateNames.put(2, getString(R.string.str_device_door_lock_state_open));

		stateNames
				.put(3,
						getString(R.string.str_device_door_lock_state_illegal_open));

		stateNames.put(5,
				getString(R.string.str_device_door_lock_state_illegal_card));

		// alarmNames and controlNames each cover only codes 0 and 1.
		alarmNames
				.put(0, getString(R.string.str_device_door_lock_dcv_state_normal));

		alarmNames
				.put(1, getString(R.string.str_device_door_lock_dcv_state_alarm));

		controlNames
				.put(1, getString(R.string.str_device_door_lock_contorl_yes));
		controlNames
				.put(0, getString(R.string.str_device_door_lock_contorl_no));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_1:
			// Tapping the state icon asks for the admin password. The result goes to a
			// MensuoStatusHandler bound to this activity, and 1 is passed as the dialog's last
			// argument.
			MensuoStatusHandler pwdHandler = new MensuoStatusHandler(this);
			DialogSetAdminPwd dialog = new DialogSetAdminPwd(this, pwdHandler, 1);
			dialog.show();
			break;
		case R.id.layout_bind_mc:
			openBindDialog();
			break;
		default:
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销门锁监听
		BaseApplication.getInstance().deviceStore
				.removeDeviceListener(this);
		// updateReceiver is assigned when the activity is constructed, so the receiver registered
		// in initData is unregistered here.
		if (updateReceiver != null) {
			// 注销广播
			unregisterReceiver(updateReceiver);
		}
	}

	@Override
	public void update(DeviceInfo device) {
		// The lock's own uid is checked first, and only then a match with the bound sensor.
		if (device.getUId() == this.deviceUid) {
			this.device = device;
			// Each answer goes with its message: answers that come together must not show the last one twice.
			mHandler.obtainMessage(MSG_UPDATE_DATA, device).sendToTarget();
		} else if (boundDevice != null
				&& boundDevice.getUId() == device.getUId()) {
			boundDevice = device;
			mHandler.sendEmptyMessage(MSG_UPDATE_CONTROL);
		}
	}

}

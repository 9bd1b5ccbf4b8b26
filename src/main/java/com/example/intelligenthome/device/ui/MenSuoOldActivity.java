/*
 * Screen for an older door lock that shows an open/closed icon taken from the door-magnet sensor
 * bound to the lock, not from the lock itself. initData looks up the lock by the uid extra and its
 * bound sensor through DeviceUtils, then registers for device updates. update keeps only the bound
 * sensor's data and posts MSG_REFRESH_STATE, so refreshLockState runs from handleDefMessage.
 * Tapping the bind row lists every door-magnet device in a single-choice dialog.
 */
package com.example.intelligenthome.device.ui;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.fbee.zllctl.DeviceInfo;

import app.common.DeviceUtils;
import app.common.ClusterIds;
import app.events.DeviceListener;

import java.util.ArrayList;

/**
 * 旧门锁控制主界面
 *
 */
public class MenSuoOldActivity extends BaseFragmentActivity implements View.OnClickListener,
		DeviceListener {

	public static final int MSG_REFRESH_STATE = 0x79;

	private int deviceUid;
	DeviceInfo device;
	DeviceInfo boundDevice;
	private ImageView stateIcon;
	ImageView arrowIcon;
	TextView bindText;
	ArrayList candidateDevices;

	final void refreshLockState() {
		// The icon is selected (open) when either of the two low bits of the sensor data is set.
		// For example, 2 gives 2 & 3 = 2, selected, and 4 gives 0, not selected. With no bound
		// sensor the icon is also unselected.
		if (boundDevice != null
				&& (boundDevice.getSensordata() & 0x3) != 0){
			
			stateIcon.setSelected(true);
		}else {
			stateIcon.setSelected(false);
		}
	}

	private void showDeviceChooser(String chooser_title, String[] array, int checked) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(chooser_title)
				.setSingleChoiceItems(array, checked, new MenSuoOldDeviceSelectListener(this))
				.setOnDismissListener(new MenSuoOldDismissListener(this))
				.create().show();

	}

	private void openBindDialog() {
		// 门磁设备类型
		candidateDevices = BaseApplication.getInstance().getDevicesByType(ClusterIds.DOOR_MAGNET);
		// ch stays 0 when nothing is bound or the bound sensor is not in the list, so the first
		// entry is checked.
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
			// The arrow is marked selected while the chooser is open. The dialog's listeners are
			// MenSuoOldDeviceSelectListener and MenSuoOldDismissListener.
			arrowIcon.setSelected(true);
			showDeviceChooser("请选择要关联的门磁", list, ch);
		} else {
			displayToast("暂无可绑定的门磁哦！");
		}

	}

	@Override
	public void addOrRemoveNew(DeviceInfo dev) {

	}

	@Override
	public void handleDefMessage(Message msg) {
		switch (msg.what) {
		case MenSuoOldActivity.MSG_REFRESH_STATE:
			refreshLockState();
			break;
		}
	}

	@Override
	protected void initData() {
		// Requires the launching intent to carry extras with an int "uid". initUi must already
		// have set bindText and stateIcon.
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
		BaseApplication.getInstance().deviceStore.addDeviceListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().deviceStore.removeDeviceListener(this);
	}

	@Override
	protected int initLayoutId() {
		return R.layout.activity_ms_old;
	}

	@Override
	protected void initListener() {

		findViewById(R.id.layout_bind_mc).setOnClickListener(this);
	}

	@Override
	protected void initUi() {
		stateIcon = (ImageView) findViewById(R.id.iv_1);
		arrowIcon = (ImageView) findViewById(R.id.iv_arrow);
		bindText = (TextView) findViewById(R.id.tv_bind_mc);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.layout_bind_mc:
			openBindDialog();
			break;
		default:
			break;

		}
	}

	@Override
	public void update(DeviceInfo device) {
		// Updates for the lock itself are ignored. Only the bound sensor's data is kept, by
		// replacing boundDevice with the new object.
		if (boundDevice != null && boundDevice.getUId() == device.getUId()) {
			boundDevice = device;
			mHandler.sendEmptyMessage(MSG_REFRESH_STATE);
		}
	}

}

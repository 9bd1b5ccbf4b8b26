/*
 * Edits a dimmer light in one of two modes chosen by the "type" extra. With SELECT_PARAM the name
 * field is hidden, and confirm returns selectedHue, selectedLevel and selectedSaturation with the
 * uid as a RESULT_OK result. With any other type the device name is shown, light info broadcasts
 * are received, a DeviceLightRefreshTask thread is started, and confirm saves a new name. Level
 * broadcasts move the brightness bar and its label. A save without a valid session opens the admin
 * password dialog, and that dialog's success message runs the save again.
 */
package com.example.intelligenthome.device.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import util.DensityUtil;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.view.ColorPickerView;
import com.example.intelligenthome.view.dialog.DialogSetAdminPwd;
import com.fbee.zllctl.DeviceInfo;

/**
 * 调光设备
 */
public class SetDeviceLightActivity extends BaseFragmentActivity implements View.OnClickListener {

	int deviceUid;//设备uid
	int level = -1;  //亮度 0 -- 255
	int saturation = -1;  //饱和度
	private int hue = -1;  //色调

	TextView brightnessText;
	private SeekBar brightnessSeekBar;
	DeviceInfo deviceInfo;
	private LightInfoReceiver receiver;
	String type = "";   //当前SetDeviceLightActivity的操作类型
	public static final String SELECT_PARAM = "select_param"; //SetDeviceLightActivity的操作类型

	/**
	 * These are reported to the caller in select mode and stay -1 if nothing was picked.
	 */
	int selectedSaturation = -1;
	int selectedLevel = -1;
	int selectedHue = -1;

	private SeekBar transparencySeekBar;    //透明度进度条
	TextView transparencyText;   //显示透明度的文本控件
	private EditText nameInput;
	boolean changed = false;
	private Button confirmButton;

	@Override
	protected void initUi() {
		Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 1.0); //宽度设置为屏幕宽度
		getWindow().setAttributes(p);
		brightnessSeekBar = (SeekBar) findViewById(R.id.sb_liangdu);
		transparencySeekBar = (SeekBar) findViewById(R.id.sb_toumingdu);
		brightnessText = (TextView) findViewById(R.id.tv_liangdu);
		transparencyText = (TextView) findViewById(R.id.tv_toumingdu);

		nameInput = (EditText) findViewById(R.id.et_input);
		confirmButton = (Button) findViewById(R.id.btnOK);
		findViewById(R.id.iv_1).setSelected(true);
	}

	@Override
	protected void initData() {
		type = getIntent().getStringExtra("type");
		deviceUid = getIntent().getExtras().getInt("uid");
		deviceInfo = BaseApplication.getInstance().getDeviceInfo(deviceUid);
		// finish only schedules the close, so the else branch is what keeps the setup below from
		// using a null deviceInfo.
		if (deviceInfo == null)
			finish();
		else {
			if (SELECT_PARAM.equals(type)) {
				confirmButton.setText("确定");
				((TextView) findViewById(R.id.tv_name)).setText("设置调光灯颜色");
				nameInput.setVisibility(View.GONE);
			} else {
				nameInput.setText(deviceInfo.getDeviceName());
				confirmButton.setText("保存配置");

				// The receiver is created only in this mode, which is why onDestroy checks it for
				// null.
				receiver = new LightInfoReceiver();
				IntentFilter lightFilter = new IntentFilter("android.intent.action.lightinfo");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
					registerReceiver(receiver, lightFilter, Context.RECEIVER_NOT_EXPORTED);
				else
					registerReceiver(receiver, lightFilter);
				// The task starts after registration so the receiver is already in place for any
				// broadcasts the task causes.
				new Thread(new DeviceLightRefreshTask(SetDeviceLightActivity.this)).start();
			}

			ColorPickerView cpv = (ColorPickerView) findViewById(R.id.colorpicker);
			cpv.getLayoutParams().width = BaseApplication.getInstance().screenWidth - DensityUtil.dpToPx(this, 90.0F);
			// The picker keeps a 450:230 shape. With a 1080 px screen and 90 dp as 270 px, the
			// width is 810 and the height is 810 * 230 / 450 = 414.
			cpv.getLayoutParams().height = cpv.getLayoutParams().width * 230 / 450;
			cpv.setOnColorChangedListenner(new ColorPickedListener(this));
		}
	}

	@Override
	protected int initLayoutId() {
		return R.layout.activity_set_device_name;
	}

	@Override
	protected void initListener() {
		findViewById(R.id.view_empty).setOnClickListener(this);
		findViewById(R.id.btnOK).setOnClickListener(this);


		brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
		transparencySeekBar.setOnSeekBarChangeListener(new ProgressLabelListener(SetDeviceLightActivity.this));
	}

	@Override
	public void handleDefMessage(Message msg) {
		switch (msg.what) {
			// The admin password dialog's success message retries the save.
			case DialogSetAdminPwd.MSG_SET_PWD_SUCESS:
				saveDeviceName();
				break;
		}
	}

	/**
	 * ＊修改设备部分配置
	 */
	private void saveDeviceName() {
		String s = nameInput.getText().toString();
		// An empty name stops here with a toast, before any session check or password prompt.
		if (TextUtils.isEmpty(s))
			displayToast("设备名不能为空");
		else {
			if (BaseApplication.getInstance().isSessionValid()) {
				int opRet = BaseApplication.getInstance().getSerial().ChangeDeviceName(deviceInfo, s.getBytes());
				// A positive return counts as success. Only then is the local name changed and the
				// device store told, so device listeners see the new name.
				if (opRet > 0) {
					displayToast("修改成功");
					deviceInfo.setDeviceName(s);
					BaseApplication.getInstance().deviceStore.notifyDeviceUpdated(deviceInfo);

				} else
					displayToast("修改失败");

			} else {
				// The dialog's MSG_SET_PWD_SUCESS message is handled in handleDefMessage by
				// calling this method again with the name still in the field.
				new DialogSetAdminPwd(this, mHandler, 0).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnOK: {
				if (SELECT_PARAM.equals(type)) {
					Intent intent = new Intent();
					intent.putExtra("select_hue", selectedHue);
					intent.putExtra("select_level", selectedLevel);
					intent.putExtra("select_sat", selectedSaturation);
					intent.putExtra("uid", deviceUid);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					saveDeviceName();
				}
				break;
			}
			// Tapping view_empty closes the screen without saving and without setting a result.
			case R.id.view_empty: {
				finish();
				break;
			}
		}
	}

	private void updateBrightnessViews() {
		// level stays -1 until a level broadcast arrives, so the bar is left untouched until then.
		if (level != -1) {
			// Maps level 0..255 to a percent, rounded up. Level 128 gives 12800 / 255 = 50.2,
			// which shows as 51%, and 255 gives 100%.
			brightnessSeekBar.setProgress((int) Math.ceil(level * 100 / 255F));
			brightnessText.setText("(" + ((int) Math.ceil(level * 100 / 255F)) + "%)");
		}
	}

	/**
	 * 更新灯的详细信息
	 */
	class LightInfoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// Broadcasts without "uId", or for another device, are dropped.
			if (bundle != null && bundle.containsKey("uId")) {
				int uid = bundle.getInt("uId");
				if (deviceInfo != null && deviceInfo.getUId() == uid) {
					// The else-if chain reads only the first of level, sat and hue that is present
					// in one broadcast, and only level changes the views.
					if (bundle.containsKey("level"))
						level = bundle.getInt("level");
					else if (bundle.containsKey("sat"))
						saturation = bundle.getInt("sat");
					else if (bundle.containsKey("hue"))
						hue = bundle.getInt("hue");
					updateBrightnessViews();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver exists only outside select mode, so it is unregistered only when it was
		// set.
		if (receiver != null)
			unregisterReceiver(receiver);
	}
}

/*
 * Shows a dialog for editing one condition of a device action in a scene. onCreate picks one of
 * two condition/data slots on the action from its device type and which condition is set. It fills
 * the input with that slot's value and checks the radio button matching its comparison code, 1 to
 * 3. Confirm validates the text and the choice, then writes the code and value back into the same
 * slot of the passed-in action object before dismissing.
 */
package com.example.intelligenthome.view.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;

import app.device.state.DeviceActionItem;
import app.common.ClusterIds;

/**
 * 设置场景条件信息
 */
public class DialogSetSenceParam extends CustDialog {

	public static final int MSG_SET_NAME_SUCESS = 1020;
	DeviceActionItem sinfo;
	EditText mEtInput;
	private RadioGroup mRG;
	/**
	 * Comparison code read from the chosen slot; any value other than 1, 2 or 3 leaves every radio
	 * button unchecked, so the user must pick one before confirming.
	 */
	private int condition;
	/**
	 * Decides which slot confirm writes to; it is set only in onCreate, and for a temperature and
	 * humidity sensor with neither condition above zero it stays false, so slot 2 is edited.
	 */
	boolean isCondition1;
	RadioButton mRB1, mRB2, mRB3;

	public DialogSetSenceParam(BaseFragmentActivity context, DeviceActionItem sinfo) {
		super(context);
		this.sinfo = sinfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 means no unit string applies, so the tv_unit text from the layout is left as it is.
		int unit = -1;// 单位
		// condition1是否有效
		if (sinfo.action.getDeviceType() == ClusterIds.TEMP_HUMIDITY) {
			// For a temperature and humidity sensor, condition1 takes precedence when both are set;
			// if neither is above zero, condition2's data is shown with no unit and no option checked.
			if (sinfo.action.getCondition1() > 0) {
				isCondition1 = true;
				condition = sinfo.action.getCondition1();
				unit = R.string.unit_wd;
			} else if (sinfo.action.getCondition2() > 0) {
				isCondition1 = false;
				condition = sinfo.action.getCondition2();
				unit = R.string.unit_sd;
			}
		} else {
			if (sinfo.action.getDeviceType() == ClusterIds.ILLUMINANCE) {
				unit = R.string.unit_gzd;
			} else if (sinfo.action.getDeviceType() == ClusterIds.PM25) {
				unit = R.string.unit_pm25;
			}
			// Non-temperature types always edit condition1, even when it is zero.
			condition = sinfo.action.getCondition1();
			isCondition1 = true;
		}
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_input_num, null);
		mEtInput = (EditText) view.findViewById(R.id.et_input);
		if (isCondition1) {// 使用condition1
			if (sinfo.action.getDeviceType() == ClusterIds.TEMP_HUMIDITY) {
				// Temperature is stored as data1 times 100, so 2550 is shown as "25.5".
				mEtInput.setText(sinfo.action.getData1() / 100.0 + "");
			} else {
				mEtInput.setText(sinfo.action.getData1() + "");
			}
		} else {// 使用condition2
			mEtInput.setText(sinfo.action.getData2() + "");
		}
		if (unit != -1) {
			((TextView) view.findViewById(R.id.tv_unit)).setText(unit);
		}
		// Puts the cursor after the prefilled value so typing appends to it.
		mEtInput.setSelection(mEtInput.getText().length());
		mRB1 = (RadioButton) view.findViewById(R.id.rb_1);
		mRB2 = (RadioButton) view.findViewById(R.id.rb_2);
		mRB3 = (RadioButton) view.findViewById(R.id.rb_3);
		if (condition == 1) {
			mRB1.setChecked(true);
		} else if (condition == 2) {
			mRB2.setChecked(true);
		} else if (condition == 3) {
			mRB3.setChecked(true);
		}
		// Auto-dismiss is off so a failed check keeps the dialog open; each successful path calls
		// dismiss itself.
		defSetIsAutoDismiss(false);
		defSetCenterContentView(view);
		defSetConfirmBtn("确认", new OnButtonClickListener() {

			@Override
			public void onClick(View v, CustDialog dialog) {
				String str = mEtInput.getText().toString();
				if (TextUtils.isEmpty(str)) {
					mContext.displayToast("输入参数不能为空");
				} else {
					// The default of 1 is always replaced or the method returns, because the last
					// else branch exits when no button is checked.
					int cond = 1;
					if (mRB1.isChecked()) {
						cond = 1;
					} else if (mRB2.isChecked()) {
						cond = 2;
					} else if (mRB3.isChecked()) {
						cond = 3;
					} else {
						mContext.displayToast("请选择条件");
						return;
					}
					double d;
					try {
						d = Double.parseDouble(str);
					} catch (NumberFormatException e) {
						// A lone "." or "-" holds no number.
						mContext.displayToast("输入参数不能为空");
						return;
					}
					// Only temperature-humidity and illuminance are range-checked; other types accept any
					// number.
					if (sinfo.action.getDeviceType() == ClusterIds.TEMP_HUMIDITY) {// 0~100
						if (d < 0.0 || d > 100.0) {
							mContext.displayToast("请输入0~100范围内的数值");
							return;
						}
					} else if (sinfo.action.getDeviceType() == ClusterIds.ILLUMINANCE) {// 光照强度1~65535
						// For illuminance, 0.5 is rejected and 65535 is accepted.
						if (d < 1.0 || d > 65535.0) {
							mContext.displayToast("请输入1~65535范围内的数值");
							return;
						}
					}
					if (isCondition1) {
						// cond is only 1, 2 or 3, so the byte cast keeps its value.
						sinfo.action.setCondition1((byte) cond);
						if (sinfo.action.getDeviceType() == ClusterIds.TEMP_HUMIDITY) {
							// Scales back by 100 and rounds, so 0.29 is stored as 29 and 25.567 as 2557.
							sinfo.action.setData1((int) Math.round(d * 100));
						} else {
							// The int cast truncates toward zero, so an illuminance of 12.9 is
							// stored as 12.
							sinfo.action.setData1((int) (d));
						}
					} else {
						sinfo.action.setCondition2((byte) cond);
						// data2 is stored unscaled, even for a temperature and humidity sensor.
						sinfo.action.setData2((int) d);
					}
					dismiss();
				}
			}
		});
		defSetCancelBtn("取消", new OnButtonClickListener() {

			@Override
			public void onClick(View v, CustDialog dialog) {
				// Cancel writes nothing, because the action is only changed in the confirm
				// handler.
				dismiss();
			}
		});
	}
}

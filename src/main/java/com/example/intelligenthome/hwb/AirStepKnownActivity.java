/*
 * Lets the user step through the code sets of a chosen brand to find one the air conditioner
 * answers. initData builds a DeviceWrapper whose signal holds the brand's sort order and whose
 * battery holds the current step index. The previous and next buttons move that index within the
 * code count and send a power command as a test, and confirm returns a Device carrying the chosen
 * signal and battery values. The other buttons send remote commands, and the title shows the step
 * position and total.
 */
package com.example.intelligenthome.hwb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import util.HexUtil;
import model.AppConstants;
import model.Brand;
import model.Device;
import model.DeviceWrapper;
import pageindex.DeviceAttributes;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.fbee.zllctl.DeviceInfo;
import protocol.ProtocolCodes;

/**
 * 逐组切换空调码并试发指令，确认后返回所选设备
 */
public class AirStepKnownActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * The only message handleDefMessage acts on; it rebuilds the title from stepIndex.
     */
    static final int MSG_REFRESH_TITLE = 0x01;

    /**
     * State for the code under test; its battery field carries stepIndex and its signal the
     * brand's sort order, and both are read into every frame.
     */
    DeviceWrapper airController;

    private TextView modeView;
    private TextView speedView;
    private TextView directionView;
    private TextView temperatureView;
    /**
     * Brand from the caller; it supplies the sort order and the title name, and it is handed back
     * on confirm.
     */
    private Brand adapterItem;

    private DeviceInfo device;
    /**
     * Zero-based position in the brand's code list; the title shows it one-based.
     */
    int stepIndex;
    /**
     * Set by onClick right before transmitCommand reads it.
     */
    int command;
    /**
     * Brand sort order passed to getCodeCount to get the number of codes to step through.
     */
    int stepCount;

    boolean initialized = false;

    /**
     * Does nothing when airController is null. Otherwise it resets the wrapper's status to 0 and
     * packs the tested signal and battery values, with fixed type, subtype and category, into a
     * new Device. It returns that Device with the Brand as RESULT_OK extras under ETDevice and
     * AdapterItem.
     */
    private void confirmAndReturn() {
        if (airController != null) {
            airController.setStatus(0);
            Device airdevice = new Device();
            airdevice.setSignal(airController.getSignal());
            airdevice.setBattery(airController.getBattery());
            airdevice.setDeviceType(0x02000008);
            airdevice.setDeviceSubType(0x03000003);
            airdevice.setCategory(3);
            setResult(RESULT_OK, new Intent().putExtra("ETDevice", airdevice)
                    .putExtra("AdapterItem", adapterItem));
            finish();
        }
    }

    /**
     * Draws the wrapper's state. Mode 1–5 maps to auto, cold, drying, wind and warm icons; speed 1
     * maps to auto and 2–4 to low, mid and high; direction shows auto or up, mid or down;
     * temperature appears only in modes 2 and 5. Unknown codes keep the old icon.
     */
    public void refreshIcons() {
        if (airController.getPowerState() == 1) {
            switch (airController.getMode()) {
                case 1:
                    modeView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_air_mode_auto), null);
                    break;
                case 2:
                    modeView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_air_mode_cold), null);
                    break;
                case 3:
                    modeView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_air_mode_drying), null);
                    break;
                case 4:
                    modeView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_air_mode_wind), null);
                    break;
                case 5:
                    modeView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_air_mode_warm), null);
                    break;
                default:
                    break;
            }
            switch (airController.getWindSpeed()) {
                case 1:
                    speedView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_air_mode_auto), null);
                    break;
                case 2:
                    speedView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_air_mode_speed_low), null);
                    break;
                case 3:
                    speedView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_air_mode_speed_mid), null);
                    break;
                case 4:
                    speedView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_air_mode_speed_high), null);
                    break;
                default:
                    break;
            }
            if (airController.getAutoDirection() == 1) {
                directionView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_air_mode_auto), null);
            } else {
                switch (airController.getWindDirection()) {
                    case 1:
                        directionView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_air_dir_up), null);
                        break;
                    case 2:
                        directionView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_air_dir_mid), null);
                        break;
                    case 3:
                        directionView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_air_dir_down), null);
                        break;
                    default:
                        break;
                }
            }
            if (airController.getMode() == 2 || airController.getMode() == 5) {
                temperatureView.setText(Byte.valueOf(airController.getTemperature())
                        .toString());
            } else {
                temperatureView.setText("  ");
            }
        } else {
            // When the unit is off, all three rows still show the auto icon rather than being
            // cleared, and the temperature is blanked.
            modeView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_air_mode_auto), null);
            speedView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_air_mode_auto), null);
            directionView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_air_mode_auto), null);
            temperatureView.setText("  ");
        }
    }

    /**
     * Builds a frame from signal, battery (the step index) and command. A build failure is logged
     * and nothing is sent; a Transmit exception sets AppConstants.connected to false, and only a
     * completed send is logged as hex.
     */
    public void transmitCommand() {
        byte buf[] = null;
        try {
            buf = airController.getWrapped().buildCommand(airController.getSignal(), airController.getBattery(), command);
        } catch (Exception e) {
            e.printStackTrace();
            // No frame: nothing is sent and the connection is not marked lost.
            return;
        }
        try {
            BaseApplication.getInstance().getSerial().Transmit(device, buf);
            Log.i("AIR", HexUtil.toHex(buf));
        } catch (Exception e) {
            AppConstants.connected = false;
            e.printStackTrace();
        }
    }

    @Override
    public void handleDefMessage(Message msg) {
        // For stepIndex 2 the title reads "3/", then the code count, a space and the brand name.
        // Failures from getCodeCount or adapterItem are caught and logged, and the old title
        // stays.
        switch (msg.what) {
            case MSG_REFRESH_TITLE:
                try {
                    setPageTitle(new StringBuilder().append(Integer.valueOf(stepIndex + 1).toString()).append("/").append(airController.getWrapped().getCodeCount(stepCount)).append(" ").append(adapterItem.getName()).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void initData() {
        // Needs extras holding a uid and a Brand under AdapterItem; a missing Brand throws at
        // getSortOrder.
        Bundle bundle = getIntent().getExtras();
        int uid = bundle.getInt("uid");
        this.device = BaseApplication.getInstance().getDeviceInfo(uid);
        adapterItem = (Brand) getIntent().getExtras().get("AdapterItem");
        stepIndex = 0;
        // The sort order serves both as the getCodeCount argument and as the wrapper's signal
        // value.
        stepCount = adapterItem.getSortOrder();
        // The same type, subtype and category values are written again on the Device built in
        // confirmAndReturn.
        airController = new DeviceWrapper(new DeviceAttributes());
        airController.setDeviceType(0x02000008);
        airController.setDeviceSubType(0x03000003);
        airController.setCategory(3);
        airController.setSignal(adapterItem.getSortOrder());
        // Starts on the first code, index 0, with status 1 until confirm sets it back to 0.
        airController.setBattery(stepIndex);
        airController.setStatus(1);

        // btn_step_1 gets a touch listener holding this activity instead of a click listener.
        findViewById(R.id.btn_step_1).setOnTouchListener(new TouchRepeatListener(this));
        refreshIcons();
        // Queues MSG_REFRESH_TITLE, the message handleDefMessage answers by setting the step
        // title.
        mHandler.sendEmptyMessage(MSG_REFRESH_TITLE);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_hwb_step_know_air;
    }

    @Override
    protected void initListener() {
        // Ten controls share onClick: seven remote buttons plus previous, next and confirm.
        findViewById(R.id.btn_power).setOnClickListener(this);
        findViewById(R.id.layout_temp_down).setOnClickListener(this);
        findViewById(R.id.layout_temp_up).setOnClickListener(this);
        findViewById(R.id.btn_wind_speed).setOnClickListener(this);
        findViewById(R.id.btn_auto_direction).setOnClickListener(this);
        findViewById(R.id.btn_mode).setOnClickListener(this);
        findViewById(R.id.btn_manual_direction).setOnClickListener(this);
        findViewById(R.id.btn_step_2_pre).setOnClickListener(this);
        findViewById(R.id.btn_step_2_next).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    protected void initUi() {
        modeView = (TextView) findViewById(R.id.tv_mode);
        speedView = (TextView) findViewById(R.id.tv_wind_speed);
        directionView = (TextView) findViewById(R.id.tv_wind_direct);
        temperatureView = (TextView) findViewById(R.id.tv_temperature);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                confirmAndReturn();
                break;
            // Previous stops at index 0 but still resends power and refreshes the title, so
            // pressing it on the first code retests that code.
            case R.id.btn_step_2_pre:
                try {
                    if (stepIndex > 0)
                        stepIndex--;
                    // The index must reach the wrapper's battery field before transmitCommand
                    // reads it into the frame.
                    airController.setBattery(stepIndex);
                    this.command = ProtocolCodes.AIR_POWER;
                    transmitCommand();
                    mHandler.sendEmptyMessage(MSG_REFRESH_TITLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Next stops at getCodeCount(stepCount) - 1; with 5 codes, index 4 stays 4 and the
            // same code is tested again.
            case R.id.btn_step_2_next:
                try {
                    if (stepIndex < airController.getWrapped().getCodeCount(stepCount) - 1)
                        stepIndex++;
                    airController.setBattery(stepIndex);
                    this.command = ProtocolCodes.AIR_POWER;
                    transmitCommand();
                    mHandler.sendEmptyMessage(MSG_REFRESH_TITLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Power is sent whatever the power state; the cases below send only while
            // getPowerState() returns 1, but all of them redraw.
            case R.id.btn_power:
                this.command = ProtocolCodes.AIR_POWER;
                transmitCommand();
                refreshIcons();
                break;
            case R.id.layout_temp_up:
                this.command = ProtocolCodes.AIR_TEMP_UP;
                if (airController.getPowerState() == 1) {
                    transmitCommand();
                }
                refreshIcons();
                break;
            case R.id.layout_temp_down:
                this.command = ProtocolCodes.AIR_TEMP_DOWN;
                if (airController.getPowerState() == 1) {
                    transmitCommand();
                }
                refreshIcons();
                break;
            case R.id.btn_wind_speed:
                this.command = ProtocolCodes.AIR_WIND_SPEED;
                if (airController.getPowerState() == 1) {
                    transmitCommand();
                }
                refreshIcons();
                break;
            case R.id.btn_auto_direction:
                this.command = ProtocolCodes.AIR_AUTO_DIRECTION;
                if (airController.getPowerState() == 1) {
                    transmitCommand();
                }
                refreshIcons();
                break;
            case R.id.btn_mode:
                this.command = ProtocolCodes.AIR_MODE;
                if (airController.getPowerState() == 1) {
                    transmitCommand();
                }
                refreshIcons();
                break;
            case R.id.btn_manual_direction:
                this.command = ProtocolCodes.AIR_MANUAL_DIRECTION;
                if (airController.getPowerState() == 1) {
                    transmitCommand();
                }
                refreshIcons();
                break;
        }
    }

}

/*
 * Remote-control screen for an air conditioner. initData looks up the target DeviceInfo by uid and
 * copies the passed Device into a DeviceWrapper. Each button stores a protocol command in the
 * command field, and transmitCommand builds a frame from the wrapper's signal and battery values
 * plus that command and sends it over the serial link. refreshIcons then redraws mode, speed,
 * direction and temperature from the wrapper, which needs the four TextViews bound by initUi.
 * Apart from power, commands are sent only while the wrapper reports power state 1.
 */
package com.example.intelligenthome.hwb;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import util.HexUtil;
import model.AppConstants;
import model.Device;
import model.DeviceWrapper;
import pageindex.DeviceAttributes;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.fbee.zllctl.DeviceInfo;
import protocol.ProtocolCodes;

public class AirKnowActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView modeView;
    private TextView speedView;
    private TextView directionView;
    private TextView temperatureView;

    /**
     * Target of every serial transmit, looked up from the uid extra.
     */
    private DeviceInfo device;
    /**
     * Holds the air conditioner's state; its signal and battery values and wrapped attributes feed
     * every command frame and every icon.
     */
    private DeviceWrapper airController;
    /**
     * Set by onClick just before transmitCommand reads it, so the set-then-call order matters.
     */
    private int command;

    /**
     * Builds the frame first and sends only if building succeeded. An exception from Transmit
     * clears the global AppConstants.connected flag, and the frame is logged as hex only after a
     * send that returned normally.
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

    /**
     * Draws only from airController and does not query the device; when the power state is not 1,
     * all three icons are cleared and the temperature is blanked.
     */
    public void refreshIcons() {
        if (airController.getPowerState() == 1) {
            // Mode codes 1–5 map to the auto, cold, drying, wind and warm icons; any other code
            // leaves the previous icon in place.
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
            // Speed 1 reuses the auto icon and 2–4 map to low, mid and high; other codes keep the
            // old icon.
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
            // Auto direction overrides the manual code, so the up, mid or down icon shows only
            // when auto is off.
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
            // Temperature is shown only in modes 2 and 5; in other modes two spaces blank the
            // field.
            if (airController.getMode() == 2 || airController.getMode() == 5) {
                temperatureView.setText(Byte.valueOf(airController.getTemperature())
                        .toString());
            } else {
                temperatureView.setText("  ");
            }
        } else {
            modeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            speedView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            directionView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            temperatureView.setText("  ");
        }
    }

    /**
     * This screen acts on no handler messages.
     */
    @Override
    public void handleDefMessage(Message msg) {

    }

    @Override
    protected void initData() {
        // Extras must be present; a missing uid reads as 0 through Bundle.getInt.
        Bundle bundle = getIntent().getExtras();
        int uid = bundle.getInt("uid");
        this.device = BaseApplication.getInstance().getDeviceInfo(uid);
        Device airdevice = (Device)getIntent().getExtras().get("ETDevice");
        // The page title and every frame come from this wrapper, not from the Device extra itself.
        airController = new DeviceWrapper(new DeviceAttributes());
        airController.copyFrom(airdevice);
        setPageTitle(airController.getName());

        // Draws the initial icons from the copied state before any button is pressed.
        refreshIcons();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_hwb_kt_edit;
    }

    @Override
    protected void initListener() {
        // All seven controls share onClick, which dispatches by view id.
        findViewById(R.id.btn_power).setOnClickListener(this);
        findViewById(R.id.layout_temp_down).setOnClickListener(this);
        findViewById(R.id.layout_temp_up).setOnClickListener(this);
        findViewById(R.id.btn_wind_speed).setOnClickListener(this);
        findViewById(R.id.btn_auto_direction).setOnClickListener(this);
        findViewById(R.id.btn_mode).setOnClickListener(this);
        findViewById(R.id.btn_manual_direction).setOnClickListener(this);
    }

    @Override
    protected void initUi() {
        modeView = (TextView) findViewById(R.id.tv_mode);
        speedView = (TextView) findViewById(R.id.tv_wind_speed);
        directionView = (TextView) findViewById(R.id.tv_wind_direct);
        temperatureView = (TextView) findViewById(R.id.tv_temperature);
    }

    /**
     * Each case stores the command, sends it when allowed and then redraws; refreshIcons runs even
     * when nothing was sent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Power is the only command sent whatever the power state; the other commands are
            // dropped while the wrapper reports the unit off.
            case R.id.btn_power:
                command = ProtocolCodes.AIR_POWER;
                transmitCommand();
                refreshIcons();
                break;
            case R.id.layout_temp_up:
                command = ProtocolCodes.AIR_TEMP_UP;
                if (airController.getPowerState() == 1) {
                    transmitCommand();
                }
                refreshIcons();
                break;
            case R.id.layout_temp_down:
                command = ProtocolCodes.AIR_TEMP_DOWN;
                if (airController.getPowerState() == 1) {
                    transmitCommand();
                }
                refreshIcons();
                break;
            case R.id.btn_wind_speed:
                command = ProtocolCodes.AIR_WIND_SPEED;
                if (airController.getPowerState() == 1) {
                    transmitCommand();
                }
                refreshIcons();
                break;
            case R.id.btn_auto_direction:
                command = ProtocolCodes.AIR_AUTO_DIRECTION;
                if (airController.getPowerState() == 1) {
                    transmitCommand();
                }
                refreshIcons();
                break;
            case R.id.btn_mode:
                command = ProtocolCodes.AIR_MODE;
                if (airController.getPowerState() == 1) {
                    transmitCommand();
                }
                refreshIcons();
                break;
            case R.id.btn_manual_direction:
                command = ProtocolCodes.AIR_MANUAL_DIRECTION;
                if (airController.getPowerState() == 1) {
                    transmitCommand();
                }
                refreshIcons();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

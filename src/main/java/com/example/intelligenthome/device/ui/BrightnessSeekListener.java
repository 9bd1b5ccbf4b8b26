/*
 * Turns SeekBar drags into light brightness: a drag raises the activity's changed flag, and each
 * progress step during the drag updates the percent label and a 0–255 level. That level is either
 * stored for later or sent at once, and the end of the drag clears the flag.
 */
package com.example.intelligenthome.device.ui;

import android.widget.SeekBar;

import logging.Logger;

import com.example.intelligenthome.BaseApplication;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SetDeviceLightActivity activity;
    BrightnessSeekListener(SetDeviceLightActivity lightActivity) {
            activity = lightActivity;
    }
    @Override
    public void onProgressChanged(SeekBar v, int progress, boolean fromUser) {
            // Changes made while no drag is active, such as setProgress calls, are ignored.
            if (activity.changed) {
                    activity.brightnessText.setText("(" + (progress) + "%)");
                    // Integer math: 50% gives 127 and 100% gives 255.
                    activity.level =  progress * 255 / 100;
                    if (("select_param").equals(activity.type)) {
                            activity.selectedLevel = activity.level;
                    } else {
                            int ret=BaseApplication.getInstance().getSerial().setDeviceLevel(activity.deviceInfo, (byte) activity.level);
                            Logger.log("设置亮度", "ret="+ret);
                    }
            }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
            activity.changed = true;
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
            activity.changed = false;
    }
}

/*
 * Converts a picked color to HSV and scales hue and saturation to single bytes, keeping them on
 * the activity in select_param mode or sending them to the device otherwise.
 */
package com.example.intelligenthome.device.ui;

import android.graphics.Color;

import logging.Logger;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.view.ColorPickerView;

class ColorPickedListener implements ColorPickerView.OnColorChangedListener {
    final SetDeviceLightActivity activity;
    ColorPickedListener(SetDeviceLightActivity lightActivity) {
            activity = lightActivity;
    }
    @Override
    public void onColorChanged(int color) {
            Logger.log("color", ""+color);
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            // Hue 0–360° maps to 0–255 with truncation, so 180° gives 127; saturation 0–1 maps to
            // 0–254.
            byte hue = (byte) (hsv[0]/360*255);
            byte sat = (byte) (hsv[1]*254);
            if ("select_param".equals(activity.type)) {
                    activity.selectedHue = hue;
                    activity.selectedSaturation = sat;
            } else {
                    BaseApplication.getInstance().getSerial().setDeviceHueSat(activity.deviceInfo, hue, sat);
            }
    }
}

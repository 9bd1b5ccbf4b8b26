/*
 * Stops the shared alarm sound player whenever a broadcast reaches this receiver. The intent's
 * action and extras are never examined, so any delivered intent silences it.
 */
package com.example.intelligenthome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.Logger;

import com.example.intelligenthome.main.AlarmSoundPlayer;

public class AlarmReceiver extends BroadcastReceiver {
    public final static String ALARM_ACTION = "com.smart.alarm.tip";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("", "ACTION_ALARM=");
        AlarmSoundPlayer.getInstance().stop();
    }
}

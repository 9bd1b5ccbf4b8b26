/*
 * Background job for UpdateAdminPwdActivity. It sends the new password through setUserString on
 * the serial object, then posts the int result to the activity's mHandler, boxed as obj with what
 * 1. handleDefMessage reads the result in that form.
 */
package com.example.intelligenthome.setting;

import android.os.Message;

import com.example.intelligenthome.BaseApplication;

class PasswordUpdateTask implements Runnable {
    final UpdateAdminPwdActivity activity;
    private final String password;

    PasswordUpdateTask(UpdateAdminPwdActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void run() {
        int result = BaseApplication.getInstance().getSerial().setUserString(this.password);
        Message msg = activity.mHandler.obtainMessage();
        msg.obj = result;
        msg.what = 1;
        activity.mHandler.sendMessage(msg);
    }
}

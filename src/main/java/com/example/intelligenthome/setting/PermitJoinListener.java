/*
 * Confirm action of SettingFragment's join-network dialog; pressing the button calls permitJoin on
 * the application's serial object.
 */
package com.example.intelligenthome.setting;

import android.view.View;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.view.dialog.CustDialog;

class PermitJoinListener implements CustDialog.OnButtonClickListener {
    final SettingFragment fragment;

    PermitJoinListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v, CustDialog dialog) {
        BaseApplication.getInstance().getSerial().permitJoin();
    }
}

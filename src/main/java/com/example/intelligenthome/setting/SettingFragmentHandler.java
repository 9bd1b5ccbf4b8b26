/*
 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
 * creates it. SettingFragment creates it inside onClick on the UI thread, so showJoinNetworkDialog
 * also runs there.
 */
package com.example.intelligenthome.setting;

import android.os.Handler;
import android.os.Message;

import com.example.intelligenthome.view.dialog.DialogSetAdminPwd;

/**
 * Given to DialogSetAdminPwd; on its MSG_SET_PWD_SUCESS it opens the fragment's join dialog.
 */
class SettingFragmentHandler extends Handler {

    final SettingFragment fragment;

    SettingFragmentHandler(SettingFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DialogSetAdminPwd.MSG_SET_PWD_SUCESS:
                fragment.showJoinNetworkDialog();
                break;
        }
    }
}

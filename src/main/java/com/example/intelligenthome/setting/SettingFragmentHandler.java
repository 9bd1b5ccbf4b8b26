package com.example.intelligenthome.setting;

import android.os.Handler;
import android.os.Message;

/**
 * Given to DialogSetAdminPwd; on message 1010 it opens the fragment's join dialog.
 */
class SettingFragmentHandler extends Handler {

    final SettingFragment fragment;

    SettingFragmentHandler(SettingFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1010:
                fragment.showJoinNetworkDialog();
                break;
        }
    }
}

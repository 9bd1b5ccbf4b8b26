/*
 * Settings tab that routes taps to the nickname/avatar, notification, admin password and about
 * pages, opens the side menu and starts device joining. Joining needs a valid session. Without
 * one, a DialogSetAdminPwd is shown with a SettingFragmentHandler, and the join dialog appears
 * only after that handler receives MSG_SET_PWD_SUCESS. The join dialog's confirm button runs
 * PermitJoinListener.
 */
package com.example.intelligenthome.setting;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseFragment;
import com.example.intelligenthome.R;
import com.example.intelligenthome.main.MainTabActivity;
import com.example.intelligenthome.view.dialog.CustDialog;
import com.example.intelligenthome.view.dialog.DialogSetAdminPwd;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initViews(View v) {
        setTitle("设置");
    }

    /**
     * Left empty because all click listeners are attached in initData.
     */
    @Override
    public void initListeners(View v) {

    }


    @Override
    public void initData(View v) {
        // Every listed view uses this fragment as its listener, so onClick dispatches on the view
        // id.
        v.findViewById(R.id.layout_admin_pwd).setOnClickListener(this);
        v.findViewById(R.id.layout_news).setOnClickListener(this);
        v.findViewById(R.id.layout_device_net).setOnClickListener(this);
        v.findViewById(R.id.layout_nick).setOnClickListener(this);
        v.findViewById(R.id.layout_about).setOnClickListener(this);
        ImageView im_back = (ImageView) v.findViewById(R.id.btn_back);
        im_back.setVisibility(View.VISIBLE);
        // The shared back button is reused here as a menu button with its own icon.
        im_back.setImageResource(R.drawable.btn_menu);
        im_back.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_nick: {
                startActivity(new Intent(this.activity, UpdateNiceHeadPicActivity.class));
            }
            break;
            case R.id.layout_news: {
                startActivity(new Intent(this.activity, NewNoticeActivity.class));
            }
            break;
            case R.id.layout_admin_pwd: {
                // The password page is gated: the intent goes to the activity's
                // startAfterAdminSucess instead of being started directly.
                this.activity.startAfterAdminSucess(
                        new Intent(this.activity, UpdateAdminPwdActivity.class)
                );
            }
            break;
            case R.id.btn_back: {
                // Outside MainTabActivity there is no slide menu, so the tap does nothing.
                if (this.activity instanceof MainTabActivity) {
                    ((MainTabActivity) this.activity).getSlideMenu().open(false, true);
                }
            }
            break;
            case R.id.layout_about:
                startActivity(new Intent(this.activity, AboutActivity.class));
                break;
            case R.id.layout_device_net:
                if (BaseApplication.getInstance().isSessionValid()) {
                    showJoinNetworkDialog();
                } else {
                    // The handler shows the join dialog when MSG_SET_PWD_SUCESS arrives.
                    SettingFragmentHandler handler = new SettingFragmentHandler(this);
                    new DialogSetAdminPwd(activity, handler, 1).show();
                }

                break;
        }
    }

    /**
     * MSG_SET_PWD_SUCESS on the fragment opens the password page directly.
     */
    @Override
    public void handleMessage(Message msg) {
        // Unlike the layout_admin_pwd tap, this path skips startAfterAdminSucess.
        // SettingFragmentHandler answers the same id with the join dialog instead.
        switch (msg.what) {
            case DialogSetAdminPwd.MSG_SET_PWD_SUCESS:
                Intent intent = new Intent(this.activity, UpdateAdminPwdActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Package-private so that SettingFragmentHandler can call it after the password dialog
     * succeeds. Each call builds a new dialog whose cancel button gets a null listener.
     */
    final void showJoinNetworkDialog() {
        new CustDialog(activity)
                    .defSetCancelBtn("取消", null)
                    .defSetContentTxt("设备允许入网时间为60秒")
                    .defSetConfirmBtn("允许设备入网", new PermitJoinListener(this))
                    .show();
    }


}

/*
 * Lets the user set a new admin password. onClick validates the two fields, shows the loading view
 * and starts a PasswordUpdateTask thread, whose result comes back as message 1. A positive result
 * logs the user out and returns to LogonActivity, closing MainTabActivity and this page. A result
 * of zero or below only shows a failure toast.
 */
package com.example.intelligenthome.setting;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.login.LogonActivity;
import com.example.intelligenthome.main.MainTabActivity;

public class UpdateAdminPwdActivity extends BaseFragmentActivity
        implements View.OnClickListener {
    @Override
    protected int initLayoutId() {
        return R.layout.activity_reset_password;

    }

    @Override
    protected void initUi() {
        setPageTitle("修改密码");

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void handleDefMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // obj holds the boxed int from setUserString, so the Integer cast matches what
                // PasswordUpdateTask posts.
                int ret = (Integer) msg.obj;
                if (ret > 0) {
                    BaseApplication.getInstance().currentUser = null;
                    BaseApplication.getInstance().refreshSessionTime();
                    displayToast("修改密码成功");
                    Intent intent = new Intent();
                    // CLEAR_TOP removes the activities above an existing LogonActivity in the task
                    // rather than stacking another copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(this, LogonActivity.class);
                    this.startActivity(intent);
                    // The static instance is nulled after finishing, so it no longer points at a
                    // finished activity.
                    if (MainTabActivity.instance != null) {
                        MainTabActivity.instance.finish();
                        MainTabActivity.instance = null;
                    }
                    this.finish();
                } else {
                    displayToast("修改密码失败");
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm: {
                String pwd = ((EditText) findViewById(R.id.et_pwd)).getText().toString();
                String confirmPwd = ((EditText) findViewById(R.id.et_pwd_confirm)).getText().toString();
                // The checks run in order and stop at the first failure. For example, "abc" typed
                // twice passes the empty and match checks but fails the 4-character minimum.
                if (TextUtils.isEmpty(pwd)) {
                    displayToast("请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(confirmPwd)) {
                    displayToast("请输入确认密码");
                    return;
                }
                if (!pwd.equals(confirmPwd)) {
                    displayToast("请确认两次的密码是否一致");
                    return;
                }
                if (pwd.length() < 4) {
                    displayToast("请输入4位以上的密码");
                    return;
                }
                displayInnerLoadView();
                // setUserString runs on a separate thread so the UI thread does not wait for it.
                new Thread(new PasswordUpdateTask(this, pwd)).start();
            }
            break;
            default:
                break;
        }
    }


}

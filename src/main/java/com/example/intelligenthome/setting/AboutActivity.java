/*
 * About screen that shows the app's version name and offers three actions: open the help page,
 * open the dialer with a fixed service number, or run an update check. The update check shows the
 * inner loading view. That view stays up until the callback's a() is invoked, which hides it.
 */
package com.example.intelligenthome.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.baidu.autoupdatesdk.i_2;
import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;

public class AboutActivity extends BaseFragmentActivity implements View.OnClickListener {
    @Override
    protected int initLayoutId() {
        return R.layout.activity_about;

    }

    @Override
    protected void initUi() {
        setPageTitle("关于我们");
        TextView txtv = (TextView) findViewById(R.id.tv_version);
        txtv.setText(BaseApplication.getInstance().getVersionName());

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        findViewById(R.id.layout_update).setOnClickListener(this);
        findViewById(R.id.layout_help).setOnClickListener(this);
        findViewById(R.id.layout_kefu).setOnClickListener(this);
    }

    @Override
    public void handleDefMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_help:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.layout_kefu:
                // ACTION_DIAL only pre-fills the dialer and the user still places the call, so no
                // call permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:400-000-0000")));
                break;
            case R.id.layout_update:
                displayInnerLoadView();

                com.baidu.autoupdatesdk.c_2.a(this, new AboutUpdateCallback());
                break;
        }
    }

    /**
     * This is a non-static inner class so that a() can reach the activity's hideInnerLoadView. As
     * a result, it holds a reference to the enclosing activity.
     */
    private class AboutUpdateCallback implements i_2{
        @Override
        public void a() {
            hideInnerLoadView();
        }
    }
}

/*
 * Settings page with three toggle icons for quiet mode, sound and vibration, each mirrored to a
 * boolean preference in BaseApplication. initUi looks the icons up, initData loads their state and
 * initListener wires the clicks. The last two dereference the fields, so initUi must run first.
 */
package com.example.intelligenthome.setting;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;

public class NewNoticeActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView quietIcon;
    private ImageView soundIcon;
    private ImageView vibrationIcon;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_news;

    }

    @Override
    protected void initUi() {

        soundIcon = (ImageView) findViewById(R.id.iv_sound);
        quietIcon = (ImageView) findViewById(R.id.iv_wurao);
        vibrationIcon = (ImageView) findViewById(R.id.iv_zhendong);

    }

    @Override
    protected void initData() {
        setPageTitle("新消息通知");
        // The selected state doubles as the on/off flag, and a preference that was never written
        // shows as off.
        quietIcon.setSelected(BaseApplication.getInstance().getBoolean("pref_notify_quiet",false));
        soundIcon.setSelected(BaseApplication.getInstance().getBoolean("pref_notify_sound",false));
        vibrationIcon.setSelected(BaseApplication.getInstance().getBoolean("pref_notify_vibration",false));


    }

    @Override
    protected void initListener() {

        soundIcon.setOnClickListener(this);
        quietIcon.setOnClickListener(this);
        vibrationIcon.setOnClickListener(this);


    }

    @Override
    public void handleDefMessage(Message msg) {
        switch (msg.what) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wurao:
                // The icon is toggled first and the new isSelected() value is then persisted, so
                // the stored flag equals what the icon shows after the click. The same order
                // applies to all three cases.
                quietIcon.setSelected(!quietIcon.isSelected());
                BaseApplication.getInstance().setBoolean("pref_notify_quiet", quietIcon.isSelected());
                break;
            case R.id.iv_sound:
                soundIcon.setSelected(!soundIcon.isSelected());
                BaseApplication.getInstance().setBoolean("pref_notify_sound", soundIcon.isSelected());
                break;
            case R.id.iv_zhendong:
                vibrationIcon.setSelected(!vibrationIcon.isSelected());
                BaseApplication.getInstance().setBoolean("pref_notify_vibration", vibrationIcon.isSelected());
                break;
        }
    }

}

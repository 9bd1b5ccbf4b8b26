/*
 * Static help page that only supplies its layout and sets the title in initData. No views,
 * listeners or messages are handled.
 */
package com.example.intelligenthome.setting;

import android.os.Message;

import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;

public class HelpActivity extends BaseFragmentActivity {
    @Override
    protected int initLayoutId() {
        return R.layout.activity_help;

    }

    @Override
    protected void initUi() {
    }

    @Override
    protected void initData() {
        setPageTitle("使用帮助");

    }

    @Override
    protected void initListener() {
    }

    @Override
    public void handleDefMessage(Message msg) {

    }
}

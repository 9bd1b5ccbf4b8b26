package com.example.intelligenthome.login;

import android.widget.CompoundButton;

import com.example.intelligenthome.BaseApplication;

class RememberPwdListener
  implements CompoundButton.OnCheckedChangeListener
{
  final LogonActivity activity;

  RememberPwdListener(LogonActivity paramLogonActivity)
  {
    this.activity = paramLogonActivity;
  }

  @Override
  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    BaseApplication.getInstance().setBoolean("check_box_rem_pwd", paramBoolean);
  }
}

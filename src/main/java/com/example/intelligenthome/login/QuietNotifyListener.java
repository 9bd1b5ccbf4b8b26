package com.example.intelligenthome.login;

import android.view.View;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.view.dialog.CustDialog;

class QuietNotifyListener
  implements CustDialog.OnButtonClickListener
{
  final LogonActivity activity;

  QuietNotifyListener(LogonActivity paramLogonActivity)
  {
    this.activity = paramLogonActivity;
  }

  @Override
  public void onClick(View paramView, CustDialog paramCustDialog)
  {
    BaseApplication.getInstance().setBoolean("pref_notify_quiet", true);
  }
}

package com.example.intelligenthome.login;

import android.os.Message;

import com.example.intelligenthome.BaseApplication;

class ConnectRemoteTask
  implements Runnable
{
  final LogonActivity activity;

  ConnectRemoteTask(LogonActivity paramLogonActivity)
  {
    this.activity = paramLogonActivity;
  }

  @Override
  public void run()
  {
    Message localMessage = activity.mHandler.obtainMessage();
    localMessage.obj = BaseApplication.getInstance().getSerial().connectRemoteZll(activity.accountInput.getText().toString(), activity.pwdInput.getText().toString());
    localMessage.what = 302;
    activity.mHandler.sendMessage(localMessage);
  }
}

/*
 * Runnable that runs the remote login with the activity's current account and password text, then
 * posts the result to the activity's handler as a MSG_LOGIN message with the result in obj.
 */
package com.example.intelligenthome.login;

import android.os.Message;

import com.example.intelligenthome.BaseApplication;

class ConnectRemoteTask
  implements Runnable
{
  final LogonActivity activity;

  ConnectRemoteTask(LogonActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    Message msg = activity.mHandler.obtainMessage();
    msg.obj = BaseApplication.getInstance().getSerial().connectRemoteZll(activity.accountInput.getText().toString(), activity.pwdInput.getText().toString());
    msg.what = LogonActivity.MSG_LOGIN;
    activity.mHandler.sendMessage(msg);
  }
}

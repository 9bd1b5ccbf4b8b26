package com.example.intelligenthome.login;

class UserFillListener
  implements UserPopup.UserPopupCallback
{
  final LogonActivity activity;

  UserFillListener(LogonActivity paramLogonActivity)
  {
    this.activity = paramLogonActivity;
  }

  @Override
  public void onUserRemoved()
  {
  }

  @Override
  public void onUserSelected(UserInfo paramUserInfo)
  {
    activity.accountInput.setText(paramUserInfo.username);
    activity.pwdInput.setText(paramUserInfo.password);
    activity.rememberPwdBox.setChecked(paramUserInfo.rememberPwd);
  }
}

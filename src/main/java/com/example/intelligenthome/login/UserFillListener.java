/*
 * Popup callback that fills the login form from a chosen saved user, copying account, password and
 * remember flag; removing a user leaves the form unchanged.
 */
package com.example.intelligenthome.login;

class UserFillListener
  implements UserPopup.UserPopupCallback
{
  final LogonActivity activity;

  UserFillListener(LogonActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onUserRemoved()
  {
  }

  @Override
  public void onUserSelected(UserInfo user)
  {
    activity.accountInput.setText(user.username);
    activity.pwdInput.setText(user.password);
    activity.rememberPwdBox.setChecked(user.rememberPwd);
  }
}

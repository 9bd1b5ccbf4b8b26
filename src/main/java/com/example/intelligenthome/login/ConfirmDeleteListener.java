package com.example.intelligenthome.login;

import android.view.View;

import com.example.intelligenthome.view.dialog.CustDialog;

class ConfirmDeleteListener
  implements CustDialog.OnButtonClickListener
{
  final UserPopup.UserListAdapter adapter;
  private final UserInfo user;

  ConfirmDeleteListener(UserPopup.UserListAdapter paramUserListAdapter, UserInfo paramUserInfo)
  {
    this.adapter = paramUserListAdapter;
    this.user = paramUserInfo;
  }

  @Override
  public void onClick(View paramView, CustDialog paramCustDialog)
  {
    adapter.remove(user);
    UserInfo.removeUser(user);
    if (adapter.userPopup.callback != null)
      adapter.userPopup.callback.onUserRemoved();
  }
}

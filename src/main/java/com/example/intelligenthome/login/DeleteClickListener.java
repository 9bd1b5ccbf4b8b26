package com.example.intelligenthome.login;

import android.view.View;

class DeleteClickListener
  implements View.OnClickListener
{
  final UserPopup.UserListAdapter adapter;
  private final UserInfo user;

  DeleteClickListener(UserPopup.UserListAdapter paramUserListAdapter, UserInfo paramUserInfo)
  {
    this.adapter = paramUserListAdapter;
    this.user = paramUserInfo;
  }

  @Override
  public void onClick(View paramView)
  {
    this.adapter.showDeleteDialog(this.user);
  }
}

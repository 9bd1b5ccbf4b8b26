/*
 * Confirm-button handler of the delete-account dialog, created by UserListAdapter.showDeleteDialog
 * with the user the row showed.
 */
package com.example.intelligenthome.login;

import android.view.View;

import com.example.intelligenthome.view.dialog.CustDialog;

class ConfirmDeleteListener
  implements CustDialog.OnButtonClickListener
{
  final UserPopup.UserListAdapter adapter;
  private final UserInfo user;

  ConfirmDeleteListener(UserPopup.UserListAdapter adapter, UserInfo user)
  {
    this.adapter = adapter;
    this.user = user;
  }

  @Override
  public void onClick(View view, CustDialog dialog)
  {
    // Updates the visible list first, then the saved user list, then notifies the popup callback
    // if one is set.
    adapter.remove(user);
    UserInfo.removeUser(user);
    if (adapter.userPopup.callback != null)
      adapter.userPopup.callback.onUserRemoved();
  }
}

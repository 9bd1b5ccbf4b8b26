/*
 * Click handler for a row's delete icon in the saved-user popup; it only opens the confirmation
 * dialog, so nothing is removed until that dialog is confirmed.
 */
package com.example.intelligenthome.login;

import android.view.View;

class DeleteClickListener
  implements View.OnClickListener
{
  final UserPopup.UserListAdapter adapter;
  private final UserInfo user;

  DeleteClickListener(UserPopup.UserListAdapter adapter, UserInfo user)
  {
    this.adapter = adapter;
    this.user = user;
  }

  @Override
  public void onClick(View view)
  {
    this.adapter.showDeleteDialog(this.user);
  }
}

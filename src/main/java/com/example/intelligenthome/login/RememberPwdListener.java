/*
 * Writes the checkbox's new state to the "check_box_rem_pwd" preference on each change, whether
 * the user toggled it or code called setChecked with a different value.
 */
package com.example.intelligenthome.login;

import android.widget.CompoundButton;

import com.example.intelligenthome.BaseApplication;

class RememberPwdListener
  implements CompoundButton.OnCheckedChangeListener
{
  final LogonActivity activity;

  RememberPwdListener(LogonActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    BaseApplication.getInstance().setBoolean("check_box_rem_pwd", isChecked);
  }
}

/*
 * Dialog button handler that stores true under the "pref_notify_quiet" preference; it ignores the
 * clicked view and the dialog, and it never sets the flag back to false.
 */
package com.example.intelligenthome.login;

import android.view.View;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.view.dialog.CustDialog;

class QuietNotifyListener
  implements CustDialog.OnButtonClickListener
{
  final LogonActivity activity;

  QuietNotifyListener(LogonActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view, CustDialog dialog)
  {
    BaseApplication.getInstance().setBoolean("pref_notify_quiet", true);
  }
}

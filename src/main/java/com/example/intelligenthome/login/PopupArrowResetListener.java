/*
 * When the user popup is dismissed in any way, sets the activity's cacheIcon back to the
 * icon_down_huise drawable.
 */
package com.example.intelligenthome.login;

import android.widget.PopupWindow;

import com.example.intelligenthome.R;

class PopupArrowResetListener
  implements PopupWindow.OnDismissListener
{
  final LogonActivity activity;

  PopupArrowResetListener(LogonActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onDismiss()
  {
    activity.cacheIcon.setImageResource(R.drawable.icon_down_huise);
  }
}

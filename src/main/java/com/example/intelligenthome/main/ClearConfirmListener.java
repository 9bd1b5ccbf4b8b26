/*
 * Confirm-button handler for the clear-alarms dialog: it empties the shared NotifyItem history and
 * closes NoticeListActivity, so the emptied list is never redrawn.
 */
package com.example.intelligenthome.main;

import com.example.intelligenthome.view.dialog.CustDialog;
import notify.NotifyItem;

class ClearConfirmListener implements com.example.intelligenthome.view.dialog.CustDialog.OnButtonClickListener {

	final NoticeListActivity activity;

	ClearConfirmListener(NoticeListActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(android.view.View view, CustDialog dialog) {
		NotifyItem.clearNotifyList();
		activity.finish();
	}

}

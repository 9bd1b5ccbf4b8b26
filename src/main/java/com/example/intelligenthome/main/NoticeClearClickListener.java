/*
 * Handler for the 清空 button in the header. It only asks for confirmation; ClearConfirmListener
 * does the clearing.
 */
package com.example.intelligenthome.main;

class NoticeClearClickListener implements android.view.View.OnClickListener {

	final NoticeListActivity activity;

	NoticeClearClickListener(NoticeListActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(android.view.View view) {
		activity.showClearConfirmDialog();
	}

}

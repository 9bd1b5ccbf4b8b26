package com.example.intelligenthome.main;

class NoticeClearClickListener implements android.view.View.OnClickListener {

	final NoticeListActivity activity;

	NoticeClearClickListener(NoticeListActivity noticelistactivity) {
		super();
		this.activity = noticelistactivity;
	}

	public void onClick(android.view.View view) {
		activity.showClearConfirmDialog();
	}

}

package com.example.intelligenthome.main;

import util.DensityUtil;

class MainTabChangeListener implements android.widget.TabHost.OnTabChangeListener {

	final MainTabActivity activity;

	MainTabChangeListener(MainTabActivity maintabactivity) {
		super();
		this.activity = maintabactivity;
	}

	public void onTabChanged(String s) {
		if (s.equals(MainTabActivity.TAB_SETTING_TAG)) {
			activity.slideMenu.setEdgeSlideEnable(false);
			activity.slideMenu.setEdgetSlideWidth(DensityUtil.dpToPx(activity, 1));
		} else {
			activity.slideMenu.setEdgeSlideEnable(true);
			activity.slideMenu.setEdgetSlideWidth(DensityUtil.dpToPx(activity, 100));
		}
	}

}

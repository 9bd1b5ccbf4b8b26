/*
 * Adjusts edge swiping of the main slide menu for each tab. On the settings tab, edge swipes are
 * turned off and the edge shrinks to 1 dp; every other tab restores the 100 dp that initUi sets.
 */
package com.example.intelligenthome.main;

import util.DensityUtil;

class MainTabChangeListener implements android.widget.TabHost.OnTabChangeListener {

	final MainTabActivity activity;

	MainTabChangeListener(MainTabActivity activity) {
		super();
		this.activity = activity;
	}

	public void onTabChanged(String tabId) {
		if (tabId.equals(MainTabActivity.TAB_SETTING_TAG)) {
			activity.slideMenu.setEdgeSlideEnable(false);
			activity.slideMenu.setEdgetSlideWidth(DensityUtil.dpToPx(activity, 1));
		} else {
			activity.slideMenu.setEdgeSlideEnable(true);
			activity.slideMenu.setEdgetSlideWidth(DensityUtil.dpToPx(activity, 100));
		}
	}

}

/*
 * Stand-in for the UI SDK's fragment tab host (com.normal.mobile.sdk.view.DefFragmentTabHost):
 * support-v4 r7 has no FragmentTabHost, so this TabHost does that work. Each tab's fragment is
 * created once, with the tab's tag as fragment tag, attached while its tab is current and detached
 * otherwise; the listener the activity sets is still called on every change.
 */
package com.normal.mobile.sdk.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

public class DefFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	private final Map<String, Class<?>> tabClasses = new HashMap<String, Class<?>>();
	private final Map<String, Bundle> tabArgs = new HashMap<String, Bundle>();
	private Context context;
	private FragmentManager fragmentManager;
	private int containerId;
	private OnTabChangeListener outerListener;
	private Fragment currentFragment;

	public DefFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnTabChangedListener(this);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup();
		this.context = context;
		this.fragmentManager = manager;
		this.containerId = containerId;
	}

	@Override
	public void setOnTabChangedListener(OnTabChangeListener l) {
		outerListener = l;
	}

	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		tabSpec.setContent(new EmptyTabFactory());
		tabClasses.put(tabSpec.getTag(), clss);
		tabArgs.put(tabSpec.getTag(), args);
		addTab(tabSpec);
	}

	/**
	 * Robolectric's TabHost adds each tab's indicator to the host itself: it goes to the tab bar, whose
	 * tap selects its tab, and the first tab is selected, as a TabHost does.
	 */
	@Override
	public void addView(View indicator) {
		getTabWidget().addView(indicator);
		if (getTabWidget().getTabCount() == 1) {
			setCurrentTab(0);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		if (currentFragment != null && tabId.equals(currentFragment.getTag())) {
			return; // a TabHost reports no change when the current tab is selected again
		}
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (currentFragment != null) {
			ft.detach(currentFragment);
		}
		Fragment fragment = fragmentManager.findFragmentByTag(tabId);
		if (fragment == null) {
			fragment = Fragment.instantiate(context, tabClasses.get(tabId).getName(), tabArgs.get(tabId));
			ft.add(containerId, fragment, tabId);
		} else {
			ft.attach(fragment);
		}
		currentFragment = fragment;
		// A new intent may pick a tab while the activity is stopped; the choice need not be saved.
		ft.commitAllowingStateLoss();
		fragmentManager.executePendingTransactions();
		if (outerListener != null) {
			outerListener.onTabChanged(tabId);
		}
	}

	private class EmptyTabFactory implements TabContentFactory {
		@Override
		public View createTabContent(String tag) {
			return new View(context);
		}
	}
}

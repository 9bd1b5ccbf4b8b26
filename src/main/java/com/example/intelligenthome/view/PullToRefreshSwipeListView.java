/*
 * Puts a SwipeMenuListView inside the library's pull-to-refresh container by returning it from
 * createRefreshableView. Refresh handling comes from PullToRefreshBase and swipe menus come from
 * the inner list.
 */
package com.example.intelligenthome.view;

import android.content.Context;
import android.util.AttributeSet;

import com.example.intelligenthome.view.swipemenu.SwipeMenuListView;
import com.normal.mobile.sdk.view.pulltorefresh.PullToRefreshBase;

/**
 * A pull-to-refresh list whose rows carry swipe menus.
 */
public class PullToRefreshSwipeListView extends PullToRefreshBase<SwipeMenuListView> {

	public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SwipeMenuListView createRefreshableView(Context context) {
		return new SwipeMenuListView(context);
	}
}

/*
 * Stand-in for the pull-to-refresh list library of an outside SDK (com.normal.mobile.sdk): a
 * vertical layout holding a refresh header over the refreshable view, with the members the app
 * calls and a plain pull-down gesture.
 */
package com.normal.mobile.sdk.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onPullDownToRefresh(PullToRefreshBase refreshView);

		void onPullUpToRefresh(PullToRefreshBase refreshView);
	}

	private final TextView header;
	private final T refreshableView;
	private OnRefreshListener listener;
	private boolean pullRefreshEnabled = true, refreshing, pulling;
	private final int touchSlop, pullDistance;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, touchSlop, 0, touchSlop);
		header.setVisibility(GONE);
		addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		refreshableView = createRefreshableView(context);
		addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	protected abstract T createRefreshableView(Context context);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	/** Loading more at the bottom is not offered here; every caller switches it off. */
	public void setPullLoadEnabled(boolean enabled) {
	}

	/** Loading more at the bottom is not offered here; every caller switches it off. */
	public void setScrollLoadEnabled(boolean enabled) {
	}

	/** Shows the header and starts a refresh after the delay, whether pulling is enabled or not. */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		refreshing = true;
		header.setText("正在刷新...");
		header.setVisibility(VISIBLE);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onPullDownToRefresh(PullToRefreshBase.this);
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pullRefreshEnabled && !refreshing
				&& ev.getY() - downY > touchSlop && !refreshableView.canScrollVertically(-1)) {
			pulling = true;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pulling)
			return false;
		boolean ready = ev.getY() - downY > pullDistance;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			header.setText(ready ? "松开刷新" : "下拉刷新");
			header.setVisibility(VISIBLE);
			break;
		case MotionEvent.ACTION_UP:
			pulling = false;
			if (ready)
				doPullRefreshing(true, 0);
			else
				header.setVisibility(GONE);
			break;
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			header.setVisibility(GONE);
			break;
		}
		return true;
	}
}

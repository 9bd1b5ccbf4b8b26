/*
 * Base activity that sets up every screen in a fixed order. `onCreate` restores user info when
 * needed, inflates a loading overlay and registers a receiver for the app's exit broadcast. It
 * then calls `setContentView(initLayoutId())`, which inflates the layout, layers the overlay over
 * it and runs `initUi`, `initListener` and `initData` in that order before wiring the back button.
 * Subclasses supply the layout id, those three hooks and `handleDefMessage`. Helper methods start
 * activities directly or gate them behind login or admin checks.
 */
package com.example.intelligenthome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.intelligenthome.main.MainTabActivity;
import com.example.intelligenthome.view.dialog.DialogSetAdminPwd;

import java.lang.ref.WeakReference;

public abstract class BaseFragmentActivity extends FragmentActivity {

	/**
	 * 加载提示
	 */
	public View mLoadView;

	/**
	 * 加载提示布局是否已经添加
	 */
	private boolean isAddInnerLoadView = false;

	/**
	 * 监听注销事件的广播
	 */
	private BroadcastReceiver mLoggedOutReceiver = new FinishReceiver(this);

	/**
	 * Created by a field initializer, so the handler exists before `onCreate` and before any
	 * subclass callback posts to it.
	 */
	public ActivityHandler mHandler = new ActivityMessageHandler(this, this);

	/**
	 * 加载提示信息的布局
	 */
	private synchronized void addInnerLoadView() {
		// The flag limits the wrapping to one time. `mLoadView` must already be inflated, which
		// `onCreate` does before calling `setContentView`.
		if (!isAddInnerLoadView) {
			RelativeLayout layout = new RelativeLayout(this);
			RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			// The full-size `RelativeLayout` centres the loading view and sits on top of the
			// content via `addContentView`. It starts hidden.
			layout.addView(mLoadView, centerParams);
			LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			layout.setLayoutParams(fillParams);
			addContentView(layout, fillParams);
			mLoadView.setVisibility(View.GONE);
			isAddInnerLoadView = true;
		}
	}

	/**
	 * 展示正在加载中的信息
	 */
	public void displayInnerLoadView() {
		// `isShown` is also false when an ancestor is hidden or the view is detached, so this
		// check can set `VISIBLE` on a view that already is visible.
		if ((mLoadView != null) && (!mLoadView.isShown())) {
			mLoadView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 展示提示信息
	 * 
	 * @param resId
	 */
	public synchronized void displayToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 展示提示信息
	 */
	public synchronized void displayToast(CharSequence cs) {
		Toast.makeText(this, cs, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 关闭提示信息
	 */
	public void hideInnerLoadView() {
		if ((mLoadView != null) && (mLoadView.isShown())) {
			mLoadView.setVisibility(View.GONE);
		}

	}

	/**
	 * 返回是否已经登录了服务器
	 */
	public boolean isLogon() {
		// Every login check in this class (`startAfterLogin`, `startAfterLoginForResult`) branches
		// on whatever `isDemoMode()` returns.
		return BaseApplication.getInstance().isDemoMode();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取到当前用户的登录信息
		if ((savedInstanceState != null)
				&& (savedInstanceState.getBoolean("is_login")) && (!isLogon()))
			BaseApplication.getInstance().loadUserInfo();
		// 获得正在加载时展示的布局
		mLoadView = getLayoutInflater().inflate(R.layout.innerloading, null);
		mLoadView.setOnTouchListener(new TouchBlockListener(this));
		// 注册退出消息. Only the app sends it (exitApp), so other apps' broadcasts are kept out.
		IntentFilter exitFilter = new IntentFilter("android.intent.action.SMARTHOMEEXIT");
		// The overload that takes flags exists from API 33. Older releases use the two-argument
		// form, which has no export flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(mLoggedOutReceiver, exitFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(mLoggedOutReceiver, exitFilter);
		// Must come last in `onCreate`: `setContentView` adds the overlay built from `mLoadView`
		// and runs the subclass init hooks.
		this.setContentView(initLayoutId());
	}

	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in `onCreate`; unregistering a receiver that was never
		// registered throws `IllegalArgumentException`.
		unregisterReceiver(this.mLoggedOutReceiver);
	}

	/**
	 * support-v4 r7 builds a layout's &lt;fragment&gt; only in the three-argument onCreateView, which
	 * the platform no longer calls for that tag.
	 */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		if ("fragment".equals(name)) {
			return onCreateView(name, context, attrs);
		}
		return super.onCreateView(parent, name, context, attrs);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 保存状态时同时保存应用数据
	 * 
	 * @param outState
	 *            Bundle
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Application lists are saved on every state save, whether or not the activity is being
		// destroyed.
		BaseApplication.getInstance().saveLists();
	}

	/**
	 * 设置后退按钮
	 * 
	 * @param backBtnClickListener
	 *            View.OnClickListener
	 */
	public void setBackBtnEnable(View.OnClickListener backBtnClickListener) {
		View backView = findViewById(R.id.btn_back);
		if (backView != null)
			backView.setOnClickListener(new BackClickListener(this,
					backBtnClickListener));
	}

	public void setContentView(int layoutResID) {
		// Inflating with a null parent drops the root view's `layout_*` attributes. The init hooks
		// run after the overlay is added, so they can already show or hide it.
		super.setContentView(LayoutInflater.from(BaseFragmentActivity.this)
				.inflate(layoutResID, null));
		addInnerLoadView();
		initUi();
		initListener();
		initData();
		// Layouts with a `btn_back` view get a back handler with no custom listener. Calling
		// `setBackBtnEnable` again replaces it.
		if (findViewById(R.id.btn_back) != null)
			setBackBtnEnable(null);
	}

	public void setHeadRightTxt(String hotInfo, View.OnClickListener rightTxtClickListener) {
		// Unlike `setPageTitle`, there is no null check, so the current layout must contain
		// `tv_head_right`.
		TextView hotInfoView = (TextView) findViewById(R.id.tv_head_right);
		hotInfoView.setText(hotInfo);
		hotInfoView.setVisibility(View.VISIBLE);
		if (rightTxtClickListener != null)
			hotInfoView.setOnClickListener(rightTxtClickListener);
	}

	public void setPageTitle(int pageTitleID) {
		setPageTitle(getResources().getString(pageTitleID));
	}

	/**
	 * 设置页面标题
	 * 
	 * @param pageTitle
	 *            String
	 */
	public void setPageTitle(String pageTitle) {
		TextView titleView = (TextView) findViewById(R.id.title);
		if (titleView != null)
			titleView.setText(pageTitle);
	}

	/**
	 * 在文本右侧显示图标
	 * 
	 * @param titleTv
	 *            TextView
	 * @param drawableResID
	 *            int
	 */
	public void setTextDrawableLeft(TextView titleTv, int drawableResID) {
		// Bounds must be set because `setCompoundDrawables` draws using the drawable's own bounds.
		// The drawable goes in the right-hand slot.
		Drawable drawable = getResources().getDrawable(drawableResID);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		titleTv.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * `handleMessage` passes a message on to `processMessage` only while the referenced activity
	 * has not been collected; otherwise the message is dropped.
	 */
	public abstract class ActivityHandler extends Handler {
		private WeakReference activityRef;

		public ActivityHandler(BaseFragmentActivity baseactivity) {
			activityRef = new WeakReference(baseactivity);
		}

		/**
		 * 仅在Activity仍存在时调用，子类重写以处理消息
		 */
		public void processMessage(Message msg) {
		}

		@Override
		public void handleMessage(Message msg) {
			if ((activityRef == null) || (activityRef.get() == null)) {
				return;
			}
			processMessage(msg);
		}
	}

	public void showLogonView(Handler handler) {
		showLogonView(handler, null);
	}

	public void showLogonView(Handler handler, int msg) {
		
	}
	
	public void showLogonView(Handler handler, Bundle data) {
		
	}
	
	/**
	 * A non-null `msg.obj` must be a `String`, or the cast throws `ClassCastException`. A null
	 * `obj` shows the fixed failure text instead.
	 */
	public void handFailTipMsg(Message msg) {
		if (msg.obj != null) {
			displayToast((String) msg.obj);
		} else {
			displayToast("请求失败");
		}
	}

	/**
	 * With no valid session, the intent is handed to an `ActivityStartHandler` and the admin
	 * password dialog is shown instead of starting the activity.
	 */
	public void startAfterAdminSucess(Intent intent) {
		if (BaseApplication.getInstance().isSessionValid()) {
			startActivity(intent);
		} else {
			ActivityStartHandler startHandler = new ActivityStartHandler(
					this, intent);
			new DialogSetAdminPwd(this, startHandler, 1).show();
		}
	}

	public void startAfterLogin(Intent intent) {
		if (isLogon()) {
			startActivity(intent);
		} else {
			// In this class the logon overloads are empty, so nothing is shown unless a subclass
			// overrides them.
			showLogonView(new MessageIgnoringHandler(this));
		}
	}

	public void startAfterLoginForResult(Intent intent, int requestCode) {
		if (isLogon()) {
			startActivityForResult(intent, requestCode);
		} else {
			showLogonView(new WhatIgnoringHandler(this));
		}
	}

	public void startHomeActivity(String action) {
		Intent intent = new Intent();
		if (!TextUtils.isEmpty(action))
			intent.setAction(action);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, MainTabActivity.class);
		startActivity(intent);
	}

	public void startHomeActivity(String action, Bundle extras) {
		Intent intent = new Intent();
		// An empty or null action falls back to `TAB_DEVICE_TAG`, whereas the one-argument
		// overload leaves the action unset.
		if (TextUtils.isEmpty(action))
			action = MainTabActivity.TAB_DEVICE_TAG;
		intent.setAction(action);
		intent.putExtras(extras);
		// Adds `FLAG_ACTIVITY_NEW_TASK` on top of `FLAG_ACTIVITY_CLEAR_TOP`; the one-argument
		// overload uses `FLAG_ACTIVITY_CLEAR_TOP` only.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, MainTabActivity.class);
		startActivity(intent);
	}

	public void startWebActivity(String str, String url) {
	}

	public void handleBeforeToLogin() {
		showLogonView(mHandler);
	}

	/**
	 * 用于子类中处理消息
	 * @param msg
	 */
	public abstract void handleDefMessage(Message msg);

	public void handleAfterLoginSucess(int logonReq) {
	}

	public void handleAfterLoginFail(int logonReq) {
	}

	/**
	 * 此为初始化界面的方法
	 * 
	 * @return int
	 */
	protected abstract int initLayoutId();

	/**
	 * 用于初始化控件
	 */
	protected abstract void initUi();

	/**
	 * 用于初始化监听事件
	 */
	protected abstract void initListener();

	/**
	 * 用于初始化界面数据
	 */
	protected abstract void initData();

}

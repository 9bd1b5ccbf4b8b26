/*
 * Base for fragments that inflate a layout, wire their views in a fixed order and route handler
 * messages. onCreate caches the host as a BaseFragmentActivity, and onCreateView inflates
 * getLayoutId() into rootView. onViewCreated then calls initViews, initData and initListeners in
 * that order, so later steps can rely on views found earlier. The handler field passes messages to
 * BaseFragmentHandler, which deals with session-expiry and failure codes itself and hands every
 * other code to the subclass's handleMessage. The two guarded start methods launch at once while
 * the session is valid; otherwise they show the login dialog with a handler that launches only
 * after success.
 */
package com.example.intelligenthome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.intelligenthome.view.dialog.DialogSetAdminPwd;

import logging.Logger;

/**
 * fragment基类
 */
public abstract class BaseFragment extends Fragment {
	public BaseFragmentActivity activity;
	public View rootView;
	/**
	 * Built when the fragment object is constructed, so it is bound to the looper of the
	 * constructing thread.
	 */
	public Handler handler = new BaseFragmentHandler(this);

	public abstract int getLayoutId();

	public void setTitle(int resId) {
		String title = getResources().getString(resId);
		setTitle(title);
	}

	/**
	 * 启动指定Intent
	 */
	public void startActivitySafely(final Intent intent) {
		BaseApplication app = BaseApplication.getInstance();
		if (app.isSessionValid()) {
			startActivity(intent);
		} else {
			// The intent waits inside StartIntentHandler and starts only if the dialog later sends
			// the success code; any other code leaves it unstarted.
			DialogSetAdminPwd loginDialog = new DialogSetAdminPwd(activity,
					new StartIntentHandler(this, intent), 1);
			loginDialog.show();
		}
	}

	/**
	 * @see Activity#startActivityForResult
	 */
	public void startActivityForResultSafely(Intent intent, int requestCode) {
		BaseApplication app = BaseApplication.getInstance();
		if (app.isSessionValid()) {
			startActivityForResult(intent, requestCode);
		} else {
			DialogSetAdminPwd loginDialog = new DialogSetAdminPwd(activity,
					new StartIntentForResultHandler(this, intent, requestCode), 1);
			loginDialog.show();
		}
	}

	public abstract void handleMessage(Message msg);

	public abstract void initViews(View view);

	/**
	 * Does nothing before onCreateView has set rootView, or when the layout has no view with id
	 * title.
	 */
	public void setTitle(String title) {
		if (rootView != null) {
			TextView tvTitle = (TextView) rootView.findViewById(R.id.title);
			if (tvTitle != null) {
				tvTitle.setText(title);
			}
		}
	}

	public void showLoginIfVisible() {
		if (isVisible()) {
			// Visibility is checked first, so a hidden fragment whose session expired prompts no
			// login at all.
			activity.showLogonView(handler);
		}
	}

	public void showToastFromMessage(Message msg) {
		if (msg.obj != null) {
			activity.displayToast((String) msg.obj);
		}
	}

	public abstract void initData(View view);

	public void onAfterLoad() {
	}

	public abstract void initListeners(View view);

	public void onLazyLoad() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.debug(toString(), "====onAttach()===");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws ClassCastException if the host is not a BaseFragmentActivity; until this runs,
		// activity is null and any call through it fails.
		activity = (BaseFragmentActivity) getActivity();
		Logger.debug(toString(), "====onCreate()===");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout root's layout params are not resolved against
		// container.
		rootView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug(toString(), "====onDestroy()===");
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.debug(toString(), "====onPause()===");
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug(toString(), "====onResume()===");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.debug(toString(), "====onStop()===");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.debug(toString(), "====onViewCreated()===");
		if (view == null) {
			return;
		}
		initViews(view);
		initData(view);
		initListeners(view);
	}

}

/*
 * A reusable dialog shell that inflates one shared layout, sets the window to 80% of screen width
 * and lets callers reveal optional parts through chained defSet calls: a centered content view, a
 * text message, and confirm and cancel buttons. Each button setter shows the button panel and its
 * divider. The split line between the buttons appears once both are visible, whichever setter runs
 * second. A button click runs the caller's listener and then dismisses the dialog when
 * isAutoDismiss is true. A separate loading overlay can be attached through the activity's window
 * manager, and dismiss removes it again.
 */
package com.example.intelligenthome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;

public class CustDialog extends Dialog {
	private View mDialogView;
	public BaseFragmentActivity mContext;
	/**
	 * When true, either button's click handler dismisses the dialog after its listener runs;
	 * subclasses turn it off to keep the dialog open on bad input.
	 */
	boolean isAutoDismiss = true;
	Button mBtnConfirm;
	Button mBtnCancel;
	private View lineSpilt;
	/**
	 * Tracks whether loadLayout is attached to the window manager, so it is added at most once and
	 * removed only while attached.
	 */
	private boolean isAInnerLoadViewShow = false;

	public CustDialog(BaseFragmentActivity context) {
		this(context, R.style.dialog_custom);
	}

	public CustDialog(BaseFragmentActivity context, int theme) {
		super(context, theme);
		this.mContext = context;
		this.mDialogView = LayoutInflater.from(context).inflate(
				R.layout.layout_custom_dialog, null);
		// The content view is set in the constructor, so findViewById works here and in the defSet
		// methods before the dialog is shown.
		this.setContentView(mDialogView);

		Display d = this.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参数值
		// Example: a 1080-pixel-wide display gives a width of 864. Only the width changes; the
		// height keeps the theme's value.
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		this.getWindow().setAttributes(p);

		// Runs after setContentView so the overridden method can find the two dialog_free views
		// and wire their outside-tap listeners.
		setCanceledOnTouchOutside(true);
		// 确认按钮
		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
		// 取消按钮
		mBtnCancel = (Button) findViewById(R.id.btn_cancle);

		// Divider between the two buttons, shown only when both buttons are visible.
		lineSpilt = findViewById(R.id.view_dialog_split);
	}

	/**
	 * 创建加载View的布局
	 */
	RelativeLayout loadLayout;

	/**
	 * Builds the overlay on the first call and caches it in loadLayout; later calls reuse the same
	 * view. The inflated view sits centered in a full-size RelativeLayout.
	 */
	private synchronized void addInnerLoadView() {
		if (loadLayout == null) {
			View loadView = getLayoutInflater().inflate(R.layout.innerloading,
					null);
			loadLayout = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);

			loadLayout.addView(loadView, params);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			loadLayout.setLayoutParams(params2);
			loadView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 在窗口上显示加载View
	 */
	public void displayInnerLoadView() {

		// This guard keeps the overlay from being added a second time while it is still attached.
		if (!isAInnerLoadViewShow) {
			addInnerLoadView();
			WindowManager windowManager = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
			windowParams.format = PixelFormat.RGBA_8888;
			// Without focus and touch-modal flags, key input and touches outside the overlay still
			// reach the windows behind it.
			windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			windowManager.addView(loadLayout, windowParams);
			isAInnerLoadViewShow = true;
		}

	}

	public void hideInnerLoadView() {
		// Does nothing unless the overlay exists and is attached, so repeated calls, or a call
		// before any display, have no effect.
		if (loadLayout != null && isAInnerLoadViewShow) {
			WindowManager windowManager = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(loadLayout);
			isAInnerLoadViewShow = false;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Every dismiss path, including the button and outside-tap handlers, also removes the
		// loading overlay.
		hideInnerLoadView();
	}

	@Override
	protected void onStart() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 设置居中布局
	 * 
	 * @param view
	 * @return
	 */
	public CustDialog defSetCenterContentView(View view) {
		// Each call adds another child to layout_content. Earlier views stay in place.
		FrameLayout content = (FrameLayout) findViewById(R.id.layout_content);
		content.setVisibility(View.VISIBLE);
		content.addView(view);
		return this;
	}

	/**
	 * 如果要监听按钮 就要实现该接口
	 */
	public interface OnButtonClickListener {
		/**
		 * Receives the button that was clicked and this dialog.
		 */
		public void onClick(View view, CustDialog dialog);
	}

	/**
	 * 设置确定按钮的文字 和监听
	 * 
	 * @param btnContent
	 * @param listener
	 * @return
	 */
	public CustDialog defSetConfirmBtn(String btnContent,
			final OnButtonClickListener listener) {
		findViewById(R.id.view_line).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_btn_panel).setVisibility(View.VISIBLE);
		// Shows the split line only if the cancel button is already visible. defSetCancelBtn does
		// the mirror check, so the line appears whichever setter runs second.
		if (mBtnCancel.getVisibility() == View.VISIBLE) {
			lineSpilt.setVisibility(View.VISIBLE);
		}
		mBtnConfirm.setVisibility(View.VISIBLE);
		mBtnConfirm.setText(btnContent);
		mBtnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(mBtnConfirm, CustDialog.this);
				}

				// Runs after the listener, so a dialog the listener has already closed is not
				// dismissed again.
				if (isAutoDismiss && isShowing()) {
					dismiss();
				}
			}
		});
		return this;
	}

	/**
	 * 设置取消按钮的文字 和监听
	 * 
	 * @param btnContent
	 * @param listener
	 * @return
	 */
	public CustDialog defSetCancelBtn(String btnContent,
			final OnButtonClickListener listener) {
		findViewById(R.id.view_line).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_btn_panel).setVisibility(View.VISIBLE);
		if (mBtnConfirm.getVisibility() == View.VISIBLE) {
			lineSpilt.setVisibility(View.VISIBLE);
		}
		mBtnCancel.setVisibility(View.VISIBLE);
		mBtnCancel.setText(btnContent);
		mBtnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(mBtnCancel, CustDialog.this);
				}

				if (isAutoDismiss && isShowing()) {
					dismiss();
				}
			}
		});
		return this;
	}

	/**
	 * 设置弹框的显示信息
	 * 
	 * @param content
	 */
	public CustDialog defSetContentTxt(String content) {
		TextView tv = (TextView) findViewById(R.id.tv_dialog_content);
		tv.setVisibility(View.VISIBLE);
		tv.setText(content);
		return this;
	}

	/**
	 * 点击touch外部是否自动消失
	 */
	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
		// Kept locally because the dialog_free handlers read it at click time. A later call with
		// false turns them off without rewiring.
		this.isCanceledOnTouchOutside = cancel;

		View dialog_free_1 = findViewById(R.id.dialog_free_1);
		View dialog_free_2 = findViewById(R.id.dialog_free_2);
		// Listeners are wired only when both views exist in the current layout.
		if (dialog_free_1 != null && dialog_free_2 != null) {
			dialog_free_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isCanceledOnTouchOutside && isShowing()) {
						dismiss();
					}
				}
			});

			dialog_free_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isCanceledOnTouchOutside && isShowing()) {
						dismiss();
					}
				}
			});
		}
	}

	/**
	 * The field initializer runs before the constructor body, so the value set by the
	 * constructor's setCanceledOnTouchOutside(true) call stays in place.
	 */
	boolean isCanceledOnTouchOutside = false;

	/**
	 * 设置点击事件后自动消失
	 * 
	 * @param autoDismiss
	 * @return
	 */
	public CustDialog defSetIsAutoDismiss(boolean autoDismiss) {
		// Read at click time, so it can be changed before or after the buttons are configured.
		this.isAutoDismiss = autoDismiss;
		return this;
	}

}

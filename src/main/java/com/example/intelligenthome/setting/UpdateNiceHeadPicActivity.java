/*
 * Edits the current user's nickname and avatar. initData finds the UserInfo by the stored user_id
 * preference, or makes a blank one with that username, and fills the form. The picker reports a
 * chosen image through HeadPicSelectListener. Confirm requires an avatar path and a nickname, then
 * saves only when the user has both a username and a password.
 */
package com.example.intelligenthome.setting;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.login.UserInfo;
import com.example.intelligenthome.view.picselect.PicCropSelecManager;
import com.example.intelligenthome.view.picselect.PictureUtil;

public class UpdateNiceHeadPicActivity extends BaseFragmentActivity implements View.OnClickListener {
	private EditText nickInput;
	/**
	 * headImage and picPath are package-private so that HeadPicSelectListener can write them
	 * directly.
	 */
	ImageView headImage;
	private UserInfo userInfo;
	private PicCropSelecManager picSelector;
	String picPath;

	@Override
	protected int initLayoutId() {
		return R.layout.activity_userinfo;

	}

	@Override
	protected void initUi() {
		headImage = (ImageView) findViewById(R.id.ivUserHead);
		nickInput = (EditText) findViewById(R.id.et_nick);
		setPageTitle("昵称和头像");
	}

	@Override
	protected void initData() {

		picSelector = new PicCropSelecManager(this, new HeadPicSelectListener(this));
		userInfo = UserInfo.findByName(BaseApplication.getInstance().getString("user_id", ""));
		if (userInfo == null) {
			userInfo = new UserInfo();
			userInfo.username = BaseApplication.getInstance().getString("user_id", "");
		}
		nickInput.setText(userInfo.nickname);
		// Starting picPath from the saved avatar lets confirm pass without picking a new picture,
		// provided one was saved before.
		picPath = userInfo.avatarPath;
		PictureUtil.displayLocalThumbImg(headImage, userInfo.avatarPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// picSelector is created in initData, so a result arriving before that goes only to the
		// superclass.
		if (this.picSelector != null) {
			this.picSelector.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void initListener() {
		findViewById(R.id.layout_head).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	@Override
	public void handleDefMessage(Message msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_head:
				this.picSelector.choosePic();
				break;
			case R.id.btn_confirm: {
				String nickName = nickInput.getText().toString();
				if (TextUtils.isEmpty(picPath)) {
					displayToast("请选择头像");
					return;
				}
				if (TextUtils.isEmpty(nickName)) {
					displayToast("请输入昵称");
					return;
				}
				// If the username or password is empty, nothing is saved and no toast appears, yet
				// the activity still finishes below.
				if (!TextUtils.isEmpty(userInfo.username) && !TextUtils.isEmpty(userInfo.password)) {
					userInfo.nickname = nickName;
					userInfo.avatarPath = picPath;
					UserInfo.saveUser(userInfo);
					displayToast("保存成功");
				}

				finish();
			}
			break;
		}
	}


}

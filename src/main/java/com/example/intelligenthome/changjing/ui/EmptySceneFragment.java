/*
 * Placeholder scene screen with no scenes in it. The back button pops it off the fragment back
 * stack, and the add icon asks for the admin password through DialogSetAdminPwd. When the dialog
 * reports success through the fragment's handler, handleMessage opens SceneEditActivity in add
 * mode and then pops this fragment.
 */
package com.example.intelligenthome.changjing.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.intelligenthome.BaseFragment;
import com.example.intelligenthome.R;
import com.example.intelligenthome.view.dialog.DialogSetAdminPwd;

public class EmptySceneFragment extends BaseFragment implements
		View.OnClickListener {

	@Override
	public int getLayoutId() {
		return R.layout.layout_empty;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 管理员密码框回调的消息
		case DialogSetAdminPwd.MSG_SET_PWD_SUCESS:
	
			// These extra keys are literal copies of SceneListFragment.EXTRA_SCENE_ID and
			// EXTRA_SCENE_MODEL, so they must change together. The result is requested with
			// REQUEST_ADD before this fragment leaves the back stack.
			Intent intent = new Intent(getActivity().getApplicationContext(),
			SceneEditActivity.class);
			intent.putExtra("SCENE_ID", Integer.MAX_VALUE);
			intent.putExtra("SCENE_MODEL", SceneListFragment.MODEL_ADD);
			startActivityForResult(intent, SceneListFragment.REQUEST_ADD);
			getFragmentManager().popBackStack();
			break;
		default:
			break;
		
	}
	}

	@Override
	public void initViews(View convertView) {
		ImageView back = (ImageView) convertView.findViewById(R.id.btn_back);
		ImageView add = (ImageView) convertView.findViewById(R.id.ic_new);
		back.setOnClickListener(this);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		title.setText(R.string.title_scene);
		add.setOnClickListener(this);

	}

	@Override
	public void initData(View convertView) {

	}

	@Override
	public void initListeners(View convertView) {

	}

	public void showAdminPwdDialog() {
		// handleMessage here never reads msg.obj, so the 0 passed as the last argument plays no
		// part when the dialog answers.
		DialogSetAdminPwd dialog = new DialogSetAdminPwd(activity,
				handler, 0);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			getFragmentManager().popBackStack();
			break;
		case R.id.ic_new:
			showAdminPwdDialog();
			break;
		default:
			break;
		}
	}
}

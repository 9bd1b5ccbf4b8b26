/*
 * Confirm-button handler of the delete-scene dialog. It deletes the scene at a fixed position of
 * the owner's list through the serial interface. When that reports success, it clears the scene's
 * task, its icon preference and its entry in the application list.
 */
package com.example.intelligenthome.changjing.ui;

import android.view.View;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.view.dialog.CustDialog;
import com.fbee.zllctl.SenceInfo;

/** 删除场景提示框确认按钮监听器 */
 class SceneDeleteListener implements CustDialog.OnButtonClickListener{

	SceneDeleteListener(SceneListFragment owner,int position) {
		this.owner = owner;
		this.position = position;
	}
     final SceneListFragment owner;

	@Override
	public void onClick(View v, CustDialog dialog) {
		// The position was captured when the dialog opened, and the list may have shrunk since. An
		// out-of-range index does nothing.
		if (owner.scenes == null || owner.scenes.size() <= position) {
			return;
		}
		int res = BaseApplication.getInstance().getSerial().deleteSence(
				((SenceInfo) owner.scenes.get(position)).getSenceName());
		// A result of zero or less counts as failure: nothing is removed and no toast is shown.
		if (res > 0) {
			// 移除任务
			String task_name = ((SenceInfo) owner.scenes.get(position))
					.getSenceName();
			BaseApplication.getInstance().removeTask(task_name);
			// The key is the prefix plus the scene id, e.g. id 7 gives pref_sence_icon7. Its value
			// is reset to an empty string.
			BaseApplication
					.getInstance()
					.setString(
							(new StringBuilder(
									"pref_sence_icon"))
									.append(
											((SenceInfo) owner.scenes
													.get(position))
													.getSenceId())
									.toString(), "");
			BaseApplication.getInstance().sceneList
					.remove(owner.scenes.get(position));
			// owner.scenes is not touched here, so get(position) still finds the same scene. The
			// fragment recopies its list from sceneList on MSG_REFRESH.
			BaseApplication.getInstance().sceneStore
					.notifySceneUpdated((SenceInfo) owner.scenes.get(position));
			owner.activity.displayToast("删除成功");
		}

	}
	
	private final int position;

}

/*
 * Item-tap handler for the scene list that asks the owning fragment's handler to make the tapped
 * scene current.
 */
package com.example.intelligenthome.changjing.ui;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

/** 场景条目点击动作 */
class SceneItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {


	SceneItemClickListener(SceneListFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Further taps on the same item are dropped until handleMessage resets selectedPosition to
		// -1 after MSG_SET_CURRENT.
		if (owner.selectedPosition != position) {
			owner.selectedPosition = position;
			Message msg = owner.handler.obtainMessage();
			msg.obj = position;
			// 设置当前场景
			msg.what = SceneListFragment.MSG_SET_CURRENT;
			owner.handler.sendMessage(msg);
		}
	}

	 final SceneListFragment owner;
}

/*
 * Opens AreaCtrlActivity for the tapped row of AreaListFragment, passing that group's id as the
 * "groupId" extra.
 */
package com.example.intelligenthome.quyu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fbee.zllctl.GroupInfo;

final class AreaItemClickListener implements AdapterView.OnItemClickListener {
	final AreaListFragment fragment;

	AreaItemClickListener(AreaListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(fragment.activity,
				AreaCtrlActivity.class);
		// The position indexes fragment.groups, the same list the adapter shows; AreaCtrlActivity
		// reads this extra with getShort.
		intent.putExtra("groupId", ((GroupInfo) fragment.groups
				.get(position)).getGroupId());
		fragment.startActivity(intent);
	}

}

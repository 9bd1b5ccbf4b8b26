/*
 * Lists the application's areas (groups) in a swipe-menu list. Tapping a row opens
 * AreaCtrlActivity, and the swipe menu offers edit (index 0) and delete (index 1). The add button
 * and edit both start AreaEditActivity through activity.startAfterAdminSucess. Deleting asks for
 * confirmation, and first for the admin password when the session is not valid. Each group-store
 * update posts MSG_REFRESH, which rebuilds the local copy of the group list.
 */
package com.example.intelligenthome.quyu.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseFragment;
import com.example.intelligenthome.R;
import adapter.AreaAdapter;
import app.events.GroupListener;
import com.example.intelligenthome.main.MainTabActivity;
import com.example.intelligenthome.view.dialog.CustDialog;
import com.example.intelligenthome.view.dialog.DialogSetAdminPwd;
import com.example.intelligenthome.view.swipemenu.SwipeMenu;
import com.example.intelligenthome.view.swipemenu.SwipeMenuCreator;
import com.example.intelligenthome.view.swipemenu.SwipeMenuItem;
import com.example.intelligenthome.view.swipemenu.SwipeMenuListView;
import com.fbee.zllctl.GroupInfo;

import java.util.ArrayList;
import java.util.List;

public class AreaListFragment extends BaseFragment implements View.OnClickListener,
		SwipeMenuListView.OnMenuItemClickListener, GroupListener {
	private static final int REQUEST_EDIT = 1;
	private static final int MSG_REFRESH = 310;

	private AreaAdapter adapter;
	/**
	 * A copy of the application's groupList; AreaDeleteListener and AreaItemClickListener index it
	 * by position.
	 */
	List groups;

	private void openEditor(int position) {
		Intent intent = new Intent(activity, AreaEditActivity.class);
		intent.putExtra("groupId", ((GroupInfo) groups.get(position))
				.getGroupId());
		activity.startAfterAdminSucess(intent);
	}

	/**
	 * Worked example: at display density 2.0, 90 dp gives 180 px; any fraction is dropped by the
	 * int cast.
	 */
	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * The confirm button runs AreaDeleteListener for pos; the cancel button has no listener.
	 */
	private void confirmDelete(int pos) {
		CustDialog dialog = new CustDialog(activity);
		dialog.defSetContentTxt("\u786e\u8ba4\u662f\u5426\u5220\u9664\u533a\u57df");
		dialog.defSetCancelBtn("\u53d6\u6d88", null)
				.defSetConfirmBtn("\u786e\u8ba4", new AreaDeleteListener(this, pos))
				.show();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_scene_list;
	}

	@Override
	public void initViews(View view) {
		ImageView backButton = ((ImageView) view.findViewById(R.id.btn_back));
		backButton.setImageResource(R.drawable.btn_menu);
		backButton.setOnClickListener(this);
		((TextView) view.findViewById(R.id.title)).setText(R.string.area);
		TextView rightView = ((TextView) view.findViewById(R.id.tv_head_right));
		rightView.setText(R.string.add);
		rightView.setVisibility(View.VISIBLE);
		rightView.setOnClickListener(this);
	}

	@Override
	public void initData(View view) {
	}

	@Override
	public void initListeners(View view) {
		groups = new ArrayList();
		groups.addAll(BaseApplication.getInstance().groupList);
		adapter = new AreaAdapter(getActivity(), groups);
		SwipeMenuListView listView = (SwipeMenuListView) view
				.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setMenuCreator(new GroupMenuCreator());
		listView.setOnMenuItemClickListener(this);
		listView.setOnItemClickListener(new AreaItemClickListener(this));
		// The listener added here is removed in onDestroy.
		BaseApplication.getInstance().groupStore.addGroupListener(this);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_REFRESH:
			// The list is rebuilt instead of patched, so a deleted or added group shows up
			// correctly after any update.
			groups.clear();
			groups.addAll(BaseApplication.getInstance().groupList);
			adapter.notifyDataSetChanged();
			break;
		case DialogSetAdminPwd.MSG_SET_PWD_SUCESS:
			// msg.obj is the position that was handed to DialogSetAdminPwd.
			confirmDelete(((Integer) msg.obj).intValue());
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For REQUEST_EDIT, only an OK result with data stops here; any other result falls through
		// to the superclass.
		switch (requestCode) {
		case REQUEST_EDIT:
			if (resultCode == Activity.RESULT_OK && data != null)
				break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_head_right:
			Intent intent = new Intent(activity, AreaEditActivity.class);
			activity.startAfterAdminSucess(intent);
			break;
		case R.id.btn_back:
			// The menu button opens the slide menu only when the host is MainTabActivity.
			if (activity instanceof MainTabActivity)
				((MainTabActivity) activity).getSlideMenu()
						.open(false, true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().groupStore.removeGroupListener(this);
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// These indexes follow the order in which GroupMenuCreator adds the items.
		switch (index) {
		case 0:
			openEditor(position);
			break;
		case 1:
			// Deleting needs a valid admin session; otherwise the password dialog comes first and
			// reports back with MSG_SET_PWD_SUCESS.
			if (BaseApplication.getInstance().isSessionValid())
				confirmDelete(position);
			else
				new DialogSetAdminPwd(activity, handler, position).show();
			break;
		}
		return false;
	}

	@Override
	public void onGroupUpdated(GroupInfo group) {
		// Posting to the handler defers the rebuild of groups, so callers that still index it,
		// such as AreaDeleteListener, see the old list until the message runs.
		handler.sendEmptyMessage(MSG_REFRESH);
	}

	/**
	 * Builds the two swipe buttons for each row: edit first and delete second, each 90 dp wide.
	 */
	final class GroupMenuCreator implements SwipeMenuCreator {
		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem item = new SwipeMenuItem(getActivity()
					.getApplicationContext());
			item.setBackground(new ColorDrawable(Color.rgb(0xbe, 0xbe, 0xc1)));
			item.setTitle(R.string.edit);
			item.setWidth(dpToPx(90));
			item.setTitleSize(18);
			item.setTitleColor(Color.WHITE);
			menu.addMenuItem(item);

			item = new SwipeMenuItem(getActivity().getApplicationContext());
			item.setBackground(new ColorDrawable(Color.rgb(0xff, 0x5a, 0x5a)));
			item.setTitle(R.string.delete);
			item.setWidth(dpToPx(90));
			item.setTitleSize(18);
			item.setTitleColor(Color.WHITE);
			menu.addMenuItem(item);
		}
	}
}

/*
 * Scene list screen backed by a local copy of the application's sceneList, shown in a
 * SwipeMenuListView whose rows offer edit and delete. Taps, password results and store updates all
 * become messages on the fragment handler, and handleMessage does the work. MSG_SET_CURRENT sends
 * the tapped scene to the serial interface, MSG_SET_PWD_SUCESS opens the delete confirmation, and
 * MSG_REFRESH recopies sceneList. The fragment registers with sceneStore in initListeners and
 * unregisters in onDestroy.
 */
package com.example.intelligenthome.changjing.ui;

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
import com.example.intelligenthome.main.MainTabActivity;
import com.example.intelligenthome.view.dialog.CustDialog;
import com.example.intelligenthome.view.dialog.DialogSetAdminPwd;
import com.example.intelligenthome.view.swipemenu.SwipeMenu;
import com.example.intelligenthome.view.swipemenu.SwipeMenuCreator;
import com.example.intelligenthome.view.swipemenu.SwipeMenuItem;
import com.example.intelligenthome.view.swipemenu.SwipeMenuListView;
import com.fbee.zllctl.SenceInfo;

import app.events.SceneListener;
import app.scene.SceneListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SceneListFragment extends BaseFragment implements
		View.OnClickListener, SwipeMenuListView.OnMenuItemClickListener, SceneListener {
	private static final String TAG = "SceneListFragment";

	/** 场景条目菜单创建器 */
	final class SceneMenuCreator implements SwipeMenuCreator {

		@Override
		public void create(SwipeMenu menu) {

			// create "edit" item
			SwipeMenuItem editItem = new SwipeMenuItem(getActivity().getApplicationContext());
			// set item background
			editItem.setBackground(new ColorDrawable(Color.rgb(0xBE, 0xBE, 0xC1)));
			// set item title
			editItem.setTitle(R.string.edit);
			editItem.setWidth(dpToPx(90));
			editItem.setTitleSize(18);
			editItem.setTitleColor(Color.WHITE);
			menu.addMenuItem(editItem);

			// create "delete" item
			SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
			// set item background
			deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x5A, 0x5A)));
			deleteItem.setTitle(R.string.delete);

			deleteItem.setWidth(dpToPx(90));
			deleteItem.setTitleSize(18);
			deleteItem.setTitleColor(Color.WHITE);
			menu.addMenuItem(deleteItem);
		}

	}
	private SceneListAdapter adapter;
	/**
	 * The same list instance is handed to the adapter, so refreshScenes refills it in place rather
	 * than replacing it.
	 */
	List scenes;

	/**
	 * -1 means no set-current request is pending (see SceneItemClickListener).
	 */
	int selectedPosition = -1;
	public static final int REQUEST_ADD = 301;

	public static final int REQUEST_EDIT = 302;
	public static final String EXTRA_SCENE_ID = "SCENE_ID";
	public static final String EXTRA_SCENE_MODEL = "SCENE_MODEL";

	public static final int MODEL_ADD = 0;

	public static final int MODEL_EDIT = 1;
	private static final int MSG_REFRESH = 310;

	static final int MSG_SET_CURRENT = 320;

	/**
	 * Opens SceneEditActivity in edit mode for the scene at position, passing its id. REQUEST_EDIT
	 * comes back in onActivityResult.
	 */
	private void startEditScene(int position) {
		Intent intent = new Intent(getActivity().getApplicationContext(),
				SceneEditActivity.class);
		intent.putExtra(EXTRA_SCENE_ID,
				((SenceInfo) scenes.get(position)).getSenceId());
		intent.putExtra("SCENE_MODEL", MODEL_EDIT);
		startActivityForResultSafely(intent, REQUEST_EDIT);
	}

	/**
	 * Scales by the screen density and truncates, e.g. 90 dp at density 1.5 gives 135 px.
	 */
	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
						.getDisplayMetrics());
	}

	private void refreshScenes() {
		this.scenes.clear();
		this.scenes.addAll(BaseApplication.getInstance().sceneList);
		this.adapter.notifyDataSetChanged();
	}

	/**
	 * Cancel closes the dialog with no listener. Confirm hands the captured position to
	 * SceneDeleteListener, which deletes against this fragment's scenes.
	 */
	private void confirmDelete(int position) {
		CustDialog dialog = new CustDialog(activity);
		dialog.defSetContentTxt("确认是否删除场景");
		dialog.defSetCancelBtn("取消", null)
				.defSetConfirmBtn("确认",
						new SceneDeleteListener(this, position)).show();

	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_scene_list;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_REFRESH:
			refreshScenes();
			break;
		// 管理员密码框回调的消息，obj 为条目位置
		case DialogSetAdminPwd.MSG_SET_PWD_SUCESS:
			confirmDelete((Integer) msg.obj);
			break;
		case MSG_SET_CURRENT:
			int position = (Integer) msg.obj;
			// msg.obj is the tapped position. The scene is looked up in scenes when the message is
			// handled, not at tap time.
			BaseApplication.getInstance().getSerial().setSence(((SenceInfo) scenes.get(position)).getSenceId());
			// Cleared so that a later tap on the same row is accepted again.
			selectedPosition = -1;
			break;
		}
	}

	@Override
	public void initViews(View convertView) {

		ImageView back = (ImageView) convertView.findViewById(R.id.btn_back);
		// The shared header's back button is reused as the menu button, which opens the slide menu
		// in onClick.
		back.setImageResource(R.drawable.btn_menu);
		back.setOnClickListener(this);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		title.setText(R.string.title_scene);

		TextView add = (TextView) convertView.findViewById(R.id.tv_head_right);
		add.setText(R.string.add);
		add.setVisibility(View.VISIBLE);
		add.setOnClickListener(this);

		// The initial copy shows the list at once; initListeners then sends MSG_REFRESH to copy it
		// again.
		scenes = new ArrayList();
		scenes.addAll(BaseApplication.getInstance().sceneList);

		adapter = new SceneListAdapter(getActivity(), scenes);
		SwipeMenuListView mListView = (SwipeMenuListView) convertView.findViewById(R.id.listView);
		mListView.setAdapter(adapter);
		// set creator
		mListView.setMenuCreator(new SceneMenuCreator());
		// set MenuItemClickListener
		mListView.setOnMenuItemClickListener(this);
		mListView.setOnItemClickListener(new SceneItemClickListener(this));

	}

	@Override
	public void onSceneUpdated(SenceInfo sceneInfo) {
		// Only posts MSG_REFRESH: the scene argument is ignored and the whole list is recopied in
		// handleMessage.
		handler.sendEmptyMessage(MSG_REFRESH);

	}

	public void showAdminPwdDialog(int position) {
		DialogSetAdminPwd dialog = new DialogSetAdminPwd(activity,
				handler, position);
		dialog.show();
	}

	@Override
	public void initData(View convertView) {

	}

	@Override
	public void initListeners(View convertView) {
		BaseApplication.getInstance().sceneStore.addSceneListener(this);
		// Refreshing right after registering picks up changes made before the listener was added.
		handler.sendEmptyMessage(MSG_REFRESH);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful edit only redraws rows from the current list; it does not recopy sceneList.
		if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK
				&& null != data) {
			adapter.notifyDataSetChanged();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Outside MainTabActivity the back button does nothing.
			if (activity instanceof MainTabActivity) {
				((MainTabActivity) activity).getSlideMenu().open(false, true);
			}
			break;
		case R.id.tv_head_right:
			// Adding goes through the host activity's admin check rather than this fragment's
			// password dialog.
			activity.startAfterAdminSucess(new Intent(activity, SceneEditActivity.class));
			break;
		default:

			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 注销监听器
		BaseApplication.getInstance().sceneStore.removeSceneListener(this);
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:
			startEditScene(position);
			break;
		case 1:
			// With a valid session the delete is confirmed at once; otherwise the password dialog
			// carries the position, and its MSG_SET_PWD_SUCESS leads to confirmDelete.
			if (BaseApplication.getInstance().isSessionValid()) {
				confirmDelete(position);
			} else {
				showAdminPwdDialog(position);
			}
			break;
		}
		return false;
	}

}

/*
 * Edits an area's name, icon and member devices, or creates a new area when no "groupId" extra is
 * given. Devices of the preset types are offered in a selectable list. Group updates arrive on
 * mHandler: the edited group's members become selected, and members of other groups are taken out
 * of the list and shown as separate rows. Saving runs AreaSaveTask on a thread. MSG_SAVE_DONE then
 * compares the selection with the group's members, sends the remove and add commands, and stores
 * the icon path under "pref_group_icon" plus the group id.
 */
package com.example.intelligenthome.quyu.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import adapter.SelectableDeviceAdapter;
import app.common.DeviceUtils;
import app.common.ClusterIds;
import app.events.GroupListener;
import app.image.ImageLoaderHelper;
import com.example.intelligenthome.view.ViewUtil;
import com.example.intelligenthome.view.picselect.PicCropSelecManager;
import com.fbee.zllctl.DeviceInfo;
import com.fbee.zllctl.GroupInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class AreaEditActivity extends BaseFragmentActivity implements
		View.OnClickListener, GroupListener {
	/**
	 * Null while a new area is being created; it is set in initUi for an existing area, or in
	 * handleDefMessage once the created group arrives.
	 */
	GroupInfo group;
	EditText nameEdit;
	/**
	 * The path of the picked image; it is written to preferences on save only when it is not
	 * empty.
	 */
	String iconPath;
	/**
	 * The devices offered for selection; addGroupDevices removes the members of other groups from
	 * this list.
	 */
	private List unselectedDevices;
	private ListView listView;
	private SelectableDeviceAdapter adapter;
	private LinearLayout unselectedContainer;
	ImageView iconView;
	TextView iconLabel;
	private PicCropSelecManager picSelector;

	/**
	 * Passes pick and crop results on to picSelector, which is null until initData creates it.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (picSelector != null)
			picSelector.onActivityResult(requestCode, resultCode, data);
	};

	public static final int MSG_GROUP_UPDATE = 101;
	public static final int MSG_SAVE_DONE = 102;

	/**
	 * initData offers only devices whose type is in this array.
	 */
	public static Short[] PRESET_DEVICE_TYPES = { ClusterIds.LIGHT, ClusterIds.SOCKET,
			ClusterIds.COLOR_DIMMER, ClusterIds.DIMMER, ClusterIds.CURTAIN };

	@Override
	protected int initLayoutId() {
		return R.layout.activity_area_edit;
	}

	private void save() {
		// The name is checked first and the selection second; the loading view and the save thread
		// start only when both checks pass.
		if (TextUtils.isEmpty(nameEdit.getText().toString())) {
			displayToast("\u8bf7\u8f93\u5165\u533a\u57df\u540d\u79f0");
		} else if (adapter.getSelectedIds().size() == 0) {
			displayToast("\u8bf7\u9009\u62e9\u8981\u7f16\u8f91\u7684\u8bbe\u5907");
		} else {
			displayInnerLoadView();
			new Thread(new AreaSaveTask(this)).start();
		}
	}

	// set when saving a new area has to wait for the created group to arrive
	private boolean waitingForGroup = false;

	@Override
	public void handleDefMessage(Message msg) {
		switch (msg.what) {
		case MSG_GROUP_UPDATE:
			if (msg.obj != null) {
				// While a new area waits for its group, the next group update with the entered name
				// is taken as the created group and the save resumes; member updates of other
				// groups still go to addGroupDevices.
				if (waitingForGroup && nameEdit.getText().toString()
						.equals(((GroupInfo) msg.obj).getGroupName())) {
					group = (GroupInfo) msg.obj;
					mHandler.sendEmptyMessage(MSG_SAVE_DONE);
				} else {
					addGroupDevices((GroupInfo) msg.obj);
				}
			}
			break;
		case MSG_SAVE_DONE:
			if (group != null) {
				waitingForGroup = false;
				// The selection holds device UIds as Integer values.
				ArrayList selectedIds = adapter.getSelectedIds();
				// add or remove device from group
				if (group.dinfoList.size() > 0) {
					Iterator iterator = group.dinfoList.iterator();
					while (iterator.hasNext()) {
						DeviceInfo d = (DeviceInfo) iterator.next();
						if (!selectedIds.contains(d.getUId())) {
							BaseApplication
									.getInstance()
									.getSerial()
									.deleteDeviceFromGroup(
											d,
											group);
						} else {
							// Integer.valueOf makes this call remove(Object), which removes the
							// UId by value rather than by index.
							selectedIds.remove(Integer.valueOf(d.getUId()));
						}
					}
				}
				Iterator iterator = selectedIds.iterator();
				while (iterator.hasNext()) {
					Integer uid = (Integer) iterator.next();
					DeviceInfo d = BaseApplication.getInstance()
							.getDeviceInfo(uid.intValue());
					// A selected UId with no known device is skipped.
					if (d != null) {
						BaseApplication.getInstance().getSerial()
								.addDeviceToGroup(d, group);
					}
				}
				if (!TextUtils.isEmpty(iconPath)) {
					BaseApplication
							.getInstance()
							.setString(
									"pref_group_icon"
											+ group.getGroupId(), iconPath);
				}
				displayToast("\u4fdd\u5b58\u6210\u529f");
				finish();
			} else {
				// This is reached after AreaSaveTask requested a new group; the save resumes when
				// a group update carries the entered name.
				waitingForGroup = true;
			}
			break;
		}
	}

	@Override
	protected void initUi() {
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("groupId")) {
			short id = getIntent().getExtras().getShort("groupId");
			group = BaseApplication.getInstance().getGroupInfo(id);
		}

		unselectedContainer = (LinearLayout) findViewById(R.id.layout_unedit_devices);
		((ImageView) findViewById(R.id.btn_back)).setOnClickListener(this);
		setPageTitle(R.string.area_edit);

		TextView headRight = (TextView) findViewById(R.id.tv_head_right);
		headRight.setText(R.string.done);
		headRight.setVisibility(View.VISIBLE);
		headRight.setOnClickListener(this);

		nameEdit = ((EditText) findViewById(R.id.tv_add_name));
		TextView label = ((TextView) findViewById(R.id.tv_add_name_label));
		iconLabel = ((TextView) findViewById(R.id.tv_add_icon));
		iconView = ((ImageView) findViewById(R.id.iv_add_icon));
		iconView.setOnClickListener(this);
		iconLabel.setText(R.string.add_area_image);
		label.setText(R.string.area_name);

		if (group != null) {
			nameEdit.setText(group.getGroupName());
			// An existing area keeps its name; only the icon and members can change.
			nameEdit.setEnabled(false);

			// Icons are stored per group id, using the same key that save and delete use.
			iconPath = BaseApplication.getInstance().getString(
					"pref_group_icon" + group.getGroupId(),
					"");
			if (!TextUtils.isEmpty(iconPath)) {
				ImageLoaderHelper.displayWithDefaultOptions(
						Uri.fromFile(new File(iconPath)).toString(), iconView,
						R.drawable.add_pic_icon_bg);
			}
		}
	}

	private synchronized void addGroupDevices(GroupInfo grp) {
		if (grp.dinfoList.size() > 0) {
			// For the group being edited, each member UId is added to the selection unless it is
			// already there.
			if (group != null && group.getGroupId() == grp.getGroupId()) {
				for (Iterator iterator = grp.dinfoList.iterator(); iterator
						.hasNext();) {
					DeviceInfo d = (DeviceInfo) iterator.next();
					if (!adapter.getSelectedIds().contains(d.getUId())) {
						adapter.getSelectedIds().add(d.getUId());
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				// For any other group, each member is removed from the selectable list and shown
				// as its own row. Only the first row shows the group's title, and the check mark
				// follows whether the device state is nonzero.
				for (int i = 0; i < grp.dinfoList.size(); i++) {
					unselectedDevices.remove(grp.dinfoList.get(i));

					View child = LayoutInflater.from(this).inflate(
							R.layout.list_item_area_device, null);
					if (i == 0) {
						TextView title = (TextView) child
								.findViewById(R.id.tv_group_title);
						title.setText(grp.getGroupName());
						title.setVisibility(View.VISIBLE);
					}
					CheckedTextView name = ((CheckedTextView) child
							.findViewById(R.id.tv_device));
					int image = DeviceUtils.getDeviceImageRes(grp.dinfoList
							.get(i));
					// Falls back to a generic picture when DeviceUtils returns no image resource
					// (0).
					if (image == 0) {
						image = R.drawable.pic_bg;
					}
					name.setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0);
					name.setChecked(grp.dinfoList.get(i)
							.getDeviceState() == 0 ? false : true);
					name.setText(grp.dinfoList.get(i)
							.getDeviceName());

					unselectedContainer.addView(child);
				}
				adapter.notifyDataSetChanged();
				ViewUtil.setListViewHeight(listView);
			}
		}
	}

	@Override
	protected void initData() {
		listView = ((ListView) findViewById(R.id.listView));
		unselectedDevices = new ArrayList();
		// Worked example: a device whose type is not in PRESET_DEVICE_TYPES never appears in the
		// list.
		List devTypes = Arrays.asList(PRESET_DEVICE_TYPES);
		Iterator iterator = BaseApplication.getInstance().deviceList.iterator();
		while (iterator.hasNext()) {
			DeviceInfo d = (DeviceInfo) iterator.next();
			if (devTypes.contains(DeviceUtils.getDeviceType(d))) {
				unselectedDevices.add(d);
			}
		}
		adapter = new SelectableDeviceAdapter(this, unselectedDevices);
		listView.setAdapter(adapter);
		ViewUtil.setListViewHeight(listView);
		picSelector = new PicCropSelecManager(this,
				new AreaPicSelectListener(this));
		BaseApplication.getInstance().groupStore.addGroupListener(this);

		new Thread(new AllGroupMembersLoader(this)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_icon:
			picSelector.choosePic();
			break;
		case R.id.tv_head_right:
			save();
			break;
		case R.id.btn_back:
			// Back cancels without saving anything.
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().groupStore.removeGroupListener(this);
	}

	@Override
	public void onGroupUpdated(GroupInfo group) {
		Message msg = mHandler.obtainMessage();
		msg.obj = group;
		msg.what = MSG_GROUP_UPDATE;
		mHandler.sendMessage(msg);
	}

	@Override
	protected void initListener() {
	}
}

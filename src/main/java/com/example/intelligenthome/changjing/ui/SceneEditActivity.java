/*
 * Lets the user create a scene or edit one: its name, an optional icon, one start condition
 * (manual, timer or a device condition) and the member devices with their data values. initUi
 * reads the scene id and looks up an existing scene. initData uses the views and sceneInfo that
 * initUi sets, so it must run after it; it builds the condition and member lists from the
 * application's device list, and for an existing scene it requests details and task info. Saving
 * runs in three parts: saveScene validates the input, SceneSaver renames the scene and adds
 * members on a worker thread, and MSG_SAVE_SCENE sets the start task and removes unchecked
 * members. For a new scene, the save waits in pendingSave until onSceneUpdated delivers a scene
 * whose name matches the edit text.
 */
package com.example.intelligenthome.changjing.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.device.ui.SetDeviceLightActivity;
import com.example.intelligenthome.view.ViewUtil;
import com.example.intelligenthome.view.dialog.DialogSetSenceParam;
import com.example.intelligenthome.view.picselect.PicCropSelecManager;
import com.example.intelligenthome.view.picselect.PicSelecManager;
import com.example.intelligenthome.view.picselect.PictureUtil;
import com.fbee.zllctl.DeviceInfo;
import com.fbee.zllctl.SenceData;
import com.fbee.zllctl.SenceInfo;
import com.fbee.zllctl.TaskDeviceAction;
import com.fbee.zllctl.TaskTimerAction;

import app.common.DeviceUtils;
import app.common.ClusterIds;
import app.events.DeviceListener;
import app.events.SceneListener;
import app.image.ImageLoaderHelper;
import app.scene.StartConditionAdapter;
import app.scene.TaskListAdapter;
import app.device.state.BitmaskCodec;
import app.device.state.DeviceActionItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 新建或者编辑场景的界面
 */
public class SceneEditActivity extends BaseFragmentActivity implements View.OnClickListener, DeviceListener, SceneListener {
    /**
     * REQUEST_PICK_TIME returns a timer from PickTimeActivity and REQUEST_SELECT_LIGHT returns
     * light values from SetDeviceLightActivity; onActivityResult passes any other request code to
     * picSelector.
     */
    public static final int REQUEST_PICK_TIME = 100;
    public static final int REQUEST_SELECT_LIGHT = 110;

    /**
     * Message ids for handleDefMessage: MSG_SCENE_LOADED is posted by onSceneUpdated,
     * MSG_SAVE_SCENE by SceneSaver, MSG_RENAME_FAILED by SceneSaver on a failed rename, and
     * MSG_UPDATE_TASK by TaskResultReceiver.
     */
    public static final int MSG_SCENE_LOADED = 101;
    public static final int MSG_DEVICE_UPDATED = 102;
    public static final int MSG_SAVE_SCENE = 103;
    public static final int MSG_UPDATE_TASK = 105;
    public static final int MSG_RENAME_FAILED = 104;
    /**
     * Created and registered only when an existing scene is edited; otherwise it stays null, and
     * onDestroy checks for that before unregistering.
     */
    private TaskResultReceiver taskResultReceiver;
    private String pendingSceneName;

    /**
     * Devices of these types become rows in deviceDatas and can be scene members; update() also
     * uses this list to filter device changes.
     */
    public static Short[] memberDeviceTypes = new Short[]{ClusterIds.LIGHT, ClusterIds.SOCKET, ClusterIds.COLOR_DIMMER, ClusterIds.DIMMER, ClusterIds.CURTAIN};
    /**
     * Devices of these types are candidates for start conditions, but initData turns only some of
     * them into entries in taskItems.
     */
    public static Short[] taskDeviceTypes = new Short[]{ClusterIds.TEMP_HUMIDITY, ClusterIds.SMOKE, ClusterIds.GAS, ClusterIds.HUMAN_BODY,
            ClusterIds.DOOR_MAGNET, ClusterIds.ILLUMINANCE, ClusterIds.PM25, ClusterIds.WATER_SOAK, ClusterIds.CO};

    ImageView iconView;
    TextView addIconHint;
    EditText nameEdit;
    private LinearLayout stepOneLayout;
    private LinearLayout stepTwoLayout;
    ListView conditionList;
    ListView taskList;
    /**
     * Null while a new scene is being created, until onSceneUpdated adopts the scene whose name
     * matches nameEdit.
     */
    SenceInfo sceneInfo;
    private PicCropSelecManager picSelector;
    /**
     * Local file path of the chosen icon; after a successful save it is stored under
     * "pref_sence_icon" plus the scene id.
     */
    String iconPath;
    /**
     * Index 0 is manual start, index 1 is the timer, and index 2 on are device conditions;
     * taskAdapter's selected index points into this list.
     */
    ArrayList taskItems;
    /**
     * One SenceData per member-type device, with data1 starting at 0; deviceAdapter's checked ids
     * are the uIds of these rows.
     */
    ArrayList deviceDatas;
    private List memberTypeList;
    /**
     * Shows deviceDatas in taskList; getCheckedIds() holds the uIds of the devices that should be
     * scene members.
     */
    TaskListAdapter deviceAdapter;
    /**
     * Shows taskItems in conditionList; a selected index of -1 means that no start condition is
     * chosen.
     */
    private StartConditionAdapter taskAdapter;
    private List taskTypeList;
    /**
     * Set when MSG_SAVE_SCENE runs before sceneInfo exists, so the next MSG_SCENE_LOADED continues
     * the save rather than loading members.
     */
    private boolean pendingSave = false;

    /**
     * Checks run in order and stop at the first failure with a toast: name, condition chosen, at
     * least one member, then rules for the chosen condition. For example, choosing the timer
     * (index 1) without picking a time stops at the mask check, while manual start (index 0) needs
     * no extra check.
     */
    private void saveScene() {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            displayToast("请输入场景名称");
            return;
        }

        if (taskAdapter.getSelectedIndex() == -1) {
            displayToast("请选择启动条件");
            return;
        }
        if (deviceAdapter.getCheckedIds().size() == 0) {
            displayToast("请选择要执行任务的设备");
            return;
        }

        // Index 1 is the timer entry; its mask is filled by PickTimeActivity or by a
        // TaskTimerAction broadcast.
        if (taskAdapter.getSelectedIndex() == 1) {
            if (((DeviceActionItem) taskItems.get(1)).mask == null) {
                displayToast("请设置启动时间");
                return;
            }
        }
        // Indices from 2 on are device conditions and must carry a TaskDeviceAction built in
        // initData.
        if (taskAdapter.getSelectedIndex() > 1) {
            DeviceActionItem action = (DeviceActionItem) taskItems.get(taskAdapter.getSelectedIndex());
            if (action.action == null) {
                displayToast("数据异常");
                return;
            }

            // An illuminance condition needs a positive data1 set through DialogSetSenceParam before it
            // can be saved.
            if (action.action.getDeviceType() == ClusterIds.ILLUMINANCE) {
                if (action.action.getData1() <= 0) {
                    displayToast("请先设置启动参数");
                    return;
                }
            }
        }
        // The loading view stays up while SceneSaver makes the serial calls off the main thread;
        // it ends by posting either MSG_RENAME_FAILED or MSG_SAVE_SCENE.
        displayInnerLoadView();
        new Thread(new SceneSaver(this)).start();
    }

    @Override
    protected void initData() {
        // Arrays.asList over a Short[] gives a List<Short>, so contains(short) autoboxes the
        // argument and compares by value.
        memberTypeList = Arrays.asList(memberDeviceTypes);
        deviceDatas = new ArrayList();
        taskTypeList = Arrays.asList(taskDeviceTypes);
        taskItems = new ArrayList();
        // The two fixed entries must stay at indices 0 and 1; saveScene, onTaskItemClick,
        // onActivityResult and TaskResultReceiver all treat index 1 as the timer.
        DeviceActionItem clickItem = new DeviceActionItem();
        clickItem.remark = "点击启动";
        DeviceActionItem timerItem = new DeviceActionItem();
        timerItem.remark = "定时启动";
        taskItems.add(clickItem);
        taskItems.add(timerItem);
        for (DeviceInfo deviceInfo : BaseApplication.getInstance().deviceList) {
            short type = DeviceUtils.getDeviceType(deviceInfo);

            // Member types are checked first, so a type found in both lists would become a member
            // row, not a condition.
            if (memberTypeList.contains(DeviceUtils.getDeviceType(deviceInfo))) {
                SenceData data = new SenceData();
                data.setuId(deviceInfo.getUId());
                data.setDeviceId(deviceInfo.getDeviceId());
                data.setDeviceName(deviceInfo.getDeviceName());
                data.setData1((byte) 0);
                deviceDatas.add(data);
            } else if (!taskTypeList.contains(type)) {
                continue;
            } else {
                DeviceActionItem action = new DeviceActionItem();
                action.action = new TaskDeviceAction();
                action.action.setuId(deviceInfo.getUId());
                action.remark = deviceInfo.getDeviceName() + "_" + DeviceUtils.getDeviceTypeName(deviceInfo);
                action.action.setDeviceId(deviceInfo.getDeviceId());
                action.action.setDeviceType(type);
                // Two-state sensors start with data1 = 1 and condition1 = 2; data1 is later the
                // index of the option chosen in showSingleChoiceDialog, so option 1 is preselected
                // at first.
                if (isSensorType(type)) {
                    action.action.setData1(1);
                    action.action.setCondition1((byte) 2);
                    taskItems.add(action);
                } else {
                    // A temperature and humidity sensor adds two conditions: temperature with condition1 = 1 and
                    // humidity with condition2 = 1.
                    if (type == ClusterIds.TEMP_HUMIDITY) {
                        action.action.setCondition1((byte) 1);
                        action.remark = deviceInfo.getDeviceName() + "_温度";
                        taskItems.add(action);
                        // The humidity entry shares the uId and device id of the temperature
                        // entry; only the condition slot set differs, and TaskResultReceiver uses
                        // that to tell them apart.
                        DeviceActionItem humidityAction = new DeviceActionItem();
                        humidityAction.action = new TaskDeviceAction();
                        humidityAction.action.setuId(deviceInfo.getUId());
                        humidityAction.action.setDeviceId(deviceInfo.getDeviceId());
                        humidityAction.action.setDeviceType(type);
                        humidityAction.action.setCondition2((byte) 1);
                        humidityAction.remark = deviceInfo.getDeviceName() + "_湿度";
                        taskItems.add(humidityAction);
                    } else {
                        // Among the remaining task types, only illuminance, PM 2.5 and CO become
                        // conditions. All others are dropped.
                        if (type != ClusterIds.ILLUMINANCE && type != ClusterIds.PM25 && type != ClusterIds.CO) {
                            continue;
                        } else {
                            action.action.setCondition1((byte) 1);
                            taskItems.add(action);
                        }
                    }
                }
            }
        }
        // Checking a colour dimmer or dimmer row opens the light parameter picker. Unchecking
        // never opens anything.
        deviceAdapter = new TaskListAdapter(this, deviceDatas, new TaskListAdapter.TaskItemCheckListener() {

            @Override
            public void onItemChecked(int index, boolean isChecked) {
                // Unchecking needs no parameters, so only a check can open the picker; the test
                // compares the row's device id with the two cluster ids.
                if (!isChecked) {
                    return;
                }
                if (((SenceData) deviceDatas.get(index)).getDeviceId() == ClusterIds.COLOR_DIMMER
                        || ((SenceData) deviceDatas.get(index)).getDeviceId() == ClusterIds.DIMMER) {
                    Intent intent = new Intent(SceneEditActivity.this, SetDeviceLightActivity.class);
                    intent.putExtra("type", "select_param");
                    // The uid travels to the picker and back, so onActivityResult can find the row
                    // to update.
                    intent.putExtra("uid", ((SenceData) deviceDatas.get(index)).getuId());
                    startActivityForResult(intent, REQUEST_SELECT_LIGHT);
                }
            }
        });
        // The adapters are set before setListViewHeight so that the measured heights cover every
        // row.
        taskList.setAdapter(deviceAdapter);
        taskAdapter = new StartConditionAdapter(this, taskItems);
        conditionList.setAdapter(taskAdapter);
        ViewUtil.setListViewHeight(taskList);
        ViewUtil.setListViewHeight(conditionList);
        // Called with the picked image path; it shows the thumbnail and hides the "add icon" hint
        // once a path is set.
        picSelector = new PicCropSelecManager(this, new PicSelecManager.OnSinglePicSelectedListener() {
            @Override
            public void chooseSelect(String picUrl) {
                iconPath = picUrl;
                PictureUtil.displayLocalThumbImg(iconView, iconPath);
                addIconHint.setVisibility(TextUtils.isEmpty(iconPath) ? View.VISIBLE : View.GONE);
            }
        });

        // For an existing scene, the icon path saved at the last successful save is read back by
        // scene id; an empty result leaves the default hint showing.
        if (sceneInfo != null) {
            iconPath = BaseApplication.getInstance()
                    .getString("pref_sence_icon" + sceneInfo.getSenceId(), "");
            if (!TextUtils.isEmpty(iconPath)) {
                ImageLoaderHelper.displayWithDefaultOptions(Uri.fromFile(new File(iconPath)).toString(), iconView,
                        R.drawable.add_pic_icon_bg);
            }
        }
        addIconHint.setVisibility(TextUtils.isEmpty(iconPath) ? View.VISIBLE : View.GONE);
        // Both listeners are removed in onDestroy; while they are registered, scene and device
        // changes come to onSceneUpdated and update.
        BaseApplication.getInstance().sceneStore.addSceneListener(this);
        BaseApplication.getInstance().deviceStore.addDeviceListener(this);
        if (sceneInfo != null) {
            // Details arrive later through onSceneUpdated, which then posts MSG_SCENE_LOADED to
            // check the stored members.
            BaseApplication.getInstance().getSerial().getSenceDetails(sceneInfo.getSenceId(), sceneInfo.getSenceName());
            taskResultReceiver = new TaskResultReceiver();
            IntentFilter taskFilter = new IntentFilter("android.intent.action.gettaskdetail");
            // From API 33 the receiver must declare whether it is exported; RECEIVER_NOT_EXPORTED
            // keeps broadcasts from other apps from reaching it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(taskResultReceiver, taskFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(taskResultReceiver, taskFilter);
            }
            // The receiver is registered before TaskInfoLoader starts, so replies to its requests
            // are not missed.
            new Thread(new TaskInfoLoader(this)).start();
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_scene_edit;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initUi() {
        // When the extra is missing, id Short.MIN_VALUE is looked up, and sceneInfo being null then means a
        // new scene.
        short senceId = getIntent().getShortExtra("SCENE_ID", Short.MIN_VALUE);
        sceneInfo = BaseApplication.getInstance().getSceneInfo(senceId);

        ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(R.string.scene_edit);
        TextView doneView = (TextView) findViewById(R.id.tv_head_right);
        doneView.setText(R.string.done);
        doneView.setVisibility(View.VISIBLE);
        doneView.setOnClickListener(this);
        iconView = (ImageView) findViewById(R.id.iv_add_icon);
        iconView.setOnClickListener(this);
        addIconHint = (TextView) findViewById(R.id.tv_add_icon);
        nameEdit = (EditText) findViewById(R.id.tv_add_name);
        if (sceneInfo != null) {
            nameEdit.setText(sceneInfo.getSenceName());
        }
        conditionList = (ListView) findViewById(R.id.ll_start_condition);
        stepOneLayout = (LinearLayout) findViewById(R.id.ll_step1);
        ((TextView) stepOneLayout.findViewById(R.id.tv_step)).setText(R.string.step1);
        ((TextView) findViewById(R.id.tv_step_content)).setText(R.string.start_setting);
        final ImageView stepOneIcon = (ImageView) findViewById(R.id.iv_expand);
        stepOneLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (conditionList.getVisibility() == View.VISIBLE) {
                    conditionList.setVisibility(View.GONE);
                    stepOneIcon.setImageResource(R.drawable.icon_up_huise);
                } else {
                    conditionList.setVisibility(View.VISIBLE);
                    stepOneIcon.setImageResource(R.drawable.icon_down_huise);
                }
            }
        });
        taskList = (ListView) findViewById(R.id.ll_task);
        stepTwoLayout = (LinearLayout) findViewById(R.id.ll_step2);
        ((TextView) stepTwoLayout.findViewById(R.id.tv_step)).setText(R.string.step2);
        ((TextView) stepTwoLayout.findViewById(R.id.tv_step_content)).setText(R.string.add_task);

        final ImageView arrowTwo = (ImageView) stepTwoLayout.findViewById(R.id.iv_expand);
        stepTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskList.getVisibility() == View.VISIBLE) {
                    taskList.setVisibility(View.GONE);
                    arrowTwo.setImageResource(R.drawable.icon_up_huise);
                } else {
                    taskList.setVisibility(View.VISIBLE);
                    arrowTwo.setImageResource(R.drawable.icon_down_huise);
                }
            }
        });
    }

    /**
     * Purpose:startActivityForResult调用后的返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK_TIME:
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    // Results without the "TimerBean" extra leave the old timer mask unchanged.
                    if (data.getExtras() == null || !data.getExtras().containsKey("TimerBean")) {
                        return;
                    }
                    ((DeviceActionItem) taskItems.get(1)).mask = (BitmaskCodec) data.getExtras().get("TimerBean");
                }
                break;
            case REQUEST_SELECT_LIGHT:
                if (resultCode == Activity.RESULT_OK) {
                    // Values that are missing come back as -1 and are skipped, so earlier values
                    // stay in place. Each value is narrowed to a byte: level 200 becomes (byte)
                    // 200 = -56, which keeps the low 8 bits, and is stored in data2; hue goes to
                    // data3 and saturation to data4 of every row with the same uid.
                    int saturation = data.getIntExtra("select_sat", -1);
                    int level = data.getIntExtra("select_level", -1);
                    int hue = data.getIntExtra("select_hue", -1);
                    int uid = data.getIntExtra("uid", -1);
                    for (SenceData senceData : (ArrayList<SenceData>) deviceDatas) {
                        if (senceData.getuId() == uid) {
                            if (level != -1) {
                                senceData.setData2((byte) level);
                            }
                            if (hue != -1) {
                                senceData.setData3((byte) hue);
                            }
                            if (saturation != -1) {
                                senceData.setData4((byte) saturation);
                            }
                        }
                    }

                }
                break;
            default:
                // Other request codes come from the image pick and crop flow started by
                // picSelector.choosePic().
                if (picSelector != null) {
                    picSelector.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Back cancels without saving; the header's done text starts saveScene.
        switch (v.getId()) {
            case R.id.btn_back:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_head_right:
                saveScene();
                break;
            case R.id.iv_add_icon:
                picSelector.choosePic();
                break;
        }
    }

    /**
     * Purpose:启动条件列表中子项的单击方法
     */
    public void onTaskItemClick(int position) {
        // Position 1 opens the time picker and passes the current mask so it starts from the saved
        // time. Position 0 has no action and so returns, and two-state sensors get an option list.
        // Temperature and humidity, illuminance, PM 2.5 and CO entries open DialogSetSenceParam.
        if (position == 1) {
            Intent intent = new Intent(this, PickTimeActivity.class);
            if ((((DeviceActionItem) taskItems.get(position)).mask != null)) {
                intent.putExtra("TimerBean", ((DeviceActionItem) taskItems.get(position)).mask);
            }
            startActivityForResult(intent, REQUEST_PICK_TIME);
        } else {
            DeviceActionItem item = (DeviceActionItem) taskItems.get(position);
            if (item.action == null) {
                return;
            }
            if (isSensorType(item.action.getDeviceType())) {
                // Each of the five types that isSensorType accepts has a matching array here, so
                // array stays -1 only for any other type.
                int array = -1;
                if (item.action.getDeviceType() == ClusterIds.SMOKE) {
                    array = R.array.sensor_yw;
                } else if (item.action.getDeviceType() == ClusterIds.GAS) {
                    array = R.array.sensor_rq;
                } else if (item.action.getDeviceType() == ClusterIds.HUMAN_BODY) {
                    array = R.array.sensor_rt;
                } else if (item.action.getDeviceType() == ClusterIds.DOOR_MAGNET) {
                    array = R.array.sensor_mc;
                } else if (item.action.getDeviceType() == ClusterIds.WATER_SOAK) {
                    array = R.array.sensor_sj;
                }
                if (array != -1) {
                    // The entry's current data1 is passed as the preselected option index.
                    showSingleChoiceDialog(position, item.action.getData1(), array);
                }
            } else {
                new DialogSetSenceParam(this, item)
                        .show();
            }
        }
    }

    /**
     * The index of the tapped option becomes data1 of the condition at position, and the dialog
     * closes at once.
     */
    private void showSingleChoiceDialog(final int position, int checkItemIndex, final int arrayId) {
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(this);
        // 第二个参数是默认选项
        singleChoiceDialog.setSingleChoiceItems(getResources().getStringArray(arrayId), checkItemIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((DeviceActionItem) taskItems.get(position)).action.setData1(which);
                        dialog.dismiss();
                    }
                });
        singleChoiceDialog.create().show();
    }

    /**
     * Two-state sensors whose condition is chosen from an option list, not from a numeric
     * parameter.
     */
    private boolean isSensorType(short type) {
        return type == ClusterIds.GAS || type == ClusterIds.SMOKE || type == ClusterIds.HUMAN_BODY
                || type == ClusterIds.DOOR_MAGNET || type == ClusterIds.WATER_SOAK;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listeners and the receiver stops callbacks into an activity that is being
        // destroyed.
        BaseApplication.getInstance().sceneStore.removeSceneListener(this);
        BaseApplication.getInstance().deviceStore.removeDeviceListener(this);
        if (taskResultReceiver != null) {
            unregisterReceiver(taskResultReceiver);
        }
    }

    /**
     * Only a scene whose name equals the current edit text is adopted. For a new scene this is how
     * the scene created by SceneSaver under that name reaches the activity; the UI work then runs
     * in handleDefMessage through mHandler.
     */
    @Override
    public void onSceneUpdated(SenceInfo info) {
        if (!nameEdit.getText().toString().equals(info.getSenceName())) {
            return;
        }
        this.sceneInfo = info;
        mHandler.sendEmptyMessage(MSG_SCENE_LOADED);
    }

    @Override
    public void addOrRemoveNew(DeviceInfo device) {

    }

    @Override
    public void update(DeviceInfo device) {
        // Changes to devices that are not member types post nothing.
        if (memberTypeList.contains(DeviceUtils.getDeviceType(device))) {
            mHandler.sendEmptyMessage(MSG_DEVICE_UPDATED);
        }
    }

    @Override
    public void handleDefMessage(Message msg) {
        switch (msg.what) {
            case MSG_SCENE_LOADED:
                // A save that was waiting for the scene goes on now; the stored members are not
                // loaded into the rows on this pass.
                if (pendingSave) {
                    mHandler.sendEmptyMessage(MSG_SAVE_SCENE);
                    break;
                }
                // Each stored member copies its data1..4 into the matching device row and is marked
                // checked. The inner loop stops at the first row with the same uid.
                if (sceneInfo.senceDatas.size() > 0) {
                    for (SenceData info : sceneInfo.senceDatas) {
                        for (SenceData data : (ArrayList<SenceData>) deviceDatas) {
                            if (info.getuId() == data.getuId()) {
                                data.setData1(info.getData1());
                                data.setData2(info.getData2());
                                data.setData3(info.getData3());
                                data.setData4(info.getData4());
                                if (!deviceAdapter.getCheckedIds().contains(info.getuId())) {
                                    deviceAdapter.getCheckedIds().add(info.getuId());
                                }
                                break;
                            }
                        }
                    }
                    deviceAdapter.notifyDataSetChanged();
                }
                break;
            case MSG_SAVE_SCENE:
                if (sceneInfo != null) {
                    pendingSave = false;
                    // The old start task, looked up by the scene name, is removed before the new
                    // one is added, so the scene keeps only one start task.
                    DeviceActionItem firstTask = (DeviceActionItem) taskItems.get(taskAdapter.getSelectedIndex());
                    BaseApplication.getInstance().removeTask(sceneInfo.getSenceName());
                    // task stays -1 for manual start, since index 0 has neither an action nor a
                    // mask.
                    int task = -1;
                    if (firstTask.action != null) {
                        task = BaseApplication.getInstance().getSerial().addDeviceTask(sceneInfo.getSenceName(),
                                firstTask.action, sceneInfo.getSenceId(), (byte) 1);

                    } else {
                        if (firstTask.mask != null) {
                            // Timer fields map hour, minute and second one to one, with the
                            // encoded mask as the work mode. TaskResultReceiver
                            // applies the reverse mapping, so both sides must change together.
                            TaskTimerAction taskTimer = new TaskTimerAction();
                            taskTimer.setH((byte) firstTask.mask.hour);
                            taskTimer.setM((byte) firstTask.mask.minute);
                            taskTimer.setS((byte) firstTask.mask.second);
                            taskTimer.setWorkMode(firstTask.mask.encodeMask());
                            task = BaseApplication.getInstance().getSerial().addTimerTask(sceneInfo.getSenceName(),
                                    taskTimer, sceneInfo.getSenceId());
                        }
                    }
                    // SceneSaver has already added every checked device, so only stored members
                    // that are no longer checked are deleted here.
                    ArrayList ids = deviceAdapter.getCheckedIds();
                    for (SenceData senceData : sceneInfo.senceDatas) {
                        if (!ids.contains(senceData.getuId())) {
                            // 执行删除
                            BaseApplication.getInstance().getSerial().deleteSenceMember(sceneInfo.getSenceName(),
                                    senceData.getuId());
                        }
                    }

                    // Manual start creates no task, so the result is checked only for other
                    // conditions. For example, if addTimerTask returns 0 for a timer, a failure
                    // toast shows and the activity stays open, and the member changes above
                    // remain.
                    if (task <= 0 && taskAdapter.getSelectedIndex() != 0) {
                        displayToast("操作失败");
                        return;
                    }
                    if (!TextUtils.isEmpty(iconPath)) {
                        BaseApplication.getInstance().setString(
                                "pref_sence_icon" + sceneInfo.getSenceId(), iconPath);
                    }
                    displayToast("操作成功");
                    setResult(RESULT_OK, new Intent());
                    finish();
                    return;
                }
                // No scene exists yet: keep the loading view up and wait for onSceneUpdated to
                // post MSG_SCENE_LOADED.
                displayInnerLoadView();
                pendingSave = true;
                break;
            case MSG_RENAME_FAILED:
                displayToast("修改场景名称失败");
                break;
            case MSG_UPDATE_TASK:
                // msg.obj is the taskItems index to mark as the selected start condition.
                if (msg.obj != null) {
                    taskAdapter.setSelectedIndex((Integer) msg.obj);
                }
                break;
        }
    }

    /**
     * Handles task detail broadcasts, but only those whose scene id and task name match this
     * scene. A device action updates the condition entry with the same uId, and a timer action
     * fills the timer entry at index 1; each then posts MSG_UPDATE_TASK to select that entry.
     */
    private class TaskResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (sceneInfo != null && taskItems != null) {
                if (bundle.containsKey("executeSceneId") && bundle.getShort("executeSceneId") == sceneInfo.getSenceId()
                        && bundle.containsKey("taskName")
                        && bundle.getString("taskName").equals(sceneInfo.getSenceName())) {
                    if (bundle.containsKey("TaskDeviceAction")) {
                        TaskDeviceAction action = (TaskDeviceAction) bundle.get("TaskDeviceAction");
                        // Entries without an action (manual and timer) and entries for other
                        // devices are skipped.
                        for (int i = 0; i < taskItems.size(); i++) {
                            DeviceActionItem item = (DeviceActionItem) taskItems.get(i);
                            if (item.action == null || item.action.getuId() != action.getuId()) {
                                continue;
                            }
                            boolean needUpdate = false;
                            // A temperature and humidity sensor has two entries, temperature (condition1) and
                            // humidity (condition2). Data is copied only into the entry whose
                            // condition slot is also set in the incoming action, so one entry
                            // never takes the other's values.
                            if (item.action.getDeviceType() != ClusterIds.TEMP_HUMIDITY) {
                                item.action.setCondition1(action.getCondition1());
                                item.action.setCondition2(action.getCondition2());
                                item.action.setData1(action.getData1());
                                item.action.setData2(action.getData2());
                                needUpdate = true;
                            } else {
                                if ((item.action.getCondition1() > 0 && action.getCondition1() > 0)
                                        || (item.action.getCondition2() > 0 && action.getCondition2() > 0)) {
                                    item.action.setCondition1(action.getCondition1());
                                    item.action.setCondition2(action.getCondition2());
                                    item.action.setData1(action.getData1());
                                    item.action.setData2(action.getData2());
                                    needUpdate = true;
                                }
                            }

                            if (needUpdate) {
                                // The alarm flag, when it is present, is kept in the entry's type
                                // along with the copied conditions.
                                if (bundle.containsKey("isAlarm")) {
                                    item.type = bundle.getByte("isAlarm");
                                }
                                // The loop stops after the first updated entry, so at most one
                                // condition is selected for each broadcast.
                                Message msg = mHandler.obtainMessage();
                                msg.what = MSG_UPDATE_TASK;
                                msg.obj = i;
                                mHandler.sendMessage(msg);
                                break;
                            }
                        }
                    } else if (bundle.containsKey("TaskTimerAction")) {
                        TaskTimerAction timerAction = (TaskTimerAction) bundle.get("TaskTimerAction");
                        DeviceActionItem item = ((DeviceActionItem) taskItems.get(1));
                        if (item.mask == null) {
                            // A mask is created when the user never picked a time, so the saved
                            // timer can still be shown.
                            item.mask = new BitmaskCodec();
                        }
                        item.mask.hour = timerAction.getH();
                        item.mask.minute = timerAction.getM();
                        item.mask.second = timerAction.getS();
                        // decodeMask reverses the encodeMask used when the timer task was saved in
                        // MSG_SAVE_SCENE.
                        item.mask.decodeMask(timerAction.getWorkMode());
                        Message msg = mHandler.obtainMessage();
                        msg.what = MSG_UPDATE_TASK;
                        msg.obj = 1;
                        mHandler.sendMessage(msg);
                    }

                }
            }
        }
    }
}

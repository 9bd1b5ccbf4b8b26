package com.example.intelligenthome.changjing.ui;

import com.example.intelligenthome.BaseApplication;
import com.fbee.zllctl.SenceData;

import java.util.ArrayList;

class SceneSaver implements Runnable {
    final SceneEditActivity activity;

    SceneSaver(SceneEditActivity activity) {
        this.activity = activity;
    }

    public void run() {
        String newName = activity.nameEdit.getText().toString();
        // The rename must succeed before members are added, because members are added under the
        // new name.
        if (activity.sceneInfo != null && !activity.sceneInfo.getSenceName().equals(newName)) {
            int ret = BaseApplication.getInstance().getSerial().ChangeSceneName(activity.sceneInfo.getSenceId(),
                    newName);
            if (ret <= 0) {
                // On failure no members are added and no save message is posted.
                activity.mHandler.sendEmptyMessage(SceneEditActivity.MSG_RENAME_FAILED);
                return;
            } else {
                // The start task goes by the scene's name, so the old name's task goes with it.
                BaseApplication.getInstance().removeTask(activity.sceneInfo.getSenceName());
                activity.sceneInfo.setSenceName(newName);
            }
        }
        ArrayList uIds = activity.deviceAdapter.getCheckedIds();
        for (SenceData data : (ArrayList<SenceData>) activity.deviceDatas) {
            if (uIds.contains(data.getuId())) {
                BaseApplication.getInstance().getSerial().addDeviceToSence(newName, data.getuId(),
                        data.getDeviceId(), data.getData1(), data.getData2(), data.getData3(), data

                        .getData4(), 0, (byte) 0);
            }
        }
        // MSG_SAVE_SCENE goes on to set the start task and remove unchecked members.
        activity.mHandler.sendEmptyMessage(SceneEditActivity.MSG_SAVE_SCENE);
    }
}

/*
 * Asks the serial for the details of every task in the application's task list, making one
 * getTaskInfo call per task name off the main thread; SceneEditActivity starts it only when an
 * existing scene is edited.
 */
package com.example.intelligenthome.changjing.ui;

import com.example.intelligenthome.BaseApplication;
import com.fbee.zllctl.TaskInfo;

import java.util.Iterator;

class TaskInfoLoader implements Runnable {
    final SceneEditActivity activity;

    TaskInfoLoader(SceneEditActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Iterator it = BaseApplication.getInstance().taskList.iterator();
        while (it.hasNext()) {
            BaseApplication.getInstance().getSerial().getTaskInfo(((TaskInfo) it.next()).getTaskName());
        }
    }
}

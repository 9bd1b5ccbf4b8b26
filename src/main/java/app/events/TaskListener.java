/*
 * The single callback that TaskEventDispatcher calls with the changed TaskInfo on each
 * notifyTaskUpdated.
 */
package app.events;

import com.fbee.zllctl.TaskInfo;

public interface TaskListener {

	void onTaskUpdated(TaskInfo taskInfo);
}

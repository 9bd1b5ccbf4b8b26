/*
 * Holds TaskListeners in an ArrayList and calls onTaskUpdated on each one in registration order; a
 * listener that registers or unregisters during that loop makes the iterator throw
 * ConcurrentModificationException.
 */
package app.events;

import com.fbee.zllctl.TaskInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class TaskEventDispatcher {

	private ArrayList listeners;

	public TaskEventDispatcher() {
		listeners = new ArrayList();
	}

	public void notifyTaskUpdated(TaskInfo taskInfo) {
		TaskListener listener;
		for (Iterator iterator = listeners.iterator(); iterator.hasNext(); listener
				.onTaskUpdated(taskInfo))
			listener = (TaskListener) iterator.next();

	}

	public void addTaskListener(TaskListener listener) {
		listeners.add(listener);
	}

	public void removeTaskListener(TaskListener listener) {
		listeners.remove(listener);
	}
}

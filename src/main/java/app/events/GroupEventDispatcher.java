/*
 * Holds GroupListeners in an ArrayList and calls onGroupUpdated on each one in registration order;
 * a listener that registers or unregisters during that loop makes the iterator throw
 * ConcurrentModificationException.
 */
package app.events;

import com.fbee.zllctl.GroupInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class GroupEventDispatcher {

	private ArrayList listeners;

	public GroupEventDispatcher() {
		listeners = new ArrayList();
	}

	public void notifyGroupUpdated(GroupInfo groupInfo) {
		GroupListener listener;
		for (Iterator iterator = listeners.iterator(); iterator.hasNext(); listener
				.onGroupUpdated(groupInfo))
			listener = (GroupListener) iterator.next();

	}

	public void addGroupListener(GroupListener listener) {
		listeners.add(listener);
	}

	public void removeGroupListener(GroupListener listener) {
		listeners.remove(listener);
	}
}

/*
 * Holds SceneListeners in an ArrayList and calls onSceneUpdated on each one in registration order;
 * a listener that registers or unregisters during that loop makes the iterator throw
 * ConcurrentModificationException.
 */
package app.events;

import com.fbee.zllctl.SenceInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class SceneEventDispatcher {

	private ArrayList listeners;

	public SceneEventDispatcher() {
		listeners = new ArrayList();
	}

	public void notifySceneUpdated(SenceInfo senceInfo) {
		SceneListener listener;
		for (Iterator iterator = listeners.iterator(); iterator.hasNext(); listener
				.onSceneUpdated(senceInfo))
			listener = (SceneListener) iterator.next();

	}

	public void addSceneListener(SceneListener listener) {
		listeners.add(listener);
	}

	public void removeSceneListener(SceneListener listener) {
		listeners.remove(listener);
	}
}

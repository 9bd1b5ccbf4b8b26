/*
 * Keeps DeviceListeners in an ArrayList in registration order and forwards each device update or
 * add/remove event to every listener, synchronously on the caller's thread.
 */
package app.events;

import com.fbee.zllctl.DeviceInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class DeviceEventDispatcher implements DeviceEventSource {

	private ArrayList listeners;

	public DeviceEventDispatcher() {
		listeners = new ArrayList();
	}

	@Override
	public void notifyDeviceUpdated(DeviceInfo deviceInfo) {
		DeviceListener listener;
		// The loop body fetches the next listener and the update clause then calls it. Adding or
		// removing a listener from inside a callback makes the iterator throw
		// ConcurrentModificationException.
		for (Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.update(deviceInfo))
			listener = (DeviceListener) iterator.next();

	}

	@Override
	public void addDeviceListener(DeviceListener listener) {
		// Duplicates are kept and are notified once per registration.
		listeners.add(listener);
	}

	@Override
	public void notifyDeviceAddedOrRemoved(DeviceInfo deviceInfo) {
		DeviceListener listener;
		for (Iterator iterator = listeners.iterator(); iterator.hasNext(); listener
				.addOrRemoveNew(deviceInfo))
			listener = (DeviceListener) iterator.next();

	}

	@Override
	public void removeDeviceListener(DeviceListener listener) {
		listeners.remove(listener);
	}
}

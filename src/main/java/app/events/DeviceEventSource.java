/*
 * A contract for registering DeviceListeners and broadcasting device updates or add/remove changes
 * to them.
 */
package app.events;

import com.fbee.zllctl.DeviceInfo;

public interface DeviceEventSource {

	void addDeviceListener(DeviceListener listener);

	void removeDeviceListener(DeviceListener listener);

	void notifyDeviceAddedOrRemoved(DeviceInfo deviceInfo);

	void notifyDeviceUpdated(DeviceInfo deviceInfo);

}

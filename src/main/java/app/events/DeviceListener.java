/*
 * The callback pair that DeviceEventDispatcher invokes for device updates and for additions or
 * removals.
 */
package app.events;

import com.fbee.zllctl.DeviceInfo;

public interface DeviceListener {

	void update(DeviceInfo deviceInfo);

	void addOrRemoveNew(DeviceInfo deviceInfo);
}

/*
 * A mutable holder grouping a type byte, a BitmaskCodec, a TaskDeviceAction and a remark that
 * defaults to empty.
 */
package app.device.state;

import com.fbee.zllctl.TaskDeviceAction;

public class DeviceActionItem {
	public byte type;
	public BitmaskCodec mask;
	public TaskDeviceAction action;
	public String remark = "";
}

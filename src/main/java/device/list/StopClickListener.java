/*
 * Sends state 2 to a curtain row's device when stop is tapped. On a positive result it caches
 * state 2, which the adapter draws with the pause icon, then shows a toast and redraws.
 */
package device.list;

import android.view.View;

import com.example.intelligenthome.BaseApplication;
import com.fbee.zllctl.DeviceInfo;

class StopClickListener implements View.OnClickListener{
	final DeviceListAdapter adapter;
	private final DeviceInfo device;
	StopClickListener(DeviceListAdapter adapter,DeviceInfo device){
		this.adapter = adapter;
		this.device = device;
	}
	public void onClick(View v) {
		if(BaseApplication.getInstance().getSerial().setDeviceState(device,2) > 0){
			device.setDeviceState((byte)2);
			adapter.activity.displayToast("设置成功");
			adapter.notifyDataSetChanged();
		}
	}
}

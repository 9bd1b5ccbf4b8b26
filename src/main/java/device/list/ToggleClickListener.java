/*
 * Flips a switch row's device between on and off: a cached state of 0 or below sends 1, and a
 * state of 1 sends 0. The cached state follows when the call returns zero or more.
 */
package device.list;

import android.view.View;

import com.example.intelligenthome.BaseApplication;
import com.fbee.zllctl.DeviceInfo;

class ToggleClickListener implements View.OnClickListener{
	final DeviceListAdapter adapter;
	private final DeviceInfo device;
	ToggleClickListener(DeviceListAdapter adapter,DeviceInfo device){
		this.adapter = adapter;
		this.device = device;
	}
	public void onClick(View v) {
		// Any other state, such as 2, sends nothing and leaves ret at -1, so the list is not
		// redrawn.
		int ret = -1;
		if(device.getDeviceState() <= 0){
			ret = BaseApplication.getInstance().getSerial().setDeviceState(device,1);	
			if(ret >= 0){
				device.setDeviceState((byte)1);
			}
		}else if(device.getDeviceState() == 1){
			ret = BaseApplication.getInstance().getSerial().setDeviceState(device,0);
			if(ret >= 0){
				device.setDeviceState((byte)0);
			}
		}
		// The list is redrawn whenever the local state changed above, so on a result of 0 too.
		if(ret >= 0){
			adapter.notifyDataSetChanged();
		}
	}
}

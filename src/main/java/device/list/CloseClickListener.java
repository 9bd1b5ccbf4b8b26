/*
 * Sends state 0 to the device of a curtain row when its close button is tapped. Only a positive
 * result updates the cached state, shows a toast and redraws the list.
 */
package device.list;

import android.view.View;

import com.example.intelligenthome.BaseApplication;
import com.fbee.zllctl.DeviceInfo;

class CloseClickListener implements View.OnClickListener{
	final DeviceListAdapter adapter;
	private final DeviceInfo device;
	CloseClickListener(DeviceListAdapter adapter,DeviceInfo device){
		this.adapter = adapter;
		this.device = device;
	}
	public void onClick(View v) {
		if(BaseApplication.getInstance().getSerial().setDeviceState(device,0) > 0){
			device.setDeviceState((byte)0);
			adapter.activity.displayToast("设置成功");
			adapter.notifyDataSetChanged();
		}
	}
}

/*
 * Sends state 1 to the device of a curtain row when its open button is tapped. Only a positive
 * result shows a toast, caches state 1 and redraws the list.
 */
package device.list;

import android.view.View;

import com.example.intelligenthome.BaseApplication;
import com.fbee.zllctl.DeviceInfo;

class OpenClickListener implements View.OnClickListener{
	final DeviceListAdapter adapter;
	private final DeviceInfo device;
	OpenClickListener(DeviceListAdapter adapter,DeviceInfo device){
		this.adapter = adapter;
		this.device = device;
	}
	public void onClick(View v) {
		if(BaseApplication.getInstance().getSerial().setDeviceState(device,1) > 0){
			adapter.activity.displayToast("设置成功");
			device.setDeviceState((byte)1); 
			adapter.notifyDataSetChanged();
		}
	}
}

/*
 * Toggles one device between states 0 and 1 through the application's serial object. The new state
 * is written into the DeviceInfo only when the call returns a non-negative result.
 */
package adapter;

import android.view.View;

import com.example.intelligenthome.BaseApplication;
import com.fbee.zllctl.DeviceInfo;

class DeviceSwitchListener implements View.OnClickListener{
    private final DeviceInfo device;
    final DeviceControlAdapter adapter;

    DeviceSwitchListener(DeviceControlAdapter adapter, DeviceInfo d) {
        this.adapter = adapter;
        this.device = d;
    }

    @Override
    public void onClick(View v) {
        // Starting at -1 means a device in any other state sends no command and causes no redraw.
        int result = -1;
        if (device.getDeviceState() == 0) {
            result = BaseApplication.getInstance().getSerial().setDeviceState(device, 1);
            // A negative result leaves the local state unchanged, so the row keeps showing the old
            // state.
            if (result >= 0) {
                device.setDeviceState((byte) 1);
            }
        } else if (device.getDeviceState() == 1) {
            result = BaseApplication.getInstance().getSerial().setDeviceState(device, 0);
            if (result >= 0) {
                device.setDeviceState((byte) 0);
            }
        }
        // The list is redrawn whenever the local state changed, so 0 (success) too.
        if (result >= 0) {
            adapter.notifyDataSetChanged();
        }
    }
}

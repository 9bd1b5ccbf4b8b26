/*
 * Serves as the adapter's handler and reacts to two messages. A password-success message carries a
 * lock's list position; the handler sets that device to state 1 and queues a transmit message for
 * it. The transmit message sends a fixed byte sequence to the device it carries.
 */
package device.list;

import android.os.Handler;
import android.os.Message;

import com.example.intelligenthome.BaseApplication;
import util.HexUtil;
import com.fbee.zllctl.DeviceInfo;
import com.example.intelligenthome.view.dialog.DialogSetAdminPwd;

class StateHandler extends Handler{
	final DeviceListAdapter adapter;
	StateHandler(DeviceListAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case DeviceListAdapter.MSG_TRANSMIT:
			if(msg.obj != null){
				DeviceInfo d = (DeviceInfo) msg.obj;
				byte[] b =  HexUtil.hexStr2Bytes("01 05 00 04 FF 00 CD AC");
				BaseApplication.getInstance().getSerial().Transmit(d,b);
			}
			break;
		case DialogSetAdminPwd.MSG_SET_PWD_SUCESS:
			// msg.obj carries the list position of the lock
			int position = (Integer) msg.obj;
			final DeviceInfo d = (DeviceInfo) adapter.devices.get(position);
			if(BaseApplication.getInstance().getSerial().setDeviceState(d,1)>=0){
				d.setDeviceState((byte)1);
			}
			Message transmitMsg = adapter.handler.obtainMessage();
			transmitMsg.obj = d;
			transmitMsg.what = DeviceListAdapter.MSG_TRANSMIT;
			// Queued rather than sent inline, so the transmit runs on a later pass of the looper,
			// after the list refresh below.
			adapter.handler.sendMessage(transmitMsg);					
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}			
}

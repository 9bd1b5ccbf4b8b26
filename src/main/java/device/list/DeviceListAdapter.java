/*
 * Binds a list of DeviceInfo objects to list rows, choosing one of seven row layouts from each
 * device's type. getItemViewType maps the device type to a row kind, layoutForViewType maps that
 * kind to a layout, and getView inflates or recycles the row, caches its child views in a
 * ViewHolder and draws the device's state. Curtain, switch and lock rows get fresh click listeners
 * on each bind. Those listeners send commands through the application's serial object, update the
 * cached DeviceInfo and call notifyDataSetChanged. The handler and the devices list are shared
 * with StateHandler, which updates a lock after its password dialog succeeds.
 */
package device.list;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import app.common.DeviceUtils;
import app.common.ClusterIds;
import com.fbee.zllctl.DeviceInfo;

import java.util.ArrayList;

public class DeviceListAdapter extends BaseAdapter{
		public final static int TYPE_STATUS_ONE = 1;
		public final static int TYPE_STATUS_TWO = 2;
		public final static int TYPE_CURTAIN = 3;
		public final static int TYPE_SWITCH = 4;
		public final static int TYPE_TEMP_HUMIDITY = 5;//温湿度.
		public final static int TYPE_LOCK = 6;
		public final static int TYPE_HWB = 7;
		private int lastPosition = 0;
		/**
		 * Raw list whose items are cast to DeviceInfo wherever they are read. StateHandler reads
		 * it by position, so it must still match the rows on screen.
		 */
		ArrayList devices;
		/**
		 * The what code handled by StateHandler; a message with this code must carry a DeviceInfo
		 * in obj.
		 */
		public final static int MSG_TRANSMIT = 120;
		public BaseFragmentActivity activity;
		public DeviceListAdapter(BaseFragmentActivity activity,ArrayList devices) {
			super();
			this.activity = activity;
			this.devices = devices;
		}
		/**
		 * Returns 0 for any value outside 1 to 7, which getItemViewType never produces.
		 */
		public int layoutForViewType(int type) {
			switch (type) {
			case TYPE_STATUS_ONE:
				return R.layout.list_device_status_one;
			case TYPE_STATUS_TWO:
				return R.layout.list_device_status_two;
			case TYPE_CURTAIN:
				return R.layout.list_device_chuanlian;
			case TYPE_SWITCH:
				return R.layout.list_device_switch;
			case TYPE_TEMP_HUMIDITY:
				return R.layout.list_device_wenshidu;
			case TYPE_LOCK:
				return R.layout.list_device_mensuo;
			case TYPE_HWB:
				return R.layout.list_device_hwb;
			default:
				return 0;
			}
		}
		public int getCount() {
			return devices.size();
		}
		public Object getItem(int position) {
			return devices.get(position);
		}
		/**
		 * The id is just the position, so it does not stay with a device when the list changes.
		 */
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Each branch tests distinct ClusterIds constants, and any type not listed, such as SMOKE
		 * or DOOR_MAGNET, falls through to TYPE_STATUS_ONE. For example, a PM25 device gives
		 * TYPE_STATUS_TWO.
		 */
		public int getItemViewType(int position) {
			DeviceInfo device = (DeviceInfo) devices.get(position);
			short type = DeviceUtils.getDeviceType(device);
			if (type == ClusterIds.TEMP_HUMIDITY)// 温湿度
			{
				return TYPE_TEMP_HUMIDITY;
			}else if (type == ClusterIds.SMART_LOCK) {
				return TYPE_LOCK;
			} else if (type == ClusterIds.CURTAIN) {
				return TYPE_CURTAIN;
			}else if(type == ClusterIds.INFRARED_BOX|| type == ClusterIds.ELECTRONIC_LOCK){
				return TYPE_HWB;
			} else if (type == ClusterIds.SOCKET || type == ClusterIds.COLOR_DIMMER || type == ClusterIds.DIMMER
					|| type == ClusterIds.LIGHT) {
				return TYPE_SWITCH;
			} else if (type == ClusterIds.PM25 || type == ClusterIds.ILLUMINANCE || type == ClusterIds.CO) {
				return TYPE_STATUS_TWO;
			}
			return TYPE_STATUS_ONE;
		}
		/**
		 * Row types run from 1 to 7, and Android needs every type to be below this count, so 8 is
		 * the smallest count that fits.
		 */
		public int getViewTypeCount() {
			return 8;
		}
		
		public View getView(final int position,View v,ViewGroup parent) {
			int type = getItemViewType(position);
			ViewHolder holder = null;
			// A recycled view always comes from a row of the same type, so its tag holds a
			// ViewHolder with the fields this type needs.
			if(v == null){
				v = LayoutInflater.from(activity).inflate(layoutForViewType(type), null);
				holder = new ViewHolder();
				holder.nameView = (TextView) v.findViewById(R.id.tv_name);
				holder.iconView = (ImageView) v.findViewById(R.id.iv_1);
				holder.offlineView = (ImageView)v.findViewById(R.id.iv_offline);
				switch (type) {
				case TYPE_STATUS_ONE:
					holder.statusView = (TextView)v.findViewById(R.id.tv_status);
					break;
				case TYPE_STATUS_TWO:
					holder.unitValueView = (TextView)v.findViewById(R.id.tv_danwei_value);
					holder.unitKeyView = (TextView)v.findViewById(R.id.tv_danwei_key);
					break;
				case TYPE_CURTAIN:
					holder.closeLayout = (LinearLayout) v.findViewById(R.id.layout_close);
					holder.openLayout = (LinearLayout) v.findViewById(R.id.layout_open);
					holder.stopLayout = (LinearLayout) v.findViewById(R.id.layout_stop);
					break;
				case TYPE_TEMP_HUMIDITY:
					holder.temperatureView = (TextView) v.findViewById(R.id.tv_wendu);
					holder.humidityView = (TextView) v.findViewById(R.id.tv_shidu);
					break;
				case TYPE_SWITCH:
					holder.switchIcon = (ImageView)v.findViewById(R.id.iv_switch);
					break;
				case TYPE_LOCK:
					holder.lockIcon = (ImageView)v.findViewById(R.id.iv_switch);
					break;
				default:
					break;
				}
				v.setTag(holder);
			}else{
				holder = (ViewHolder) v.getTag();
			}
			DeviceInfo device = (DeviceInfo) devices.get(position);
			holder.nameView.setText(device.getDeviceName());
			holder.iconView.setImageResource(DeviceUtils.getDeviceImageRes(device));
			// Reset on every bind because a recycled switch row may have shown it; only the switch
			// case turns it on again.
			holder.offlineView.setVisibility(View.GONE);
			short deviceType = DeviceUtils.getDeviceType(device);
			switch (type) {
			case TYPE_STATUS_ONE:
				// Stays 0 when getDeviceStatus is 0 or below, so such a sensor shows its normal
				// text. Otherwise only the lowest two bits count: sensordata 6 (binary 110) gives
				// 2, which shows the alarm text.
				int sensordata = 0;
				if(device.getDeviceStatus() > 0){
					sensordata = device.getSensordata() & 0x03;//最低两位
				}
				String msg = "";
				if(ClusterIds.SMOKE == deviceType){
					if(sensordata == 0){
						msg = "正常";
					}else{
						msg = "烟雾告警";
					}
				}else if(ClusterIds.DOOR_MAGNET == deviceType){
					if(sensordata == 0){
						msg = "关";
					}else{
						msg = "开";
					}
				}else if(ClusterIds.GAS == deviceType){
					if(sensordata == 0){
						msg = "正常";
					}else{
						msg = "燃气泄露";
					}
				}else if(ClusterIds.HUMAN_BODY == deviceType){
					if(sensordata == 0){
						msg = "正常";
					}else{
						msg = "有人闯入";
					}
				}else if(ClusterIds.WATER_SOAK == deviceType){
					if(sensordata == 0){
						msg = "正常";
					}else{
						msg = "漏水告警";
					}
				}
				// For a device type not listed above, msg stays empty, so the status text and
				// selection keep whatever the recycled view last showed.
				if(!TextUtils.isEmpty(msg)){
					if(sensordata == 0){
						holder.nameView.setSelected(false);
						holder.iconView.setSelected(false);
						holder.statusView.setSelected(false);
					}else{
						holder.nameView.setSelected(true);
						holder.iconView.setSelected(true);
						holder.statusView.setSelected(true);
					}
					holder.statusView.setText(msg);
				}
				break;
			case TYPE_STATUS_TWO:
				if(ClusterIds.ILLUMINANCE == deviceType){
					holder.unitKeyView.setText("Lux");
				}else if(ClusterIds.PM25 == deviceType){
					holder.unitKeyView.setText("ug/m3");
				}else if(ClusterIds.CO == deviceType){
					holder.unitKeyView.setText("ppm");					
				}
				holder.nameView.setSelected(false);
				holder.iconView.setSelected(false);
				holder.unitValueView.setText(device.getSensordata()+"");
				break;
			case TYPE_CURTAIN:
				// States other than 0, 1 and 2 change neither the icon nor the selection, so a
				// recycled row keeps its old look.
				if(device.getDeviceState() == 0){
					holder.nameView.setSelected(false);
					holder.iconView.setSelected(false);
					holder.iconView.setImageResource(R.drawable.icon_chuanglian_close);
				}else if(device.getDeviceState() == 1){
					holder.nameView.setSelected(true);
					holder.iconView.setSelected(true);
					holder.iconView.setImageResource(R.drawable.icon_chuanglian_open);							
				}else if(device.getDeviceState() == 2){
					holder.nameView.setSelected(false);
					holder.iconView.setSelected(true);
					holder.iconView.setImageResource(R.drawable.icon_chuanglian_pause);							
				}
				// New listeners are attached on every bind, so a recycled row's buttons act on the
				// device now shown, not the one the row was first built for.
				holder.openLayout.setOnClickListener(new OpenClickListener(this, device));
				holder.closeLayout.setOnClickListener(new CloseClickListener(this, device));
				holder.stopLayout.setOnClickListener(new StopClickListener(this, device));
				break;
			case TYPE_SWITCH:
				if(device.getDeviceState() == 0){
					holder.nameView.setSelected(false);
					holder.iconView.setSelected(false);
					holder.switchIcon.setSelected(false);
				}else if(device.getDeviceState() == 1){
					holder.nameView.setSelected(true);
					holder.iconView.setSelected(true);
					holder.switchIcon.setSelected(true);		
				}
				// A switch with getDeviceStatus of 0 or below gets the offline marker, while its
				// on/off look still follows getDeviceState.
				if(device.getDeviceStatus() <= 0){
					holder.offlineView.setVisibility(View.VISIBLE);
				}
				holder.switchIcon.setOnClickListener(new ToggleClickListener(this, device));
				break;
			case TYPE_TEMP_HUMIDITY:
				//更新温湿度.
				if(device.wd == 0 && device.sd == 0 && device.getSensordata() != 0){
					device.wd = (device.getSensordata() & 0xffff)/100.0;
					device.sd = ((device.getSensordata() >> 16) & 0xffff)/100.0;
				}
				holder.temperatureView.setText(device.wd+"");
				holder.humidityView.setText(device.sd+"");
				break;
			case TYPE_LOCK:
				// The row follows the sensor bound to the lock's uid, not the lock's own state.
				if(DeviceUtils.isSensorActive(DeviceUtils.getBoundDevice(device.getUId()))){
					holder.nameView.setSelected(true);
					holder.iconView.setSelected(true);
					holder.lockIcon.setSelected(true);
					holder.iconView.setImageResource(R.drawable.iv_dzmy_opendoor);					
				}else{
					holder.nameView.setSelected(false);
					holder.iconView.setSelected(false);
					holder.lockIcon.setSelected(false);
					holder.iconView.setImageResource(R.drawable.iv_dzmy_closedoor);
				}
				// Passes the list position with the adapter's handler; MSG_SET_PWD_SUCESS in
				// StateHandler looks the device up by index.
				holder.lockIcon.setOnClickListener(new AdminPwdClickListener(this, position));
				break;
			case TYPE_HWB:
				holder.offlineView.setVisibility(View.GONE);
				// Only the electronic lock follows its bound sensor; the other type in this group is always
				// highlighted.
				if(deviceType == ClusterIds.ELECTRONIC_LOCK){
					if(DeviceUtils.isSensorActive(DeviceUtils.getBoundDevice(device.getUId()))){
						holder.nameView.setSelected(true);
						holder.iconView.setSelected(true);					
					}else{
						holder.nameView.setSelected(false);
						holder.iconView.setSelected(false);			
					}					
				}else{
					holder.nameView.setSelected(true);
					holder.iconView.setSelected(true);				
				}
				break;
			default:
				break;
			}
			return v;
		}
		/**
		 * Created when the adapter is built, so it is tied to that thread's Looper. The lock rows
		 * pass it to the password dialog, and StateHandler posts transmit messages back to it.
		 */
		Handler handler = new StateHandler(this);
		/**
		 * Child views cached per row; only the fields for the row's type are set, and the rest
		 * stay null.
		 */
		public static class ViewHolder{
			public TextView nameView;//共用的.
			public ImageView iconView;//共用.
			public ImageView offlineView;
			//普通文本.
			public TextView statusView;
			//单位.
			public TextView unitKeyView;
			public TextView unitValueView;
			//窗帘
			public LinearLayout openLayout;
			public LinearLayout stopLayout;
			public LinearLayout closeLayout;
			//开关
			public ImageView switchIcon;
			//温湿度
			public TextView temperatureView;
			public TextView humidityView;
			//门锁
			public ImageView lockIcon;
		}
	}

/*
 * Lists devices for direct control, each row showing the device image, its name, an on/off switch
 * and an offline marker. State 1 selects the name, icon and switch, and state 0 clears them. A
 * positive device status hides the offline marker and wires the switch to a DeviceSwitchListener
 * for that device; otherwise the switch gets no click handling. That listener changes the
 * DeviceInfo in place and then redraws this adapter, which reads the changed fields again.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.intelligenthome.R;
import com.fbee.zllctl.DeviceInfo;

import java.util.List;

import app.common.DeviceUtils;

public class DeviceControlAdapter extends BaseAdapter{
    private List devices;
    private Context context;

    public DeviceControlAdapter(Context context, List devices){
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return (devices == null) ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceControlViewHolder holder = null;
        // The row layout is inflated and its four child views are cached only when no recycled row
        // is offered.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_area_ctrl, null);
            holder = new DeviceControlViewHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.iv_1);
            holder.name = (TextView)convertView.findViewById(R.id.tv_name);
            holder.switchIcon = (ImageView)convertView.findViewById(R.id.iv_switch);
            holder.offlineIcon = (ImageView)convertView.findViewById(R.id.iv_offline);
            convertView.setTag(holder);
        } else {
            holder = (DeviceControlViewHolder)convertView.getTag();
        }
        DeviceInfo d = (DeviceInfo)this.getItem(position);
        holder.icon.setImageResource(DeviceUtils.getDeviceImageRes(d));
        holder.name.setText(d.getDeviceName());
        // Only states 0 and 1 set the selection flags; any other value leaves them as the recycled
        // row had them.
        if (d.getDeviceState() == 0) {
            holder.name.setSelected(false);
            holder.icon.setSelected(false);
            holder.switchIcon.setSelected(false);
        } else if (d.getDeviceState() == 1){
            holder.name.setSelected(true);
            holder.icon.setSelected(true);
            holder.switchIcon.setSelected(true);
        }
        // The click listener is replaced or cleared on every bind; otherwise a recycled row would
        // still toggle the device it showed before.
        if (d.getDeviceStatus() > 0) {
            holder.offlineIcon.setVisibility(View.GONE);
            holder.switchIcon.setOnClickListener(new DeviceSwitchListener(this, d));
        }else {
            holder.offlineIcon.setVisibility(View.VISIBLE);
            holder.switchIcon.setOnClickListener(null);
        }

        return convertView;
    }

    private static final class DeviceControlViewHolder{
        public ImageView icon;
        public TextView name;
        public ImageView switchIcon;
        public ImageView offlineIcon;
    }

}

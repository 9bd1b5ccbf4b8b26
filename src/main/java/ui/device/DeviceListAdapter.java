/*
 * Adapter for the drag-sortable device list. Positions 0 and 1 are fixed entries taken from labels
 * and icons. Every later position p shows devices[p - 2] as a DeviceInfo. drop moves a device
 * within devices and renumbers each order field. It then publishes the list to
 * BaseApplication.deviceMenus, calls onSessionExpired and refreshes the view.
 */
package ui.device;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.view.dslv.DragSortListView;
import com.fbee.zllctl.DeviceInfo;

import app.common.DeviceUtils;

import java.util.ArrayList;

public class DeviceListAdapter extends BaseAdapter implements DragSortListView.DropListener {
    
    /**
     * Parallel to icons: index 0 and 1 give the text and image of the two fixed rows.
     */
    public static String[] labels = {"电子猫眼", "视频监控"};
    public static int[] icons = {R.drawable.icon_cl_dzmy, R.drawable.icon_cl_spjk};
    /**
     * Holds DeviceInfo objects. List index i appears at adapter position i + 2.
     */
    public ArrayList devices;
    public BaseFragmentActivity activity;

    public DeviceListAdapter(BaseFragmentActivity activity, ArrayList devices) {
        this.activity = activity;
        this.devices = devices;
    }
    
    public DeviceInfo getDeviceAt(int position) {
        // Returns null for the two fixed rows, so getItem returns null there as well.
        return position < 2 ? null : (DeviceInfo)devices.get(position - 2);
    }
    
    @Override
    public void drop(int from, int to) {
        // Any move from or onto a fixed row is ignored. For example, drop(4, 2) removes devices[2]
        // and inserts it at index 0.
        if (from == to || from <= 1 || to <= 1) {
            return;
        }
        DeviceInfo di = (DeviceInfo)devices.remove(from - 2);
        devices.add(to - 2, di);
        
        // Rewrites every order to its new list index, 0 to n-1, before the list is published, so
        // the stored list carries the new order.
        for (int i = 0; i < devices.size(); i++) {
        	((DeviceInfo)devices.get(i)).order = i;
        }
        // Assigns this same list object, not a copy, so the application and the adapter share it.
        BaseApplication.getInstance().deviceMenus = devices;
        BaseApplication.getInstance().onSessionExpired();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Always at least 2, so an empty device list still shows the two fixed rows.
        return devices.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        return getDeviceAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
         
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_device, null);
            holder = new ViewHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_1);
            holder.iconView = (ImageView)convertView.findViewById(R.id.iv_1);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        if (position < 2) {
            holder.nameView.setText(labels[position]);
            holder.iconView.setImageResource(icons[position]);
        }
        else {
            // Both branches set the text and the image, so a recycled row shows nothing left over
            // from its previous position.
            DeviceInfo di = (DeviceInfo)devices.get(position - 2);
            holder.nameView.setText(DeviceUtils.getDeviceTypeName(di));
            int deviceIcon = DeviceUtils.getDeviceIconRes(di);
            // A result of 0 clears the image a recycled row held before.
            if (deviceIcon != 0) {
                holder.iconView.setImageResource(deviceIcon);
            }
            else {
                holder.iconView.setImageDrawable(null);
            }
        }
        return convertView;
    }
    
    public static class ViewHolder {
        public TextView nameView;
        public ImageView iconView;
    }
}

/*
 * Keeps a SelectableDeviceAdapter's selectedUIds in step with one row's checkbox. Checking adds
 * the UId of the device at the bound position and unchecking removes it, and then the adapter is
 * asked to redraw.
 */
package adapter;

import android.widget.CompoundButton;

import com.fbee.zllctl.DeviceInfo;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
    private final int position;
    final SelectableDeviceAdapter adapter;

    CheckedChangeListener(SelectableDeviceAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        int uid = ((DeviceInfo) adapter.devices
                .get(position)).getUId();
        // Unchecking removes by boxed Integer, so the UId is matched as a value and not used as a
        // list index.
        if (isChecked) {
            // The contains check keeps each UId in the list at most once.
            if (!adapter.selectedUIds.contains(uid)) {
                adapter.selectedUIds.add(Integer
                        .valueOf(uid));
            }
        } else
            adapter.selectedUIds.remove(Integer.valueOf(uid));
        adapter.notifyDataSetChanged();
    }
}

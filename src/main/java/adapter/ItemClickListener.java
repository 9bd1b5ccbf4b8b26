/*
 * Makes a tap anywhere on a selectable device row flip its checkbox, which then fires that row's
 * CheckedChangeListener.
 */
package adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener{
    final SelectableDeviceAdapter adapter;

    ItemClickListener(SelectableDeviceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is the row itself, whose tag holds the holder set in
        // SelectableDeviceAdapter.getView.
        SelectableDeviceAdapter.SelectableDeviceViewHolder holder = (SelectableDeviceAdapter.SelectableDeviceViewHolder) v.getTag();
        holder.checkBox.setChecked(holder.checkBox.isChecked() ? false
                : true);
    }
}

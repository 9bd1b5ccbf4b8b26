/*
 * Shows the long weekday names as a list of checkable rows, prechecks the indexes received in
 * "picked_day", and on done returns the checked row positions under that same key. Back ends with
 * RESULT_CANCELED and no data. A row's position is taken as its day index, so the order of
 * week_long must match the 0-based indexes PickTimeActivity uses with week_short.
 */
package com.example.intelligenthome.changjing.ui;

import android.content.Intent;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;

public class PickWeekActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ListView listView;

    private ArrayAdapter adapter;

    /**
     * Starts empty so that with no incoming extra no row is checked and the loop in initUi does
     * nothing.
     */
    private int[] pickedDays = new int[0];

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.setResult(RESULT_CANCELED);
                this.finish();
                break;
            case R.id.tv_head_right:
                // The sparse array can hold positions whose value is false after being unchecked,
                // so the result is sized by getCheckedItemCount and only true entries are copied.
                SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
                pickedDays = new int[listView.getCheckedItemCount()];
                int size = checkedItems.size();
                int j = 0;
                for (int i = 0; i < size; i++) {
                    if (checkedItems.valueAt(i)) {
                        // Keys come out in ascending order, so rows 5 and 0 checked give {0, 5}.
                        pickedDays[j++] = checkedItems.keyAt(i);
                    }
                }

                Intent returnIntent = new Intent();
                returnIntent.putExtra("picked_day", pickedDays);
                this.setResult(RESULT_OK, returnIntent);
                this.finish();
                break;

        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_pick_week;
    }

    @Override
    protected void initUi() {
        ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(R.string.select_week);
        TextView tv_head_right = (TextView) findViewById(R.id.tv_head_right);
        tv_head_right.setText(R.string.done);
        tv_head_right.setVisibility(View.VISIBLE);
        tv_head_right.setOnClickListener(this);
        adapter = new ArrayAdapter(getApplicationContext(), R.layout.list_item_week, getResources().getStringArray(R.array.week_long));
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        Intent intent = this.getIntent();
        if (intent != null && intent.getIntArrayExtra("picked_day") != null) {
            pickedDays = intent.getIntArrayExtra("picked_day");
        }
        for (int i = 0; i < pickedDays.length; i++) {
            // Runs after setAdapter so each index names an existing row.
            listView.setItemChecked(pickedDays[i], true);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void handleDefMessage(Message msg) {

    }

}

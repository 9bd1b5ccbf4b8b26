/*
 * Lets the user choose a time in 24-hour form and a set of weekdays, then returns both to the
 * caller in a BitmaskCodec under the extra key "TimerBean". initData fills the days and time
 * either from an incoming "TimerBean" or from today's weekday; it depends on timePicker, which
 * initUi looks up. Tapping the days label opens PickWeekActivity with the current int[]; its
 * result replaces pickedDays and redraws the label. Done writes the picker and days into the codec
 * and finishes with RESULT_OK, while back finishes with RESULT_CANCELED.
 */
package com.example.intelligenthome.changjing.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;

import java.util.Calendar;

import app.device.state.BitmaskCodec;

public class PickTimeActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult checks to recognise the day picker's reply.
     */
    private static final int REQUEST_PICK_DAY = 0;

    private TextView tvPickedDay;

    private TimePicker timePicker;

    /**
     * Set only when the caller passed a timer or when done is pressed; a passed-in codec is edited
     * in place rather than replaced.
     */
    private BitmaskCodec timerBean;

    private int[] pickedDays; //[0-6] , 0:日

    private String[] weekShortNames;


    @Override
    protected int initLayoutId() {
        return R.layout.activity_pick_time;
    }

    @Override
    protected void initUi() {
        ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(R.string.select_week);

        TextView tv_head_right = (TextView) findViewById(R.id.tv_head_right);
        tv_head_right.setText(R.string.done);
        tv_head_right.setVisibility(View.VISIBLE);
        tv_head_right.setOnClickListener(this);

        tvPickedDay = (TextView) findViewById(R.id.tv_picked_day);
        tvPickedDay.setOnClickListener(this);

        timePicker = (TimePicker) findViewById(R.id.timePicker);
        timePicker.setIs24HourView(true);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // A timer from the caller is shown for editing, with its hour and minute.
        // Without one, only today's weekday is preselected.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("TimerBean")) {
            timerBean = (BitmaskCodec) getIntent().getExtras().get("TimerBean");
            pickedDays = timerBean.selectedIndexes;
            timePicker.setCurrentHour(timerBean.hour);
            timePicker.setCurrentMinute(timerBean.minute);

        } else {
            pickedDays = new int[1];
            Calendar c = Calendar.getInstance();
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives the 0-based index,
            // e.g. Wednesday 4 becomes 3.
            pickedDays[0] = c.get(Calendar.DAY_OF_WEEK) - 1;
        }

        // Must be loaded before updatePickedDayText, which indexes this array by day number.
        weekShortNames = getResources().getStringArray(R.array.week_short);
        updatePickedDayText();

    }

    @Override
    public void handleDefMessage(Message msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other reply, including a cancel from the day picker, leaves pickedDays as it was.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_DAY && data != null) {
            // Replaces the whole selection; it can be an empty array if every day was unchecked,
            // which done then rejects.
            pickedDays = data.getIntArrayExtra("picked_day");
            updatePickedDayText();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void updatePickedDayText() {
        if (tvPickedDay != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < pickedDays.length; i++) {
                // Each name gets a leading space, so days {1, 3} give " " + name 1 + " " + name 3;
                // an index outside the array's range would throw.
                sb.append(" ").append(weekShortNames[pickedDays[i]]);
            }
            tvPickedDay.setText(sb.toString());
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_back:
                this.setResult(RESULT_CANCELED);
                this.finish();
                break;
            case R.id.tv_picked_day:
                intent = new Intent(getApplicationContext(), PickWeekActivity.class);
                intent.putExtra("picked_day", pickedDays);
                startActivityForResult(intent, REQUEST_PICK_DAY);
                break;
            case R.id.tv_head_right:
                // With no day chosen, a toast is shown and the screen stays open.
                if (pickedDays == null || pickedDays.length <= 0) {
                    displayToast("请选择日期");
                    return;
                }
                intent = new Intent();

                if (timerBean == null) timerBean = new BitmaskCodec();

                timerBean.hour = timePicker.getCurrentHour();
                timerBean.minute = timePicker.getCurrentMinute();
                // The array is stored as is, so the result carries the same int[] the day picker
                // returned.
                timerBean.selectedIndexes = pickedDays;

                intent.putExtra("TimerBean", timerBean);
                this.setResult(RESULT_OK, intent);
                this.finish();
                break;
        }
    }
}

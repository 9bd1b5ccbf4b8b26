/*
 * When confirm is pressed, the two spinner positions are mapped through RANGE_HOURS and
 * EVENT_TYPES, so each array needs as many entries as R.array.search_event_range and
 * R.array.search_event_type. stop_time is now, and start_time is that many hours earlier.
 */
package com.example.intelligenthome.camera.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Spinner;

import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;

/**
 * Picks the time range and the type of the events to list; they go back as start_time, stop_time
 * (ms) and event_type.
 */
public class SearchEventActivity extends BaseFragmentActivity {
	/** Hours back of each item of R.array.search_event_range. */
	private static final int[] RANGE_HOURS = { 1, 12, 24, 24 * 7 };
	/** Event type of each item of R.array.search_event_type. */
	private static final int[] EVENT_TYPES = { EventPicListActivity.AVIOCTRL_EVENT_DOORSNAPIMAGE,
			34, 1, 0 };

	@Override
	public void handleDefMessage(Message msg) {
	}

	@Override
	protected int initLayoutId() {
		return R.layout.activity_search_event;
	}

	@Override
	protected void initUi() {
		setPageTitle("选择时间");
	}

	@Override
	protected void initListener() {
		findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long stop = System.currentTimeMillis();
				int range = ((Spinner) findViewById(R.id.sp_range)).getSelectedItemPosition();
				int type = ((Spinner) findViewById(R.id.sp_type)).getSelectedItemPosition();
				// Position 3 (168 hours) gives start_time = stop - 604800000. Type position 3
				// gives 0, which CameraUtil names as all events.
				setResult(RESULT_OK, new Intent().putExtra("start_time",
						stop - RANGE_HOURS[range] * 3600000L).putExtra("stop_time", stop)
						.putExtra("event_type", EVENT_TYPES[type]));
				finish();
			}
		});
	}

	@Override
	protected void initData() {
	}
}

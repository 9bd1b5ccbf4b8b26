/*
 * Shows the alarm history kept by NotifyItem as rows of time and text. A 清空 button in the header
 * asks for confirmation before clearing. initData fills alarmList once from
 * NotifyItem.getNotifyList(), and the adapter reads it on every call. Confirming the clear empties
 * the history and closes the screen rather than refreshing the list.
 */
package com.example.intelligenthome.main;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.view.dialog.CustDialog;
import notify.NotifyItem;

import java.util.ArrayList;

public class NoticeListActivity extends BaseFragmentActivity {

	private NoticeAdapter adapter;

	/**
	 * Raw list of NotifyItem; the adapter casts each element when it draws a row.
	 */
	private ArrayList alarmList;

	@Override
	protected void initData() {
		setPageTitle("告警事件历史");
		alarmList = NotifyItem.getNotifyList();
		// The adapter is created after alarmList is set because getCount reads the list as soon as
		// the adapter is attached.
		adapter = new NoticeAdapter();
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		setHeadRightTxt("清空", new NoticeClearClickListener(this));
	}

	@Override
	protected int initLayoutId() {
		return R.layout.activity_notice_list;
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initUi() {
	}

	@Override
	public void handleDefMessage(Message msg) {
	}

	/**
	 * Cancel passes a null listener, so only the confirm button acts.
	 */
	final void showClearConfirmDialog() {
		new CustDialog(this).defSetContentTxt("确定删除所有告警信息?")
				.defSetCancelBtn("取消", null)
				.defSetConfirmBtn("清空", new ClearConfirmListener(this))
				.show();
	}

	private class NoticeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return alarmList.size();
		}

		@Override
		public Object getItem(int position) {
			return alarmList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and then reused; the ViewHolder kept in the tag saves
			// repeated findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(NoticeListActivity.this)
						.inflate(R.layout.list_item_notify_alarm, null);
				holder = new ViewHolder();
				holder.timeView = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.timeView.setText(((NotifyItem) alarmList.get(position)).time);
			holder.titleView.setText(((NotifyItem) alarmList.get(position)).source);
			return convertView;
		}

		class ViewHolder {
			TextView timeView;
			TextView titleView;
		}
	}
}

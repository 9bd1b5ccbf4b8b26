/*
 * Lists camera events fetched from a TUTK camera for a time range, and opens playback for a chosen
 * one. A pull-down refresh, or a range returned from SearchEventActivity, leads to
 * searchEventList, which clears the list and sends an event-list request. The camera listener
 * callbacks wrap incoming data in messages for mHandler, and handleDefMessage parses result
 * messages into EventInfo items at the head of the shared list. mIsSearchingEvent ties these
 * together: it is set when a request goes out and cleared by an end flag or a three-minute timer,
 * and while it is set, new searches and the time picker are ignored. Tapping an item starts
 * PlaybackActivity, and its result marks that event as seen.
 */
package com.example.intelligenthome.camera.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.camera.bean.EventInfo;
import com.example.intelligenthome.camera.bean.MyCamera;
import com.example.intelligenthome.camera.util.CameraUtil;
import com.normal.mobile.sdk.view.pulltorefresh.PullToRefreshBase;
import com.normal.mobile.sdk.view.pulltorefresh.PullToRefreshListView;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class EventPicListActivity extends BaseFragmentActivity implements IRegisterIOTCListener {

    /**
     * Initial value of mEventType, which is the type byte sent with each search request.
     */
    public static final int AVIOCTRL_EVENT_DOORSNAPIMAGE = 81;

    private static final int Build_VERSION_CODES_ICE_CREAM_SANDWICH = 14;

    private static final int OPT_MENU_ITEM_SEARCH = 0;

    /**
     * Request codes that let onActivityResult tell a playback result from a time-range result.
     */
    private static final int REQUEST_CODE_EVENT_DETAIL = 0;
    private static final int REQUEST_CODE_EVENT_SEARCH = 1;

    /**
     * Read from the launching intent in initData. mDevUUID selects the camera, mDevUID goes to the
     * search screen, and the nickname and view credentials go to playback.
     */
    String mDevUUID;
    String mDevUID;
    String mDevNickName;

    MyCamera mCamera;
    /**
     * Channel number placed in the event-list request and handed on to playback.
     */
    int mCameraChannel; // Used for Multi-Channel IPCam
    String mViewAcc;
    String mViewPwd;

    private PullToRefreshListView mPullListView;
    EventListAdapter adapter;

    /**
     * The events listed. The adapter and the click handler read their items from it.
     */
    List<EventInfo> list = Collections.synchronizedList(new ArrayList<EventInfo>());

    /**
     * True from sending a request until an end flag or the timeout. While true, result replies are
     * parsed, and new pull refreshes and the time picker are ignored.
     */
    Boolean mIsSearchingEvent = Boolean.valueOf(false);
    /**
     * Search range in milliseconds. A value of -1 means no range has been set yet, so a pull
     * refresh calls initEventList to use the last 12 hours instead.
     */
    long mStartTime = -1;
    long mStopTime = -1;
    int mEventType = AVIOCTRL_EVENT_DOORSNAPIMAGE;

    // Formats a GMT timestamp in the default time zone, optionally shifted back one month
    private static String getLocalTime(long timeMillis, boolean minusOneMonth) {
        // The Calendar zone only affects field arithmetic such as the month shift. The formatted
        // text uses the default zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        calendar.setTimeInMillis(timeMillis);
        SimpleDateFormat dateFormat = new SimpleDateFormat();
        dateFormat.setTimeZone(TimeZone.getDefault());
        // This moves the date back one calendar month.
        if (minusOneMonth)
            calendar.add(Calendar.MONTH, -1);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Sets the range to the 12 hours before now and starts a pull refresh. For example, if called
     * at 14:00, the range is 02:00 to 14:00 the same day. The refresh listener from initListener
     * then searches with these fields.
     */
    final void initEventList() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // 720 minutes back is 12 hours.
        calendar.add(Calendar.MINUTE, -720);//12小时
        this.mStartTime = calendar.getTimeInMillis();
        this.mStopTime = System.currentTimeMillis();
        this.mPullListView.doPullRefreshing(true, 200L);
    }

    final void searchEventList(long startTime, long stopTime, int eventType) {
        if (this.mCamera != null) {
            // Clearing before the request keeps results of an earlier range out of the new list,
            // since replies only ever add items.
            this.list.clear();
            this.adapter.notifyDataSetChanged();
            // Command 792 carries the channel, the range, the event type and a zero byte built by
            // parseConent. Replies are handled under what 793 in handleDefMessage.
            this.mCamera.sendIOCtrl(0, 792, AVIOCTRLDEFs.SMsgAVIoctrlListEventReq.parseConent(this.mCameraChannel, startTime, stopTime, (byte) eventType, (byte) 0));
            getLocalTime(startTime, false);
            getLocalTime(stopTime, false);
            this.adapter.notifyDataSetChanged();
            // This must be set, or handleDefMessage ignores the replies.
            this.mIsSearchingEvent = Boolean.valueOf(true);
            // 180000 ms is 3 minutes. If no end flag arrives by then, the flag is cleared so a new
            // search can be started. A new search drops the timer of the one before.
            this.mHandler.removeCallbacksAndMessages(this.list);
            this.mHandler.postAtTime(new Runnable() {
                public void run() {
                    // Only the flag and the view are reset here. Items already received stay in
                    // the list.
                    if (EventPicListActivity.this.mIsSearchingEvent.booleanValue()) {
                        EventPicListActivity.this.mIsSearchingEvent = Boolean.valueOf(false);
                        EventPicListActivity.this.adapter.notifyDataSetChanged();
                    }
                }
            }
                    , this.list, SystemClock.uptimeMillis() + 180000L);
        }
    }

    /**
     * Handles messages built by the listener callbacks below, reading the bundle keys they set.
     * "data" is absent for channel and session messages, so the byte array is null there and only
     * the 793 case reads it.
     */
    public void handleDefMessage(Message message) {
        Bundle bundle = message.getData();
        byte[] data = bundle.getByteArray("data");
        int sessionChannel = bundle.getInt("sessionChannel");
        switch (message.what) {
            case 2:
                // Only channel 0 ends the pull refresh here.
                if (sessionChannel == 0) {
                    this.adapter.notifyDataSetChanged();
                    this.mPullListView.onPullDownRefreshComplete();
                }
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
                // These codes empty the list and end the pull refresh.
                this.list.clear();
                this.adapter.notifyDataSetChanged();
                this.mPullListView.onPullDownRefreshComplete();
                break;
            case 7:
            default:
                break;
                //搜索事件结果返回
            case 793:
                // A reply shorter than the 12-byte header has no count or end flag, so it is
                // dropped.
                if (data.length < 12)
                    break;
                // Replies that arrive after the flag was cleared, by the end flag or the timer,
                // are ignored.
                if (this.mIsSearchingEvent.booleanValue()) {
                    byte endFlag = data[9];
                    // The count is a signed byte, so a value above 127 reads as negative and adds
                    // no events.
                    int eventCount = data[10];
                    //有搜索结果
                    if (eventCount > 0) {
                        int eventSize = AVIOCTRLDEFs.SAvEvent.getTotalSize();
                        // Clamps the count to the whole records actually present. For example, if
                        // eventSize were 12 and data held 60 bytes, (60 - 12) / 12 = 4 records
                        // fit, so a claimed count of 6 becomes 4.
                        int availableCount = (data.length - 12) / eventSize;
                        if (eventCount > availableCount)
                            eventCount = availableCount;

                        ArrayList<EventInfo> events = new ArrayList<EventInfo>();

                        // Walks the records from last to first, so with 3 records the batch is
                        // built in the order 2, 1, 0.
                        int j = eventCount - 1;
                        while (j >= 0) {
                            byte[] timeBytes = new byte[8];
                            // Record j starts at offset 12 + eventSize * j and holds 8 time bytes,
                            // then the type byte, then the status byte.
                            System.arraycopy(data, 12 + eventSize * j, timeBytes, 0, 8);
                            AVIOCTRLDEFs.STimeDay eventTime = new AVIOCTRLDEFs.STimeDay(timeBytes);
                            byte eventType = data[(12 + eventSize * j + timeBytes.length)];
                            byte eventStatus = data[(12 + eventSize * j + timeBytes.length + 1)];
                            EventInfo eventInfo = new EventInfo(eventType, eventTime, eventStatus);
                            //加入事件集合
                            events.add(eventInfo);
                            j -= 1;
                        }
                        //把搜索到的事件集合加入总集合
                        this.list.addAll(0, events);
                        this.adapter.notifyDataSetChanged();
                    }
                    //搜索完毕
                    if (endFlag == 1) {
                        this.mIsSearchingEvent = Boolean.valueOf(false);
                        if (this.list.size() == 0)
                            Toast.makeText(this, getText(R.string.tips_search_event_no_result), Toast.LENGTH_SHORT).show();
                    }
                    // The pull refresh is ended on every accepted reply, not only on the last one.
                    this.mPullListView.onPullDownRefreshComplete();
                }
                break;
        }
    }


    @Override
    protected void initData() {
        setPageTitle("在线图片列表");
        Bundle bundle = getIntent().getExtras();
        this.mDevUUID = bundle.getString("dev_uuid");
        this.mDevUID = bundle.getString("dev_uid");
        this.mDevNickName = bundle.getString("dev_nickname");
        this.mCameraChannel = bundle.getInt("camera_channel");
        this.mViewAcc = bundle.getString("view_acc");
        this.mViewPwd = bundle.getString("view_pwd");
        // Matches the camera by UUID, ignoring case. Without a match, mCamera stays null, no
        // listener is registered and no search runs.
        for (MyCamera camera : CameraMainActivity.CameraList) {
            if (this.mDevUUID.equalsIgnoreCase(camera.getUUID())) {
                this.mCamera = camera;
                // Registering makes the receive callbacks below fire for this camera. onDestroy
                // removes the registration.
                this.mCamera.registerIOTCListener(this);
                this.mCamera.resetEventCount();
                break;
            }
        }
        // Loads the last 12 hours at once only when channel 0 is connected. Otherwise the user
        // must pull to refresh.
        if ((this.mCamera != null) && (this.mCamera.isChannelConnected(0)))
            initEventList();
    }
    @Override
    protected int initLayoutId() {
        return R.layout.activity_camera_event_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the camera from calling back into a destroyed activity.
        if (this.mCamera != null) {
            this.mCamera.unregisterIOTCListener(this);
        }
    }

    @Override
    protected void initListener(){
        this.mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A pull during a running search does nothing here, so the running search's
                // replies end the refresh.
                if (!mIsSearchingEvent) {
                    if ((mCamera != null) && (mCamera.isChannelConnected(0))) {
                        // A stored range is searched again. With no range, initEventList sets the
                        // 12-hour default.
                        if ((mStartTime != -1L) && (mStopTime != -1L))
                            searchEventList(mStartTime, mStopTime, mEventType);
                        else
                            initEventList();
                    } else {
                        // Without a connected camera, the refresh is ended at once so the view
                        // does not stay pulled.
                        adapter.notifyDataSetChanged();
                        mPullListView.onPullDownRefreshComplete();
                    }
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            }
        });
    }
    @Override
    protected void initUi() {
        this.adapter = new EventListAdapter(this);
        this.mPullListView = ((PullToRefreshListView) findViewById(R.id.list));
        ListView listView = this.mPullListView.getRefreshableView();
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(this.listViewOnItemClickListener);
        this.mPullListView.setPullRefreshEnabled(true);
        // Only pull-down refresh is used. Scroll loading is off and onPullUpToRefresh is empty.
        this.mPullListView.setScrollLoadEnabled(false);

        setHeadRightTxt("选择时间", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time picker is blocked while a search runs. Its chosen range comes back in
                // onActivityResult under REQUEST_CODE_EVENT_SEARCH.
                if (!mIsSearchingEvent) {
                    Bundle bundle = new Bundle();
                    bundle.putString("dev_uid", mDevUID);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(EventPicListActivity.this, SearchEventActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_EVENT_SEARCH);
                }
            }
        });


    }

    /**
     * Reads the shared list directly, so notifyDataSetChanged must follow each change to that
     * list.
     */
    class EventListAdapter
            extends BaseAdapter {
        private LayoutInflater mInflater;

        public EventListAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return EventPicListActivity.this.list.size();
        }

        public Object getItem(int position) {
            return EventPicListActivity.this.list.get(position);
        }

        public long getItemId(int position) {
            // The position serves as the id, so ids shift when items are inserted at the head.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            EventInfo eventInfo = (EventInfo) getItem(position);
            EventPicListActivity.ViewHolder holder;
            // Inflated rows keep their TextViews in a ViewHolder tag, so recycled rows skip
            // findViewById.
            if (convertView == null) {
                convertView = this.mInflater.inflate(R.layout.camera_list_event_item, null);
                holder = new EventPicListActivity.ViewHolder();
                holder.event = ((TextView) convertView.findViewById(R.id.tv_event_name));
                holder.time = ((TextView) convertView.findViewById(R.id.tv_time));
                convertView.setTag(holder);
            } else {
                holder = (EventPicListActivity.ViewHolder) convertView.getTag();
            }
            holder.event.setText(CameraUtil.getEventType(EventPicListActivity.this, eventInfo.EventType, false));
            holder.time.setText(eventInfo.EventTime.getLocalTime());
            // Status 0 shows bold black, and any other status shows normal grey. onActivityResult
            // sets status 1 after playback, which turns that row grey.
            if (eventInfo.EventStatus == 0) {
                holder.event.setTypeface(null, Typeface.BOLD);
                holder.event.setTextColor(Color.BLACK);
            } else {
                holder.event.setTypeface(null, Typeface.NORMAL);
                holder.event.setTextColor(0xFF999999);
            }
            return convertView;
        }

        /**
         * With an empty list, no row can be clicked.
         */
        public boolean isEnabled(int position) {
            if (EventPicListActivity.this.list.size() == 0)
                return false;
            return super.isEnabled(position);
        }

        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }


    private class ViewHolder {
        public TextView event;
        public TextView time;

        private ViewHolder() {
        }
    }

    /**
     * Opens playback for a tapped event, passing the device and event details in the extras
     * bundle.
     */
    private AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if ((EventPicListActivity.this.list.size() == 0) || (EventPicListActivity.this.list.size() < position))
                return;
            // Nothing opens when the camera reports no playback support on channel 0, or when the
            // event status is 2.
            if (!EventPicListActivity.this.mCamera.getPlaybackSupported(0)) {
                return;
            }
            EventInfo eventInfo = EventPicListActivity.this.list.get(position);
            if (eventInfo.EventStatus == 2)
                return;
            Bundle bundle = new Bundle();
            bundle.putString("dev_uuid", EventPicListActivity.this.mDevUUID);
            bundle.putString("dev_nickname", EventPicListActivity.this.mDevNickName);
            bundle.putInt("camera_channel", EventPicListActivity.this.mCameraChannel);
            bundle.putInt("event_type", eventInfo.EventType);
            bundle.putLong("event_time", eventInfo.Time);
            bundle.putString("event_uuid", eventInfo.getUUID());
            bundle.putString("view_acc", EventPicListActivity.this.mViewAcc);
            bundle.putString("view_pwd", EventPicListActivity.this.mViewPwd);
            // The raw STimeDay bytes go along under event_time2, next to the millisecond time
            // under event_time.
            bundle.putByteArray("event_time2", eventInfo.EventTime.toByteArray());
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(EventPicListActivity.this, PlaybackActivity.class);
            //回调
            EventPicListActivity.this.startActivityForResult(intent, REQUEST_CODE_EVENT_DETAIL);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //播放完毕回调
        if (requestCode == REQUEST_CODE_EVENT_DETAIL) {
            // Finds the played event by its UUID, ignoring case, marks it status 1 and stops at
            // the first match. With no match, the list is unchanged.
            if (data != null) {
                Bundle b = data.getExtras();
                String eventUUID = b.getString("event_uuid");
                for (Iterator<EventInfo> iterator = this.list.iterator(); iterator.hasNext(); ) {
                    EventInfo eventInfo = iterator.next();
                    if (eventInfo.getUUID().equalsIgnoreCase(eventUUID)) {
                        eventInfo.EventStatus = 1;
                        this.adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_EVENT_SEARCH) {
            // Only a confirmed result replaces the range. The refresh then searches with the new
            // start and stop times.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle b = data.getExtras();
                    this.mStartTime = b.getLong("start_time");
                    this.mStopTime = b.getLong("stop_time");
                    b.getInt("event_type");
                    this.mPullListView.doPullRefreshing(true, 200L);
                }
            }
        }
    }

    /**
     * Forwards the channel status code as the message's what, with the channel in the bundle key
     * handleDefMessage reads. The identity check drops callbacks for any other camera.
     */
    @Override
    public void receiveChannelInfo(Camera camera, int sessionChannel, int what) {
        if (this.mCamera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", sessionChannel);
            Message message = this.mHandler.obtainMessage();
            message.what = what;
            message.setData(bundle);
            this.mHandler.sendMessage(message);
        }
    }

    /**
     * The frame callbacks are not needed for an event list and do nothing.
     */
    @Override
    public void receiveFrameData(Camera camera, int channel, Bitmap bitmap) {
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int channel, byte[] frameData, int frameDataSize, int frameInfoSize, byte[] frameInfo, boolean isKeyFrame, int codecId) {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int channel, long bitRate, int frameRate, int onlineCount, int frameCount, int incompleteFrameCount) {
    }

    /**
     * Forwards IO control replies, such as the 793 search result, with their payload under "data".
     */
    @Override
    public void receiveIOCtrlData(Camera camera, int sessionChannel, int what, byte[] data) {
        if (this.mCamera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", sessionChannel);
            bundle.putByteArray("data", data);
            Message message = new Message();
            message.what = what;
            message.setData(bundle);
            this.mHandler.sendMessage(message);
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int what) {
        if (this.mCamera == camera) {
            Bundle bundle = new Bundle();
            Message message = this.mHandler.obtainMessage();
            message.what = what;
            message.setData(bundle);
            this.mHandler.sendMessage(message);
        }
    }
}

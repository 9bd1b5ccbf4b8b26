/*
 * Models one notification and keeps the whole history as a single list, saved and loaded under the
 * key notify_list. New items go to the front, so index 0 is always the newest. Every add loads,
 * changes and saves the entire list.
 */
package notify;

import android.text.TextUtils;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.util.TimesUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class NotifyItem implements Serializable {
	
public static int maxNotifyCount = 500;
public static int dedupWindowMs = 30000;
public String source = "";
public String time = "";
public int type = -1; 

public static ArrayList getNotifyList() {
	ArrayList notifyItems = (ArrayList) BaseApplication.getInstance().loadObject("notify_list");
	return (notifyItems == null) ? new ArrayList() : notifyItems;
}

public static void addNotify(NotifyItem notifyItem) {
	ArrayList list = (ArrayList) BaseApplication.getInstance().loadObject("notify_list");
	if (list == null) {
		list = new ArrayList();
	}
	boolean shouldAdd = true;
	// Skip an item that repeats the newest one's type and source within the dedup window
	if (list.size() > 0) {
		NotifyItem latest = (NotifyItem) list.get(0);
		if (latest.type == notifyItem.type && TextUtils.equals(latest.source, notifyItem.source)) {
			// With the default of 30000, a compareDate result of 10000 skips the item and one of
			// 40000 keeps it.
			if (TimesUtil.compareDate(notifyItem.time, latest.time) < dedupWindowMs) {
				shouldAdd = false;
			}
		}
	} 
	if (shouldAdd) {
		list.add(0, notifyItem);
		// Each add inserts a single item, so dropping the last (oldest) entry keeps the size at
		// maxNotifyCount at most.
		if(list.size()>maxNotifyCount){
			list.remove(list.size()-1);
		}
		BaseApplication.getInstance().saveObject("notify_list", list);
	}
}
public static void clearNotifyList() {
	BaseApplication.getInstance().saveObject("notify_list", new ArrayList());	
	}
}

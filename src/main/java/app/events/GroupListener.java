/*
 * The single callback that GroupEventDispatcher calls with the changed GroupInfo on each
 * notifyGroupUpdated.
 */
package app.events;

import com.fbee.zllctl.GroupInfo;

public interface GroupListener {

	void onGroupUpdated(GroupInfo group);
}

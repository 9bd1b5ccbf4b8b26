/*
 * The single callback that SceneEventDispatcher calls with the changed SenceInfo on each
 * notifySceneUpdated.
 */
package app.events;

import com.fbee.zllctl.SenceInfo;

public interface SceneListener {

	void onSceneUpdated(SenceInfo senceInfo);
}

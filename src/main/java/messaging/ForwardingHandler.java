/*
 * Runs each message on the given Looper's thread and passes it to the router's listener, dropping
 * any message that arrives while the router's paused flag is set.
 */
package messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ForwardingHandler extends Handler {

    final MessageRouter router;

    ForwardingHandler(MessageRouter router, Looper looper) {
        super(looper);
        this.router = router;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (!this.router.paused) {
            this.router.listener.onMessage(msg);
        }
    }
}

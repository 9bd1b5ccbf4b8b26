package messaging;

import android.os.Message;

/**
 * What ForwardingHandler reads: whether delivery is paused, and the listener that gets each message.
 */
public class MessageRouter {

    public interface Listener {
        void onMessage(Message msg);
    }

    boolean paused;

    Listener listener;
}

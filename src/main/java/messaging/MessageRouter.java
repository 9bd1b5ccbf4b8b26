package messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the messages sent to its handler, on the handler's looper, to one listener, unless paused.
 */
public class MessageRouter {

    public interface Listener {
        void onMessage(Message msg);
    }

    volatile boolean paused;

    final Listener listener;

    private final Handler handler;

    public MessageRouter(Looper looper, Listener listener) {
        this.listener = listener;
        this.handler = new ForwardingHandler(this, looper);
    }

    public Handler getHandler() {
        return handler;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}

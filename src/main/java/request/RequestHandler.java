package request;

import handler.BaseEntityHandler;

import org.apache.http.HttpEntity;

import logging.Logger;

/**
 * Forwards responses to a {@link BaseEntityHandler}.
 *
 */
public abstract class RequestHandler implements ResponseSink {

    /**
     * Code sent through notifyMessage when the handler throws while handling an entity.
     */
    public static final int PARSE_ERROR = -1000;

    /**
     * if this handler is enabled or not.
     */
    protected boolean enabled = true;

    /**
     * Forwards the message to the handler.
     */
    @Override
    public void notifyMessage(int code, String message, Object... args) {
        // With no handler set, messages and entities are dropped without notice.
        if (handler != null) {
            handler.onMessage(code, message, args);
        }
    };

    /**
     * set the one who receive the parsed content.
     */
    public void setHandler(BaseEntityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void handleEntity(HttpEntity entity, Object... args) {
        try {
            if (handler != null) {
                handler.handleEntity(entity, args);
            }
        } catch (Exception e) {
            // handler is non-null here because only the guarded call can throw. No args are
            // passed, so the handler gets an empty array.
            notifyMessage(PARSE_ERROR, "PARSE ERROR : " + handler.getClass().getName());
            Logger.log(this, e);
        }
    }

	/*-------------private properties and methods-----------*/

    private BaseEntityHandler handler;

    /**
     * enable or not.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}

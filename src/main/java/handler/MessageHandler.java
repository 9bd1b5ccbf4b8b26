/*
 * Callback contract receiving one or more plain string messages.
 */
package handler;

/**
 * 接收一段或多段message.
 */
public interface MessageHandler extends BaseHandler {
	void onMessages(String... messages);
}

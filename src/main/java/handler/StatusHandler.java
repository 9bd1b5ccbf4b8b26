package handler;

import java.util.Map;

/**
 * Receives the status and the extra map of a response.
 */
public interface StatusHandler extends BaseHandler {

	/**
	 * parse the basic status code of the response.
	 */
	void onStatus(int code, String msg);

	/**
	 * designed to handle the extra map in the response.
	 */
	void onStatusMap(Map<String, Object> data);
}

/*
 * Callbacks receiving a coded message with arguments, or a data map with optional arguments.
 */
package handler;

import java.util.Map;

public interface FormattedHandler extends BaseHandler {

	/**
	 * 包含格式化字符串的信息。
	 */
	void onMessage(int code, String message, Object... args);

	void onMap(Map<String, Object> data);

	void onMapWithArgs(Map<String, Object> data, Object... args);
}

/*
 * Callbacks for a coded message with values, or a parameter map with arguments.
 */
package handler;

import java.util.Map;

/**
 * 接收带参数的状态信息以及参数映射。
 */
public interface ParamsHandler extends BaseHandler {
	void onParams(int code, String message, Object... values);

	void onParamMap(Map<String, Object> paramMap, Object... args);
}

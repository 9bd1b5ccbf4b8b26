package request;

import handler.BaseHandler;
import handler.ResponseParser;

/**
 * 
 * 用于解析服务器返回的数据
 * 
 * @see ResponseParser
 * @see RequestHandler
 * 
 */
public class ResponseAdapter extends RequestHandler {
	/**
	 * 设置被委托对象
	 */
	public ResponseAdapter(BaseHandler handler) {
		// The given handler receives entities through a ResponseParser wrapper.
		setHandler(new ResponseParser(handler));
	}
}

/*
 * Gives subclasses a delegate that routes response entities through a ResponseParser built around
 * this object, plus helpers that read parsed values from a content map by key.
 */
package parser;

import handler.MessageHandler;
import handler.ResponseParser;
import handler.StatusHandler;
import request.RequestHandler;
import request.ResponseAdapter;

import java.util.List;
import java.util.Map;

/**
 * 读取服务器响应数据，并提供按键取值的方法。
 * 
 * @see RequestHandler
 * @see ResponseAdapter
 * @see ResponseParser
 */
public abstract class ResponseReader implements StatusHandler, MessageHandler {

	/**
	 * 将解析委托
	 */
	protected RequestHandler delegate = new ResponseAdapter(this);

	/**
	 * 获取字符串，键不存在时返回空字符串
	 */
	public String getString(String key, Map<?, ?> content) {
		// Each value under a present key must be a ResponseParser.ParsedValue, or the cast throws;
		// a null map throws before any check.
		if (content.containsKey(key)) {
			return ((ResponseParser.ParsedValue) content.get(key)).asString();
		} else {
			return "";
		}
	}

	/**
	 * 获取映射，键不存在时返回null
	 */
	public Map<String, Object> getMap(String key, Map<?, ?> content) {
		if (content.containsKey(key)) {
			return ((ResponseParser.ParsedValue) content.get(key)).asMap();
		} else {
			return null;
		}
	}

	/**
	 * 获取列表，键不存在时返回null
	 */
	public List<Object> getList(String key, Map<?, ?> content) {
		if (content.containsKey(key)) {
			return ((ResponseParser.ParsedValue) content.get(key)).asList();
		} else {
			return null;
		}
	}

}

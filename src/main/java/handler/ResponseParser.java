package handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a JSON response into a map of {@link ParsedValue}s and hands it to the delegate:
 * "status" and "msg" through {@link StatusHandler#onStatus}, the whole map through
 * {@link StatusHandler#onStatusMap}, and "messages" (a text or a list of texts) through
 * {@link MessageHandler#onMessages}.
 */
public class ResponseParser extends BaseEntityHandler {

	private final BaseHandler handler;

	public ResponseParser(BaseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void handleEntity(HttpEntity entity, Object... args) throws Exception {
		JSONObject json = new JSONObject(EntityUtils.toString(entity, "UTF-8"));
		if (handler instanceof StatusHandler) {
			StatusHandler status = (StatusHandler) handler;
			if (json.has("status")) {
				status.onStatus(json.getInt("status"), json.optString("msg"));
			}
			status.onStatusMap(new ParsedValue(json).asMap());
		}
		if (handler instanceof MessageHandler && json.has("messages")) {
			List<Object> list = new ParsedValue(json.get("messages")).asList();
			String[] messages;
			if (list == null) {
				messages = new String[] { json.getString("messages") };
			} else {
				messages = new String[list.size()];
				for (int i = 0; i < messages.length; i++) {
					messages[i] = ((ParsedValue) list.get(i)).asString();
				}
			}
			((MessageHandler) handler).onMessages(messages);
		}
	}

	/**
	 * One JSON value. The values of its maps and lists are ParsedValues too.
	 */
	public static class ParsedValue {

		private final Object value;

		ParsedValue(Object value) {
			this.value = value;
		}

		/**
		 * The text of the value; "" for a JSON null.
		 */
		public String asString() {
			return value == JSONObject.NULL ? "" : value.toString();
		}

		/**
		 * null unless the value is a JSON object.
		 */
		public Map<String, Object> asMap() {
			if (!(value instanceof JSONObject)) {
				return null;
			}
			JSONObject json = (JSONObject) value;
			Map<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, new ParsedValue(json.opt(key)));
			}
			return map;
		}

		/**
		 * null unless the value is a JSON array.
		 */
		public List<Object> asList() {
			if (!(value instanceof JSONArray)) {
				return null;
			}
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(new ParsedValue(array.opt(i)));
			}
			return list;
		}
	}
}

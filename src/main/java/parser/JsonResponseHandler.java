/*
 * Reads an HTTP response body, gunzipping it when its encoding is gzip and otherwise decoding it
 * as UTF-8, then parses it as a JSON object and hands it to handleJson. A missing, empty or failed
 * response instead reaches onMessage with code -1, the same hook that notifyMessage forwards to.
 */
package parser;

import android.text.TextUtils;

import request.ResponseSink;

import util.AppUtils;

import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import logging.Logger;

/**
 * for http json communications. class for parsing response.<br>
 * 读取（可能经过gzip压缩的）返回数据并解析为JSON。
 */
public abstract class JsonResponseHandler implements ResponseSink {

	/**
	 * Hook with no default behaviour.
	 */
	public void onStart() {
	}

	@Override
	public final void notifyMessage(int statusCode, String desc, Object... args) {
		onMessage(statusCode, desc, args);
	}

	@Override
	public final void handleEntity(HttpEntity entity, Object... args) {
		if (entity != null) {
			try {
				Header encode = entity.getContentEncoding();
				// The gzip check ignores case, so any other or absent encoding is read as plain
				// UTF-8 text.
				String responseStr = (encode != null && "gzip".equalsIgnoreCase(encode.getValue())) //
						? AppUtils.readString(new GZIPInputStream(entity.getContent())) //
						: EntityUtils.toString(entity, "UTF-8");
				if (!TextUtils.isEmpty(responseStr)) {
					JSONObject json = new JSONObject(responseStr);
					Logger.log(this, json.toString());
					handleJson(json, args);
					// Returning here skips the -1 fallback below, while the finally block still
					// releases the entity.
					return;
				}
			} catch (Exception e) {
				// A failure in reading, parsing or inside handleJson is only logged, so control
				// falls through to the -1 fallback.
				Logger.log(this, e);
			} finally {
				try {
					entity.consumeContent();
				} catch (IOException e) {
					Logger.log(this, e);
				}
			}
		}
		// missing, empty or unparsable response
		onMessage(-1, "\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3", args);
	}

	/**
	 * for setted-up.
	 */
	protected abstract void handleJson(JSONObject json, Object... args);

	/**
	 * very NORMAL messages.
	 */
	public void onStrings(String... messages) {
	}

	protected abstract void onMessage(int statusCode, String desc, Object... args);

}

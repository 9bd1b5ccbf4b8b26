/*
 * Narrows the entity-handling contract so implementations may only throw JSON, parse and I/O
 * exceptions rather than any exception.
 */
package handler;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.json.JSONException;

/**
 * only support JSON.
 */
public abstract class EntityHandler extends BaseEntityHandler {

	@Override
	public abstract void handleEntity(HttpEntity entity, Object... args) throws JSONException, ParseException, IOException;

}

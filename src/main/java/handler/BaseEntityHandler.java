package handler;

import org.apache.http.HttpEntity;

/**
 * abstract method：how to deal with the input.
 */
public abstract class BaseEntityHandler {
	public abstract void handleEntity(HttpEntity entity, Object... args) throws Exception;
	
	/**
	 * Empty by default; RequestHandler forwards its messages here, so subclasses override it.
	 */
	public void onMessage(int code, String desc, Object... args) {
	}
}

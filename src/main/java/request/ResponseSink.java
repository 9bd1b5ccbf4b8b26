package request;

import org.apache.http.HttpEntity;

/**
 * Receives messages and entities of a response.
 */
public interface ResponseSink {

	/**
	 * Delivers a status code and description together with the values bound to the request.
	 */
	void notifyMessage(int code, String desc, Object... values);

	/**
	 * Forward the entity responded by server.
	 * 
	 * @param entity
	 * @param args
	 *            Some stuffs we will need to handle with.
	 */
	void handleEntity(HttpEntity entity, Object... args);

}

package handler;

/**
 * Marker for the receivers of a parsed response.
 */
public interface BaseHandler {
}

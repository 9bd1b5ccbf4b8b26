/*
 * Shared string state codes and two integer sentinel values.
 */
package app.common;

public interface ValueConstants {

	String DEFAULT_STATE = "0";
	String ERROR_STATE = "-3";
	int SENTINEL_VALUE = 9999;
	int SECOND_SENTINEL = 1999;

}

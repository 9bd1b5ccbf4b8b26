package common;

/**
 * Switches for debugging the network layer.
 */
public class DebugFlags {

	/**
	 * Clear the HTTP proxy when the current network gives none.
	 */
	public static boolean clearProxy = false;
}

/*
 * One compile-time switch; readers see false until this source is changed and rebuilt.
 */
package com.example.intelligenthome;

public final class DebugConfig {

	/**
	 * 是否是调试模式,默认值false
	 **/
	public static final boolean DEBUG = false;
}

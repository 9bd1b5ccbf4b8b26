/*
 * encode emits a single line with no line breaks; decode throws IllegalArgumentException on text
 * that is not valid Base64.
 */
package com.example.intelligenthome.util;

/**
 * Base64 text for the objects BaseApplication keeps in the preferences.
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
	}
}

/*
 * Escapes newlines and double quotes for JSON strings; null gives empty.
 */
package com.pelderix.ads;

public abstract class JsonUtil {

	public static String escape(String orig) {
		if (null == orig) {
			return "";
		} else {
			return orig.replace("\n", "\\n").replace("\"", "\\\"");
		}
	}

}

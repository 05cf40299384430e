/*
 * Sends debug, info and error messages to the Android log under one tag, each gated by showLog,
 * which starts true.
 */
package com.dalnevan.outlibrary.util;

import android.util.Log;

public class Logger {
	private static final String TAG = "TSSDK";
	private static boolean showLog = true;

	public static void d(String content) {
		if (showLog) {
			Log.d(TAG, content);
		}
	}

	public static void i(String content) {
		if (showLog) {
			Log.i(TAG, content);
		}
	}

	public static void e(String content) {
		if (showLog) {
			Log.e(TAG, content);
		}
	}
}

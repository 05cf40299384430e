package com.pelderix.ads;

import android.content.Context;

/**
 * 日志帮助类
 */
public class LogHelper {
	/**
	 * 日志记录（空实现，不做任何处理）
	 */
	public static void log(Context context, Object callerName, String log,
			Object... exception) {
	}
}

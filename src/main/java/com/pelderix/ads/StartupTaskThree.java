/*
 * Enables cast logging only when log.txt exists in the app's files directory, then initializes the
 * cast manager.
 */
package com.pelderix.ads;

import android.content.Context;

import java.io.File;

public class StartupTaskThree {

	public void init(Context application) {
		CastLog.setLoggingEnabled(new File(application.getFilesDir(), "log.txt").exists());
		CastManager.getInstance().init(application.getApplicationContext());
		CastLog.logDebug("cast extra event imp init success");
	}
}

/*
 * Keeps one shared OutManager that starts the library. On its first call, init copies the
 * placement id from the app's manifest meta-data into shared preferences, starts AdUtil's server
 * fetch, and records the install time once from the main process. initAdConfig separately hands a
 * config string to AdUtil. getContext returns the context saved by init, so it is null until init
 * runs.
 */
package com.dalnevan.outlibrary;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dalnevan.outlibrary.ad.AdUtil;
import com.dalnevan.outlibrary.util.Logger;
import com.dalnevan.outlibrary.util.SharedPref;

import java.util.Iterator;
import java.util.List;

public class OutManager {
	private static OutManager s_outmanager; // 单例

	private boolean mIsInited = false; // 标志只初始化第一次
	private Context mContext;

	/**
	 * Creates the single instance lazily; synchronized so that concurrent first calls cannot build
	 * two.
	 */
	public static synchronized OutManager getInstance() {
		if (s_outmanager == null) {
			s_outmanager = new OutManager();
		}
		return s_outmanager;
	}

	/** 获取参数 **/
	public void getServerData(Context c) {
		String placementId = "";
		try {
			ApplicationInfo appInfo = c.getPackageManager().getApplicationInfo(c.getPackageName(),
					PackageManager.GET_META_DATA);
			placementId = appInfo.metaData.getString("fb_out_ad_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.d("placementId:" + placementId);
		// The same id goes into both the default and the current ad id keys, and adt_id is reset
		// to empty before the server request.
		SharedPref.setString(c, "cdts_default_ad_id", placementId);
		SharedPref.setString(c, "ad_id", placementId);
		SharedPref.setString(c, "adt_id", "");
		AdUtil.getServerData(c);
	}

	/**
	 * 整个流程的初始化函数，外层调用
	 */
	public void init(Context c) {
		// Later calls do nothing, even when they pass a different context.
		if (!mIsInited) {
			mIsInited = true;
			mContext = c;
			getServerData(c);
			// 安装时间 ：只在主进程首次记录
			try {
				String procName = getProcessName(c, android.os.Process.myPid());
				// A null name, returned when the process cannot be found, is treated as the main
				// process.
				if (procName == null || procName.equals(c.getPackageName())) {
					long installTime = SharedPref.getLong(c, "install_time", 0);
					// Zero means no time has been stored, so the first recorded value is kept
					// across later launches.
					if(installTime == 0){
						Logger.d("安装时间 :" + System.currentTimeMillis());
						SharedPref.setLong(c, "install_time", System.currentTimeMillis());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public Context getContext() {
		return mContext;
	}

	/** 设置AdConfig，外层调用 */
	public void initAdConfig(Context c, String cfg) {
		AdUtil.parseConfig(c, cfg);
	}

	private String getProcessName(Context context, int pid) {
		String processName = null;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// Returns null when the system gives no list or no entry matches pid; otherwise it returns
		// the matching entry's name.
		if (processes == null) {
			return processName;
		}
		Iterator<ActivityManager.RunningAppProcessInfo> i = processes.iterator();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = i.next();
			if (info.pid == pid) {
				processName = info.processName;
				return processName;
			}
		}
		return processName;
	}
}

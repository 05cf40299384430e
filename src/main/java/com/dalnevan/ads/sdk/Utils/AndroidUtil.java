/*
 * Static helpers that read package data for this app or an APK file, check permissions and whether
 * a package is a system app, find the top activity, and scan /proc for running processes. Every
 * method catches its own failures and returns a fallback value (0, -1, "", false or null fields)
 * instead of throwing. The two /proc methods share sFilter, which limits the scan to the numeric
 * process-id directories.
 */
package com.dalnevan.ads.sdk.Utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.util.List;

public class AndroidUtil {
    /**
     * Returns 0 when the package manager cannot find this app's own package, so 0 means unknown.
     */
    public static int getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }

        return versionCode;
    }

    /**
     * Returns "" when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {

        }

        return versionName;
    }


    public static boolean checkCameraPremession(Context ctx) {
        return checkPremessionAvliad(ctx, "android.permission.CAMERA", ctx.getPackageName());
    }

    /**
     * An empty or null packageName falls back to the caller's own package, and any exception gives
     * false rather than an error.
     */
    public static boolean checkPremessionAvliad(Context ctx, String premission, String packageName) {
        boolean checuResult = false;
        try {
            int checkPremissionResult = -1;

            if (TextUtils.isEmpty(packageName)) {
                packageName = ctx.getPackageName();

            }

            checkPremissionResult = ctx.getPackageManager().checkPermission(premission, packageName);
            checuResult = checkPremissionResult == PackageManager.PERMISSION_GRANTED;

        } catch (Exception e) {
        }

        return checuResult;
    }



    /**
     * Returns -1 when apkFile is null, when the archive cannot be parsed (getPackageArchiveInfo
     * returns null) or when parsing throws.
     */
    public static int getApkVersionCode(Context ctx, File apkFile) {
        int versionCode = -1;

        if (apkFile != null) {
            try {
                PackageManager packageManager = ctx.getPackageManager();
                PackageInfo pkgInfo = packageManager.getPackageArchiveInfo(
                        apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                if (pkgInfo != null) {
                    versionCode = pkgInfo.versionCode;
                }
            } catch (RuntimeException e) {

            }

        }

        return versionCode;
    }

    /**
     * True only when packageName is installed, the archive parses, and the archive's declared
     * package name equals packageName; it compares package names only, with no signature flags
     * passed.
     */
    public static boolean checkApkSign(Context ctx, String packageName, File apkFile) {
        boolean result = false;

        if (apkFile != null) {
            try {
                PackageManager packageManager = ctx.getPackageManager();
                PackageInfo pkgInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                // The installed package is looked up first, so a package that is not installed
                // throws NameNotFoundException and the result stays false.
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                if (pkgInfo != null && packageInfo != null) {
                    result = packageInfo.packageName.equals(packageName);
                }
            } catch (RuntimeException e) {

            } catch (PackageManager.NameNotFoundException e1) {

            }
        }
        return result;
    }

    /**
     * Returns "" for a null file or an archive that fails to parse.
     */
    public static String getApkVersionName(Context ctx, File apkFile) {
        String versionName = "";

        if (apkFile != null) {
            try {
                PackageManager packageManager = ctx.getPackageManager();
                PackageInfo pkgInfo = packageManager.getPackageArchiveInfo(
                        apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                if (pkgInfo != null) {
                    versionName = pkgInfo.versionName;
                }
            } catch (RuntimeException e) {

            }

        }

        return versionName;
    }

    /**
     * On any failure the returned holder keeps versionName null and versionCode 0, so callers must
     * allow for both.
     */
    public static VersionInfor getAppVersionInfor(Context ctx) {
        String packageName = ctx.getPackageName();
        VersionInfor infor = new VersionInfor();
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo pkgInfo = packageManager.getPackageInfo(packageName, 0);

            if (pkgInfo != null) {
                infor.versionName = pkgInfo.versionName;
                infor.versionCode = pkgInfo.versionCode;
            }
        } catch (Exception e) {


        }


        return infor;
    }

    /**
     * 判断程序是否在前台运行
     *
     * @param ctx
     * @return
     *
     */

    public static boolean isRunningForeground(Context ctx) {
        // Prefix test on the class name, e.g. package "com.a" with top activity "com.a.Main" gives
        // true; a null name from getTopActivityName gives false.
        String packageName = ctx.getPackageName();
        String topActivityClassName = getTopActivityName(ctx);
        return (packageName != null && topActivityClassName != null && topActivityClassName.startsWith(packageName));
    }

    /**
     * 根据Context获取栈顶Activity
     *
     * @param ctx
     * @return
     */
    public static String getTopActivityName(Context ctx) {
        String topActivityClassName = null;
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent, so index 0 is the top of the stack.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            topActivityClassName = topActivity.getClassName();
        }
        return topActivityClassName;
    }

    public static boolean isSystemApp(Context context,String packageName){
        PackageInfo mPackageInfo = null;
        boolean flag = false;
        try {
            mPackageInfo = context.getPackageManager().getPackageInfo(packageName,0);
            // Tests the FLAG_SYSTEM bit of the application flags; a missing package leaves the
            // flag false.
            if ((mPackageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                flag = true;

            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return flag;
    }



    /**
     * Plain holder filled by getAppVersionInfor; fields keep their defaults when the lookup fails.
     */
    public static class VersionInfor {
        /**
         * 版本名
         */
        public String versionName;
        /**
         * 版本号
         */
        public int versionCode;
    }

    /**
     * 安装
     */
    public static void install(String apkFilePath) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
        } catch (Exception e) {
        }
    }

    /**
     * Accepts only all-digit names, which under /proc are the per-process directories.
     */
    private static final FilenameFilter sFilter = new FilenameFilter() {

        @Override
        public boolean accept(File dir, String name) {
            return name.matches("\\d+"); //数字匹配
        }
    };


    /**
     * 通过进程的名称字符串，检测进程是否运行
     *
     * @param processName
     * @return true,运行，false,未运行。
     */
    public static boolean isProcessRunning(String processName){
        // Reads the first line of each process's cmdline and compares it to processName; entries
        // that cannot be read are skipped, and the scan stops at the first match.
        boolean ret = false;
        File file = new File("/proc");
        File [] files = file.listFiles(sFilter);
        // Returns false before scanning when /proc lists nothing or processName is empty.
        if ( null == files || files.length < 1 || TextUtils.isEmpty(processName)) {
            return ret;
        }

        for(File pFile : files ) {
            if ( pFile.isDirectory() ) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(new File(pFile.getPath(), "cmdline")));
                    String str = reader.readLine();
                    if (str != null) {
                        // cmdline separates arguments with NUL characters, and trim() strips
                        // characters up to U+0020, which includes a trailing NUL, so "app\0"
                        // becomes "app" before comparing.
                        str = str.trim();
                    }
                    if ( TextUtils.equals(str, processName) ) {
                        ret = true;//有相同进程名的存在，则认为进程存在
                        break;
                    }
                } catch (Exception e){
                } finally {
                    if (reader != null) {
                        try {
                            // Closed in finally so each file opened during the loop is released
                            // even when reading throws.
                            reader.close();
                        } catch (Throwable t) {
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Finds the /proc directory named by the decimal pid, e.g. 1234 becomes /proc/1234/cmdline,
     * and returns its trimmed first line, or "" when none matches.
     */
    public static String getProcessName(int processID) {
        String ret = "";
        String strProcessId = String.valueOf(processID);
        File file = new File("/proc");
        File [] files = file.listFiles(sFilter);

        if ( null == files || files.length < 1 || TextUtils.isEmpty(strProcessId) ) {
            return ret;
        }

        for(File pFile : files ) {
            if ( pFile.isDirectory() ) {
                if ( TextUtils.equals(strProcessId, pFile.getName()) ) {
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new FileReader(new File(pFile.getPath(), "cmdline")));
                        ret = reader.readLine();
                        if (ret != null) {
                            ret = ret.trim();
                        } else {
                            ret = "";
                        }

                        // Stops after the matching directory is read; a read failure falls through
                        // without break and the loop continues over the remaining directories.
                        break;
                    } catch (Exception e) {

                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (Throwable t) {

                            }
                        }
                    }
                }
            }
        }

        return ret;
    }

}

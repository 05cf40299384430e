/*
 * Process-wide static strings for package name, device id and version name, each starting empty.
 */
package com.dalnevan.ads.sdk.Utils;

public class TSAppEnv {
    public static String s_pkgName = "";
    public static String s_imei = "";
    public static String s_versionName = "";
}

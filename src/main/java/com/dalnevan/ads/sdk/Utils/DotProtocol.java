/*
 * Returns two fixed endpoint address strings, one for dot event logging and one for ad packages.
 */
package com.dalnevan.ads.sdk.Utils;

public class DotProtocol extends BaseProtocol {

    public static String getDotUrl() {
        return "http://log.adsdk.example/dot";
    }
    public static String getAdUrl() {
        return "http://s3.adsdk.example/appPackage/";
    }
}

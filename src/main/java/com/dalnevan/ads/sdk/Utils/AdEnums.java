/*
 * Integer codes for an ad's lifecycle states, numbered 0 to 4 from default through showing.
 */
package com.dalnevan.ads.sdk.Utils;

public class AdEnums {
    public static final int AD_STATUS_DEFAULT = 0;
    public static final int AD_STATUS_PREPARE = 1;
    public static final int AD_STATUS_LOADING = 2;
    public static final int AD_STATUS_READY = 3;
    public static final int AD_STATUS_SHOWING = 4;

}

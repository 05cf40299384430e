package com.dalnevan.ads.sdk.Utils;

/**
 * Another name for UtilUISizeHelper's conversions (dpTopx), used by the native ad views.
 */
public class DeviceUtil extends UtilUISizeHelper {
}

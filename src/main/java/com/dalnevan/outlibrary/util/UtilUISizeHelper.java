package com.dalnevan.outlibrary.util;

/**
 * The ad layer's size helper (com.dalnevan.ads.sdk.Utils.UtilUISizeHelper) under this library's name.
 */
public class UtilUISizeHelper extends com.dalnevan.ads.sdk.Utils.UtilUISizeHelper {
}

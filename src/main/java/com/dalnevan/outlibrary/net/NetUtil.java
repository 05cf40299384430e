package com.dalnevan.outlibrary.net;

import com.dalnevan.ads.sdk.Utils.NetUtils;

/**
 * The ad layer's network check (NetUtils.isNetworkConnected) under this library's name.
 */
public class NetUtil extends NetUtils {
}

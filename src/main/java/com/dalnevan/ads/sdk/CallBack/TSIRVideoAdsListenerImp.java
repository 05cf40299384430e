package com.dalnevan.ads.sdk.CallBack;

//激励视频
public class TSIRVideoAdsListenerImp {
}

/*
 * Turns a JSON array of ad configs into AdModel objects kept in a static map keyed by placement
 * id, and saves the network name and placement id in SharedPref for AdManagerEx.init to read.
 * initKeys, reached through getServerData, reads the adt app key from manifest meta-data.
 * getAdModel looks a placement up and falls back to any stored model, or else a fresh default one,
 * so it never returns null.
 */
package com.dalnevan.outlibrary.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dalnevan.outlibrary.util.Logger;
import com.dalnevan.outlibrary.util.SharedPref;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdUtil {
	/**
	 * Shared static state: parseConfig writes it and getAdModel reads it.
	 */
	public static Map<String,AdModel> adMap = new HashMap<>();
    private static String adtAppKey = "";

	/**
	 * Only loads the adt app key; it must run before the adt SDK is initialised, or getAdtAppKey
	 * returns the empty default.
	 */
	public static void getServerData(Context context) {
		initKeys(context);
	}

    public static void parseConfig(Context context, String adConfig) {
        try {
            // A malformed array throws here, and the outer catch drops the whole config with only
            // a stack trace.
            JSONArray adConfigArray = new JSONArray(adConfig);
            Logger.d(adConfig);

            for (int i = 0; i < adConfigArray.length(); i++) {
                try {
                    // A non-object element gives null and throws on the next line; the per-entry
                    // catch skips it, so the other entries still parse.
                    JSONObject adObject = adConfigArray.optJSONObject(i);
                    // Only entries with insertScreen exactly 1 are kept; a missing key reads as 0
                    // and the entry is skipped.
                    if (adObject.optInt("insertScreen") != 1) {
                        continue;
                    }

                    AdModel adModel = new AdModel();
                    // The channel is fixed here, so the facebook branch below is taken for every
                    // accepted entry.
                    adModel.channelName = "facebook";
                    // optInt returns 0 for a missing key, which replaces AdModel's default of 1.
                    adModel.adOnlyInstallClickable = adObject.optInt("adClickInvalid");
                    adModel.backClickable = adObject.optInt("backClickable");
                    adModel.bigImgClickable = adObject.optInt("bigImgClickable");
                    adModel.closeBtnTime = adObject.optLong("closeBtnTime");
                    try {
                        adModel.adBackTime = adObject.optInt("backBtnTime");
                        adModel.adCoverRate = adObject.optInt("coverRate");
                        adModel.adIconClickable = adObject.optInt("iconClickable") == 1;
                        adModel.adTitleClickable = adObject.optInt("titleClickable") == 1;
                        adModel.adDescClickable = adObject.optInt("descClickable") == 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        adModel.videoIntervalTime = adObject.optInt("videoIntervalTime");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        adModel.s_open_adt = adObject.optInt("openAdt") == 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        adModel.s_adt_id = adObject.optString("adtId");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // getInt throws when the key is missing or not numeric, which discards this
                    // entry; the value counts ten-second units, e.g. 3 becomes 3 * 10 * 1000 =
                    // 30000 ms.
                    adModel.screenIntervalTime = adObject.getInt("screenIntervalTime") * 10 * 1000L;
                    adModel.screenNum = adObject.optInt("screenNum");
                    adModel.screenOpen = adObject.optInt("screenOpen");
                    // Hours to milliseconds, e.g. 0.5 becomes 1800000; a missing key gives NaN,
                    // which the long cast turns into 0.
                    adModel.screenOpenTime = (long) (adObject.optDouble("screenOpenTime") * 60 * 60 * 1000);
                    // getString throws on a missing key and discards the entry, so every stored
                    // model has a placement id and an ad id.
                    adModel.screenPlacementId = adObject.getString("screenPlacementId");
                    adModel.adid = adObject.getString("adId");
                    if (TextUtils.equals(adModel.channelName, "facebook")) {
                        Logger.d("-----配置加载facebook广告");
                        SharedPref.setString(context, OutConfig.SHOW_TYPE, "facebook");
                        // Each accepted entry rewrites ad_id when it differs, so with several
                        // entries the last one parsed wins.
                        if (TextUtils.isEmpty(SharedPref.getString(context, "ad_id")) || !TextUtils.equals(adModel.screenPlacementId, SharedPref.getString(context, "ad_id"))) {
                            SharedPref.setString(context, "ad_id", adModel.screenPlacementId);
                        }
                        // Together the two branches put or replace, so a later entry with the same
                        // placement id replaces the earlier model.
                        if (adMap.get(adModel.screenPlacementId) == null) {
                            adMap.put(adModel.screenPlacementId, adModel);
                        } else if (adMap.get(adModel.screenPlacementId) != null) {
                            adMap.remove(adModel.screenPlacementId);
                            adMap.put(adModel.screenPlacementId, adModel);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	private static void initKeys(Context context) {
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// When the manifest has no meta-data, metaData is null; the exception is caught and
			// adtAppKey keeps its earlier value.
			adtAppKey = applicationInfo.metaData.getString("appKey");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getAdtAppKey(){
		return adtAppKey;
	}

	/**
	 * Returns the model for this placement id; for an unknown id it returns another stored model
	 * or a new default.
	 */
	public static AdModel getAdModel(String placementId){
		AdModel adModel = null;
		if(adMap.get(placementId)==null){
			if(adMap.size()!=0){
				Set<String> mapSet = adMap.keySet();
				Iterator<String> idsIterator = mapSet.iterator();
				// HashMap iteration order is unspecified, so the fallback is whichever stored
				// model the iterator yields first.
				if(idsIterator.hasNext()){
					return adMap.get(idsIterator.next());
				}
			}
			// With an empty map the caller gets an unstored default AdModel, whose s_open_adt is
			// false, so the Facebook path is used.
			adModel = new AdModel();
		}else{
			adModel = adMap.get(placementId);
		}
		return adModel;
	}
}

/*
 * Builds, for one ad slot, the list of ad loaders to try, with one builder each for native,
 * interstitial, video and banner ads. Each builder asks PlacementHelper for the slot's placement
 * list and returns null when that list is null. Otherwise it walks the list in order and turns
 * each entry into a loader chosen by the entry's value. A null entry yields the format's default
 * loader, and entries whose value fails SdkAvailability or has no matching case are dropped. All
 * four builders are reached through one shared instance.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.aiming.mdt.sdk.ad.bannerad.IBannerEvent;
import com.aiming.mdt.sdk.shell.AdConfigHelper;

import java.util.ArrayList;
import java.util.List;

public class AdManager {

  /**
   * Created eagerly when the class loads, so getInstance never returns null and needs no locking.
   */
  private static final AdManager instance = new AdManager();

  public static int defaultLimit = 20;

  public static AdManager getInstance() {
    return instance;
  }

  /**
   * Returns null, not an empty list, when the placement list is null, and an empty list when that
   * list has no entries. Each unit gets setIndex(i) with its position in the placement list, not
   * in the result, so dropped entries leave gaps. For entries [unavailable, null, value "1"] the
   * result holds two units, indexed 1 and 2.
   */
  public List<NativeAdUnit> loadAdUnits(Context context, SlotConfig entity, NativeAdWrapper listener) {
    List<Placement> listMps = PlacementHelper.getMpsByWeight(context, entity);
    if (listMps == null) {
      AdLog.logDebug("sorted_mps empty");
      return null;
    }
    List<NativeAdUnit> adUnits = new ArrayList<>();
    int size = listMps.size();
    for (int i = 0; i < size; i++) {
      Placement source = listMps.get(i);
      if (source == null) {
        // a missing source falls back to the default loader
        NativeAdUnit nativeAdLoader = new NativeAdLoader(context, entity, listener);
        nativeAdLoader.setIndex(i);
        adUnits.add(nativeAdLoader);
        continue;
      }
      String value = source.getValue();
      // The availability check runs before the switch, so an entry that fails it never gets a
      // unit, even when its value is known.
      if (!SdkAvailability.isAvailable(value)) {
        continue;
      }
      NativeAdUnit nativeAdAdapter;
      switch (value) {
        case "1":
          nativeAdAdapter = new AdmobNativeAdAdapter(context, entity, source.getKey(), listener);
          break;
        case "2":
          nativeAdAdapter = new FacebookAdLoader(context, entity, source.getKey(), listener);
          break;
        case "8":
          nativeAdAdapter = new MoPubNativeAdLoader(context, entity, source.getKey(), listener);
          break;
        default:
          nativeAdAdapter = null;
          break;
      }
      // Values with no case leave the adapter null, and the entry is dropped like an unavailable
      // one.
      if (nativeAdAdapter != null) {
        nativeAdAdapter.setIndex(i);
        adUnits.add(nativeAdAdapter);
      }
    }
    return adUnits;
  }

  /**
   * Follows the same walk and index rules as loadAdUnits, but maps more values and builds
   * interstitial units.
   */
  public List<InterstitialAdUnit> loadAdItems(Context context, SlotConfig adsEntity, InterstitialAdImpl adListener) {
    List<Placement> listMps = PlacementHelper.getMpsByWeight(context, adsEntity);
    if (listMps == null) {
      AdLog.logDebug("sorted_mps empty");
      return null;
    }
    List<InterstitialAdUnit> adItems = new ArrayList<>();
    int size = listMps.size();
    for (int i = 0; i < size; i++) {
      Placement source = listMps.get(i);
      if (source == null) {
        // a missing source falls back to the default interstitial
        InterstitialAdUnit adItem = new InterstitialAdLoader(adsEntity, adListener);
        adItem.setIndex(i);
        adItems.add(adItem);
        continue;
      }
      String value = source.getValue();
      if (!SdkAvailability.isAvailable(value)) {
        continue;
      }
      InterstitialAdUnit adItem;
      switch (value) {
        case "1":
          adItem = new AdmobInterstitial(context, adsEntity, source.getKey(), adListener);
          break;
        case "2":
          adItem = new FacebookInterstitial(context, adsEntity, source.getKey(), adListener);
          break;
        case "8":
          // The value "8" interstitial needs an Activity. With any other Context the entry is
          // dropped instead of failing.
          if (context instanceof Activity) {
            adItem = new MopubInterstitialAd((Activity) context, adsEntity, source.getKey(), adListener);
          } else {
            adItem = null;
          }
          break;
        case "7":
          adItem = new AppLovinInterstitial(adsEntity, source.getKey(), adListener);
          break;
        case "3":
          adItem = new UnityInterstitialAdapter(adsEntity, source.getKey(), adListener);
          break;
        default:
          adItem = null;
          break;
      }
      if (adItem != null) {
        adItem.setIndex(i);
        adItems.add(adItem);
      }
    }
    return adItems;
  }

  /**
   * Looks the slot up by id first and returns null when no config exists or its type is not 2, so
   * only type-2 slots build video adapters.
   */
  public List<AdAdapter> loadAdsById(Context context, String placementId, VideoAdManager listener) {
    SlotConfig entity = AdConfigHelper.getPById(placementId);
    if (entity == null) {
      return null;
    }
    if (entity.getType() != 2) {
      return null;
    }
    List<Placement> listMps = PlacementHelper.getMpsByWeight(context, entity);
    if (listMps == null) {
      AdLog.logDebug("sorted_mps empty");
      return null;
    }
    List<AdAdapter> vAdBases = new ArrayList<>();
    int size = listMps.size();
    for (int i = 0; i < size; i++) {
      Placement source = listMps.get(i);
      if (source == null) {
        // a missing source falls back to the default loader
        AdAdapter adBase = new VideoAdController(entity, entity.isAdmuing(), listener);
        adBase.setIndex(i);
        vAdBases.add(adBase);
        continue;
      }
      String value = source.getValue();
      if (!SdkAvailability.isAvailable(value)) {
        // Unlike the other builders, this one also logs the dropped value under the "adt_ads" tag.
        Log.d("adt_ads", value + " not exits");
        continue;
      }
      AdAdapter adBase;
      switch (value) {
        case "6":
          adBase = new VungleAdapter(entity, source.getKey(), entity.isAdmuing(), listener);
          break;
        case "7":
          adBase = new AppLovinAdapter(entity, source.getKey(), entity.isAdmuing(), listener);
          break;
        // This adapter is not given the slot's isAdmuing flag, unlike the other video adapters
        // here.
        case "3":
          adBase = new UnityAdapter(entity, source.getKey(), listener);
          break;
        // Values "4" and "7" build the same adapter class with the same arguments.
        case "4":
          adBase = new AppLovinAdapter(entity, source.getKey(), entity.isAdmuing(), listener);
          break;
        default:
          adBase = null;
          break;
      }
      if (adBase != null) {
        adBase.setIndex(i);
        vAdBases.add(adBase);
      }
    }
    return vAdBases;
  }

  /**
   * Non-null placements produce nothing here, so the result size equals the number of null
   * entries. No index is set on the banners, unlike the units from the other builders.
   */
  public List<IBannerEvent> loadBannerAds(Context context, ViewGroup container, SlotConfig entity, BannerAdListener listener) {
    List<Placement> listMps = PlacementHelper.getMpsByWeight(context, entity);
    if (listMps == null) {
      AdLog.logDebug("sorted_mps empty");
      return null;
    }
    List<IBannerEvent> vBases = new ArrayList<>();
    int size = listMps.size();
    for (int i = 0; i < size; i++) {
      // only a missing source gets the default banner
      if (listMps.get(i) == null) {
        IBannerEvent adBase = new BannerAdLoader(container, entity, listener);
        vBases.add(adBase);
      }
    }
    return vBases;
  }
}

/*
 * Runs a native-ad placement on top of PlacementController: it builds its ad units through
 * AdManager, reports tracking events through PlacementHelper, and forwards ready, click and
 * failure outcomes to a NativeAdListener. The overridden hooks (notifyLoaded, loadUnit, onClick,
 * reportFailure) cast the base-typed unit to NativeAdUnit before acting. They share the inherited
 * context, tracker, currentAd, loadedAd and ads fields. getNativeViewEvent only returns a view
 * once loadedAd has been set.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.ad.nativead.INativeEvent;
import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.ad.nativead.NativeAdListener;

import java.util.Iterator;
import java.util.List;

public class NativeAdWrapper extends PlacementController<NativeAdUnit> implements INativeEvent {

    /**
     * May be null; every callback path checks it and then sends nothing.
     */
    private NativeAdListener adListener;

    public NativeAdWrapper(Context context, SlotConfig config, NativeAdListener listener) {
        // The listener is assigned before init so it is already in place if init reaches any
        // callback that uses it.
        adListener = listener;
        init(context, config, 1);
    }

    @Override
    protected List<NativeAdUnit> buildAdList(Context context, SlotConfig config) {
        // Passes this wrapper as the INativeEvent sink, so the units' clicks come back through
        // onClick.
        return AdManager.getInstance().loadAdUnits(context, config, this);
    }

    @Override
    public void load() {
        PlacementHelper.reportEvent(this.context, this.tracker, "0", "3");
        startLoad();
    }

    @Override
    protected void notifyLoaded(BaseAdUnit currentAdUnit) {
        // Throws ClassCastException if the base hands over a unit that is not a NativeAdUnit.
        notifyReady((NativeAdUnit) currentAdUnit);
    }

    protected void notifyReady(NativeAdUnit adUnit) {
        PlacementHelper.reportEvent(this.context, this.tracker, "0", "4");
        if (this.adListener != null) {
            // "2013": the ad unit has no ad info
            if (adUnit.getAdInfo() == null) {
                this.adListener.onADFail("2013");
                return;
            }
            this.adListener.onADReady(adUnit.getAdInfo());
        }
    }

    @Override
    protected void loadUnit(BaseAdUnit currentAdUnit) {
        // Loading a unit goes through notifyShown, which reports the event and then calls loadAd.
        notifyShown((NativeAdUnit) currentAdUnit);
    }

    protected void notifyShown(NativeAdUnit adunit) {
        if (adunit != null) {
            // The shown event is reported only when the unit differs from currentAd, but loadAd
            // runs in both cases.
            if (adunit != this.currentAd) {
                PlacementHelper.reportEvent(this.context, this.tracker, adunit.getUnitId(), "1");
            }
            adunit.loadAd();
        }
    }

    @Override
    public void onClick(BaseAdUnit adunit) {
        notifyClick((NativeAdUnit) adunit);
    }

    public void notifyClick(NativeAdUnit adUnit) {
        if (this.adListener != null) {
            // A click on a unit with no ad info is reported to the listener as failure "2013",
            // not as a click.
            if (adUnit.getAdInfo() == null) {
                this.adListener.onADFail("2013");
            } else {
                this.adListener.onADClick(adUnit.getAdInfo());
            }
        }
    }

    @Override
    public void destroy() {
        // The current unit is destroyed first, then each unit in the ads list.
        if (currentAd != null) {
            ((NativeAdUnit) currentAd).destroyAd();
        }
        Iterator<NativeAdUnit> iterator = this.ads.iterator();
        while (iterator.hasNext()) {
            iterator.next().destroyAd();
        }
    }

    @Override
    public INativeViewEvent getNativeViewEvent(Context context) {
        // "2008": no context given
        if (context == null) {
            if (this.adListener != null) {
                this.adListener.onADFail("2008");
            }
            return null;
        }
        // "2007": no ad loaded yet
        if (this.loadedAd == null) {
            if (this.adListener != null) {
                this.adListener.onADFail("2007");
            }
            return null;
        }
        ((NativeAdUnit) this.loadedAd).reportEvent(context, "getNativeAdview", 5, AdtAds.getAppKey(context), 1);
        INativeViewEvent event = ((NativeAdUnit) this.loadedAd).createNativeView(context);
        return event;
    }

    @Override
    protected void reportFailure(String message) {
        if (this.adListener != null) {
            // With no listener, the failure message is dropped.
            this.adListener.onADFail(message);
        }
    }
}

package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.ad.nativead.INativeEvent;
import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.ad.nativead.NativeAdListener;

import java.util.Iterator;
import java.util.List;

public class NativeAdWrapper extends AdLoader3<NativeAdBase2> implements INativeEvent {

    private NativeAdListener adListener;

    public NativeAdWrapper(Context context, SlotConfig config, NativeAdListener listener) {
        adListener = listener;
        init(context, config, 1);
    }

    @Override
    protected List<NativeAdBase2> buildAdList(Context context, SlotConfig config) {
        return AdManager.getInstance().loadAdUnits(context, config, this);
    }

    @Override
    public void load() {
        PlacementHelper.reportEvent(this.context, this.tracker, "0", "3");
        startLoad();
    }

    @Override
    protected void dispatchLoad(BaseAdUnit currentAdUnit) {
        notifyReady((NativeAdBase2) currentAdUnit);
    }

    protected void notifyReady(NativeAdBase2 adUnit) {
        // This event is reported even when no listener is set.
        PlacementHelper.reportEvent(this.context, this.tracker, "0", "4");
        if (this.adListener != null) {
            // "2013": the ad unit has no ad info
            if (adUnit.getLoadTime() == null) {
                this.adListener.onADFail("2013");
                return;
            }
            this.adListener.onADReady(adUnit.getLoadTime());
        }
    }

    @Override
    protected void dispatchShow(BaseAdUnit currentAdUnit) {
        notifyShown((NativeAdBase2) currentAdUnit);
    }

    protected void notifyShown(NativeAdBase2 adunit) {
        if (adunit != null) {
            // The shown event is reported only when the unit differs from currentAd, but loadAd2
            // runs in both cases.
            if (adunit != this.currentAd) {
                PlacementHelper.reportEvent(this.context, this.tracker, adunit.getUnitId(), "1");
            }
            adunit.loadAd2();
        }
    }

    @Override
    public void onClick(BaseAdUnit adunit) {
        notifyClick((NativeAdBase2) adunit);
    }

    public void notifyClick(NativeAdBase2 adUnit) {
        if (this.adListener != null) {
            // A click on a unit with no load time is reported to the listener as failure "2013",
            // not as a click.
            if (adUnit.getLoadTime() == null) {
                this.adListener.onADFail("2013");
            } else {
                this.adListener.onADClick(adUnit.getLoadTime());
            }
        }
    }

    @Override
    public void destroy() {
        if (currentAd != null) {
            ((NativeAdBase2) currentAd).destroyAd();
        }
        Iterator<NativeAdBase2> iterator = this.ads.iterator();
        while (iterator.hasNext()) {
            iterator.next().destroyAd();
        }
    }

    @Override
    public INativeViewEvent getNativeViewEvent(Context context) {
        // "2008": no context given
        if (context == null) {
            // Null is returned whether or not a listener is set.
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
        ((NativeAdBase2) this.loadedAd).reportEvent(context, "getNativeAdview", 5, AdtAds.getAppKey(context), 1);
        INativeViewEvent event = ((NativeAdBase2) this.loadedAd).createNativeView(context);
        return event;
    }

    @Override
    protected void reportEvent(String message) {
        if (this.adListener != null) {
            this.adListener.onADFail(message);
        }
    }
}

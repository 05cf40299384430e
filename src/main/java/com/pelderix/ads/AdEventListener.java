/*
 * Receives Vungle playback events for one adapter and activity and turns them into calls on the
 * adapter's callback. A playable placement leads to handleReady, and a play failure leads to
 * handleFail with code "2001". An ad start leads to an impression report and an optional Danmaku
 * overlay, and an ad end leads to a click report, notifyFinish and hiding the overlay on the UI
 * thread. The callback is fetched again through VungleAdapter.getCallback at each use, so a null
 * callback drops that event. Each handler also moves the two class-wide counters by adding a fixed
 * constant and keeping the result modulo 128.
 */
package com.pelderix.ads;

import android.app.Activity;

import com.admuing.danmaku.Danmaku;
import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.vungle.publisher.VungleAdEventListener;

import org.json.JSONObject;

class AdEventListener implements VungleAdEventListener {
    // Control-flow counters: evenState always holds an even value, oddState an odd one.
    private static int evenState = 0;
    private static int oddState = 1;
    final VungleAdapter adapter;
    final Activity activity;

    AdEventListener(VungleAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onAdAvailabilityUpdate(String placementRefID, boolean isAdAvailable) {
        AdLog.logDebug("onAdAvailabilityUpdate: " + placementRefID + " isAdAvailable: " + isAdAvailable);

        // Playability is decided by asking the Vungle publisher about the placement at this
        // moment; the isAdAvailable argument only reaches the log.
        if (VungleAdapter.getVunglePub(adapter).isAdPlayable(placementRefID)) {
            int even = evenState;
            int unusedMask = even ^ 0xffffff88;
            int low = even & 0x77;
            int high = even & 0x77 | even ^ 0x77;
            // The bitwise terms reduce to evenState + 119, since (x|0x77) + (x&0x77) equals x +
            // 0x77; from the initial 0 this stores 119 in oddState.
            int sum = (high | low) + (low & high);
            oddState = sum % 128;
            if (sum % 2 == 0) {
            }
            if (VungleAdapter.getCallback(adapter) != null) {
                int evenCopy = evenState;
                int unusedMaskCopy = evenCopy ^ 0xffffffc4;
                // Because -~y - 1 equals y, check is evenState + 59; at evenState 0 it is 59,
                // which is odd, so the else arm passes the placement id to handleReady.
                int check = (evenCopy & 0x3b) - ~(evenCopy & 0x3b | evenCopy ^ 0x3b) - 1;
                oddState = check % 128;
                if (check % 2 == 0) {
                    VungleAdapter.getCallback(adapter).handleReady(activity, adapter, placementRefID);
                    ((AdEventListener) null).superHashCode();
                } else {
                    VungleAdapter.getCallback(adapter).handleReady(activity, adapter, placementRefID);
                }

                int oddCopy = oddState;
                int next = ((oddCopy | 0x2b) << 1) - (oddCopy ^ 0x2b);
                evenState = next % 128;
                if (next % 2 != 0) {
                    int base = -2;
                    int unusedSum = ((base | 4) << 1) - (base ^ 4);
                }
            }
        }

        int odd = oddState;
        int offset = -37;
        int left = -offset;
        // doubled plus negated is 2(x|37) - (x^37), which is oddState + 37; an oddState of 59
        // gives 96, and 119 gives 156, which wraps to 28.
        int doubled = (left & odd | odd ^ left) << 1;
        int negated = -(odd ^ -offset);
        int total = (negated | doubled) + (doubled & negated);
        evenState = total % 128;
        if (total % 2 != 0) {
        }
    }

    @Override
    public void onUnableToPlayAd(String placementRefID, String reason) {
        AdLog.logDebug("onUnableToPlayAd: " + placementRefID + " ,reason: " + reason);

        if (VungleAdapter.getCallback(adapter) != null) {
            int even = evenState;
            // Reduces to evenState + 23, which is odd when evenState is even, so the else arm is
            // the one that reports the failure.
            int sum = (even & 0x17 | even ^ 0x17) + (even & 0x17);
            oddState = sum % 128;
            if (sum % 2 == 0) {
                VungleAdapter.getCallback(adapter).handleFail(activity, adapter, "2001", placementRefID);
                ((AdEventListener) null).superHashCode();
            } else {
                // The failure code "2001" is the same for every reason string; the reason itself
                // only reaches the log.
                VungleAdapter.getCallback(adapter).handleFail(activity, adapter, "2001", placementRefID);
            }

            int evenCopy = evenState;
            int unusedMaskCopy = evenCopy ^ 0xffffffd8;
            // The two minus signs cancel and -~z - 1 gives z, so next is evenState + 39, computed
            // from evenState rather than from the oddState just written.
            int next = (evenCopy & 0x27) - ~-(-(evenCopy & 0x27 | evenCopy ^ 0x27)) - 1;
            oddState = next % 128;
            if (next % 2 == 0) {
            }
        }

        int odd = oddState;
        int offset = -27;
        int left = -offset;
        int xor = (left | odd) & ~(odd & left);
        int right = -offset;
        int unusedMask = ~right ^ odd;
        int negCarry = -((odd & right) << 1);
        int total = ((-negCarry & xor) << 1) + (-negCarry ^ xor);
        evenState = total % 128;
        if (total % 2 != 0) {
        }
    }

    @Override
    public void onAdStart(String placementRefID) {
        AdLog.logDebug("onAdStart: " + placementRefID);
        // The SlotConfig is looked up by the Vungle placement id; a null result skips both the
        // impression report and the overlay, and only adds 51 to oddState.
        SlotConfig slotConfig = AdConfigHelper.getPById(placementRefID);

        if (slotConfig == null) {
            int odd = oddState;
            int offset = -51;
            int low = -offset & odd;
            int right = -offset;
            int negOr = -(odd & right | odd ^ right);
            int sum = ((-negOr | low) << 1) - (-negOr ^ low);
            evenState = sum % 128;
            if (sum % 2 != 0) {
                int crash = 31 / 0;
            }
        } else {
            String appId = VungleAdapter.getStoredAppId(activity);

            // The impression goes to "/at/impr" with an empty JSON body and the literal "4", and
            // it is tagged with the id of the adapter's own ad config, not the id of the slot just
            // looked up.
            AttributionReporter.report(activity, new JSONObject(), "/at/impr", appId, Integer
                    .toString(4), VungleAdapter.getAdConfig(adapter).getIdStr());

            // The overlay appears only for slots whose isAdmuing flag is set, using the slot's id
            // and the stored app id.
            if (slotConfig.isAdmuing()) {
                int even = evenState;
                int sum = ((even | 0x33) << 1) - ((even | 0x33) & ~(even & 0x33));
                oddState = sum % 128;
                if (sum % 2 == 0) {
                    Danmaku.show(activity, slotConfig.getIdStr(), "4", appId);
                    int crash = ((Object[]) null).length;
                } else {
                    Danmaku.show(activity, slotConfig.getIdStr(), "4", appId);
                }

                int shifted = oddState + 23;
                evenState = shifted % 128;
                if (shifted % 2 != 0) {
                }
            }

            int odd = oddState;
            int unusedMask = odd ^ 0xffffffc8;
            int next = (~(odd & 0x37) & (odd | 0x37)) - ~-(-((odd & 0x37) << 1)) - 1;
            evenState = next % 128;
            if (next % 2 != 0) {
            }
        }
    }

    @Override
    public void onAdEnd(String placementRefID, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        AdLog.logDebug("onAdEnd: " + placementRefID + " ,wasSuccessfulView: " + wasSuccessfulView +
                " ,wasCallToActionClicked: " + wasCallToActionClicked);
        // The click is reported before the finish notification, so the callback receives
        // reportClick and then notifyFinish for the same placement.
        if (wasCallToActionClicked) {
            int even = evenState;
            int unusedMask = even ^ 0xffffff9e;
            int low = even & 0x61;
            int negOr = -(even & 0x61 | even ^ 0x61);
            int sum = (-negOr | low) + (-negOr & low);
            oddState = sum % 128;
            boolean hasCallback;
            if (sum % 2 == 0) {
                hasCallback = VungleAdapter.getCallback(adapter) != null;
                int crash = 73 / 0;
            } else {
                hasCallback = VungleAdapter.getCallback(adapter) != null;
            }
            if (hasCallback) {
                VungleAdapter.getCallback(adapter).reportClick(activity, adapter, placementRefID);
                int odd = oddState;
                int offset = -87;
                int next = ((odd & -offset) << 1) + (-offset ^ odd);
                evenState = next % 128;
                if (next % 2 != 0) {
                }
            }
        }

        // notifyFinish fires whether or not the view succeeded; wasSuccessfulView is only logged.
        if (VungleAdapter.getCallback(adapter) != null) {
            int odd = oddState;
            int offset = -115;
            int left = -offset;
            int unusedMask = ~left ^ odd;
            int low = left & odd;
            int right = -offset;
            int high = odd & right | odd ^ right;
            int sum = (high | low) + (low & high);
            evenState = sum % 128;
            if (sum % 2 != 0) {
            }

            VungleAdapter.getCallback(adapter).notifyFinish(activity, adapter, placementRefID);
            int next = evenState + 74 - 1;
            oddState = next % 128;
            if (next % 2 != 0) {
            }
        }

        // Hiding is handed to AdtAds.runOnUiThread rather than run inline, and it is posted even
        // when onAdStart showed no overlay.
        AdtAds.runOnUiThread(new HideDanmakuTask(this));
        int oddFinal = oddState;
        int lowFinal = oddFinal & 0x4f;
        int negOrFinal = -(oddFinal | 0x4f);
        int total = (-negOrFinal | lowFinal) + (-negOrFinal & lowFinal);
        evenState = total % 128;
        if (total % 2 != 0) {
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}

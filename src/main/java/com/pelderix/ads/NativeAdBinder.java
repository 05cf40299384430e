/*
 * Connects a loaded native ad to its views through the INativeViewEvent callbacks.
 * setCallToActionViews first wires the shared click listener, then binds the image and the logo,
 * and then returns. The ImageView it creates carries an AttachStateListener. That listener uses
 * the static accessors below to read and write the attached flag and to reach the loader, so
 * rendering waits until the image is on a window. destroy only drops this binder's listener
 * reference. Every method also rewrites the two static counters, which are shared by all
 * instances.
 */
package com.pelderix.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aiming.mdt.sdk.ad.AdtAdMarketView;
import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.ad.nativead.MediaView;
import com.aiming.mdt.sdk.ad.nativead.NativeAd;

import java.util.Iterator;
import java.util.List;

/**
 * Binds a native ad's views. Each non-null call-to-action view gets the shared click listener.
 * When the loader holds image data, the media view's content is replaced by an ImageView. A market
 * logo is added once, for ad mark 1 only.
 */
public class NativeAdBinder implements INativeViewEvent {

    // Counters rewritten by every method below; an even result on some paths throws.
    static int stateA = 0;
    static int stateG = 1;

    /**
     * Null until addAdLogo reaches ad mark 1. After that it stays set, so setCallToActionViews
     * never builds a second logo for this binder.
     */
    private AdtAdMarketView logoView;

    /**
     * Read by AttachStateListener before rendering; while it is true, attach events do not call
     * renderView again.
     */
    boolean attached = false;

    /**
     * Supplies the ad mark, the image bytes and renderView. It is set only in the constructor and
     * is reached from AttachStateListener through loaderOf.
     */
    NativeAdLoader loader;
    /**
     * Shared by every call-to-action view and by the media view; destroy sets it to null.
     */
    private View.OnClickListener clickListener;

    /**
     * Static accessor for AttachStateListener in the same package. It returns binder.loader
     * unchanged, whatever the counters hold.
     */
    static NativeAdLoader loaderOf(NativeAdBinder binder) {
        int valueG = stateG;
        int i = -73;
        int i1 = -i;
        // Works out to stateG + 73, because (x|y) doubled minus (x^y) equals x+y. With stateG at 1
        // this is 74, so stateA becomes 74.
        int i2 = ((i1 & valueG | valueG ^ i1) << 1) - (valueG ^ -i);
        stateA = i2 % 128;
        if (i2 % 2 != 0) {}
        NativeAdLoader loader = binder.loader;
        int i3 = stateG - ~-(-3) - 1;
        stateA = i3 % 128;
        if (i3 % 2 != 0) {}
        return loader;
    }

    /**
     * Returns the value it was passed rather than the previous flag.
     */
    static boolean setAttached(NativeAdBinder binder, boolean attached) {
        int valueA = stateA;
        int i = -(-61);
        int i1 = -(~i & ~0 | i & 0);
        int i2 = ((valueA & i1) << 1) + (valueA ^ i1) - ~-1 - 1;
        stateG = i2 % 128;
        switch (i2 % 2 == 0 ? 0 : 1) {
            case 0:
                {
                    binder.attached = attached;
                    int i3 = 63 / 0;
                    break;
                }
            default:
                binder.attached = attached;
                break;
        }
        return attached;
    }

    /**
     * Plain read of the instance flag; the binder is passed in explicitly because the method is
     * static.
     */
    static boolean isAttached(NativeAdBinder binder) {
        int valueG = stateG;
        int i = valueG & 0x1d;
        int i1 = valueG & 0x1d | valueG ^ 0x1d;
        // i and i1 are g&29 and g|29, and their doubled AND plus their XOR is again their sum, so
        // i2 is stateG + 29.
        int i2 = ((i1 & i) << 1) + (i ^ i1);
        stateA = i2 % 128;
        boolean attached;
        switch (i2 % 2 != 0 ? 90 : 45) {
            case 90:
                {
                    attached = binder.attached;
                    int i3 = 72 / 0;
                    break;
                }
            default:
                attached = binder.attached;
                break;
        }
        return attached;
    }

    /**
     * The Context argument is not stored; views later take their context from the layout passed to
     * setCallToActionViews.
     */
    public NativeAdBinder(Context context, NativeAdLoader nativeAd, View.OnClickListener clickListener) {
        this.loader = nativeAd;
        this.clickListener = clickListener;
    }

    /**
     * Adds the market logo to viewGroup when the loader's ad mark is 1; any other mark leaves
     * logoView null. The labelled breaks route control: break add skips only the counter step
     * after the try, and break body skips that step and the next. Every path still ends with the
     * final counter update.
     */
    private void addAdLogo(ViewGroup viewGroup, Context context) {
        int valueG = stateG;
        int i = valueG ^ 0xffffffe8;
        int i1 = valueG & 0x17;
        int i2 = -(valueG & 0x17 | valueG ^ 0x17);
        int i3 = ((-i2 | i1) << 1) - (-i2 ^ i1);
        stateA = i3 % 128;
        if (i3 % 2 != 0) {}
        body: {
            add: {
                try {
                    // Only ad mark 1 shows the market logo.
                    if (this.loader.getAdMark() != 1) {
                        break add;
                    }
                    // Assigned before the view is added, so if adding it or applying the rules
                    // fails, logoView is already non-null and setCallToActionViews will not build
                    // it again.
                    logoView = new AdtAdMarketView(context);
                    // addView must come first because it fills in the layout params that the next
                    // lines edit. Those params are RelativeLayout.LayoutParams only when viewGroup
                    // is a RelativeLayout; any other parent makes the cast fail into the catch
                    // below.
                    viewGroup.addView(logoView);
                    ((RelativeLayout.LayoutParams) logoView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    ((RelativeLayout.LayoutParams) logoView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    logoView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    logoView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } catch (Throwable th) {
                    // Catching Throwable means any failure is logged and swallowed, and the caller
                    // carries on without knowing whether the logo exists.
                    AdLog.logError("addAndShowAdLogo error", th);
                    break body;
                }
                int valueG1 = stateG;
                int i4 = (valueG1 | 0x15) + (valueG1 & 0x15);
                stateA = i4 % 128;
                if (i4 % 2 != 0) {}
            }
            int valueG1 = stateG;
            int i4 = -35;
            int i5 = -i4;
            int i6 = (i5 | valueG1) & ~(valueG1 & i5);
            int i7 = -i4;
            int i8 = ~i7 ^ valueG1;
            int i9 = (valueG1 & i7) << 1;
            int i10 = ((i6 | i9) << 1) - (i9 ^ i6);
            stateA = i10 % 128;
            switch (i10 % 2 != 0 ? 6 : 38) {
                default:
                    break;
            }
        }
        int valueG1 = stateG;
        int i4 = -(-89);
        // i5 is -(~89), which is 90, and i6 is stateG + 90. Adding -1 leaves stateG + 89, so
        // stateG at 1 gives stateA 90.
        int i5 = -((i4 | 0xffffffff) & ~(i4 & ~0));
        int i6 = ((valueG1 | i5) << 1) - (valueG1 ^ i5);
        int i7 = -1;
        int i8 = (i6 | i7) + (i6 & i7);
        stateA = i8 % 128;
        if (i8 % 2 != 0) {}
    }

    /**
     * Works in stages: wire listeners while iterating, then, once the iterator is exhausted, bind
     * the image and the logo and return. A null or empty list skips every stage and falls through
     * to the warning at the end. A non-empty list never reaches that warning, because it returns
     * from inside the loop.
     */
    @Override
    public void setCallToActionViews(RelativeLayout layout, NativeAd nativeAd, MediaView mediaView, List<View> callToActionViews) {
        int i = 25;
        int i1 = 0;
        // With stateG at 1 this gives 102, so stateA starts at 102.
        int i2 = stateG + 101;
        stateA = i2 % 128;
        if (i2 % 2 != 0) {}
        // A null list selects case 14 and leaves the switch straight for the warning.
        views: switch (callToActionViews != null ? 25 : 14) {
            case 14:
                break;
            default:
                {
                    int valueA = stateA;
                    int i3 = -1;
                    int i4 = -i3;
                    int i5 = ~i4 ^ valueA;
                    int i6 = i4 & valueA;
                    int i7 = -i3;
                    int i8 = valueA & i7 | valueA ^ i7;
                    int i9 = ((i6 | i8) << 1) - (i8 ^ i6);
                    stateG = i9 % 128;
                    switch (i9 % 2 == 0 ? 30 : i) {
                        case 30:
                            {
                                int size = callToActionViews.size();
                                int i10 = 65 / 0;
                                switch (size == 0 ? 28 : 95) {
                                    case 95:
                                        break;
                                    default:
                                        break views;
                                }
                                break;
                            }
                        default:
                            // An empty list also exits to the warning, so neither the image nor
                            // the logo is bound for it.
                            switch (callToActionViews.size() == 0 ? 85 : 40) {
                                case 85:
                                    break views;
                                default:
                                    break;
                            }
                            break;
                    }
                    Iterator<View> iterator = callToActionViews.iterator();
                    int valueA1 = stateA;
                    int i10 = -55;
                    int i11 = -i10;
                    int i12 = -i10;
                    int i13 = ((i11 & valueA1 | valueA1 ^ i11) << 1) - (~valueA1 & i12 | ~i12 & valueA1);
                    stateG = i13 % 128;
                    switch (i13 % 2 == 0 ? 1 : 0) {
                        default:
                            break;
                    }
                    // Each pass either binds one element or, once hasNext is false, does the final
                    // binding and returns. The loop has no exit other than those returns.
                    while (true) {
                        switch (iterator.hasNext() ? 11 : 30) {
                            case 30:
                                {
                                    // Without image data, the media view keeps whatever it already
                                    // holds and gets no click listener here.
                                    if (loader.getImageData() != null) {
                                        // Clearing first means each call leaves exactly one
                                        // ImageView in the media view rather than a growing stack.
                                        mediaView.removeAllViews();
                                        ImageView imageView = new ImageView(layout.getContext());
                                        // The listener is added before the view joins the media
                                        // view, so it also sees the attach that happens at once if
                                        // the media view is already on a window.
                                        imageView.addOnAttachStateChangeListener(new AttachStateListener(this, layout));
                                        mediaView.addView(imageView);
                                        imageView.setImageBitmap(BitmapDecoder.decodeScaled(loader.getImageData()));
                                        // getLayoutParams is non-null here only because addView
                                        // above gave the view default params; moving these lines
                                        // before addView would dereference null.
                                        imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                                        imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                                        mediaView.setOnClickListener(clickListener);
                                        int valueG = stateG;
                                        int i14 = -97;
                                        int i15 = -i14;
                                        int i16 = ~i15 ^ valueG;
                                        int i17 = i15 & valueG;
                                        int i18 = -i14;
                                        int i19 = -(valueG & i18 | valueG ^ i18);
                                        int i20 = (-i19 | i17) + (-i19 & i17);
                                        stateA = i20 % 128;
                                        if (i20 % 2 != 0) {}
                                    }
                                    // Builds the logo on the first call that gets here; later
                                    // calls reuse the existing logoView, even when a different
                                    // layout is passed.
                                    switch (logoView == null ? 4 : 85) {
                                        case 4:
                                            {
                                                int valueG = stateG;
                                                // Since ~-x is x-1, this reduces to twice (g|0x59)
                                                // minus (g^0x59), that is stateG + 89.
                                                int i14 = ((valueG | 0x59) << 1) - ~-((valueG | 0x59) & ~(valueG & 0x59)) - 1;
                                                stateA = i14 % 128;
                                                if (i14 % 2 != 0) {}
                                                addAdLogo(layout, layout.getContext());
                                                int i15 = stateA + 18 - 1;
                                                stateG = i15 % 128;
                                                switch (i15 % 2 == 0 ? 1 : 0) {
                                                    default:
                                                        break;
                                                }
                                                break;
                                            }
                                        default:
                                            break;
                                    }
                                    // Checked again because addAdLogo leaves logoView null for any
                                    // ad mark other than 1.
                                    switch (logoView != null ? 1 : i1) {
                                        case 1:
                                            {
                                                int valueG = stateG;
                                                int i14 = -67;
                                                int i15 = ((-i14 | valueG) << 1) - (valueG ^ -i14);
                                                stateA = i15 % 128;
                                                if (i15 % 2 != 0) {}
                                                // Raises the logo above siblings added earlier, such
                                                // as the media view, so it is drawn on top of them.
                                                logoView.bringToFront();
                                                int valueG1 = stateG;
                                                int i16 = (valueG1 | 0x6d) << 1;
                                                int i17 = -(~valueG1 & 0x6d | valueG1 & ~0x6d);
                                                int i18 = ((i16 | i17) << 1) - (i17 ^ i16);
                                                stateA = i18 % 128;
                                                switch (i18 % 2 != 0 ? 32 : 39) {
                                                    case 32:
                                                        {
                                                            int i19 = -(-5);
                                                            int i20 = -((i19 | 0xffffffff) & ~(i19 & ~0));
                                                            int i21 = (i20 | 4) + (i20 & 4);
                                                            int i22 = -1;
                                                            int i23 = ((i21 | i22) << 1) - (i21 ^ i22);
                                                            break;
                                                        }
                                                    default:
                                                        break;
                                                }
                                                break;
                                            }
                                        default:
                                            break;
                                    }
                                    int valueA2 = stateA;
                                    int i14 = valueA2 ^ 0xfffffff8;
                                    int i15 = (valueA2 & 7) - ~-(-(valueA2 | 7)) - 1;
                                    stateG = i15 % 128;
                                    // Both branches return, so the warning after the switch is
                                    // skipped for a non-empty list.
                                    if (i15 % 2 == 0) {
                                        return;
                                    }
                                    return;
                                }
                            default:
                                {
                                    int valueG = stateG;
                                    int i14 = -23;
                                    int i15 = -i14;
                                    int i16 = -i14;
                                    int i17 = ~i16 ^ valueG;
                                    int i18 = ((valueG & i16) << 1) + ((i15 | valueG) & ~(valueG & i15));
                                    stateA = i18 % 128;
                                    if (i18 % 2 != 0) {}
                                    // Null elements are skipped rather than ending the binding of
                                    // the whole list.
                                    View child = iterator.next();
                                    switch (child != null ? 0 : 1) {
                                        case 0:
                                            {
                                                int valueA2 = stateA;
                                                int i19 = ((valueA2 & 0x65) << 1) + (valueA2 ^ 0x65);
                                                stateG = i19 % 128;
                                                if (i19 % 2 == 0) {}
                                                // The same listener instance goes to every
                                                // call-to-action view and to the media view.
                                                child.setOnClickListener(clickListener);
                                                int valueA3 = stateA;
                                                int i20 = valueA3 ^ 0xffffffce;
                                                int i21 = (valueA3 | 0x31) + (valueA3 & 0x31);
                                                stateG = i21 % 128;
                                                switch (i21 % 2 == 0 ? 78 : 45) {
                                                    default:
                                                        break;
                                                }
                                                break;
                                            }
                                        default:
                                            break;
                                    }
                                    int valueG1 = stateG;
                                    int i19 = ((valueG1 & 0x17) << 1) + (valueG1 ^ 0x17);
                                    stateA = i19 % 128;
                                    if (i19 % 2 != 0) {}
                                    continue;
                                }
                        }
                    }
                }
        }
        // Reached only for a null or empty list; the log tag is the literal "0".
        Log.w("0", "views can not be null");
        int valueA = stateA;
        int i3 = (valueA ^ 0x3b | valueA & 0x3b) << 1;
        int i4 = -(~valueA & 0x3b | valueA & ~0x3b);
        int i5 = ((i4 & i3) << 1) + (i3 ^ i4);
        stateG = i5 % 128;
        switch (i5 % 2 != 0 ? 1 : i1) {
            case 0:
                {
                    int i6 = 80 / 0;
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public void destroy() {
        int valueA = stateA;
        int i = ((valueA | 0x67) << 1) - (valueA ^ 0x67);
        stateG = i % 128;
        if (i % 2 == 0) {}
        // Only the field is cleared. Views that already got the listener keep their own reference,
        // and a later setCallToActionViews would hand them null.
        this.clickListener = null;
        int valueA1 = stateA;
        int i1 = -107;
        // Equals stateA + 107 by the same OR-and-XOR sum identity.
        int i2 = ((-i1 | valueA1) << 1) - (valueA1 ^ -i1);
        stateG = i2 % 128;
        if (i2 % 2 == 0) {}
    }
}

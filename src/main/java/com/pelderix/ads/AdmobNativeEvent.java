/*
 * Wraps an AdMob unified native ad view around a layout supplied by the ad SDK. The constructor
 * nests a fresh RelativeLayout inside the ad view. setCallToActionViews then matches the layout's
 * text views against the ad's headline, body and call-to-action strings, installs an AdMob media
 * view and redirects other clicks to the call-to-action view. It also moves the layout's children
 * and padding into the nested container and adds the ad view to the layout; destroy releases the
 * ad view. Two static integers are rewritten by every method, so all instances share them, and
 * each update adds a constant, reduces modulo 128 and uses the parity to pick a branch.
 */
package com.pelderix.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.ad.nativead.MediaView;
import com.aiming.mdt.sdk.ad.nativead.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.Iterator;
import java.util.List;

/**
 * Binds an AdMob unified native ad to the views of the SDK's native ad layout.
 */
@SuppressLint("ViewConstructor")
public class AdmobNativeEvent implements INativeViewEvent {
    // Counters that only select between equivalent branches below.
    private static int flowCounter;
    /**
     * Starts at 1. Like flowCounter it is static, so every instance reads and overwrites the same
     * value, and one object's calls change which branch another object's next call takes.
     */
    private static int flowState;
    /**
     * Receives the asset registrations. It owns container as a child from construction on and is
     * itself added to the caller's layout on the first binding into that layout.
     */
    private UnifiedNativeAdView adView;
    /**
     * Its headline, body and call-to-action strings decide which text views get registered; a null
     * value makes setCallToActionViews log a warning and return before binding anything.
     */
    private UnifiedNativeAd nativeAd;
    static {
        // Runs once per class load, so the parity of the very first update is fixed: destroy's
        // first step gives 0 + 125 = 125, and setCallToActionViews first gives 1 + 79 = 80.
        flowCounter = 0;
        flowState = 1;
    }

    // Holds the layout's original children inside the ad view.
    private RelativeLayout container;

    /**
     * Builds the container eagerly so setCallToActionViews can later move the layout's children
     * into it. The container stays attached to the ad view, which gives the final nesting: layout,
     * then ad view, then container, then the original children.
     */
    public AdmobNativeEvent(Context context, UnifiedNativeAd nativeContentAd, UnifiedNativeAdView adView) {
        this.adView = adView;
        this.nativeAd = nativeContentAd;
        this.container = new RelativeLayout(context);
        // Attaching here means the container moves along with the ad view when the ad view is
        // later added to a layout.
        adView.addView(container);
    }

    /**
     * Releases the AdMob ad view when one is held; a null adView skips the release but still
     * advances the shared counters. Each counter update is plain addition written with bit
     * operations, reduced modulo 128.
     */
    @Override
    public void destroy() {
        int zero = 0;
        int counter = flowCounter;
        // carry is twice (counter | 0x7d) and diff is counter ^ 0x7d, so next equals counter +
        // 0x7d by the identity 2(a | b) - (a ^ b) = a + b; from counter 0 it yields 125.
        int carry = (counter ^ 0x7d | counter & 0x7d) << 1;
        int diff = (counter | 0x7d) & ~(counter & 0x7d);
        int next = ((-diff & carry) << 1) + (-diff ^ carry);
        // Keeping the remainder modulo 128 holds the shared values between 0 and 127 as long as
        // the sums stay non-negative.
        flowState = next % 128;
        if (next % 2 == 0) {}
        // Case 1 is taken only for a null adView and skips the release entirely.
        switch (adView != null ? 0 : 1) {
            case 1:
                break;
            default:
                {
                    // Adds 15 to the shared counter; the result only feeds flowState and the
                    // parity test below.
                    int step = flowCounter + 15;
                    flowState = step % 128;
                    if (step % 2 == 0) {}
                    // Frees the ad view's resources. The field keeps its reference afterwards, so
                    // a second destroy call reaches this line again.
                    adView.destroy();
                    int state = flowState;
                    int neg = -33;
                    int pos = -neg;
                    // With pos = 33, -negUnion is state | 33 and common is state & 33, so stepNext
                    // works out to state + 33 before the modulo.
                    int mixed = ~pos ^ state;
                    int common = pos & state;
                    int pos2 = -neg;
                    int negUnion = -(state & pos2 | state ^ pos2);
                    int stepNext = (-negUnion | common) + (-negUnion & common);
                    flowCounter = stepNext % 128;
                    switch (stepNext % 2 != 0 ? 1 : zero) {
                        case 1:
                            {
                                int five = -(-5);
                                int value = 4 - ~-(~five & ~0 | five & 0) - 1;
                                int result = ((value & -1) << 1) + (-1 ^ value);
                                break;
                            }
                        default:
                            break;
                    }
                    break;
                }
        }
        int counter2 = flowCounter;
        int neg = -23;
        // Equals counter2 + 23, since (a | b) + (a & b) is a + b.
        int sum = (counter2 | -neg) + (-neg & counter2);
        flowState = sum % 128;
        switch (sum % 2 == 0 ? 35 : 96) {
            case 96:
                break;
            default:
                {
                    int length = ((Object[]) null).length;
                    break;
                }
        }
    }

    /**
     * Registers the headline, body and call-to-action text views with the ad view, puts an AdMob media view
     * into the given media view and lets the remaining views forward clicks to the call-to-action view.
     */
    @Override
    public void setCallToActionViews(RelativeLayout layout, NativeAd ad, MediaView mediaView, List<View> views) {
        // mixed plus the doubled common bits makes next equal flowState + 79; from the initial
        // flowState 1 that is 80, an even value, so case 1 tests views directly.
        int state = flowState;
        int mixed = state ^ 0x4f;
        int inverted = state ^ 0xffffffb0;
        int carry = (state & 0x4f) << 1;
        int next = ((mixed | carry) << 1) - (carry ^ mixed);
        flowCounter = next % 128;
        // A null views list or an empty one breaks out of this block and ends at the warning below
        // the block. The binding path leaves only by returning from inside.
        checkViews: {
            switch (next % 2 != 0 ? 0 : 1) {
                case 1:
                    // A non-null list (label 28) goes on to the size check; null jumps straight to
                    // the warning.
                    switch (views != null ? 28 : 50) {
                        case 28:
                            break;
                        default:
                            break checkViews;
                    }
                    break;
                default:
                    {
                        ((AdmobNativeEvent) null).superHashCode();
                        switch (views != null ? 95 : 90) {
                            case 95:
                                break;
                            default:
                                break checkViews;
                        }
                        break;
                    }
            }
            int counter = flowCounter;
            // offset works out to 54 and step is sum - 1, so flowState becomes flowCounter + 53
            // before reduction.
            int offset = -~-(-53);
            int sum = ((counter | offset) << 1) - (counter ^ offset);
            int minusOne = -1;
            int step = ((sum & minusOne) << 1) + (sum ^ minusOne);
            flowState = step % 128;
            switch (step % 2 == 0 ? 70 : 0) {
                case 0:
                    // An empty list is handled like a null one and reaches the same warning, so
                    // nothing is registered and no ad view is added to the layout.
                    switch (views.size() == 0 ? 1 : 0) {
                        case 1:
                            break checkViews;
                        default:
                            break;
                    }
                    break;
                default:
                    {
                        int size = views.size();
                        int trap = 75 / 0;
                        switch (size == 0 ? 1 : 0) {
                            case 1:
                                break checkViews;
                            default:
                                break;
                        }
                        break;
                    }
            }
            // A null nativeAd selects case 8, which logs and returns without touching the ad view,
            // the media view or the layout.
            switch (nativeAd == null ? 8 : 7) {
                case 8:
                    {
                        int counter2 = flowCounter;
                        // carry2 doubles (counter2 | 0x1b) and diff2 is counter2 ^ 0x1b, so step2
                        // is counter2 + 27 by the same doubling identity.
                        int carry2 = (counter2 | 0x1b) << 1;
                        int diff2 = counter2 ^ 0x1b;
                        int step2 = ((-diff2 & carry2) << 1) + (-diff2 ^ carry2);
                        flowState = step2 % 128;
                        switch (step2 % 2 == 0 ? 0 : 1) {
                            case 1:
                                {
                                    // A null ad logs a warning and binds nothing.
                                    Log.w("adt", "empty nativeAppInstallAd");
                                    break;
                                }
                            default:
                                {
                                    Log.w("adt", "empty nativeAppInstallAd");
                                    int trap2 = 23 / 0;
                                    break;
                                }
                        }
                        // Returning here also skips the views warning, which stays reserved for
                        // null or empty lists.
                        return;
                    }
                default:
                    break;
            }
            // First pass: each TextView's text is compared with the ad's strings, and every match
            // is registered on the ad view for that role.
            Iterator<View> iterator = views.iterator();
            int counter3 = flowCounter;
            int offset3 = -(-66);
            // sum3 is counter3 + 66 and step3 subtracts one from it, so flowState becomes counter3
            // + 65.
            int sum3 = ((counter3 | offset3) << 1) - (counter3 ^ offset3);
            int step3 = ((sum3 & -1) << 1) + (-1 ^ sum3);
            flowState = step3 % 128;
            // The switch has only a default label, so either parity enters the loop.
            switch (step3 % 2 == 0 ? 0 : 1) {
                default:
                    while (true) {
                        switch (iterator.hasNext() ? 1 : 0) {
                            case 1:
                                {
                                    // -negUnion4 is counter4 | 71 and common4 is counter4 & 71, so
                                    // step4 works out to counter4 + 71.
                                    int counter4 = flowCounter;
                                    int neg4 = -71;
                                    int pos4 = -neg4;
                                    int mixed4 = ~pos4 ^ counter4;
                                    int common4 = pos4 & counter4;
                                    int pos4b = -neg4;
                                    int negUnion4 = -(counter4 & pos4b | counter4 ^ pos4b);
                                    int step4 = ((-negUnion4 | common4) << 1) - (-negUnion4 ^ common4);
                                    flowState = step4 % 128;
                                    if (step4 % 2 == 0) {}
                                    View child = iterator.next();
                                    // Non-TextViews (case 0) are neither compared nor registered
                                    // here, but they can still get a click listener in the second
                                    // pass.
                                    switch (child instanceof TextView ? 1 : 0) {
                                        case 0:
                                            break;
                                        default:
                                            {
                                                int state5 = flowState;
                                                int inverted5 = state5 ^ 0xffffff9a;
                                                // (state | 0x65) + (state & 0x65) makes step5 equal
                                                // state5 + 101.
                                                int step5 = (state5 & 0x65 | state5 ^ 0x65) + (state5 & 0x65);
                                                flowCounter = step5 % 128;
                                                CharSequence text;
                                                // Registration happens only on a match; breaking to
                                                // this label skips it. Body and call-to-action are
                                                // still checked afterwards, so one view can hold
                                                // several roles when the ad's strings coincide.
                                                headline: {
                                                    switch (step5 % 2 != 0 ? 17 : 32) {
                                                        case 17:
                                                            {
                                                                text = ((TextView) child).getText();
                                                                // equals is called on the view's text with the ad's
                                                                // string as argument, so a null headline never
                                                                // matches.
                                                                boolean equals = text.equals(nativeAd.getHeadline());
                                                                int length = ((Object[]) null).length;
                                                                if (equals) {
                                                                    break;
                                                                }
                                                                break headline;
                                                            }
                                                        default:
                                                            text = ((TextView) child).getText();
                                                            if (text.equals(nativeAd.getHeadline())) {
                                                                break;
                                                            }
                                                            break headline;
                                                    }
                                                    // When several TextViews carry the headline text,
                                                    // each match overwrites the previous registration,
                                                    // so the last one in list order wins.
                                                    adView.setHeadlineView(child);
                                                    AdLog.logDebug("setHeadlineView :" + child.toString());
                                                    int state6 = flowState;
                                                    int neg6 = -89;
                                                    int pos6 = -neg6;
                                                    int pos6b = -neg6;
                                                    // Twice (state6 | 89) minus state6 ^ 89 makes step6
                                                    // equal state6 + 89.
                                                    int step6 = ((pos6 & state6 | state6 ^ pos6) << 1) - (~state6 & pos6b | ~pos6b & state6);
                                                    flowCounter = step6 % 128;
                                                    switch (step6 % 2 != 0 ? 0 : 1) {
                                                        default:
                                                            break;
                                                    }
                                                }
                                                // Checked independently of the headline result, so a
                                                // view whose text equals both strings becomes
                                                // headline and body view at once; the last matching
                                                // view again wins.
                                                if (text.equals(nativeAd.getBody())) {
                                                    adView.setBodyView(child);
                                                    AdLog.logDebug("setBodyView :" + child.toString());
                                                    int state7 = flowState;
                                                    // The xor plus the doubled common bits gives step7 =
                                                    // state7 + 119, since subtracting ~x and then 1 adds
                                                    // x.
                                                    int step7 = (state7 & ~0x77 | ~state7 & 0x77) - ~((state7 & 0x77) << 1) - 1;
                                                    flowCounter = step7 % 128;
                                                    switch (step7 % 2 != 0 ? 0 : 1) {
                                                        default:
                                                            break;
                                                    }
                                                }
                                                // The view registered here becomes the target the
                                                // click listeners forward to. If no TextView's text
                                                // equals the call-to-action string, this pass
                                                // registers no view for that role.
                                                if (text.equals(nativeAd.getCallToAction())) {
                                                    adView.setCallToActionView(child);
                                                    AdLog.logDebug("setCallToActionView :" + child.toString());
                                                    int state8 = flowState;
                                                    // (state8 | 15) + (state8 & 15) equals state8 + 15.
                                                    int step8 = (state8 | 0xf) + (state8 & 0xf);
                                                    flowCounter = step8 % 128;
                                                    switch (step8 % 2 != 0 ? 1 : 85) {
                                                        default:
                                                            break;
                                                    }
                                                }
                                                break;
                                            }
                                    }
                                    // Subtracting ~-(-89) and then 1 adds 89, so step9 is
                                    // flowCounter + 89.
                                    int step9 = flowCounter - ~-(-89) - 1;
                                    flowState = step9 % 128;
                                    // Both cases continue the loop, so the parity only decides
                                    // what runs before the next hasNext check.
                                    switch (step9 % 2 == 0 ? 70 : 66) {
                                        case 66:
                                            continue;
                                        default:
                                            {
                                                int neg9 = -3;
                                                int value9 = 5 - ~-((neg9 | 0xffffffff) & ~(neg9 & ~0)) - 1 - ~-1 - 1;
                                                continue;
                                            }
                                    }
                                }
                            default:
                                {
                                    // Reads back what the first pass left registered; these three
                                    // references decide which views the second pass leaves alone.
                                    View headlineView = adView.getHeadlineView();
                                    View callToActionView = adView.getCallToActionView();
                                    View bodyView = adView.getBodyView();
                                    // Clears whatever the SDK media view held, so repeated calls
                                    // do not stack AdMob media views inside it.
                                    mediaView.removeAllViews();
                                    com.google.android.gms.ads.formats.MediaView googleMediaView = new com.google.android.gms.ads.formats.MediaView(layout.getContext());
                                    // The child is added without parameters, so the SDK media view
                                    // supplies its default layout parameters, which the centering
                                    // step casts to RelativeLayout.LayoutParams.
                                    mediaView.addView(googleMediaView);
                                    ((RelativeLayout.LayoutParams) googleMediaView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
                                    // Registering the new media view lets the ad view render the
                                    // ad's media into the slot inside the SDK media view.
                                    adView.setMediaView(googleMediaView);
                                    // Second pass over the same list: every view that is not the
                                    // registered headline, call-to-action or body view, nor the
                                    // SDK media view, gets a listener that forwards clicks.
                                    Iterator<View> viewIterator = views.iterator();
                                    int counter10 = flowCounter;
                                    // ~-(x) is x - 1, so the expression reduces to 2(counter10 |
                                    // 3) - (counter10 ^ 3), which is counter10 + 3.
                                    int step10 = ((counter10 ^ 3 | counter10 & 3) << 1) - ~-(counter10 ^ 3) - 1;
                                    flowState = step10 % 128;
                                    if (step10 % 2 == 0) {}
                                    while (true) {
                                        // When the list is exhausted, case 0 moves on to
                                        // reparenting the layout's children and attaching the ad
                                        // view.
                                        switch (viewIterator.hasNext() ? 1 : 0) {
                                            case 0:
                                                {
                                                    // Read once and then decremented by hand as children
                                                    // move out, because each removal shifts the later
                                                    // children down one index.
                                                    int childCount = layout.getChildCount();
                                                    int counter11 = flowCounter;
                                                    int neg11 = -31;
                                                    int pos11 = -neg11;
                                                    // Reduces to 2(counter11 | 31) - (counter11 ^ 31),
                                                    // which is counter11 + 31.
                                                    int step11 = ((-neg11 | counter11) << 1) - ~-((counter11 | pos11) & ~(counter11 & pos11)) - 1;
                                                    flowState = step11 % 128;
                                                    if (step11 % 2 == 0) {}
                                                    int index = 0;
                                                    while (true) {
                                                        // An index at or past the count (case 1) ends the
                                                        // walk; the ad view is then bound and attached.
                                                        switch (index < childCount ? 0 : 1) {
                                                            case 1:
                                                                {
                                                                    // Runs after every asset view and the media view are
                                                                    // registered, so the ad view is bound with them
                                                                    // already in place. It also runs on repeated calls,
                                                                    // before the early return below.
                                                                    adView.setNativeAd(nativeAd);
                                                                    // A later call on the same layout finds the ad view
                                                                    // already in it, with the padding already moved.
                                                                    if (adView.getParent() == layout) {
                                                                        return;
                                                                    }
                                                                    // Only the first binding into this layout gets this
                                                                    // far. The ad view becomes the layout's child,
                                                                    // carrying the container and the moved children with
                                                                    // it.
                                                                    layout.addView(adView);
                                                                    // The layout's padding is copied to the container
                                                                    // and then cleared on the layout, so the moved
                                                                    // children keep the same inset without it being
                                                                    // applied twice.
                                                                    int paddingLeft = layout.getPaddingLeft();
                                                                    int paddingTop = layout.getPaddingTop();
                                                                    int paddingRight = layout.getPaddingRight();
                                                                    int paddingBottom = layout.getPaddingBottom();
                                                                    container.setPadding(paddingLeft, paddingTop, paddingRight,
                                                                            paddingBottom);
                                                                    layout.setPadding(0, 0, 0, 0);
                                                                    int counter12 = flowCounter;
                                                                    int neg12 = -111;
                                                                    int pos12 = -neg12;
                                                                    int mixed12 = ~pos12 ^ counter12;
                                                                    int pos12b = -neg12;
                                                                    // (counter12 | 111) + (counter12 & 111) makes step12
                                                                    // equal counter12 + 111.
                                                                    int step12 = (counter12 & pos12b | counter12 ^ pos12b) + (pos12 & counter12);
                                                                    flowState = step12 % 128;
                                                                    switch (step12 % 2 == 0 ? 0 : 1) {
                                                                        case 0:
                                                                            {
                                                                                ((AdmobNativeEvent) null).superHashCode();
                                                                                return;
                                                                            }
                                                                        default:
                                                                            return;
                                                                    }
                                                                }
                                                            default:
                                                                {
                                                                    int state13 = flowState;
                                                                    // sum13 is state13 + 102, and adding -1 by (a | b) +
                                                                    // (a & b) makes step13 state13 + 101.
                                                                    int sum13 = ((-(-102) | state13) << 1) - (state13 ^ -(-102));
                                                                    int minusOne13 = -1;
                                                                    int step13 = (sum13 | minusOne13) + (sum13 & minusOne13);
                                                                    flowCounter = step13 % 128;
                                                                    if (step13 % 2 != 0) {}
                                                                    // Children are examined by position, starting at 0.
                                                                    View childAt = layout.getChildAt(index);
                                                                    // A UnifiedNativeAdView child stays in place. On a
                                                                    // repeated call this keeps the ad view already in
                                                                    // the layout from being moved into the container it
                                                                    // itself contains.
                                                                    if (childAt instanceof UnifiedNativeAdView) {
                                                                        int counter14 = flowCounter;
                                                                        int inverted14 = counter14 ^ 0xffffffcc;
                                                                        // (counter14 & 0x33) + (counter14 | 0x33) equals
                                                                        // counter14 + 51, since subtracting ~x and 1 adds x.
                                                                        int step14 = (counter14 & 0x33) - ~(counter14 & 0x33 | counter14 ^ 0x33)
                                                                                - 1;
                                                                        flowState = step14 % 128;
                                                                        if (step14 % 2 == 0) {}
                                                                    } else {
                                                                        // Detaching first is needed because a view can have
                                                                        // only one parent; addView appends, so the children
                                                                        // keep their relative order inside the container.
                                                                        layout.removeView(childAt);
                                                                        container.addView(childAt);
                                                                        // the next child has moved into this slot
                                                                        index--;
                                                                        childCount--;
                                                                        int counter15 = flowCounter;
                                                                        int inverted15 = counter15 ^ 0xffffffee;
                                                                        int common15 = counter15 & 0x11;
                                                                        int union15 = counter15 & 0x11 | counter15 ^ 0x11;
                                                                        // union15 is counter15 | 0x11 and common15 is
                                                                        // counter15 & 0x11, so step15 is their sum,
                                                                        // counter15 + 17.
                                                                        int step15 = ((union15 & common15) << 1) + (common15 ^ union15);
                                                                        flowState = step15 % 128;
                                                                        switch (step15 % 2 == 0 ? 44 : 76) {
                                                                            case 44:
                                                                                {
                                                                                    int three = -(-3);
                                                                                    int value15 = (three | 5) + (three & 5) - 1;
                                                                                    break;
                                                                                }
                                                                            default:
                                                                                break;
                                                                        }
                                                                    }
                                                                    int two = -(-2);
                                                                    // Twice (index | 2) minus index ^ 2 minus 1 is index
                                                                    // + 1. Example: children A, B and an earlier ad view
                                                                    // X with count 3. A moves, index goes -1 then 0,
                                                                    // count 2; B moves, index 0, count 1; X at 0 is
                                                                    // kept, index becomes 1 and the walk stops.
                                                                    index = ((index | two) << 1) - (two ^ index) - 1;
                                                                    int counter16 = flowCounter;
                                                                    int neg16 = -15;
                                                                    // carry16 doubles (counter16 | 15) and negDiff16 is
                                                                    // -(counter16 ^ 15), so step16 is their sum,
                                                                    // counter16 + 15.
                                                                    int carry16 = (-neg16 | counter16) << 1;
                                                                    int pos16 = -neg16;
                                                                    int negDiff16 = -(~counter16 & pos16 | ~pos16 & counter16);
                                                                    int step16 = (negDiff16 | carry16) + (carry16 & negDiff16);
                                                                    flowState = step16 % 128;
                                                                    if (step16 % 2 == 0) {}
                                                                    continue;
                                                                }
                                                        }
                                                    }
                                                }
                                            default:
                                                {
                                                    int state17 = flowState;
                                                    int neg17 = -31;
                                                    int pos17 = -neg17;
                                                    int mixed17 = ~pos17 ^ state17;
                                                    int common17 = pos17 & state17;
                                                    // -negUnion17 is state17 | 31 and common17 is
                                                    // state17 & 31, so step17 works out to state17 + 31.
                                                    int negUnion17 = -(state17 | -neg17);
                                                    int step17 = ((-negUnion17 | common17) << 1) - (-negUnion17 ^ common17);
                                                    flowCounter = step17 % 128;
                                                    // Breaking to this label means the candidate is the
                                                    // headline view and gets no listener; a normal exit
                                                    // goes on to the remaining role checks.
                                                    clickable: {
                                                        View candidate;
                                                        switch (step17 % 2 != 0 ? 0 : 1) {
                                                            case 0:
                                                                {
                                                                    candidate = viewIterator.next();
                                                                    int length = ((Object[]) null).length;
                                                                    switch (candidate != headlineView ? 1 : 0) {
                                                                        case 0:
                                                                            break clickable;
                                                                        default:
                                                                            break;
                                                                    }
                                                                    break;
                                                                }
                                                            default:
                                                                // next() is called exactly once per iteration on
                                                                // either branch, keeping the iterator in step with
                                                                // hasNext.
                                                                candidate = viewIterator.next();
                                                                switch (candidate != headlineView ? 66 : 90) {
                                                                    case 90:
                                                                        break clickable;
                                                                    default:
                                                                        break;
                                                                }
                                                                break;
                                                        }
                                                        // The call-to-action view itself (case 0) keeps its
                                                        // own click handling. All these role checks compare
                                                        // references, not contents.
                                                        switch (candidate != callToActionView ? 1 : 0) {
                                                            case 0:
                                                                break;
                                                            default:
                                                                {
                                                                    int counter18 = flowCounter;
                                                                    int neg18 = -17;
                                                                    int pos18 = -neg18;
                                                                    // diff18 is counter18 ^ 17 and carry18 doubles the
                                                                    // common bits, so step18 is counter18 + 17.
                                                                    int diff18 = pos18 & ~counter18 | ~pos18 & counter18;
                                                                    int pos18b = -neg18;
                                                                    int mixed18 = ~pos18b ^ counter18;
                                                                    int carry18 = (counter18 & pos18b) << 1;
                                                                    int step18 = ((carry18 & diff18) << 1) + (diff18 ^ carry18);
                                                                    flowState = step18 % 128;
                                                                    if (step18 % 2 == 0) {}
                                                                    // The body view (label 39) is excluded as well, so
                                                                    // only views outside the three text roles are
                                                                    // redirected.
                                                                    switch (candidate != bodyView ? 47 : 39) {
                                                                        case 39:
                                                                            break;
                                                                        default:
                                                                            {
                                                                                int step19 = flowCounter + 41;
                                                                                flowState = step19 % 128;
                                                                                if (step19 % 2 == 0) {}
                                                                                // The SDK media view is also compared by reference,
                                                                                // so it is left out only when the caller put that
                                                                                // same object into the list.
                                                                                if (candidate != mediaView) {
                                                                                    // other views act as the call-to-action view
                                                                                    candidate.setOnClickListener(new View.OnClickListener() {
                                                                                        // Static within the listener class, so every
                                                                                        // listener created here shares these two values,
                                                                                        // apart from flowCounter and flowState.
                                                                                        private static int clickCounter = 0;
                                                                                        private static int clickState = 1;

                                                                                        // Forwards the click to the captured call-to-action
                                                                                        // view through callOnClick, which runs that view's
                                                                                        // own listener. When no view held that role at
                                                                                        // binding time the click is dropped, and later
                                                                                        // registrations on the ad view do not change the
                                                                                        // captured target.
                                                                                        @Override
                                                                                        public void onClick(View clickedView) {
                                                                                            int zero = 0;
                                                                                            int counter = clickCounter;
                                                                                            // sum is clickCounter + 44 and step adds -1 to it,
                                                                                            // so clickState becomes clickCounter + 43 before
                                                                                            // reduction.
                                                                                            int sum = ((counter & -(-44)) << 1) + (-(-44) ^ counter);
                                                                                            int minusOne = -1;
                                                                                            int step = ((sum & minusOne) << 1) + (sum ^ minusOne);
                                                                                            clickState = step % 128;
                                                                                            if (step % 2 == 0) {}
                                                                                            switch (callToActionView != null ? 0 : 1) {
                                                                                                case 0:
                                                                                                {
                                                                                                // Adds 103 to the listener counter; only the parity
                                                                                                // of the result matters here.
                                                                                                int step2 = clickCounter + 103;
                                                                                                clickState = step2 % 128;
                                                                                                switch (step2 % 2 == 0 ? 1 : zero) {
                                                                                                case 0:
                                                                                                {
                                                                                                callToActionView.callOnClick();
                                                                                                break;
                                                                                                }
                                                                                                default:
                                                                                                {
                                                                                                callToActionView.callOnClick();
                                                                                                int trap = 39 / 0;
                                                                                                break;
                                                                                                }
                                                                                                }
                                                                                                int counter2 = clickCounter;
                                                                                                int inverted2 = counter2 ^ 0xffffff9c;
                                                                                                // Twice the common bits plus the xor makes step3
                                                                                                // equal counter2 + 99.
                                                                                                int step3 = ((counter2 & 0x63) << 1)
                                                                                                        + (~(counter2 & 0x63) & (counter2 | 0x63));
                                                                                                clickState = step3 % 128;
                                                                                                if (step3 % 2 == 0) {}
                                                                                                break;
                                                                                                }
                                                                                                default:
                                                                                                break;
                                                                                            }
                                                                                            int state = clickState;
                                                                                            int offset = -(-95);
                                                                                            // negated works out to 96, sum2 is state + 96, and
                                                                                            // next adds -1 with the doubling identity, so
                                                                                            // clickCounter becomes state + 95 reduced modulo
                                                                                            // 128.
                                                                                            int negated = -(~offset & ~0 | offset & 0);
                                                                                            int sum2 = ((state | negated) << 1) - (state ^ negated);
                                                                                            int minusOne2 = -1;
                                                                                            int next = ((sum2 | minusOne2) << 1) - (sum2 ^ minusOne2);
                                                                                            clickCounter = next % 128;
                                                                                            if (next % 2 != 0) {}
                                                                                        }
                                                                                    });
                                                                                    int counter20 = flowCounter;
                                                                                    // carry20 doubles (counter20 | 0x75) and diff20 is
                                                                                    // counter20 ^ 0x75, so step20 equals counter20 +
                                                                                    // 117.
                                                                                    int carry20 = (counter20 ^ 0x75 | counter20 & 0x75) << 1;
                                                                                    int diff20 = ~counter20 & 0x75 | counter20 & ~0x75;
                                                                                    int step20 = ((-diff20 | carry20) << 1) - (-diff20 ^ carry20);
                                                                                    flowState = step20 % 128;
                                                                                    switch (step20 % 2 == 0 ? 1 : 0) {
                                                                                        default:
                                                                                            break;
                                                                                    }
                                                                                }
                                                                                break;
                                                                            }
                                                                    }
                                                                    break;
                                                                }
                                                        }
                                                    }
                                                    // Subtracting ~-(-93) and then 1 adds 93 to
                                                    // flowCounter.
                                                    int step21 = flowCounter - ~-(-93) - 1;
                                                    flowState = step21 % 128;
                                                    // Both labels continue the loop, so the parity only
                                                    // changes what runs before the next hasNext check.
                                                    switch (step21 % 2 == 0 ? 21 : 91) {
                                                        case 91:
                                                            continue;
                                                        default:
                                                            {
                                                                int value21 = 5 - ~-~-2 - 1 - 1;
                                                                continue;
                                                            }
                                                    }
                                                }
                                        }
                                    }
                                }
                        }
                    }
            }
        }
        // Reached by breaking out of checkViews, that is for a null or empty views list. The ad
        // view is then neither bound nor added to the layout; a null nativeAd never gets here
        // because it returns earlier.
        Log.w("0", "views can not be null");
        int counter = flowCounter;
        int neg = -13;
        // (counter | 13) + (13 & counter) is counter + 13.
        int sum = (counter | -neg) + (-neg & counter);
        flowState = sum % 128;
        switch (sum % 2 == 0 ? 60 : 49) {
            case 60:
                {
                    int length = ((Object[]) null).length;
                    break;
                }
            default:
                break;
        }
    }

    /**
     * The class extends Object directly, so this gives Object's identity hash code.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}

/*
 * Renders a native ad lazily, once its image view reaches a window. On attach, it asks the binder
 * whether rendering has already happened. If not, it has the binder's loader render with the
 * layout's context and then updates the binder's attached flag. The listener reaches the binder
 * only through its static package-level accessors. Both callbacks also rewrite two static
 * counters, which every instance shares.
 */
package com.pelderix.ads;

import android.view.View;
import android.widget.RelativeLayout;

class AttachStateListener implements View.OnAttachStateChangeListener {

    private static int stateA = 0;
    private static int stateD = 1;

    final NativeAdBinder binder;
    /**
     * Only its context is used, as the Context passed to renderView.
     */
    final RelativeLayout layout;

    AttachStateListener(NativeAdBinder binder, RelativeLayout layout) {
        this.binder = binder;

        this.layout = layout;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        int valueD = stateD;
        // Equals stateD + 23, because twice (d|0x17) minus (d^0x17) is their sum. With stateD at 1
        // this gives 24, so stateA becomes 24.
        int i = ((valueD ^ 0x17 | valueD & 0x17) << 1) - ((valueD | 0x17) & ~(valueD & 0x17));
        stateA = i % 128;
        if (i % 2 != 0) {}
        // Renders only when the binder reports it is not attached. While the flag stays true,
        // further attach events on the same binder skip renderView.
        switch (!NativeAdBinder.isAttached(binder) ? 1 : 0) {
            case 0:
                break;
            default:
                {
                    int valueA = stateA;
                    int i1 = -(-110);
                    int i2 = (valueA | i1) + (valueA & i1) - 1;
                    stateD = i2 % 128;
                    switch (i2 % 2 == 0 ? 0 : 1) {
                        case 1:
                            {
                                NativeAdBinder.loaderOf(binder).renderView(layout.getContext());
                                NativeAdBinder.setAttached(binder, true);
                                break;
                            }
                        default:
                            {
                                NativeAdBinder.loaderOf(binder).renderView(layout.getContext());
                                NativeAdBinder.setAttached(binder, false);
                                break;
                            }
                    }
                    int valueA1 = stateA;
                    int i3 = -11;
                    int i4 = -i3;
                    int i5 = ~i4 ^ valueA1;
                    int i6 = -i3;
                    int i7 = (i4 & valueA1) - ~(valueA1 & i6 | valueA1 ^ i6) - 1;
                    stateD = i7 % 128;
                    switch (i7 % 2 == 0 ? 83 : 44) {
                        default:
                            break;
                    }
                    break;
                }
        }
        int valueA = stateA;
        int i1 = -43;
        int i2 = -i1;
        int i3 = (i2 & valueA | valueA ^ i2) << 1;
        int i4 = -i1;
        int i5 = (valueA | i4) & ~(valueA & i4);
        int i6 = ((-i5 | i3) << 1) - (-i5 ^ i3);
        stateD = i6 % 128;
        switch (i6 % 2 == 0 ? 58 : 26) {
            case 58:
                {
                    ((AttachStateListener) null).superHashCode();
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // Computes stateA + 17, since ~17 is -18. Detaching renders nothing and leaves the
        // binder's flag untouched.
        int i = stateA - ~-(-17) - 1;
        stateD = i % 128;
        if (i % 2 == 0) {}
    }

    private int superHashCode() {
        return super.hashCode();
    }
}

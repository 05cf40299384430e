package com.dalnevan.ads.sdk.Utils;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells the listener the size of a view once, just before the view is first drawn.
 */
public class ViewPrepared {
    public interface OnPreDrawFinishListener {
        void onPreDrawFinish(int width, int height);
    }

    public void asyncPrepare(final View view, final OnPreDrawFinishListener listener) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                listener.onPreDrawFinish(view.getWidth(), view.getHeight());
                return true;
            }
        });
    }
}

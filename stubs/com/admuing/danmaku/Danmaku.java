// Stand-in for the Danmaku overlay library that runs over video ads: show() lays a plain empty view
// over the activity's content and hide() takes it away; other contexts get no overlay.
package com.admuing.danmaku;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public final class Danmaku {
    private static View overlay;

    private Danmaku() {
    }

    public static void show(final Context context, String placementId, String networkId, String packageName) {
        hide();
        if (!(context instanceof Activity)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                overlay = new View(context);
                ((Activity) context).addContentView(overlay, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    public static void hide() {
        post(new Runnable() {
            @Override
            public void run() {
                if (overlay != null && overlay.getParent() != null) {
                    ((ViewGroup) overlay.getParent()).removeView(overlay);
                }
                overlay = null;
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

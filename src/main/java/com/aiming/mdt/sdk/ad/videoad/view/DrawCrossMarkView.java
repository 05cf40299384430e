package com.aiming.mdt.sdk.ad.videoad.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A close button drawn as a cross in the given colour.
 */
public class DrawCrossMarkView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawCrossMarkView(Activity activity, int color) {
        super(activity);
        paint.setColor(color);
        paint.setStrokeWidth(dp2px(activity, 2));
    }

    /**
     * Not rounded, unlike DensityUtil.dip2px: 2 dp at density 2.75 gives 5.5 px.
     */
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The lines run corner to corner, so the layout's size sets the cross's size.
        canvas.drawLine(0, 0, w, h, paint);
        canvas.drawLine(w, 0, 0, h, paint);
    }
}

package com.aiming.mdt.sdk.ad.videoad.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The skip control: an arc of progress degrees (360 full) that counts down; at 0 it can be
 * clicked.
 */
public class ProgerssView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Degrees of arc: 90 draws a quarter circle, 360 a full ring, 0 nothing.
     */
    private int progress;

    public ProgerssView(Activity activity) {
        super(activity);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DrawCrossMarkView.dp2px(activity, 2));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by the stroke width so the stroke is not clipped at the view's edges.
        float inset = paint.getStrokeWidth();
        // -90 starts at twelve o'clock; a positive sweep runs clockwise.
        canvas.drawArc(new RectF(inset, inset, getWidth() - inset, getHeight() - inset), -90, progress, false, paint);
    }
}

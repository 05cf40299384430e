/*
 * TextView that draws a soft white band sweeping diagonally across its text on a repeating timer.
 * onSizeChanged builds the band's gradient and restarts the loop, startAnim moves flashX, and
 * onDraw uses flashX to place a rotated rectangle. Detach stops the loop and reattach restarts it.
 * SRC_ATOP paints the band only where something is already drawn.
 */
package com.dalnevan.outlibrary.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalnevan.outlibrary.util.UtilUISizeHelper;

/**
 * 流光效果TextView
 *
 */

public class ADTextView extends TextView {
    private Paint mFlashPaint;
    private ValueAnimator animator;
    /**
     * Cached in onSizeChanged; they set the sweep end and the band length.
     */
    private int mWidth, mHeight;
    private float flashX;
    /**
     * Band width in px, 16dp.
     */
    private int size;

    public ADTextView(Context context) {
        super(context);
        init();
    }

    public ADTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mFlashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFlashPaint.setColor(Color.WHITE);
        mFlashPaint.setStyle(Paint.Style.FILL);
        mFlashPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        size = UtilUISizeHelper.dpTopx(getContext(), 16);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;

        // The gradient runs across the band's width, nearly clear at both edges and white in the
        // middle. It is laid out in the canvas's translated and rotated space.
        LinearGradient gradient = new LinearGradient(0, 0, size, 0,
                new int[]{0x0effffff, Color.WHITE, 0x0effffff}, null,
                Shader.TileMode.CLAMP);
        mFlashPaint.setShader(gradient);

        // Parks the band off the left edge; e.g. size 48 gives -96.
        flashX = -2 * size;
        // Cancels the old loop first so two animators never drive flashX at once.
        stopAnim();
        startAnim();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attached again after a detach: the sweep starts again at the size it had.
        if (animator != null && !animator.isStarted()) {
            startAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }

    private void stopAnim() {
        if (animator != null) {
            // Without its listeners first, the cancel's end callback would start the next cycle.
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(flashX, 0);
        canvas.rotate(45);
        // Spans from -2·mHeight to 2·mHeight so the 45° band still covers the full height.
        canvas.drawRect(0, 0 - 2 * mHeight, size, 2 * mHeight, mFlashPaint);
        canvas.restore();
    }

    private void startAnim() {
        // Ends at twice the width, past the right edge, because the rotation shifts the band; e.g.
        // width 300 runs to 600.
        animator = ValueAnimator.ofFloat(-2 * size, 2 * mWidth);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                flashX = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // Each cycle waits 2200 ms, then sweeps for 1200 ms. The end listener restarts it, so it
        // loops until the view is detached or sized again.
        animator.setStartDelay(2200);
        animator.setDuration(1200);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Each cycle creates a fresh animator and replaces the field.
                startAnim();
            }
        });
    }
}

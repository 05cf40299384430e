/*
 * Text view that repeatedly sweeps a narrow, tilted white highlight across itself. onSizeChanged
 * builds the gradient and starts a ValueAnimator that moves the horizontal offset num. onDraw
 * paints the band at num over the normal text. Attaching restarts the cycle and detaching cancels
 * it.
 */
package com.dalnevan.ads.sdk.Views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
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

import com.dalnevan.ads.sdk.Utils.UtilUISizeHelper;

@SuppressLint("AppCompatCustomView")
public class TSADTextView extends TextView{
    /**
     * SRC_ATOP draws the band only over pixels the view has already painted, so the shine shows on
     * text and background but not on transparent areas.
     */
    private Paint mFlashPaint;
    private int mWidth;
    private int mHeight;
    /**
     * Band width in pixels, from 16 dp; for example 48 px at density 3. It also sets the gradient
     * end and the start offset.
     */
    private int size;
    private float num;
    private ValueAnimator animator;

    public TSADTextView(Context context) {
        super(context);
        init();
    }

    public TSADTextView(Context context, AttributeSet attrs) {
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

        // The gradient runs across the band's own width from faint white to white and back. It
        // lies in the same rotated coordinates as the rectangle, so it stays centred in the band
        // as the band moves.
        LinearGradient mLinearGradient = new LinearGradient(0, 0, size, 0, new int[]{0x0DFFFFFF, Color.WHITE, 0x0DFFFFFF}, null, Shader.TileMode.CLAMP);
        mFlashPaint.setShader(mLinearGradient);
        // The band starts two band widths off the left edge, e.g. -96 px when size is 48.
        num = -size * 2;
        startAnim();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Translating before rotating moves the band horizontally by num while the 45° turn pivots
        // about it. The rectangle is four heights tall, so the tilted band still crosses the full
        // height.
        canvas.translate(num, 0);
        canvas.rotate(45);
        canvas.drawRect(0, -mHeight * 2, size, mHeight * 2, mFlashPaint);
        canvas.restore();
    }


    private void startAnim() {
        // num runs from -2*size to 2*width, so the band enters from the left and leaves well past
        // the right edge.
        animator = ValueAnimator.ofFloat(-size * 2, mWidth * 2);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                num = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // 2200 ms pause, then a 1200 ms sweep. onAnimationEnd starts a new animator, so the cycle
        // repeats every 3.4 s. startAnim also runs on each size change and on attach; only the
        // latest animator restarts, and none once the view is detached.
        animator.setStartDelay(2200);
        animator.setDuration(1200);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animation == animator) {
                    startAnim();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator == null && mWidth > 0) {
            startAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The field is cleared before cancel because cancel fires onAnimationEnd, and that
        // listener restarts only while the ending animator is still the current one.
        ValueAnimator running = animator;
        animator = null;
        if (running != null) {
            running.cancel();
        }
    }
}

/*
 * Wraps its children and sees every touch before and after they handle it. A lifted finger inside
 * the bounds starts a 300 ms animator, which grows a circle from the touch point. The circle is
 * drawn over the children until it covers the whole view. When the animation ends, the circle is
 * cleared and OnRippleClickListener fires, so the reported click comes after the ripple. Only one
 * ripple plays at a time.
 */
package com.battery.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A container that answers a tap anywhere on it, a child's own click included, with a ripple
 * spreading from the touch point, and reports the click once the ripple has played.
 */
public class RippleView extends FrameLayout {

    public interface OnRippleClickListener {
        void onRippleClick();
    }

    private static final long DURATION = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The animated fraction runs from 0 to 1 over DURATION and scales the circle's radius.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private OnRippleClickListener listener;
    private float centerX;
    private float centerY;
    private float radius;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x33000000);
        // Clickable, so the taps that no child takes still reach this view.
        setClickable(true);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The view's diagonal is the largest distance from any inside point to the far
                // corner, so at fraction 1 the circle covers the view wherever it began; in a 300
                // by 400 view the radius goes from 0 to 500, and is 250 halfway through.
                radius = (float) Math.hypot(getWidth(), getHeight()) * animation.getAnimatedFraction();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The radius is reset before the listener runs, so nothing is drawn once the click
                // is reported.
                radius = 0;
                invalidate();
                if (listener != null) {
                    listener.onRippleClick();
                }
            }
        });
    }

    public void setOnRippleClickListener(OnRippleClickListener listener) {
        this.listener = listener;
    }

    /**
     * Overriding dispatch, not onTouchEvent, lets the ripple start even when a child consumed the
     * tap; the child's own click still happens.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children get the event first; the ripple follows whoever handled the tap.
        boolean handled = super.dispatchTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        // Only the lift of a finger inside the bounds counts, and not while a ripple runs, so a
        // second tap during the animation neither restarts it nor adds a report.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !animator.isRunning()
                && x >= 0 && y >= 0 && x <= getWidth() && y <= getHeight()) {
            centerX = x;
            centerY = y;
            animator.start();
        }
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the ripple on top of them.
        super.dispatchDraw(canvas);
        if (radius > 0) {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }
}

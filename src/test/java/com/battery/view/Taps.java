/*
 * Turns a tap on any view inside a ripple into one down and up pair in the ripple's own
 * coordinates, then advances the paused main looper.
 */
package com.battery.view;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

/** Test helper: taps a RippleView as a finger would. */
public final class Taps {

    /** Taps the ripple at the centre of target (the ripple or a view inside it), then lets the ripple play. */
    public static void tap(View ripple, View target) {
        int[] rippleAt = new int[2];
        int[] targetAt = new int[2];
        ripple.getLocationInWindow(rippleAt);
        target.getLocationInWindow(targetAt);
        // The coordinates are relative to the ripple. With the ripple at (0, 300) and a 200×60
        // target at (40, 320), x = 40 + 100 = 140 and y = 20 + 30 = 50.
        float x = targetAt[0] - rippleAt[0] + target.getWidth() / 2f;
        float y = targetAt[1] - rippleAt[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        ripple.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so it reads as a short tap
        // and not a drag or long press.
        ripple.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the clock by one second runs the callbacks delayed during the touch, so the
        // caller can check the click's effects right away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}

/*
 * Static one-line wrappers that read bundle values, detach a view from an accessibility node,
 * enable nested scrolling, load a drawable and build a path-driven ObjectAnimator; they share no
 * state.
 */
package app.util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.PersistableBundle;
import android.util.Property;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * NodeUtils - node/view/drawable bridges.
 */
public final class NodeUtils {

    public static boolean removeChildView(View parent, AccessibilityNodeInfo node) {
        // The view passed as parent is the one removed from node's children; the result reports
        // whether it was there to remove.
        return node.removeChild(parent);
    }

    public static void enableNestedScrolling(View view) {
        view.setNestedScrollingEnabled(true);
    }

    public static int getExtraPersonCount(PersistableBundle bundle) {
        // Yields 0 when the key is missing.
        return bundle.getInt("extraPersonCount");
    }

    public static ObjectAnimator createObjectAnimator(Object target, Property property, Path path) {
        // With no converter, the target property receives PointF values taken along the path.
        return ObjectAnimator.ofObject(target, property, null, path);
    }

    public static Drawable getDrawableById(int resId, Context context) {
        return context.getDrawable(resId);
    }

    public static String getUri(PersistableBundle bundle) {
        // Null when the key is absent.
        return bundle.getString("uri");
    }
}

/*
 * Static wrappers for accessibility collection info, drawable hotspots, nested scrolling and
 * bundle writes, each a single platform call with no shared state.
 */
package app.util;

import android.os.PersistableBundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/** ViewUtils - view/accessibility bridges. */
public final class ViewUtils {

    public static AccessibilityNodeInfo.CollectionInfo createCollectionInfo(int rowCount, int columnCount, int selectionMode, boolean hierarchical) {
        // The wrapper takes selectionMode before hierarchical but passes them to obtain in the
        // reverse order, so callers follow this method's order.
        return AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, hierarchical, selectionMode);
    }

    public static void setHotspot(float x, float y, View view) {
        view.drawableHotspotChanged(x, y);
    }

    public static void putNullString(PersistableBundle bundle, String key) {
        // Stores an explicit null, so containsKey on that key still returns true.
        bundle.putString(key, null);
    }

    public static void resetTranslationZ(View view) {
        view.setTranslationZ(0f);
    }

    public static boolean startNestedScroll(int axes, View view) {
        // Returns whether a cooperating parent accepted the scroll on the given axes.
        return view.startNestedScroll(axes);
    }
}

/*
 * Static one-line wrappers over platform calls: reading fixed keys from a PersistableBundle,
 * building a path-driven PropertyValuesHolder, and loading a drawable at a fixed density.
 */
package app.util;

import android.animation.PropertyValuesHolder;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.PersistableBundle;
import android.util.DisplayMetrics;
import android.util.Property;

/** BundleUtils - bundle/resource bridges. */
public final class BundleUtils {

    public static boolean hasWorkSpecId(PersistableBundle bundle) {
        return bundle.containsKey("EXTRA_WORK_SPEC_ID");
    }

    public static String getLocusId(PersistableBundle bundle) {
        // Returns null when the key is absent.
        return bundle.getString("extraLocusId");
    }

    public static PropertyValuesHolder createValuesHolder(Property property, Path path) {
        // The null converter means the Path's PointF values are passed straight to the property,
        // so it must accept PointF.
        return PropertyValuesHolder.ofObject(property, null, path);
    }

    public static Drawable getDensityDrawable(Resources resources, int resId) {
        // Always loads the xxhdpi variant, whatever the device density, with no theme applied.
        return resources.getDrawableForDensity(resId, DisplayMetrics.DENSITY_XXHIGH, null);
    }

    public static String getKey(PersistableBundle bundle) {
        return bundle.getString("key");
    }
}

/*
 * One check, shared by callers, for whether an activity can still be used for UI work.
 */
package util;

import android.app.Activity;

public final class ActivityUtils {

    /**
     * True when nothing can be shown on the activity: it is null, finishing or destroyed.
     */
    public static boolean isInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}

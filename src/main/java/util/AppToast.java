/*
 * One place that fixes the toast length at short; the returned toast is not shown here.
 */
package util;

import android.content.Context;
import android.widget.Toast;

public final class AppToast {

    /**
     * A short toast; the caller shows it.
     */
    public static Toast makeText(Context context, CharSequence text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}

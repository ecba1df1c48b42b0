/*
 * Holds one installed app's icon, label and package, filled in by CleanActivity from a launcher
 * query.
 */
package model;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the clean screen lists it.
 */
public class AppInfo {
    public Drawable icon;
    public String title;
    /** Names the app whose background processes the clean screen stops. */
    public String packageName;
}

/*
 * Maps mode levels to system brightness by table lookup. ModeApplyDialog and ModePrefs both use it
 * to turn a level into the value they write.
 */
package util;

/**
 * The app's brightness table: the system brightness of each mode level.
 */
public final class BrightnessLevels {
    /** Level 1 is automatic brightness, which no manual value takes. */
    private static final int[] BRIGHTNESS = {-1, 10, 38, 114, 204, 255};

    /**
     * The system brightness (0-255) of a mode level 1..6; each value maps back to its level
     * under the percentage rule ModeListFragment applies on the first run.
     */
    public static int toSystemBrightness(int level) {
        // Level 4 reads index 3 and gives 114. Level 1 gives -1; ModeApplyDialog never writes that
        // value, because it takes the automatic branch, but ModePrefs stores it.
        return BRIGHTNESS[level - 1];
    }
}

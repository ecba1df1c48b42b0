/*
 * Writes the custom mode's settings to a given SharedPreferences in one edit.
 */
package util;

import android.content.SharedPreferences;

import model.ModeSettings;

public final class ModePrefs {

    /**
     * Stores the custom mode's settings under the keys and types that ModeListFragment reads
     * back; brightness is kept as its system value, the timeout as millis.
     */
    public static void saveSettings(ModeSettings settings, SharedPreferences sp) {
        // A single editor and one synchronous commit write every key together, so a read right
        // after the call sees all seven values; level 1 is stored as -1.
        sp.edit()
                .putInt("screen_brightness",
                        BrightnessLevels.toSystemBrightness(settings.getBrightnessLevel()))
                .putLong("screen_timeout", settings.getScreenTimeout().getMillis())
                .putBoolean("is_vibrate", settings.isVibrate())
                .putBoolean("is_wifi_on", settings.isWifiOn())
                .putBoolean("is_bluetooth_on", settings.isBluetoothOn())
                .putBoolean("is_sync_on", settings.isSyncOn())
                .putBoolean("is_haptic_feedback_on", settings.isHapticFeedbackOn())
                .commit();
    }
}

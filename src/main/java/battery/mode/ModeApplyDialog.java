/*
 * Builds a confirmation dialog from a mode's name, id and settings, which ModeApplyListener places
 * in static fields before showing it. The dialog message lists every setting. Apply runs three
 * steps in a fixed order: apply writes each setting to the device, the mode id is committed as
 * selected_mode_id in battery_pref, and the mode name is broadcast. Cancel only closes the dialog.
 * The statics are shared by every instance, so whatever was set last is what the next dialog
 * shows.
 */
package battery.mode;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import launcher.launcher.note.R;
import model.ModeSettings;
import util.BrightnessLevels;

/**
 * Shows a mode's settings and, on Apply, puts them into effect on the device, stores the mode as
 * the selected one and announces it with the apply_mode_broadcast broadcast.
 */
public class ModeApplyDialog extends DialogFragment {
    // Set by ModeApplyListener before the dialog is shown.
    static String modeName;
    static ModeSettings modeSettings;
    static int modeId;

    static ModeApplyDialog newInstance() {
        return new ModeApplyDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The statics are copied into finals here, so Apply uses the mode this dialog was built
        // for even if the statics are overwritten before the button is pressed.
        final Context context = requireContext();
        final String name = modeName;
        final ModeSettings settings = modeSettings;
        final int id = modeId;
        String[] levels = context.getResources().getStringArray(R.array.brightness_levels);
        String[] timeouts = context.getResources().getStringArray(R.array.screen_timeouts);
        // Level 1..6 indexes brightness_levels at 0..5, and the enum ordinal indexes
        // screen_timeouts, so both arrays must follow those orders; level 2 with MIN_02 shows
        // brightness entry 1 and timeout entry 3.
        String message = context.getString(R.string.brightness) + ": " + levels[settings.getBrightnessLevel() - 1]
                + "\n" + context.getString(R.string.screen_timeout) + ": " + timeouts[settings.getScreenTimeout().ordinal()]
                + "\n" + onOff(context, R.string.vibrate, settings.isVibrate())
                + "\n" + onOff(context, R.string.wifi, settings.isWifiOn())
                + "\n" + onOff(context, R.string.bluetooth, settings.isBluetoothOn())
                + "\n" + onOff(context, R.string.auto_sync, settings.isSyncOn())
                + "\n" + onOff(context, R.string.haptic_feedback, settings.isHapticFeedbackOn());
        return new AlertDialog.Builder(context)
                .setTitle(name)
                .setMessage(message)
                .setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        apply(context, settings);
                        // commit writes synchronously, so a receiver of the broadcast that follows
                        // already reads the new selected_mode_id.
                        context.getSharedPreferences("battery_pref", Context.MODE_PRIVATE).edit()
                                .putInt("selected_mode_id", id).commit();
                        context.sendBroadcast(new Intent("apply_mode_broadcast")
                                .putExtra("extra_mode_name", name));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Gives one message line: the label, a colon, then the on or off string.
     */
    private static String onOff(Context context, int label, boolean on) {
        return context.getString(label) + ": " + context.getString(on ? R.string.on : R.string.off);
    }

    /**
     * Writes each setting in turn: brightness, screen timeout, ringer mode, Wi-Fi, Bluetooth,
     * master sync, haptic feedback. A missing Wi-Fi manager or Bluetooth adapter skips only that
     * step, and the other steps still run.
     */
    private static void apply(Context context, ModeSettings settings) {
        ContentResolver resolver = context.getContentResolver();
        // Level 1 is automatic brightness; the others set a manual value.
        if (settings.getBrightnessLevel() == 1) {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            // Manual mode is written together with the table value so the written brightness is
            // the one in use; level 2 writes 10 and level 5 writes 204.
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
                    BrightnessLevels.toSystemBrightness(settings.getBrightnessLevel()));
        }
        // The longest timeout, MIN_30, is 1,800,000 ms, which fits in an int, so the cast loses
        // nothing.
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT,
                (int) settings.getScreenTimeout().getMillis());
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(
                settings.isVibrate() ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_NORMAL);
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiManager.setWifiEnabled(settings.isWifiOn());
        }
        BluetoothAdapter bluetoothAdapter =
                ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // getAdapter gives null on a device without Bluetooth, and then only this step is skipped.
        if (bluetoothAdapter != null) {
            if (settings.isBluetoothOn()) {
                bluetoothAdapter.enable();
            } else {
                bluetoothAdapter.disable();
            }
        }
        // Master sync is a device-wide switch and does not depend on the context.
        ContentResolver.setMasterSyncAutomatically(settings.isSyncOn());
        Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED,
                settings.isHapticFeedbackOn() ? 1 : 0);
    }
}

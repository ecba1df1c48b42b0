/*
 * Robolectric tests that drive ModeActivity through the mode list, ModeApplyDialog and
 * ModeEditActivity. They check device settings, battery_pref contents and row state. The custom
 * mode is always the fourth row, index 3, and the helpers below reach it through the list's
 * adapter and view holders. Each test starts from fresh preferences and system settings. The first
 * ModeActivity built in a test is therefore a first run, which seeds the custom mode from the
 * system and writes the results to prefs.
 */
package battery.mode;

import static com.battery.view.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.battery.activities.ModeActivity;
import com.battery.activities.ModeEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import launcher.launcher.note.R;
import model.BatteryMode;
import model.ModeSettings;

@RunWith(RobolectricTestRunner.class)
public class ModeListTest {
    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        context = org.robolectric.RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("battery_pref", Context.MODE_PRIVATE);
    }

    /**
     * Reads the fragment's adapter back from the list view, so tests see the items the screen
     * actually holds.
     */
    private static ModeListFragment.ModeAdapter adapter(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return (ModeListFragment.ModeAdapter) list.getAdapter();
    }

    private static ModeSettings custom(Activity activity) {
        return adapter(activity).items.get(3).getSettings();
    }

    /**
     * findViewHolderForAdapterPosition only finds rows that have been laid out, which setup()
     * ensures for these four.
     */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void firstRunSeedsCustomModeFromSystemAndLaterRunsReadPrefs() {
        // The values are chosen so every first-run mapping can be checked: 204 manual is level 5
        // and 120,000 ms is MIN_02.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 204);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 120000);
        Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);

        Activity activity = Robolectric.buildActivity(ModeActivity.class).setup().get();
        ModeListFragment.ModeAdapter adapter = adapter(activity);
        assertEquals(4, adapter.getItemCount());
        assertEquals("My mode", adapter.items.get(3).getName());
        // On a first run the custom row starts checked and row 0 does not, and only the custom row
        // shows its edit icon.
        assertTrue(((android.widget.CheckBox) row(activity, 3).findViewById(R.id.mode_checkbox)).isChecked());
        assertFalse(((android.widget.CheckBox) row(activity, 0).findViewById(R.id.mode_checkbox)).isChecked());
        assertEquals(View.VISIBLE, row(activity, 3).findViewById(R.id.iv_edit_mode).getVisibility());
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.iv_edit_mode).getVisibility());
        ModeSettings settings = custom(activity);
        assertEquals(5, settings.getBrightnessLevel());
        assertEquals(ModeSettings.ScreenTimeout.MIN_02, settings.getScreenTimeout());
        assertTrue(settings.isWifiOn());
        assertTrue(settings.isHapticFeedbackOn());
        // Bluetooth was never enabled here, so it seeds as off.
        assertFalse(settings.isBluetoothOn());
        // The first run also stores the system values, brightness as 204 and not as level 5.
        assertEquals(204, prefs().getInt("screen_brightness", 0));
        assertEquals(120000, prefs().getLong("screen_timeout", 0));

        // The next load reads the custom mode from prefs, not from the system.
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 15000);
        prefs().edit().putString("custom_mode_name", "Travel").commit();
        // Because prefs now exist, this build is not a first run: the name comes from
        // custom_mode_name, and the timeout stays MIN_02 even though the system now says 15,000
        // ms.
        activity = Robolectric.buildActivity(ModeActivity.class).setup().get();
        assertEquals("Travel", adapter(activity).items.get(3).getName());
        assertEquals(ModeSettings.ScreenTimeout.MIN_02, custom(activity).getScreenTimeout());
        assertEquals(5, custom(activity).getBrightnessLevel());
    }

    @Test
    public void firstRunMapsBrightnessAndTimeoutToLevels() {
        // {brightness mode, brightness, timeout ms, expected level, expected timeout ordinal}
        int[][] cases = {
                {Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, 255, 15000, 1, 0},
                {Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, 25, 60000, 2, 2},
                {Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, 26, 300000, 3, 4},
                {Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, 178, 600000, 4, 5},
                {Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, 179, 1800000, 5, 6},
                {Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, 255, 45000, 6, 1},
        };
        for (int[] c : cases) {
            // Clearing prefs makes each iteration's first build a first run.
            prefs().edit().clear().commit();
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, c[0]);
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, c[1]);
            Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, c[2]);
            ModeSettings settings = custom(Robolectric.buildActivity(ModeActivity.class).setup().get());
            assertEquals("brightness " + c[1], c[3], settings.getBrightnessLevel());
            assertEquals("timeout " + c[2], ModeSettings.ScreenTimeout.values()[c[4]], settings.getScreenTimeout());
            // The saved value reads back as the same level.
            settings = custom(Robolectric.buildActivity(ModeActivity.class).setup().get());
            assertEquals("saved brightness " + c[1], c[3], settings.getBrightnessLevel());
        }
    }

    @Test
    public void wronglyTypedPrefsAreRemovedAndDefaulted() {
        // is_first_enter_mode false skips seeding, so only the stored keys are read. Three of them
        // have the wrong type, and is_sync_on is a correct boolean.
        prefs().edit().putBoolean("is_first_enter_mode", false)
                .putString("screen_brightness", "bright")
                .putString("is_wifi_on", "yes")
                .putString("selected_mode_id", "x")
                .putBoolean("is_sync_on", true)
                .commit();
        Activity activity = Robolectric.buildActivity(ModeActivity.class).setup().get();
        ModeSettings settings = custom(activity);
        // Each wrongly typed key falls back to its default: level 1, Wi-Fi off, selection -1004.
        // The correctly typed sync flag survives.
        assertEquals(1, settings.getBrightnessLevel());
        assertFalse(settings.isWifiOn());
        assertTrue(settings.isSyncOn());
        assertEquals(-1004, adapter(activity).selectedId);
        // The bad entries are removed from the file, not only ignored.
        assertFalse(prefs().contains("screen_brightness"));
        assertFalse(prefs().contains("is_wifi_on"));
        assertFalse(prefs().contains("selected_mode_id"));
    }

    @Test
    public void rowTapAppliesModeToDeviceAndMovesCheck() {
        // Every device state is set opposite to what the prolong mode applies, so each assertion
        // below proves a change.
        Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        ContentResolver.setMasterSyncAutomatically(true);
        BluetoothAdapter bluetooth = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        bluetooth.enable();
        Activity activity = Robolectric.buildActivity(ModeActivity.class).setup().get();

        View prolong = row(activity, 0);
        // The tap goes to a child view inside the row, so the ripple, not the child, opens the
        // dialog.
        tap(prolong, prolong.findViewById(R.id.mode_name));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by Apply, the broadcast included, before the
        // effects are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        // The prolong mode's brightness is level 2, which the table turns into 10 with manual
        // mode.
        assertEquals(10, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(15000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, -1));
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, -1));
        assertEquals(AudioManager.RINGER_MODE_NORMAL,
                ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
        assertFalse(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertFalse(bluetooth.isEnabled());
        // The id is committed before the broadcast; the check mark moves from row 3 to row 0, and
        // the toast names the mode.
        assertEquals(-1001, prefs().getInt("selected_mode_id", 0));
        assertTrue(((android.widget.CheckBox) row(activity, 0).findViewById(R.id.mode_checkbox)).isChecked());
        assertFalse(((android.widget.CheckBox) row(activity, 3).findViewById(R.id.mode_checkbox)).isChecked());
        assertEquals("Prolong mode applied", ShadowToast.getTextOfLatestToast());

        // General mode: automatic brightness and vibrate.
        tap(row(activity, 1), row(activity, 1).findViewById(R.id.mode_name));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE,
                ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
    }

    @Test
    public void cancelChangesNothing() {
        Activity activity = Robolectric.buildActivity(ModeActivity.class).setup().get();
        // The timeout is changed after the list loads, so only Apply could overwrite it.
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 600000);
        tap(row(activity, 2), row(activity, 2).findViewById(R.id.mode_name));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(600000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, -1));
        // The selection keeps the -1004 stored by the first run, and no toast appears.
        assertEquals(-1004, prefs().getInt("selected_mode_id", 0));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editTapOpensEditorWhoseSaveRenamesCustomMode() {
        ActivityController<ModeActivity> controller = Robolectric.buildActivity(ModeActivity.class).setup();
        Activity activity = controller.get();
        View custom = row(activity, 3);
        // The edit icon opens the editor instead of the dialog, even though the ripple around it
        // also reports a click.
        tap(custom, custom.findViewById(R.id.iv_edit_mode));
        // The ripple click that follows the edit tap opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModeEditActivity.class.getName(), intent.getComponent().getClassName());

        // Pausing ModeActivity and later resuming it reproduces the return from the editor, which
        // is when the list rereads prefs.
        controller.pause();
        ModeEditActivity editor = Robolectric.buildActivity(ModeEditActivity.class, intent).setup().get();
        EditText name = editor.findViewById(R.id.edit_mode_name);
        assertEquals("My mode", name.getText().toString());
        name.setText("Night");
        ((Spinner) editor.findViewById(R.id.edit_screen_timeout)).setSelection(4);
        editor.findViewById(R.id.edit_bluetooth).performClick();
        editor.findViewById(R.id.edit_save).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        controller.resume();
        // After resume and an idle, the custom row shows the saved name and settings.
        shadowOf(Looper.getMainLooper()).idle();
        BatteryMode mode = adapter(activity).items.get(3);
        assertEquals("Night", mode.getName());
        assertEquals(ModeSettings.ScreenTimeout.MIN_05, mode.getSettings().getScreenTimeout());
        assertTrue(mode.getSettings().isBluetoothOn());
        // The next tap on the row applies again.
        tap(row(activity, 3), row(activity, 3).findViewById(R.id.mode_name));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyNameIsRefused() {
        Activity activity = Robolectric.buildActivity(ModeActivity.class).setup().get();
        BatteryMode mode = adapter(activity).items.get(3);
        // The editor is started directly with the seeded custom mode, so no list tap is needed.
        Intent intent = new Intent(context, ModeEditActivity.class)
                .putExtra("com.battery.battery.extra_edit_mode", mode);
        ModeEditActivity editor = Robolectric.buildActivity(ModeEditActivity.class, intent).setup().get();
        EditText name = editor.findViewById(R.id.edit_mode_name);
        name.setText("");
        editor.findViewById(R.id.edit_save).performClick();
        assertEquals("Enter a name", name.getError().toString());
        assertFalse(editor.isFinishing());
        // The first run stores settings but no name, so an absent key proves the refused save
        // wrote nothing.
        assertFalse(prefs().contains("custom_mode_name"));
    }
}

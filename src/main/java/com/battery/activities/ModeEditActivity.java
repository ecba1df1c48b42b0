/*
 * Receives a BatteryMode as a serialized Intent extra and fills the form with it: the name field,
 * two spinners for the brightness level and the screen timeout, and five switches. Save checks
 * that the name is not empty. It then rebuilds a ModeSettings from the views, commits the name
 * under custom_mode_name, passes the settings to ModePrefs, returns RESULT_OK and finishes. The
 * mode list shows the new name and settings when it reads battery_pref again.
 */
package com.battery.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import launcher.launcher.note.R;
import model.BatteryMode;
import model.ModeSettings;
import util.ModePrefs;

/**
 * Edits the custom mode given in the extra com.battery.battery.extra_edit_mode; Save stores its
 * name and settings in battery_pref, where the mode list reads them back.
 */
public class ModeEditActivity extends AppCompatActivity {
    private EditText nameView;
    private Spinner brightnessView;
    private Spinner screenTimeoutView;
    private CompoundButton vibrateView;
    private CompoundButton wifiView;
    private CompoundButton bluetoothView;
    private CompoundButton syncView;
    private CompoundButton hapticFeedbackView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode_edit);
        nameView = findViewById(R.id.edit_mode_name);
        brightnessView = findViewById(R.id.edit_brightness);
        screenTimeoutView = findViewById(R.id.edit_screen_timeout);
        vibrateView = findViewById(R.id.edit_vibrate);
        wifiView = findViewById(R.id.edit_wifi);
        bluetoothView = findViewById(R.id.edit_bluetooth);
        syncView = findViewById(R.id.edit_sync);
        hapticFeedbackView = findViewById(R.id.edit_haptic_feedback);

        // The extra must carry a BatteryMode whose settings are set, since getSettings is used
        // without a null check.
        BatteryMode mode = (BatteryMode) getIntent().getSerializableExtra("com.battery.battery.extra_edit_mode");
        ModeSettings settings = mode.getSettings();
        nameView.setText(mode.getName());
        // Spinner positions start at 0, so level 1 is position 0; the timeout spinner follows the
        // enum order, so MIN_05 is position 4.
        brightnessView.setSelection(settings.getBrightnessLevel() - 1);
        screenTimeoutView.setSelection(settings.getScreenTimeout().ordinal());
        vibrateView.setChecked(settings.isVibrate());
        wifiView.setChecked(settings.isWifiOn());
        bluetoothView.setChecked(settings.isBluetoothOn());
        syncView.setChecked(settings.isSyncOn());
        hapticFeedbackView.setChecked(settings.isHapticFeedbackOn());

        findViewById(R.id.edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * An empty name sets an error on the field and returns before anything is stored, and the
     * screen stays open. Otherwise the view-to-value offsets are undone: brightness position 4
     * becomes level 5, and timeout position 4 becomes MIN_05.
     */
    private void save() {
        String name = nameView.getText().toString();
        if (TextUtils.isEmpty(name)) {
            nameView.setError(getString(R.string.name_empty));
            return;
        }
        ModeSettings settings = new ModeSettings();
        settings.setBrightnessLevel(brightnessView.getSelectedItemPosition() + 1);
        settings.setScreenTimeout(ModeSettings.ScreenTimeout.values()[screenTimeoutView.getSelectedItemPosition()]);
        settings.setVibrate(vibrateView.isChecked());
        settings.setWifiOn(wifiView.isChecked());
        settings.setBluetoothOn(bluetoothView.isChecked());
        settings.setSyncOn(syncView.isChecked());
        settings.setHapticFeedbackOn(hapticFeedbackView.isChecked());

        SharedPreferences sp = getSharedPreferences("battery_pref", Context.MODE_PRIVATE);
        // The name and the settings are written as two separate synchronous commits to the same
        // file.
        sp.edit().putString("custom_mode_name", name).commit();
        ModePrefs.saveSettings(settings, sp);
        // RESULT_OK tells the caller the stored mode changed; ModeListTest shows the list
        // rereading it once it resumes.
        setResult(RESULT_OK);
        finish();
    }
}

/*
 * Lists four battery modes (three presets and a custom mode) in a RecyclerView and checks the one
 * whose id is stored under "selected_mode_id". loadModes rebuilds the whole list from scratch on
 * every resume and whenever the "apply_mode_broadcast" receiver fires; that receiver is registered
 * in onCreateView and unregistered in onDestroyView. The preset modes use literal settings. The
 * custom mode is seeded once from the device's current system settings and is read back from the
 * "battery_pref" preferences on every later load. ModeAdapter binds the rows and attaches
 * ModeApplyListener and ModeEditClickListener, which coordinate through the fragment's
 * awaitingEditResult flag.
 */
package battery.mode;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.battery.view.RippleView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import launcher.launcher.note.R;
import model.BatteryMode;
import model.ModeSettings;
import util.AppToast;
import util.BrightnessLevels;
import util.ModePrefs;

public class ModeListFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    private ArrayList<BatteryMode> modes;
    private RecyclerView recyclerView;
    private ModeAdapter adapter;
    /**
     * Set to true by ModeEditClickListener when the edit screen is started. ModeApplyListener
     * clears it on the next tap of the custom row and then shows no apply dialog.
     */
    boolean awaitingEditResult = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Set the adapter
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        // The adapter must exist before onResume calls loadModes, which writes its items and
        // selectedId.
        adapter = new ModeAdapter();
        recyclerView.setAdapter(adapter);
        // The receiver field is initialised when the fragment is constructed, so it is non-null
        // here; it stays registered only while the view exists.
        getActivity().registerReceiver(modeAppliedReceiver, new IntentFilter("apply_mode_broadcast"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Any such failure is only printed, so view teardown goes on.
        try {
            getActivity().unregisterReceiver(modeAppliedReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume shows preference values that changed while the fragment was
        // paused.
        loadModes();
    }

    /**
     * Builds the list in the fixed order prolong (-1001), general (-1002), sleep (-1003), custom
     * (-1004), swaps it into the adapter, reloads the selected id and redraws the rows. It
     * dereferences adapter and getActivity(), so it must run after onCreateView while the fragment
     * is attached.
     */
    private void loadModes() {
        SharedPreferences sp = getActivity().getSharedPreferences("battery_pref",
                Context.MODE_PRIVATE);

        // 进入应用后，第一次会用到
        boolean isFirstEnter = true;
        {
            try {
                // getBoolean throws ClassCastException when the key holds another type. The key is
                // then removed and this load counts as a later entry, so the custom mode reads
                // preferences instead of seeding them.
                isFirstEnter = sp.getBoolean("is_first_enter_mode", true);
            } catch (Exception e) {
                sp.edit().remove("is_first_enter_mode").commit();
                isFirstEnter = false;
            }
        }

        Context context = getActivity();
        {
            // Prolong Mode
            {
                // The list is replaced inside the first block, so each reload starts empty;
                // without this line the rows would pile up on every resume or broadcast.
                modes = new ArrayList<>();

                String name = context.getString(R.string.mode_prolong);
                String description = context.getString(R.string.mode_prolong_description);
                BatteryMode mode = new BatteryMode(-1001, R.drawable.icon_prolong, name, description);

                // The three preset modes get new ModeSettings with literal values on every load;
                // preferences never change them.
                ModeSettings settings = new ModeSettings();
                settings.setBrightnessLevel(2);  // 亮度
                settings.setScreenTimeout(ModeSettings.ScreenTimeout.SEC_15); // 锁屏时间
                settings.setVibrate(false);  // 振动模式
                settings.setWifiOn(false);  // 关闭WiFi
                settings.setBluetoothOn(false); // 关闭蓝牙
                settings.setSyncOn(false);  // 关闭自动同步
                settings.setHapticFeedbackOn(false);  // 关闭触感

                mode.setSettings(settings);

                modes.add(mode);
            }

            // General Mode
            {
                String name = context.getString(R.string.mode_general);
                String description = context.getString(R.string.mode_general_description);
                BatteryMode mode = new BatteryMode(-1002, R.drawable.icon_charging, name, description);

                ModeSettings settings = new ModeSettings();
                settings.setBrightnessLevel(1);  // 亮度
                settings.setScreenTimeout(ModeSettings.ScreenTimeout.SEC_30); // 锁屏时间
                settings.setVibrate(true);  // 振动模式
                settings.setWifiOn(false);  // 关闭WiFi
                settings.setBluetoothOn(false); // 关闭蓝牙
                settings.setSyncOn(false);  // 关闭自动同步
                settings.setHapticFeedbackOn(false);  // 关闭触感

                mode.setSettings(settings);

                modes.add(mode);
            }

            // Sleep Mode
            {
                String name = context.getString(R.string.mode_sleep);
                String description = context.getString(R.string.mode_sleep_description);
                BatteryMode mode = new BatteryMode(-1003, R.drawable.icon_sleepmode, name, description);

                ModeSettings settings = new ModeSettings();
                settings.setBrightnessLevel(3);  // 亮度
                settings.setScreenTimeout(ModeSettings.ScreenTimeout.SEC_15); // 锁屏时间
                settings.setVibrate(false);  // 振动模式
                settings.setWifiOn(false);  // 关闭WiFi
                settings.setBluetoothOn(false); // 关闭蓝牙
                settings.setSyncOn(false);  // 关闭自动同步
                settings.setHapticFeedbackOn(false);  // 关闭触感
                mode.setSettings(settings);

                modes.add(mode);
            }

            // Custom Mode
            {
                // Only the custom mode's name can vary. A first entry uses the localized resource;
                // later loads use the stored "custom_mode_name", or "My mode" when it is absent.
                String name = isFirstEnter ? context.getString(R.string.mode_mymode) : sp
                        .getString("custom_mode_name", "My mode");
                String description = context.getString(R.string.mode_custom_description);
                BatteryMode mode = new BatteryMode(-1004, R.drawable.icon_my_mode, name, description);

                ModeSettings settings;
                // A first entry copies the device's current state into the custom mode, so it
                // starts out matching the phone, and stores it with ModePrefs.saveSettings for
                // later loads.
                if (isFirstEnter) {
                    settings = new ModeSettings();
                    {

                        // 亮度模式
                        boolean auto_brightness = false;
                        {
                            try {
                                // Automatic brightness maps straight to level 1. If the mode
                                // cannot be read, the manual-brightness path below runs instead.
                                auto_brightness = Settings.System.getInt(context.getContentResolver(),
                                        Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
                            } catch (Exception e) {
                                auto_brightness = false;
                                e.printStackTrace();
                            }
                        }
                        if (auto_brightness) {
                            settings.setBrightnessLevel(1);  // 亮度
                        } else {
                            int originBrightness = 0;
                            {
                                try {
                                    originBrightness = Settings.System.getInt(context.getContentResolver(),
                                            Settings.System.SCREEN_BRIGHTNESS);
                                    // Integer division turns the 0–255 system value into a
                                    // percentage: 200 gives 20000/255 = 78, and 255 gives 100.
                                    originBrightness = originBrightness * 100 / 255;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            int modeBrightness = 0;
                            // Percentage to level: 100 gives 6, 70–99 gives 5, 20–69 gives 4,
                            // 10–19 gives 3, and anything else gives 2, including the 0 left by a
                            // failed read. For example, a raw 30 gives 3000/255 = 11, which is
                            // level 3.
                            if (originBrightness == 100) {
                                modeBrightness = 6;
                            } else if (originBrightness < 100 && originBrightness >= 70) {
                                modeBrightness = 5;
                            } else if (originBrightness < 70 && originBrightness >= 20) {
                                modeBrightness = 4;
                            } else if (originBrightness < 20 && originBrightness >= 10) {
                                modeBrightness = 3;
                            } else {
                                modeBrightness = 2;
                            }

                            settings.setBrightnessLevel(modeBrightness);
                        }

                        // 锁屏时间
                        long screenTimeout = ModeSettings.ScreenTimeout.SEC_30.getMillis();
                        {
                            try {
                                // The system timeout is in milliseconds; a failed read keeps the
                                // SEC_30 value set above.
                                screenTimeout = Settings.System.getInt(context.getContentResolver(),
                                        Settings.System.SCREEN_OFF_TIMEOUT);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ModeSettings.ScreenTimeout screenTimeoutLevel = ModeSettings.ScreenTimeout.SEC_30;
                        // Only exact matches of the listed durations choose a level: 60000 ms
                        // gives MIN_01, while an unlisted value such as 45000 ms stays SEC_30.
                        if (screenTimeout == TimeUnit.SECONDS.toMillis(15)) {
                            screenTimeoutLevel = ModeSettings.ScreenTimeout.SEC_15;
                        } else if (screenTimeout == TimeUnit.SECONDS.toMillis(30)) {
                            screenTimeoutLevel = ModeSettings.ScreenTimeout.SEC_30;
                        } else if (screenTimeout == TimeUnit.MINUTES.toMillis(1)) {
                            screenTimeoutLevel = ModeSettings.ScreenTimeout.MIN_01;
                        } else if (screenTimeout == TimeUnit.MINUTES.toMillis(2)) {
                            screenTimeoutLevel = ModeSettings.ScreenTimeout.MIN_02;
                        } else if (screenTimeout == TimeUnit.MINUTES.toMillis(5)) {
                            screenTimeoutLevel = ModeSettings.ScreenTimeout.MIN_05;
                        } else if (screenTimeout == TimeUnit.MINUTES.toMillis(10)) {
                            screenTimeoutLevel = ModeSettings.ScreenTimeout.MIN_10;
                        } else if (screenTimeout == TimeUnit.MINUTES.toMillis(30)) {
                            screenTimeoutLevel = ModeSettings.ScreenTimeout.MIN_30;
                        }
                        settings.setScreenTimeout(screenTimeoutLevel);

                        // 振动模式
                        boolean isVibrate = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                                .getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
                        // Only the exact vibrate ringer mode counts as on; both silent and normal
                        // give false.
                        settings.setVibrate(isVibrate);

                        // wifi
                        boolean netEnabled = false;
                        {
                            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                            // A missing WifiManager counts as Wi-Fi off instead of causing a null
                            // dereference.
                            netEnabled = wifiManager != null && wifiManager.isWifiEnabled();
                        }
                        settings.setWifiOn(netEnabled);

                        // blueTooth
                        boolean bluetoothEnabled = false;
                        {
                            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
                            // A device without an adapter counts as Bluetooth off, and so does an
                            // isEnabled call that throws.
                            if (bluetoothAdapter != null) {
                                try {
                                    bluetoothEnabled = bluetoothAdapter.isEnabled();
                                } catch (Exception e) {
                                    bluetoothEnabled = false;
                                }
                            }
                        }
                        settings.setBluetoothOn(bluetoothEnabled);

                        // AutoSync
                        boolean autoSyncEnabled = ContentResolver.getMasterSyncAutomatically();
                        // This uses the global auto-sync switch, not the setting of any one
                        // account.
                        settings.setSyncOn(autoSyncEnabled);

                        // Feedback
                        boolean isHapticFeedback = false;
                        {
                            try {

                                // Any nonzero value counts as enabled; a failed read leaves
                                // feedback off.
                                isHapticFeedback = Settings.System.getInt(context.getContentResolver(),
                                        Settings.System.HAPTIC_FEEDBACK_ENABLED) != 0;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        settings.setHapticFeedbackOn(isHapticFeedback);

                        // The captured settings are stored before the first-entry flag is cleared
                        // below.
                        ModePrefs.saveSettings(settings, sp);
                    }

                    // Each commit writes synchronously. After this flag is cleared, every later
                    // load takes the preference branch, and the custom mode starts as the selected
                    // mode.
                    sp.edit().putBoolean("is_first_enter_mode", false).commit();
                    sp.edit().putInt("selected_mode_id", -1004).commit();
                } else {
                    // Later loads rebuild the custom settings from preference keys; a new
                    // ModeSettings is built each time, not reused.
                    settings = new ModeSettings();
                    {
                        // 亮度
                        int brightness = 0;
                        {
                            try {
                                // A value stored with another type throws here; the key is removed
                                // and level 1's system value is used instead.
                                brightness = sp.getInt("screen_brightness",
                                        BrightnessLevels.toSystemBrightness(1));
                            } catch (Exception e) {
                                sp.edit().remove("screen_brightness").commit();
                                brightness = BrightnessLevels.toSystemBrightness(1);
                            }
                        }
                        int levelBrightness = 0;
                        // The stored brightness is a raw system value, matched exactly against
                        // BrightnessLevels.toSystemBrightness for levels 1 to 6. An unmatched
                        // value falls back to level 1, and so does an absent key, whose default is
                        // level 1's value.
                        if (brightness == BrightnessLevels.toSystemBrightness(1)) {
                            levelBrightness = 1;
                        } else if (brightness == BrightnessLevels.toSystemBrightness(2)) {
                            levelBrightness = 2;
                        } else if (brightness == BrightnessLevels.toSystemBrightness(3)) {
                            levelBrightness = 3;
                        } else if (brightness == BrightnessLevels.toSystemBrightness(4)) {
                            levelBrightness = 4;
                        } else if (brightness == BrightnessLevels.toSystemBrightness(5)) {
                            levelBrightness = 5;
                        } else if (brightness == BrightnessLevels.toSystemBrightness(6)) {
                            levelBrightness = 6;
                        } else {
                            levelBrightness = 1;
                        }
                        settings.setBrightnessLevel(levelBrightness);

                        // 锁屏时间
                        long screenTime = sp.getLong("screen_timeout",
                                ModeSettings.ScreenTimeout.SEC_30.getMillis());
                        // This follows the first-entry rule but compares against the enum's
                        // getMillis values; an absent key or an unmatched duration gives SEC_30.
                        ModeSettings.ScreenTimeout screenTimeoutLevel = ModeSettings.ScreenTimeout.SEC_30;
                        if (screenTime == ModeSettings.ScreenTimeout.SEC_15.getMillis()) {
                            screenTimeoutLevel = ModeSettings.ScreenTimeout.SEC_15;
                        } else if (screenTime == ModeSettings.ScreenTimeout.SEC_30.getMillis()) {
                            screenTimeoutLevel = ModeSettings.ScreenTimeout.SEC_30;
                        } else if (screenTime == ModeSettings.ScreenTimeout.MIN_01.getMillis()) {
                            screenTimeoutLevel = ModeSettings.ScreenTimeout.MIN_01;
                        } else if (screenTime == ModeSettings.ScreenTimeout.MIN_02.getMillis()) {
                            screenTimeoutLevel = ModeSettings.ScreenTimeout.MIN_02;
                        } else if (screenTime == ModeSettings.ScreenTimeout.MIN_05.getMillis()) {
                            screenTimeoutLevel = ModeSettings.ScreenTimeout.MIN_05;
                        } else if (screenTime == ModeSettings.ScreenTimeout.MIN_10.getMillis()) {
                            screenTimeoutLevel = ModeSettings.ScreenTimeout.MIN_10;
                        } else if (screenTime == ModeSettings.ScreenTimeout.MIN_30.getMillis()) {
                            screenTimeoutLevel = ModeSettings.ScreenTimeout.MIN_30;
                        }
                        settings.setScreenTimeout(screenTimeoutLevel);

                        // 振动模式
                        boolean vibrateMode = false;
                        {
                            // This read and the next four share one rule: the default is false,
                            // and a value stored with another type is removed and then treated as
                            // false.
                            try {
                                vibrateMode = sp.getBoolean("is_vibrate", false);
                            } catch (Exception e) {
                                sp.edit().remove("is_vibrate").commit();
                                vibrateMode = false;
                            }
                        }
                        settings.setVibrate(vibrateMode);

                        // wifi
                        boolean wifiEnable = false;
                        {
                            try {
                                wifiEnable = sp.getBoolean("is_wifi_on", false);
                            } catch (Exception e) {
                                sp.edit().remove("is_wifi_on").commit();
                                wifiEnable = false;
                            }
                        }
                        settings.setWifiOn(wifiEnable);

                        // blueTooth
                        boolean bluetoothEnable = false;
                        {
                            try {
                                bluetoothEnable = sp.getBoolean("is_bluetooth_on", false);
                            } catch (Exception e) {
                                sp.edit().remove("is_bluetooth_on").commit();
                                bluetoothEnable = false;
                            }
                        }
                        settings.setBluetoothOn(bluetoothEnable);

                        // AutoSync
                        boolean autoSyncEnable = false;
                        {
                            try {
                                autoSyncEnable = sp.getBoolean("is_sync_on", false);
                            } catch (Exception e) {
                                sp.edit().remove("is_sync_on").commit();
                                autoSyncEnable = false;
                            }
                        }
                        settings.setSyncOn(autoSyncEnable);

                        // feedback
                        boolean feedbackEnable = false;
                        {
                            try {
                                feedbackEnable = sp.getBoolean("is_haptic_feedback_on", false);
                            } catch (Exception e) {
                                sp.edit().remove("is_haptic_feedback_on").commit();
                                feedbackEnable = false;
                            }
                        }

                        settings.setHapticFeedbackOn(feedbackEnable);
                    }
                }

                // The custom mode is added last, so it is always the fourth row.
                mode.setSettings(settings);

                modes.add(mode);
            }

            // Swaps the adapter's list for the new one; the rows update only after
            // notifyDataSetChanged below.
            adapter.items = modes;
        }
        try {
            // The selection defaults to the custom id -1004 when the key is absent or wrongly
            // typed. A stored id that matches none of the four modes leaves every checkbox
            // unchecked.
            adapter.selectedId = sp.getInt("selected_mode_id", -1004);
        } catch (Exception e) {
            sp.edit().remove("selected_mode_id").commit();
            adapter.selectedId = -1004;
        }
        // This full refresh rebinds every row, so checkboxes and listeners follow the new list and
        // selection.
        adapter.notifyDataSetChanged();
    }

    /**
     * The receiver reloads the list so any selection change in preferences is shown, then toasts
     * the applied mode's name from "extra_mode_name" followed by the localized "applied" text.
     */
    private BroadcastReceiver modeAppliedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again, so intents with any other action leave the list
            // untouched.
            if (TextUtils.equals(intent.getAction(), "apply_mode_broadcast")) {
                loadModes();
                AppToast.makeText(context, intent
                        .getStringExtra("extra_mode_name") + " " + context.getString(R.string.mode_already_applied)).show();

            }
        }
    };

    final class ModeAdapter extends RecyclerView.Adapter {
        // Lets the item listeners reach the enclosing fragment
        final ModeListFragment fragment = ModeListFragment.this;

        /**
         * The list starts empty, so no rows exist until loadModes swaps in the built list.
         */
        List<BatteryMode> items = new ArrayList<>();

        /**
         * Holds the id of the checked mode. It stays 0 until loadModes reads it, and 0 matches
         * none of the four mode ids.
         */
        int selectedId;

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ModeViewHolder modeHolder = (ModeViewHolder) holder;
            // With an empty list, nothing is bound and the holder keeps its inflated defaults.
            if (items.size() > 0) {
                BatteryMode mode = items.get(position);
                modeHolder.icon.setImageResource(mode.getIconRes());
                modeHolder.nameView.setText(mode.getName());
                modeHolder.descriptionView.setText(mode.getDescription());
                // The checkbox only mirrors selectedId. Making it unclickable stops taps from
                // toggling it out of step with the stored selection.
                modeHolder.checkBox.setChecked(selectedId == mode.getId());
                modeHolder.checkBox.setClickable(false);
                // Only the custom row shows the edit button and divider. Other rows hide them with
                // GONE, so a recycled holder that last showed the custom row does not keep them.
                if (mode.getId() == -1004) {
                    modeHolder.editButton.setVisibility(View.VISIBLE);
                    modeHolder.editDivider.setVisibility(View.VISIBLE);
                    modeHolder.editButton.setOnClickListener(new ModeEditClickListener(ModeAdapter.this, mode));
                } else {
                    modeHolder.editButton.setVisibility(View.GONE);
                    modeHolder.editDivider.setVisibility(View.GONE);
                }

                // A new apply listener is set on every bind, so a recycled row acts on the mode it
                // now displays, not the one it showed before.
                modeHolder.contentRipple.setOnRippleClickListener(new ModeApplyListener(ModeAdapter.this, mode));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing false lets RecyclerView attach the row itself while the parent's layout
            // params still apply.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mode_item_layout, parent, false);
            return new ModeViewHolder(view);
        }
    }

    /**
     * Each row's views are looked up once when the holder is created, so binding only assigns
     * values and listeners.
     */
    final class ModeViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameView;
        TextView descriptionView;
        CheckBox checkBox;

        ImageView editButton;
        ImageView editDivider;

        RippleView contentRipple;

        public ModeViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.mode_img);
            this.nameView = view.findViewById(R.id.mode_name);
            this.descriptionView = view.findViewById(R.id.mode_description);
            this.checkBox = view.findViewById(R.id.mode_checkbox);
            this.editButton = view.findViewById(R.id.iv_edit_mode);
            this.editDivider = view.findViewById(R.id.iv_edit_mode_divide);

            this.contentRipple = view.findViewById(R.id.mode_content);
        }
    }

}

/*
 * Holds the seven values one mode applies. The levels and timeouts follow fixed orders:
 * ModeApplyDialog and ModeEditActivity index their string arrays and spinners by level minus one
 * and by enum ordinal, and BrightnessLevels maps the levels to system values. Being Serializable,
 * it goes inside BatteryMode as an Intent extra.
 */
package model;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * The device settings a battery mode applies. Brightness level 1 is automatic; levels 2 to 6 are
 * manual, from dimmest to brightest.
 */
public class ModeSettings implements Serializable {

    /**
     * Ordinals are used as array and spinner indexes, so reordering or inserting constants shifts
     * every saved spinner position and displayed label; values run from 15,000 ms to 1,800,000 ms.
     */
    public enum ScreenTimeout {
        SEC_15(TimeUnit.SECONDS.toMillis(15)),
        SEC_30(TimeUnit.SECONDS.toMillis(30)),
        MIN_01(TimeUnit.MINUTES.toMillis(1)),
        MIN_02(TimeUnit.MINUTES.toMillis(2)),
        MIN_05(TimeUnit.MINUTES.toMillis(5)),
        MIN_10(TimeUnit.MINUTES.toMillis(10)),
        MIN_30(TimeUnit.MINUTES.toMillis(30));

        private final long millis;

        ScreenTimeout(long millis) {
            this.millis = millis;
        }

        public long getMillis() {
            return millis;
        }
    }

    /**
     * Expected to be 1 to 6; BrightnessLevels indexes its table with level minus one.
     */
    private int brightnessLevel;
    private ScreenTimeout screenTimeout;
    private boolean vibrate;
    private boolean wifiOn;
    private boolean bluetoothOn;
    private boolean syncOn;
    private boolean hapticFeedbackOn;

    public int getBrightnessLevel() {
        return brightnessLevel;
    }

    public void setBrightnessLevel(int brightnessLevel) {
        this.brightnessLevel = brightnessLevel;
    }

    public ScreenTimeout getScreenTimeout() {
        return screenTimeout;
    }

    public void setScreenTimeout(ScreenTimeout screenTimeout) {
        this.screenTimeout = screenTimeout;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public boolean isWifiOn() {
        return wifiOn;
    }

    public void setWifiOn(boolean wifiOn) {
        this.wifiOn = wifiOn;
    }

    public boolean isBluetoothOn() {
        return bluetoothOn;
    }

    public void setBluetoothOn(boolean bluetoothOn) {
        this.bluetoothOn = bluetoothOn;
    }

    public boolean isSyncOn() {
        return syncOn;
    }

    public void setSyncOn(boolean syncOn) {
        this.syncOn = syncOn;
    }

    public boolean isHapticFeedbackOn() {
        return hapticFeedbackOn;
    }

    public void setHapticFeedbackOn(boolean hapticFeedbackOn) {
        this.hapticFeedbackOn = hapticFeedbackOn;
    }
}

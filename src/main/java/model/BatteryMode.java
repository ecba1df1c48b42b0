/*
 * Pairs a mode's fixed id, icon resource, name and description with settings that can be replaced.
 * It is Serializable so the whole mode, settings included, can be sent to ModeEditActivity.
 */
package model;

import java.io.Serializable;

/**
 * A battery mode as listed on the mode screen; it travels to the edit screen as an Intent extra.
 */
public class BatteryMode implements Serializable {
    private final int id;
    private final int iconRes;
    private final String name;
    private final String description;
    /**
     * Not set by the constructor; it stays null until setSettings, and ModeEditActivity reads it
     * without a check.
     */
    private ModeSettings settings;

    public BatteryMode(int id, int iconRes, String name, String description) {
        this.id = id;
        this.iconRes = iconRes;
        this.name = name;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public ModeSettings getSettings() {
        return settings;
    }

    public void setSettings(ModeSettings settings) {
        this.settings = settings;
    }
}

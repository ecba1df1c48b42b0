/*
 * Plain holder for a home-screen tile's icon and title; both stay null until their setters are
 * called.
 */
package model;

import android.graphics.drawable.Drawable;

/**
 * A feature tile on the home screen.
 */
public class FeatureItem {
    private Drawable icon;
    private String title;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Puts a ModeListFragment into the activity's content view, once per fresh start.
 */
package com.battery.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import battery.mode.ModeListFragment;

/**
 * Hosts the mode list.
 */
public class ModeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated, the fragment manager restores the fragment itself;
        // adding it again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ModeListFragment())
                    .commit();
        }
    }
}

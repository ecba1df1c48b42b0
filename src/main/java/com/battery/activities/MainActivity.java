/*
 * Shows two lists, the cards from CardAdapter and the tiles from FeatureAdapter, with this
 * activity as the click listener of both. A card position chooses the destination: the clean
 * screen, the system battery-usage screen, or the mode screen. A tile position is shifted by one
 * and handled as a card, so both lists lead to the same screens.
 */
package com.battery.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import battery.CardClickHandler;
import battery.FeatureClickHandler;
import launcher.launcher.note.R;
import ui.adapter.CardAdapter;
import ui.adapter.FeatureAdapter;

/**
 * The home screen: the clean, ranking and save-mode cards, and the ranking and save-mode tiles.
 */
public class MainActivity extends AppCompatActivity implements CardClickHandler, FeatureClickHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The listeners are set before the lists bind, as FeatureAdapter only wires tiles then.
        CardAdapter cardAdapter = new CardAdapter(this);
        cardAdapter.setListener(this);
        ((RecyclerView) findViewById(R.id.card_list)).setAdapter(cardAdapter);
        FeatureAdapter featureAdapter = new FeatureAdapter(this);
        featureAdapter.setListener(this);
        ((RecyclerView) findViewById(R.id.feature_list)).setAdapter(featureAdapter);
    }

    /** Cards in the order of CardAdapter's cardIcons: clean, ranking, save mode. */
    @Override
    public void onCardClick(int position) {
        // Any position other than 0 or 1 opens the mode screen, so card 2 and any later card lead
        // there.
        if (position == 0) {
            startActivity(new Intent(this, CleanActivity.class));
        } else if (position == 1) {
            // The system's battery-usage screen ranks apps by consumption.
            startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
        } else {
            startActivity(new Intent(this, ModeActivity.class));
        }
    }

    /** The tiles, ranking and save mode, lead where the cards of the same name do. */
    @Override
    public void onFeatureClick(int position) {
        // Tile 0 becomes card 1 (ranking) and tile 1 becomes card 2 (save mode).
        onCardClick(position + 1);
    }
}

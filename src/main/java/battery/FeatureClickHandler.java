/*
 * Tile-tap callback for FeatureAdapter; MainActivity implements it and shifts tile positions onto
 * the matching card positions.
 */
package battery;

import ui.adapter.FeatureAdapter;

/**
 * What the adapter's listener is called with; set through FeatureAdapter.setListener.
 */
public interface FeatureClickHandler extends FeatureAdapter.FeatureListener {
    void onFeatureClick(int position);
}

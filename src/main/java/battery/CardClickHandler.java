/*
 * Card-tap callback for CardAdapter; MainActivity implements it and sends each card position to a
 * screen.
 */
package battery;

import ui.adapter.CardAdapter;

/**
 * What the adapter's listener is called with; set through CardAdapter.setListener.
 */
public interface CardClickHandler extends CardAdapter.CardListener {
    void onCardClick(int position);
}

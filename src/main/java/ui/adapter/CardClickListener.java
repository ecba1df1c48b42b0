/*
 * Relays a click on a card's ripple view to the owning adapter's listener, with the card's
 * position.
 */
package ui.adapter;

import com.battery.view.RippleView;

final class CardClickListener implements RippleView.OnRippleClickListener {
    final CardAdapter owner;
    final CardAdapter.CardViewHolder holder;

    CardClickListener(CardAdapter owner, CardAdapter.CardViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onRippleClick() {
        // Reads the position when the click happens, not the one the card had when it was bound.
        int pos = holder.getPosition();
        // A click is ignored when no listener is set; a listener that is set must be a
        // battery.CardClickHandler, or the cast throws.
        if (this.owner.listener != null) {
            ((battery.CardClickHandler)this.owner.listener).onCardClick(pos);
        }
    }
}

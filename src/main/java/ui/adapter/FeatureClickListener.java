/*
 * Relays a click on a feature tile to the owning adapter's listener, with the tile's current
 * position.
 */
package ui.adapter;

import com.battery.view.RippleView;

final class FeatureClickListener implements RippleView.OnRippleClickListener {
    final FeatureAdapter owner;
    final FeatureAdapter.FeatureViewHolder holder;

    FeatureClickListener(FeatureAdapter owner, FeatureAdapter.FeatureViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onRippleClick() {
        // The position is read when the click happens. There is no null check because the adapter
        // only attaches this when a listener is set, and that listener must be a
        // battery.FeatureClickHandler.
        int pos = holder.getPosition();
        ((battery.FeatureClickHandler)this.owner.listener).onFeatureClick(pos);
    }
}

/*
 * Relays checkbox toggles in AppAdapter rows to the adapter's listener and records each new state
 * in the adapter's checkedStates map.
 */
package ui.adapter;

import android.widget.CompoundButton;

final class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AppAdapter owner;
    final AppAdapter.AppViewHolder holder;

    ItemCheckListener(AppAdapter owner, AppAdapter.AppViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Takes the row's position at the moment of the toggle.
        int pos = holder.getPosition();
        // A toggle is stored only when a listener is set; without one, the next bind shows the
        // previous state again.
        if (owner.listener != null) {
            ((battery.AppCheckHandler) owner.listener).onAppCheckedChanged(pos, isChecked);
            owner.checkedStates.put(pos, isChecked);
        }
    }
}

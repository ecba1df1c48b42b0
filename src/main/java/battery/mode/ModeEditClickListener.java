/*
 * Handles a tap on the custom mode's edit button: it starts ModeEditActivity through the list
 * fragment with the BatteryMode as an extra and request code 1111. It then sets
 * awaitingEditResult, so ModeApplyListener treats the next tap on the custom row as a flag reset
 * and opens no dialog.
 */
package battery.mode;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.battery.activities.ModeEditActivity;

import model.BatteryMode;

final class ModeEditClickListener implements View.OnClickListener {

    private final BatteryMode mode;
    private final ModeListFragment.ModeAdapter adapter;

    ModeEditClickListener(ModeListFragment.ModeAdapter adapter, BatteryMode mode) {
        this.adapter = adapter;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        ModeListFragment fragment = adapter.fragment;
        FragmentActivity context = fragment.getActivity();
        Intent intent = new Intent(context, ModeEditActivity.class);
        intent.putExtra("com.battery.battery.extra_edit_mode", mode);
        fragment.startActivityForResult(intent, 1111);
        adapter.fragment.awaitingEditResult = true;
    }
}

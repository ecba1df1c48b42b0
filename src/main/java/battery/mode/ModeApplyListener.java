/*
 * Handles a tap on a mode row. The first tap on the custom mode (id -1004) after its edit screen
 * was launched only clears the fragment's awaitingEditResult flag. Any other tap copies the mode's
 * name, settings and id into static fields of ModeApplyDialog and shows that dialog over the list
 * fragment, with the mode id as the target request code.
 */
package battery.mode;

import com.battery.view.RippleView;

import model.BatteryMode;
import util.ActivityUtils;

final class ModeApplyListener implements RippleView.OnRippleClickListener {

    private final BatteryMode mode;
    private final ModeListFragment.ModeAdapter adapter;

    ModeApplyListener(ModeListFragment.ModeAdapter adapter, BatteryMode mode) {
        this.adapter = adapter;
        this.mode = mode;
    }

    @Override
    public void onRippleClick() {
        if (adapter.fragment.awaitingEditResult && mode.getId() == -1004) {
            // Edit Action
            adapter.fragment.awaitingEditResult = false;
        } else {

            // No dialog is built or shown once ActivityUtils.isInvalid reports the fragment's
            // activity as unusable.
            if (ActivityUtils.isInvalid(adapter.fragment.getActivity())) {
                return;
            }

            ModeApplyDialog dialog = ModeApplyDialog.newInstance();
            {

                ModeApplyDialog.modeName = mode.getName();
                ModeApplyDialog.modeSettings = mode.getSettings();
                ModeApplyDialog.modeId = mode.getId();
            }
            dialog.setTargetFragment(adapter.fragment, mode.getId());
            dialog.show(adapter.fragment.getFragmentManager(), "");
        }
    }
}

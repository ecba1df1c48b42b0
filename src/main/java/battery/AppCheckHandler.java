/*
 * Lets one receiver take AppAdapter's row check changes; CleanActivity implements it to track
 * which listed apps stay checked.
 */
package battery;

import ui.adapter.AppAdapter;

/**
 * What the adapter's listener is called with; set through AppAdapter.setListener.
 */
public interface AppCheckHandler extends AppAdapter.AppListener {
    void onAppCheckedChanged(int position, boolean isChecked);
}

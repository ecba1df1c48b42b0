/*
 * A RecyclerView adapter that shows one row per app, with icon, title and checkbox, and keeps each
 * row's checked state in a map keyed by position. setApps replaces the list and marks every
 * position checked. Binding restores the stored state with the checkbox listener detached, then
 * attaches an ItemCheckListener that reports toggles to the listener and records the new state.
 */
package ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import launcher.launcher.note.R;

public final class AppAdapter extends RecyclerView.Adapter {
    private List<model.AppInfo> apps = new ArrayList<>();
    /**
     * Keys are adapter positions, not app identities, so states follow positions if the list
     * changes.
     */
    HashMap<Integer, Boolean> checkedStates = new HashMap<>();
    AppListener listener;
    private int layoutId = R.layout.advanced_app_item;
    private Context context;

    public static interface AppListener { }

    public AppAdapter(Activity context) {
        this.context = context;
    }

    // Every app starts out checked.
    public final void setApps(ArrayList apps) {
        // Keeps the caller's list itself rather than a copy.
        this.apps = apps;
        for (int i = 0; i < this.apps.size(); i++)
            checkedStates.put(i, true);
    }

    public final void setListener(AppListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.apps.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppViewHolder holder = (AppViewHolder) viewHolder;

        holder.icon.setBackgroundDrawable(this.apps.get(position).icon);

        holder.title.setText(this.apps.get(position).title);

        // Detaches the old listener first so restoring the state of a recycled row does not report
        // a toggle for it.
        holder.checkBox.setOnCheckedChangeListener(null);

        Boolean checked = this.checkedStates.get(position);
        // A position with no entry shows unchecked.
        holder.checkBox.setChecked(checked != null ? checked : false);

        holder.checkBox.setOnCheckedChangeListener(new ItemCheckListener(this, holder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is not attached here; RecyclerView attaches it itself.
        return new AppViewHolder(LayoutInflater.from(this.context).inflate(this.layoutId, viewGroup, false));
    }

    final class AppViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        CheckBox checkBox;

        public AppViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.background_icon);
            title = view.findViewById(R.id.app_title);
            checkBox = view.findViewById(R.id.cb_app);
        }
    }
}

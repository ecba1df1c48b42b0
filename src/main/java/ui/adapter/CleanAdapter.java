/*
 * A RecyclerView adapter that shows only the icon of each app in a list. setApps swaps in a new
 * list, and binding sets the icon at that position as the view's background. It has no listener
 * and no per-item state.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import launcher.launcher.note.R;

public final class CleanAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so the count is 0 until setApps is called.
     */
    private List<model.AppInfo> apps = new ArrayList<>();
    private Context context;

    final class CleanViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;

        public CleanViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.app_icon);
        }
    }

    public CleanAdapter(AppCompatActivity context) {
        this.context = context;
    }

    public final void setApps(ArrayList apps) {
        // Keeps the caller's list itself, so later changes to it reach the adapter.
        this.apps = apps;
    }

    @Override
    public final int getItemCount() {
        return this.apps.size();
    }

    /**
     * Each row uses the app icon as its background, which scales it to the view's bounds.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((CleanViewHolder)viewHolder).icon.setBackgroundDrawable(this.apps.get(position).icon);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated without attaching; RecyclerView does that.
        return new CleanViewHolder(LayoutInflater.from(this.context).inflate(R.layout.clean_app_item, viewGroup, false));
    }
}

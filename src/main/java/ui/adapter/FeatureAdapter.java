/*
 * A RecyclerView adapter for a fixed set of two feature tiles, built in the constructor from
 * parallel icon and title resource arrays. Each tile is sized to the parent's full height and half
 * its width when its view is created. Binding fills the icon and title and, if a listener is
 * already set, attaches a FeatureClickListener that passes the position on to it.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.battery.view.RippleView;

import java.util.ArrayList;

import launcher.launcher.note.R;

public final class FeatureAdapter extends RecyclerView.Adapter {

    /**
     * Paired by index with featureTitles, so both arrays need the same length.
     */
    private final int[] featureIcons = {R.drawable.feature_advance,
            R.drawable.feature_saving_mode};

    private final int[] featureTitles = {R.string.consumption_ranking,
            R.string.saving_mode};

    /**
     * Parent dimensions saved on each view creation; they are used only to size that view.
     */
    private int height;
    private int width;
    private Context context;
    FeatureListener listener;
    private ArrayList<model.FeatureItem> features;

    final class FeatureViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        RippleView ripple;
        ImageView icon;

        public FeatureViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.feature_icon);
            this.title = view.findViewById(R.id.feature_title);
            this.ripple = view.findViewById(R.id.feature_rip);
        }
    }

    public static interface FeatureListener { }

    public FeatureAdapter(AppCompatActivity context) {
        this.context = context;
        if (this.features != null)
            this.features.clear();
        // Builds one item per icon with its matching title, so the list has two items.
        this.features = new ArrayList<>();
        for (int i = 0; i < this.featureIcons.length; i++) {
            model.FeatureItem feature = new model.FeatureItem();
            feature.setIcon(ContextCompat.getDrawable(context, this.featureIcons[i]));
            feature.setTitle(context.getResources().getString(this.featureTitles[i]));
            this.features.add(feature);
        }
    }

    public final void setListener(FeatureListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.features.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FeatureViewHolder holder = (FeatureViewHolder) viewHolder;

        holder.icon.setBackgroundDrawable(this.features.get(position).getIcon());

        holder.title.setText(this.features.get(position).getTitle());

        // Views bound before setListener runs get no click handler until they are bound again.
        if (this.listener != null) {
            holder.ripple.setOnRippleClickListener(new FeatureClickListener(this, holder));
        }
    }

    // Each item takes the full height and half the width of the list.
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent's current size is read, so before layout it may be 0 and the tiles get no
        // size.
        this.height = viewGroup.getHeight();
        this.width = viewGroup.getWidth();
        RecyclerView.ViewHolder holder = new FeatureViewHolder(LayoutInflater.from(this.context).inflate(R.layout.features_item, viewGroup, false));
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.height = this.height;
        // For example, a 1081 by 300 parent gives tiles 540 by 300, as integer division drops the
        // remainder.
        layoutParams.width = (this.width / 2);
        return holder;
    }
}

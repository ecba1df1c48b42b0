/*
 * A RecyclerView adapter that shows three fixed cards, each with an icon, a title, a summary and a
 * button label. On each bind it decodes the card's image, masks it to a rounded rectangle using
 * the card radius, crops off the right-hand radius and shows the result. The texts come from a
 * string array resource for each card. Clicking the card's RippleView goes through
 * CardClickListener, which forwards the position to the listener.
 */
package ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.battery.view.RippleView;

import launcher.launcher.note.R;

public final class CardAdapter extends RecyclerView.Adapter {
    /**
     * Its length sets the item count, so cardTitles must have at least as many entries.
     */
    private final int[] cardIcons = {R.drawable.clean_card,
            R.drawable.card_ranking,
            R.drawable.power_saving_card};

    /**
     * Each array resource must hold at least three strings, in order: title, summary and button
     * text.
     */
    private final int[] cardTitles = {R.array.card_clean,
            R.array.ranking,
            R.array.card_save_mode};

    private Context context;
    CardListener listener;
    /**
     * The corner radius in pixels, used both to round the image and to size the crop.
     */
    private int cornerRadius = 0;
    /**
     * Overwritten on every bind; it only holds the texts of the card bound last.
     */
    private String[] cardTexts;

    final class CardViewHolder extends RecyclerView.ViewHolder {

        Button button;
        TextView summary;
        TextView title;
        RippleView ripple;
        ImageView icon;

        public CardViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.card_icon);
            this.title = view.findViewById(R.id.card_title);
            this.summary = view.findViewById(R.id.card_summary);
            this.button = view.findViewById(R.id.start);
            this.ripple = view.findViewById(R.id.card_content);
        }
    }

    public static interface CardListener { }

    public CardAdapter(AppCompatActivity context) {
        this.context = context;
        // getDimensionPixelOffset truncates the dimension to a whole pixel count.
        this.cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.card_radius_bg);
    }

    public final void setListener(CardListener cardListener) {
        this.listener = cardListener;
    }

    @Override
    public final int getItemCount() {
        return this.cardIcons.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CardViewHolder holder = (CardViewHolder) viewHolder;

        // The image is decoded afresh on every bind, not cached.
        Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), cardIcons[i]);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Create a new bitmap with the same dimensions
        Bitmap roundedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // Drawing on this canvas writes into roundedBitmap.
        Canvas canvas = new Canvas(roundedBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);

        // Prepare for drawing
        paint.setAntiAlias(true);
        // This opaque rounded rectangle is the mask that the next draw is clipped to.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        // SRC_IN keeps the image only inside the rounded rectangle
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Draw the original bitmap onto the canvas
        canvas.drawBitmap(bitmap, null, rect, paint);

        // Recycle the original bitmap as it's no longer needed
        bitmap.recycle();

        // Cut the right edge off so only the left corners stay rounded
        Bitmap cropped = Bitmap.createBitmap(roundedBitmap, 0, 0,
                roundedBitmap.getWidth() - cornerRadius, roundedBitmap.getHeight());

        // For example, a 200 by 120 image with radius 16 ends up 184 by 120. The image must be
        // wider than the radius, or createBitmap throws.
        holder.icon.setImageBitmap(cropped);

        // Loads the three texts for card i.
        cardTexts = this.context.getResources().getStringArray(this.cardTitles[i]);

        holder.title.setText(cardTexts[0]);

        holder.summary.setText(cardTexts[1]);

        holder.button.setText(cardTexts[2]);

        // A new listener is set on every bind and replaces the one left from the card this view
        // showed before.
        holder.ripple.setOnRippleClickListener(new CardClickListener(this, holder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every card uses the same layout, whatever the view type.
        return new CardViewHolder(LayoutInflater.from(this.context).inflate(R.layout.cooler_card_item, viewGroup, false));
    }
}

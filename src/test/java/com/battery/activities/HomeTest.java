/*
 * Robolectric tests that drive the home screen and the clean screen the way a user would and then
 * check what the screens show and which activities they start. Each test builds a fresh
 * MainActivity. It reaches list rows through row(), which scrolls and idles the main looper so the
 * rows exist. Taps go through Taps.tap. Started intents are read back from the activity's shadow
 * queue. The clean tests first register fake launcher apps with the shadow package manager, then
 * follow the clean card's intent into CleanActivity. They compare the shadow activity manager's
 * last background package with the rows left checked.
 */
package com.battery.activities;

import static com.battery.view.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import launcher.launcher.note.R;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Scrolls the row into view (legacy graphics draws text taller than a phone does). */
    private static View row(RecyclerView list, int position) {
        // A row that is off screen has no view holder, so the list is first scrolled to bring it
        // into the layout.
        list.scrollToPosition(position);
        // Idling runs the pending layout pass; without it the holder lookup below can still return
        // null and the call would throw.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsCardsAndTilesFromResources() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cards = activity.findViewById(R.id.card_list);
        // Card i is checked against the string array at index i; each array holds title, summary
        // and button text in that order.
        int[] arrays = {R.array.card_clean, R.array.ranking, R.array.card_save_mode};
        int radius = activity.getResources().getDimensionPixelOffset(R.dimen.card_radius_bg);
        assertEquals(3, cards.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            String[] texts = activity.getResources().getStringArray(arrays[i]);
            View card = row(cards, i);
            assertEquals(texts[0], text(card, R.id.card_title));
            assertEquals(texts[1], text(card, R.id.card_summary));
            assertEquals(texts[2], text(card, R.id.start));
            // The 120 px wide card image loses the radius on its right.
            BitmapDrawable image = (BitmapDrawable) ((ImageView) card.findViewById(R.id.card_icon)).getDrawable();
            // For example, a card radius of 16 px would leave a bitmap 104 px wide.
            assertEquals(120 - radius, image.getBitmap().getWidth());
        }

        RecyclerView tiles = activity.findViewById(R.id.feature_list);
        assertEquals(2, tiles.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.consumption_ranking), text(row(tiles, 0), R.id.feature_title));
        assertEquals(activity.getString(R.string.saving_mode), text(row(tiles, 1), R.id.feature_title));
        assertEquals(R.drawable.feature_saving_mode,
                shadowOf(row(tiles, 1).findViewById(R.id.feature_icon).getBackground()).getCreatedFromResId());
        // A zero height would make the next two size checks pass trivially, so a laid-out list is
        // required first.
        assertTrue(tiles.getHeight() > 0);
        assertEquals(tiles.getHeight(), row(tiles, 1).getHeight());
        // The second tile is half the list's width and the list's full height, so the two tiles
        // sit side by side in one row; with a 1081 px list the integer division expects 540.
        assertEquals(tiles.getWidth() / 2, row(tiles, 1).getWidth());
    }

    @Test
    public void cardTapsOpenCleanRankingAndModes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cards = activity.findViewById(R.id.card_list);
        // The row itself is the ripple, and the tap lands on the title inside it, so a tap
        // anywhere on the card has to reach the card's click handling.
        tap(row(cards, 0), row(cards, 0).findViewById(R.id.card_title));
        assertEquals(CleanActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(row(cards, 1), row(cards, 1).findViewById(R.id.start));
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(activity).getNextStartedActivity().getAction());
        tap(row(cards, 2), row(cards, 2));
        assertEquals(ModeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Each getNextStartedActivity call removes the intent it returns, so null here shows the
        // three taps started exactly three activities.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tileTapsOpenRankingAndModes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tiles = activity.findViewById(R.id.feature_list);
        tap(row(tiles, 0), row(tiles, 0));
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(activity).getNextStartedActivity().getAction());
        tap(row(tiles, 1), row(tiles, 1).findViewById(R.id.feature_icon));
        assertEquals(ModeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Registers a launcher-category activity whose package name is built from the given name. A
     * later launcher query from the package manager then lists it under the given label.
     */
    private static void installLauncherApp(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = label;
        // Repeated calls add to the same intent, so the three installs in openClean produce three
        // results.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    /** Opens the clean screen from the home screen's clean card. */
    private static CleanActivity openClean() {
        installLauncherApp("com.example.maps", "Maps");
        installLauncherApp("com.example.mail", "Mail");
        installLauncherApp("com.example.music", "Music");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cards = home.findViewById(R.id.card_list);
        tap(row(cards, 0), row(cards, 0));
        // The intent the clean card started is handed to CleanActivity, so the clean screen opens
        // with the same extras a real tap would send.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(CleanActivity.class, intent).setup().get();
    }

    private static ActivityManager activityManager(CleanActivity activity) {
        return activity.getSystemService(ActivityManager.class);
    }

    @Test
    public void cleanStopsCheckedAppsAndShowsThem() {
        CleanActivity activity = openClean();
        RecyclerView apps = activity.findViewById(R.id.app_list);
        // One row per registered launcher app, all checked by default.
        assertEquals(3, apps.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(((CheckBox) row(apps, i).findViewById(R.id.cb_app)).isChecked());
        }
        // The row order is not assumed: the label is read from row 1 and mapped back to its
        // package. A row showing "Mail" gives "com.example.mail".
        String lastStopped = text(row(apps, 1), R.id.app_title);
        row(apps, 2).findViewById(R.id.cb_app).performClick();
        activity.findViewById(R.id.clean_button).performClick();
        // Idle so any work the clean button posts to the main looper finishes before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The unchecked last row is not stopped, so the last app stopped is the row before it.
        assertEquals("com.example." + lastStopped.toLowerCase(),
                shadowOf(activityManager(activity)).getBackgroundPackage());
        RecyclerView cleaned = activity.findViewById(R.id.cleaned_list);
        assertEquals(2, cleaned.getAdapter().getItemCount());
        // Comparing the child count as well as the item count shows that both cleaned rows were
        // actually laid out.
        assertEquals(2, cleaned.getChildCount());
    }

    @Test
    public void cleanWithNoAppCheckedStopsNone() {
        CleanActivity activity = openClean();
        RecyclerView apps = activity.findViewById(R.id.app_list);
        for (int i = 0; i < 3; i++) {
            // Clicking each box once unchecks all three default-checked rows.
            row(apps, i).findViewById(R.id.cb_app).performClick();
        }
        activity.findViewById(R.id.clean_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow records no background package, so not a single stop call was made.
        assertNull(shadowOf(activityManager(activity)).getBackgroundPackage());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.cleaned_list)).getAdapter().getItemCount());
    }
}

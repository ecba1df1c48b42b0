/*
 * Queries the launcher activities of every other installed app, turns each into an AppInfo, and
 * lists them in AppAdapter with all rows checked. A parallel list of flags records the check state
 * of each row and is updated by the adapter callback. Clean goes through both lists by index,
 * stops the background processes of each checked package, and shows those apps in a second list
 * through CleanAdapter.
 */
package com.battery.activities;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import battery.AppCheckHandler;
import launcher.launcher.note.R;
import model.AppInfo;
import ui.adapter.AppAdapter;
import ui.adapter.CleanAdapter;

/**
 * Lists the other launchable apps, all checked; Clean stops the checked apps' background
 * processes and shows their icons.
 */
public class CleanActivity extends AppCompatActivity implements AppCheckHandler {
    /**
     * apps and checked are parallel: checked.get(i) is the state of apps.get(i) and of adapter row
     * i, so entries must only be added in pairs.
     */
    private final ArrayList<AppInfo> apps = new ArrayList<>();
    private final ArrayList<Boolean> checked = new ArrayList<>();
    private CleanAdapter cleanAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);

        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            // The app's own package is left out, so Clean never targets its own processes.
            if (info.activityInfo.packageName.equals(getPackageName())) {
                continue;
            }
            AppInfo app = new AppInfo();
            app.icon = info.loadIcon(pm);
            app.title = info.loadLabel(pm).toString();
            app.packageName = info.activityInfo.packageName;
            apps.add(app);
            // AppAdapter.setApps starts every row checked.
            checked.add(true);
        }
        AppAdapter appAdapter = new AppAdapter(this);
        appAdapter.setListener(this);
        // The adapter is given the same list, so its callback positions index apps and checked
        // alike.
        appAdapter.setApps(apps);
        ((RecyclerView) findViewById(R.id.app_list)).setAdapter(appAdapter);

        cleanAdapter = new CleanAdapter(this);
        ((RecyclerView) findViewById(R.id.cleaned_list)).setAdapter(cleanAdapter);
        findViewById(R.id.clean_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clean();
            }
        });
    }

    @Override
    public void onAppCheckedChanged(int position, boolean isChecked) {
        checked.set(position, isChecked);
    }

    /**
     * Each press builds a new cleaned list, so it replaces the previous result rather than adding
     * to it; with nothing checked the cleaned list ends up empty.
     */
    private void clean() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ArrayList<AppInfo> cleaned = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            if (checked.get(i)) {
                activityManager.killBackgroundProcesses(apps.get(i).packageName);
                cleaned.add(apps.get(i));
            }
        }
        cleanAdapter.setApps(cleaned);
        // setApps alone does not redraw the list; this call makes the new rows appear.
        cleanAdapter.notifyDataSetChanged();
    }
}

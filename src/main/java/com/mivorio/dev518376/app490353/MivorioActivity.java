/*
 * Supplies the lifecycle that all screens share. onCreate uses the abstract answers from
 * subclasses to pick a detail theme overlay, set the content, configure the action bar and colour
 * the status bar. onResume logs the screen every time, but schedules onDelayedAdLoad only once per
 * instance on the main looper, and onDestroy cancels it. The options menu lists parent screens
 * with ids equal to their index in getParentClassNamesArray, and choosing one maps the id back to
 * a class that is started with CLEAR_TOP.
 */
package com.mivorio.dev518376.app490353;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of every screen: builds the window, the action bar and the parent menu, reports the
 * screen to analytics and asks for the delayed ad load.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /** Group of the parent menu's items; each item's id is the index of its class name. */
    private static final int PARENT_MENU_GROUP = 1000;

    /**
     * The delay, 1.5 seconds, between the first onResume and onDelayedAdLoad.
     */
    private static final long AD_LOAD_DELAY_MS = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Stays true after the first post, so pausing and resuming never schedules a second load.
     */
    private boolean adLoadRequested = false;

    private final Runnable delayedAdLoad = new Runnable() {
        @Override
        public void run() {
            onDelayedAdLoad();
        }
    };

    /**
     * Tells whether the app's theme has the given name.
     */
    public static class ThemeChecker {
        public boolean matchesTheme(Context context, String themeName) {
            return context.getString(R.string.app_theme).equalsIgnoreCase(themeName);
        }
    }

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract void setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The overlay must be applied before super.onCreate and setContentView, so the window and
        // inflated views already use the detail style.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (!isToolbarEnabled()) {
                actionBar.hide();
            }
            // Up appears only on a detail screen whose parent can be reached;
            // onOptionsItemSelected then finishes the screen.
            actionBar.setDisplayHomeAsUpEnabled(isDetailActivity() && isParentReachable());
        }
        if (getHandleCustomWindowColor()) {
            getWindow().setStatusBarColor(ColorResolver.resolve(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackEvent(getActivityTypeForAnalytics(), getActivityTitleForAnalytics());
        if (!adLoadRequested) {
            adLoadRequested = true;
            handler.postDelayed(delayedAdLoad, AD_LOAD_DELAY_MS);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes a load that is still pending, so the runnable never runs on a destroyed screen.
        handler.removeCallbacks(delayedAdLoad);
        super.onDestroy();
    }

    public void onDelayedAdLoad() {
        // The screens load their own banners.
    }

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void setToolbarTitle(int resId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(resId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isParentReachable()) {
            String[] classNames = getParentClassNamesArray();
            PackageManager packageManager = getPackageManager();
            for (int i = 0; i < classNames.length; i++) {
                CharSequence label = classNames[i];
                try {
                    // Uses the activity's manifest label; a class this package does not declare
                    // keeps its raw name as the title.
                    label = packageManager.getActivityInfo(new ComponentName(this, classNames[i]), 0)
                            .loadLabel(packageManager);
                } catch (PackageManager.NameNotFoundException e) {
                    // the class name stands as the title
                }
                // The item id is the array index, which onOptionsItemSelected uses to look the
                // class name up again.
                menu.add(PARENT_MENU_GROUP, i, Menu.NONE, label);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isDetailActivity()) {
            finish();
            return true;
        }
        if (item.getGroupId() == PARENT_MENU_GROUP) {
            try {
                // Relies on the array having the same order as when the menu was built; an unknown
                // class starts nothing, yet the selection still counts as handled.
                Class<?> clazz = Class.forName(getParentClassNamesArray()[item.getItemId()]);
                Intent intent = new Intent(this, clazz);
                // CLEAR_TOP returns to an existing instance of that screen in the task and
                // finishes the screens above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivityLauncher.start(this, intent);
            } catch (ClassNotFoundException e) {
                // nothing
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Checks the base screen's behaviour through real subclasses under Robolectric: the title, the
 * delayed ad, the parent menu, up navigation and ThemeChecker.
 */
package com.mivorio.dev518376.app490353;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Menu optionsMenu(MivorioActivity activity) {
        // Idles the main looper so that pending menu work runs before the toolbar's menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
    }

    @Test
    public void launcherScreenHasItsTitleAndLoadsTheAdAfterADelay() {
        Gallery64779 activity = Robolectric.buildActivity(Gallery64779.class).setup().get();
        assertEquals(app.getString(R.string.Gallery64779_activity_title), activity.getSupportActionBar().getTitle());
        LinearLayout adLayout = activity.findViewById(R.id.contentAdLayout);
        // Emptying the layout first means any child seen later was added by the delayed load.
        adLayout.removeAllViews();
        // Five seconds of looper time is well past the 1.5 second delay, so the delayed load has
        // run by now.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(1, adLayout.getChildCount());
        assertEquals("Ad", ((TextView) adLayout.getChildAt(0)).getText().toString());
    }

    @Test
    public void parentMenuListsTheScreensAndStartsTheChosenOne() {
        Gallery64779 activity = Robolectric.buildActivity(Gallery64779.class).setup().get();
        Menu menu = optionsMenu(activity);
        // Two parent entries, in array order: the launcher screen itself, then the website screen.
        assertEquals(2, menu.size());
        assertEquals(app.getString(R.string.Gallery64779_activity_title), menu.getItem(0).getTitle().toString());
        MenuItem website = menu.getItem(1);
        assertEquals(app.getString(R.string.Website646188_activity_title), website.getTitle().toString());
        // Selecting the second entry maps id 1 back to the Website646188 class name and counts as
        // handled.
        assertTrue(activity.onOptionsItemSelected(website));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Website646188.class.getName(), started.getComponent().getClassName());
        // The base class adds CLEAR_TOP to every parent navigation.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void upFinishesTheDetailScreen() {
        Gallery64779_Content activity = Robolectric.buildActivity(Gallery64779_Content.class).setup().get();
        assertFalse(activity.isFinishing());
        // The home id on a detail screen makes onOptionsItemSelected finish the activity.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void themeCheckerMatchesTheAppsThemeName() {
        MivorioActivity.ThemeChecker checker = new MivorioActivity.ThemeChecker();
        // equalsIgnoreCase is used, so the capitalisation of the given name does not matter.
        assertTrue(checker.matchesTheme(app, "Material"));
        assertFalse(checker.matchesTheme(app, "holo"));
    }
}

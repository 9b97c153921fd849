/*
 * Robolectric tests of the photo viewer activity. Each test opens the activity with a page index,
 * reaches its pages through the pagerAdapter and photoPager fields, and reads chooser intents back
 * through GalleryIndexTest.nextChooserTarget. They cover the opening page and its texts, sharing
 * through the FileProvider, exporting a wallpaper under the storage permission, the long-press
 * menu, and saving and restoring the caption state.
 */
package com.mivorio.dev518376.app490353;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the viewer the way a tap on the grid's cell does. */
    private ActivityController<Gallery64779_Content> open(int index) {
        MediaStoreStandIn.install();
        // index_position picks the starting page. setup drives the activity through create, start
        // and resume, so its pages exist when it returns.
        Intent intent = new Intent(app, Gallery64779_Content.class).putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery64779_Content.class, intent).setup();
    }

    private View currentPage(Gallery64779_Content activity) {
        // For a position whose fragment is already added, instantiateItem returns that fragment,
        // so this reads the page on show without building another.
        return ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.photoPager,
                activity.photoPager.getCurrentItem())).getView();
    }

    @Test
    public void opensAtTheIntentsPageWithPhotoTitleAndCaption() throws Exception {
        Gallery64779_Content activity = open(1).get();
        // Three pages and current item 1 show that the intent's index was applied. A null
        // pendingSelection means no selection is still waiting for the pager.
        assertEquals(3, activity.pagerAdapter.getCount());
        assertEquals(1, activity.photoPager.getCurrentItem());
        assertNull(activity.photoPager.pendingSelection);
        View page = currentPage(activity);
        assertEquals("Green", ((TextView) page.findViewById(R.id.photoTitle)).getText().toString());
        assertEquals("A green placeholder photo.", ((TextView) page.findViewById(R.id.photoCaption)).getText().toString());
        ImageView photo = page.findViewById(R.id.photo);
        // The photo loads asynchronously, so the main looper is idled for up to 100 rounds of 10
        // ms, about one second, until a drawable appears.
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(photo.getDrawable());
    }

    @Test
    public void shareCopiesThePhotoAndSendsItsFileProviderUri() throws Exception {
        // FileProvider keeps the files dir of an earlier test's sandbox in a static cache
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        Gallery64779_Content activity = open(2).get();
        // Page 2 is shared, and true means the activity handled the item.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        Intent send = GalleryIndexTest.nextChooserTarget();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev518376.app490353.provider", uri.getAuthority());
        // Reading through the app's own resolver shows that the provider serves a copy byte for
        // byte equal to photo_2.jpg, the asset of page 2.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(GalleryIndexTest.assetBytes("Gallery64779/gallery_0/photo_2.jpg"), in.readAllBytes());
        }
    }

    @Test
    public void setAsWallpaperExportsOrAsksForPermission() {
        Gallery64779_Content activity = open(0).get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        // Without the storage permission, the wallpaper item only requests it, with request code
        // 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Earlier started activities are dropped so that the next chooser read is the one sent
        // after the grant.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.photoPager.setCurrentItem(2, false);
        // Delivering the grant for code 2 carries on with the export, which sends
        // ACTION_ATTACH_DATA and writes wallpaper.jpg under the public Pictures folder.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_ATTACH_DATA, GalleryIndexTest.nextChooserTarget().getAction());
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "New York City Wallpapers");
        assertTrue(new File(dir, "wallpaper.jpg").exists());
    }

    @Test
    public void longPressOnThePhotoOffersWallpaperAndShare() {
        // Granting first makes the wallpaper item export at once instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery64779_Content activity = open(1).get();
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        currentPage(activity).findViewById(R.id.photo).createContextMenu(menu);
        // The menu holds exactly two items, wallpaper then share, and each one is handled and
        // sends its own chooser.
        assertEquals(2, menu.size());
        assertEquals(app.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle().toString());
        assertTrue(activity.onContextItemSelected(menu.getItem(0)));
        assertEquals(Intent.ACTION_ATTACH_DATA, GalleryIndexTest.nextChooserTarget().getAction());
        assertTrue(activity.onContextItemSelected(menu.getItem(1)));
        assertEquals(Intent.ACTION_SEND, GalleryIndexTest.nextChooserTarget().getAction());
    }

    @Test
    public void captionStateIsSavedAndRestored() {
        ActivityController<Gallery64779_Content> controller = open(1);
        RoboMenu menu = new RoboMenu(app);
        controller.get().onCreateOptionsMenu(menu);
        // The options menu leaves out the captions item but keeps the wallpaper one.
        assertNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));

        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // getBoolean defaults to true here, so false proves the key was saved with captions
        // hidden.
        assertFalse(state.getBoolean("CaptionState", true));
        // The new activity is built from the same intent plus the saved bundle. Its caption panel
        // being GONE shows the saved state was applied, and page 1 is kept.
        Gallery64779_Content recreated = Robolectric.buildActivity(Gallery64779_Content.class,
                controller.getIntent()).setup(state).get();
        assertEquals(View.GONE, currentPage(recreated).findViewById(R.id.captionPanel).getVisibility());
        assertEquals(1, recreated.photoPager.getCurrentItem());
    }
}

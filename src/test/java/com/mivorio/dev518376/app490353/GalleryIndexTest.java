/*
 * Runs the Gallery64779 grid end to end under Robolectric: thumbnail loading, tap navigation,
 * sharing, the wallpaper flow with its permission request and fallbacks, and the asset content
 * provider. Each test builds the screen through start. The helpers find context items by group id
 * and unwrap chooser intents, so the assertions look at the intent actually offered.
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
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
    /**
     * Asset path of the photo in the grid's second cell, which the position-1 tests check against.
     */
    private static final String PHOTO_1 = "Gallery64779/gallery_0/photo_1.jpg";

    private final Application app = RuntimeEnvironment.getApplication();

    private Gallery64779 start() {
        // Installed before the activity is built, so the screen sees it from onCreate on.
        MediaStoreStandIn.install();
        return Robolectric.buildActivity(Gallery64779.class).setup().get();
    }

    static byte[] assetBytes(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            // Reads the packaged asset in full so it can be compared byte for byte with copies and
            // provider output.
            return in.readAllBytes();
        }
    }

    /** Long-presses the cell at the position and picks the context item of the group. */
    private boolean pickContextItem(Gallery64779 activity, int position, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // Builds the context menu for the cell's item view, as a long press would.
        activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Takes the first item of the group; in the tests below, group 3 is share and group 1
            // is set as wallpaper.
            if (item.getGroupId() == group) {
                return activity.onContextItemSelected(item);
            }
        }
        throw new AssertionError("no item of group " + group);
    }

    static Intent nextChooserTarget() {
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Asserts that the outer intent is a chooser and returns the EXTRA_INTENT it wraps.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void gridShowsEveryThumbnailOnceLoaded() throws Exception {
        Gallery64779 activity = start();
        RecyclerView recycler = activity.recyclerView;
        assertTrue(recycler instanceof DetachingRecyclerView);
        assertEquals(3, recycler.getAdapter().getItemCount());
        // Thumbnails load on AsyncTask threads, so the test polls up to 100 times, sleeping 10 ms
        // and idling the main looper so onPostExecute can run.
        for (int i = 0; i < 100 && !allShown(recycler); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(allShown(recycler));
    }

    private static boolean allShown(RecyclerView recycler) {
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            // A cell counts as shown only when its holder exists and its thumbnail has a drawable.
            if (holder == null || ((ImageView) holder.itemView.findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void tapOpensThePhotoViewerAtThatCell() {
        Gallery64779 activity = start();
        activity.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Gallery64779_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position travels as the index_position extra; the -1 default would reveal a
        // missing extra.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void shareSendsTheAssetProviderUri() {
        Gallery64779 activity = start();
        // Group 3 on cell 1 is share; the selection must be handled and must produce a chooser.
        assertTrue(pickContextItem(activity, 1, 3));
        Intent send = nextChooserTarget();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is a content uri of the FileAssetProvider authority followed by the asset
        // path.
        assertEquals(Uri.parse("content://com.mivorio.dev518376.app490353.provider.FileAssetProvider/" + PHOTO_1),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAsWallpaperCopiesToUniqueFilesAndOffersTheChooser() throws Exception {
        // Granting the storage permission up front skips the request, so the copy happens straight
        // away.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery64779 activity = start();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "New York City Wallpapers");
        pickContextItem(activity, 1, 1);
        // The first copy is named wallpaper.jpg and matches the asset byte for byte.
        assertArrayEquals(assetBytes(PHOTO_1), Files.readAllBytes(new File(dir, "wallpaper.jpg").toPath()));
        Intent attach = nextChooserTarget();
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The chooser receives a content uri, not a file path.
        assertEquals(ContentResolver.SCHEME_CONTENT, attach.getData().getScheme());
        // A second copy, from cell 0, must not overwrite the first; it becomes wallpaper1.jpg.
        pickContextItem(activity, 0, 1);
        assertTrue(new File(dir, "wallpaper1.jpg").exists());
    }

    @Test
    public void wallpaperAsksForStoragePermissionWithCode2() {
        Gallery64779 activity = start();
        pickContextItem(activity, 1, 1);
        // Without the permission, the screen asks for it with request code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Clears earlier starts, so the null check that follows sees only what the denied result
        // causes.
        shadowOf(app).clearNextStartedActivities();
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The permission is granted in the shadow before the granted result is reported, so the
        // state matches what the screen is told.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_ATTACH_DATA, nextChooserTarget().getAction());
    }

    @Test
    public void withoutAChooserTheWallpaperIsSetDirectlyAndToastedOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities makes unresolved starts fail; with no attach-data handler registered,
        // the screen takes the direct path.
        shadowOf(app).checkActivities(true);
        Gallery64779 activity = start();
        pickContextItem(activity, 1, 1);
        // No activity was started, because the wallpaper was set directly.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Two change broadcasts still give exactly one toast, so the success reaction happens once
        // per set.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAChooserTheDevicePickerIsTheFallback() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "picker.Picker";
        // Registers a device picker so that ACTION_SET_WALLPAPER resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Gallery64779 activity = start();
        pickContextItem(activity, 1, 1);
        // The picker is started in place of a chooser.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(app).getNextStartedActivity().getAction());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // No toast here; the success message belongs only to the direct path.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void assetProviderServesTheAssets() throws Exception {
        start();
        ContentResolver resolver = app.getContentResolver();
        Uri photo = Uri.parse("content://com.mivorio.dev518376.app490353.provider.FileAssetProvider/" + PHOTO_1);
        try (Cursor cursor = resolver.query(photo, null, null, null, null)) {
            // For an existing asset, the provider reports display name and size columns.
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            assertEquals(assetBytes(PHOTO_1).length, cursor.getLong(cursor.getColumnIndex("_size")));
        }
        try (InputStream in = resolver.openAssetFileDescriptor(photo, "r").createInputStream()) {
            assertArrayEquals(assetBytes(PHOTO_1), in.readAllBytes());
        }
        // The jpg asset is typed image/jpeg.
        assertEquals("image/jpeg", resolver.getType(photo));

        Uri missing = Uri.parse("content://com.mivorio.dev518376.app490353.provider.FileAssetProvider/none.jpg");
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // A missing asset still returns a cursor, but one without a size column.
            assertEquals(-1, cursor.getColumnIndex("_size"));
        }
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            throw new AssertionError("expected FileNotFoundException");
        } catch (FileNotFoundException e) {
            // The exception message is the unable_to_open_file string formatted with the uri.
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }
}

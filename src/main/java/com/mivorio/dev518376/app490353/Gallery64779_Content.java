/*
 * Shows a swipeable viewer over a fixed list of bundled photo assets, with options to share the
 * current photo or set it as wallpaper. The pager adapter builds one fragment per entry in the
 * photo file array and keeps weak references to live fragments. Those references let caption
 * visibility reach visible pages when the user toggles captions or the pager scrolls. Sharing
 * copies the asset into app-private storage and hands it out through a file provider. Setting a
 * wallpaper first checks storage write permission, then either exports the photo and offers a "set
 * as" chooser or streams the asset straight to the wallpaper manager. A receiver registered in
 * onCreate and unregistered in onDestroy shows a success toast when a wallpaper change started
 * here is reported.
 */
package com.mivorio.dev518376.app490353;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery64779_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Used to decide whether the parent activity is reachable.
	 */
	private static MivorioActivity.ThemeChecker parentChecker = new MivorioActivity.ThemeChecker();

    /** Photo Viewer */
    PhotoPagerAdapter pagerAdapter;
    /**
     * Custom pager; its pendingSelection field is cleared each time a page is selected.
     */
    PhotoViewPager photoPager;
    /**
     * Set to 2 by checkPermissionThenSetWallpaper; the rationale dialog passes it to
     * requestPermissions, and onRequestPermissionsResult handles code 2.
     */
    private int permissionRequestCode;

    /** Index of a pending, selected photo. Set to -1 if no photo is pending. */
    int pendingIndex = -1;
    
    /** If true, the currently selected photo index will be set to the value of "index_position" from the passed-in intent. */
    private boolean honorIntentIndex = true;
    
    /** If true, setting the photo as wallpaper will be allowed. */
    private boolean canSetWallpaper = !IntentLauncher.isWallpaperDisabled();
    
    /** If true, sharing the photo will be allowed. */
    private boolean canShare = true;

    /** If true, captions can be toggled by user. */
    private boolean captionsDefault = false;
    
    /**
     * Non-static inner class, so it reads and clears the enclosing activity's wallpaperPending
     * flag.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a change this activity started shows the toast, and clearing the flag makes it
            // show once per request; wallpaper changes made while nothing is pending are ignored.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();

    /** Set while a wallpaper change started by this activity is awaited. */
    private boolean wallpaperPending = false;
    
    /** If true, captions are being displayed in the views */
    private boolean captionsVisible = captionsDefault;

    /**
     * Obtained from ImageCache.getInstance in onCreate and passed to every fragment that getItem
     * creates.
     */
    private ImageCache imageLoader = null;

    @Override
    public final void onPageScrollStateChanged(int state) {
        // nothing
    }

    /**
     * While dragging, the pages at position and position + 1 are both on screen, so both get the
     * current caption state without animation. When position is the last page, updatePhotoFragment
     * skips position + 1 because it is out of range.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Update the caption state of both pages involved in the scroll.
        updatePhotoFragment(position, captionsVisible, false);
        updatePhotoFragment(position + 1, captionsVisible, false);
    }
    
    @Override
    public final void onPageSelected(int position) {
        photoPager.pendingSelection = null;
        // Selection happened; update the appropriate media item:
        updatePhotoFragment(position, captionsVisible, false);
    }
    
    /**
     * Fetches the fragment through the adapter's instantiateItem, which returns the fragment
     * already created for that position if there is one and records it in fragmentCache. Positions
     * outside 0 to getCount() - 1 are ignored.
     */
    private void updatePhotoFragment(int position, boolean captionsVisible, boolean animated) {
        // Only pages within the adapter's range are updated.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment f = (PhotoViewerFragment)pagerAdapter.instantiateItem(photoPager, position);
            if (f != null) {
                f.setCaptionVisible(captionsVisible, animated);
            }
        }
    }
    
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery64779_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }
    
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    
    private Uri exportPhoto(int index, boolean asWallpaper) {
        Uri result = null;
        String sourcePath = getPhotoAssetPath(index);
        if (!sourcePath.equals("")) {
            Uri srcUri = Uri.parse(sourcePath);
            if (srcUri != null) {
                String filename = srcUri.getLastPathSegment();
                String extension = filename.substring(filename.lastIndexOf("."));
                if (asWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                    else {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                }
                else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }
                // Export to the public pictures directory.
                File destination = null;
                File exportDir;
                // Before API 8 the public-directory call is not available, so the same location is
                // built from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "New York City Wallpapers");
                } else {
                    exportDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "New York City Wallpapers");
                }
                // Creates the folder, including missing parents, on the first export.
                if (!exportDir.exists()) {
                    exportDir.mkdirs();
                }
                String exportPath = exportDir.getAbsolutePath();
                if (exportPath != null) {
                    exportPath = uniqueFileUri(exportPath, filename, extension);
                }
                if (exportPath != null) {
                    result = Uri.parse(exportPath);
                    if (result != null) {
                        destination = new File(result.getPath());
                    }
                }
                if (destination != null) {
                    try {
                        AssetFileDescriptor descriptor = getResources().getAssets().openFd(sourcePath);
                        copyAssetToFile(descriptor, destination);
                        // Indexes the new file so it is visible to gallery apps and to the
                        // MediaStore query in insertIntoMediaStore.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The partial file is removed, so no MediaStore row is made for it.
                        destination.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Returns a content Uri for exportFile. If a MediaStore row exists whose DATA column equals
     * the file's absolute path, that row's id is appended to the images URI. Otherwise a new row
     * holding only the path is inserted and the insert result is returned. If no row matched and
     * the file does not exist, the method returns null. The cursor is closed on both branches
     * before returning.
     */
    private static Uri insertIntoMediaStore(final Context applicationContext, final File exportFile) {
        String filePath = exportFile.getAbsolutePath();
        
        Cursor cursor = applicationContext.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                        MediaStore.MediaColumns._ID }, MediaStore.MediaColumns.DATA + "=? ",
                new String[] {filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (exportFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, filePath);
                return applicationContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Streams the asset into outFile in 8 KB chunks until read returns -1. An IOException is
     * logged and rethrown so exportPhoto can delete the partial file. Both streams are closed in
     * finally, and a failure while closing is also rethrown.
     */
    private static void copyAssetToFile(final AssetFileDescriptor descriptor, final File outFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {

            byte[] buff = new byte[8192];
            int len;
            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    private static String uniqueFileUri(String dir, String filename, String ext) {
        int counter = 0;
        String uniqueName = filename + ext;
		File f = new File(dir, uniqueName);
		while (f.exists()) {
		    ++counter;
		    uniqueName = filename + counter + ext;
		    f = new File(dir, uniqueName);
		}
		return "file://" + dir + File.separator + uniqueName;
    }
    
	/**
	 * Sets the wallpaper for the current page at once if storage write permission is held.
	 * Otherwise it requests the permission, first showing a rationale dialog when the system says
	 * one is due. A later grant arrives in onRequestPermissionsResult, which then calls
	 * setWallpaper.
	 */
	private void checkPermissionThenSetWallpaper() {
		permissionRequestCode = 2;
		int permissionCheck = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);
				showPermissionRationale(message, new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						// Both dialog buttons share this listener, so only OK leads to the
						// permission request and Cancel just closes the dialog.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Gallery64779_Content.this,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									permissionRequestCode);
						}
					}
				});
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		}
		else {
			setWallpaper(photoPager.getCurrentItem());
		}
	}

	private void showPermissionRationale(String message, DialogInterface.OnClickListener positiveAction) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, positiveAction)
				.setNegativeButton(android.R.string.cancel, positiveAction)
				.create()
				.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 2 is the storage request made by checkPermissionThenSetWallpaper; any other code
		// goes to the superclass.
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Reads the pager position at grant time, not at the time of the original menu
					// tap.
					setWallpaper(photoPager.getCurrentItem());
				}
				return;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}
	
    /**
     * Builds an ACTION_SEND intent for the photo at index. It returns null when sharing is off,
     * when the index has no asset, or when any copy or Uri step throws. The asset is copied into
     * the app's files directory as <current millis><extension>, e.g. "<millis>.jpg", so repeated
     * shares never overwrite each other. The receiving app gets read access through the content
     * Uri.
     */
    private Intent buildShareIntent(int index) {
        Intent shareIntent = null;
        if (canShare) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String src = getPhotoAssetPath(index);
            if (!src.equals("")) {
                String extension = src.substring(src.lastIndexOf("."));
                String filename = System.currentTimeMillis() + extension;
                File sd = getFilesDir();
                File f = new File(sd, filename);

                // copy the asset into a private file that is shared through the file provider
                try {
                    InputStream inputStream = getAssets().open(src);
                    byte[] buffer = new byte[1024];
                    int read;
                    OutputStream output = null;
                    try {
                        output = new FileOutputStream(f);
                        // Copies in 1 KB chunks; the finally block closes both streams even when a
                        // write throws.
                        while ((read = inputStream.read(buffer, 0, 1024)) > 0) {
                            output.write(buffer, 0, read);
                        }
                    } finally {
                        if (output != null) {
                            output.close();
                        }
                        inputStream.close();
                    }
                    // The authority is the package name followed by ".provider".
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider", f);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                } catch (Exception ignored) {
                    shareIntent = null;
                }
            }
            else {
                shareIntent = null;
            }
        }
        return shareIntent;
    }
    
    /**
     * Wraps the share intent in a system chooser titled with the share_using string. Returns null
     * when sharing is off or no share intent could be built, and callers then start nothing.
     */
    private Intent createShareChooser(int index)
    {
        Intent shareProxyIntent = null;
        if (canShare) {
            Intent shareIntent = buildShareIntent(index);
            if (shareIntent != null) {
                shareProxyIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return shareProxyIntent;
    }
    
    /**
     * Maps a page index to a path under the Gallery64779/gallery_0 asset folder using the photo
     * file array. An out-of-range index yields an empty string, and callers check for that before
     * doing anything.
     */
    private String getPhotoAssetPath(int index) {
        Resources r = getResources();
        String[] photos = r.getStringArray(R.array.Gallery64779_photo_files);
        String path = "";
        if (index >= 0 && index < photos.length) {
            if (photos[index] != "") {
                path = "Gallery64779" + "/" + "gallery_0" + "/" + photos[index];
            }
        }
        return path;
    }
    
    /**
     * On API 9 and above, or when FallbackHelper.isChooserPreferred is true, it goes through
     * setPictureAs so the user chooses the target app. Otherwise it streams the asset straight
     * into WallpaperManager.
     */
    private void setWallpaper(int index) {
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || FallbackHelper.isChooserPreferred()) {
                // Route the request through a "set as" chooser:
                setPictureAs(index);
            } else {
                // Otherwise set the wallpaper directly.
                String sourcePath = getPhotoAssetPath(index);
                if (!sourcePath.equals("")) {
                    try {
                        // Set before the stream is applied so the resulting
                        // ACTION_WALLPAPER_CHANGED broadcast shows the success toast. It is reset
                        // on failure so no toast appears for a later, unrelated change.
                        wallpaperPending = true;
                        Resources r = getResources();
                        AssetManager am = r.getAssets();
                        InputStream photoStream = am.open(sourcePath);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(photoStream);
                        photoStream.close();
                        // Two events are logged, one labelled with the asset path and one without
                        // a label.
                        Analytics.trackEvent("Photo", "Set as wallpaper", sourcePath);
                        Analytics.trackEvent("Photo", "Set as wallpaper");
                    } catch (IOException ioex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
    
    /**
     * Exports the photo, finds or adds its MediaStore row, and opens an ACTION_ATTACH_DATA chooser
     * on that content Uri with read and write grants. If no activity can take the chooser,
     * FallbackHelper handles it when it can. Otherwise the asset is written straight to
     * WallpaperManager, the same way setWallpaper does.
     */
    private void setPictureAs(int index) {
        if (canSetWallpaper) {
            String sourcePath = getPhotoAssetPath(index);
            if (!sourcePath.equals("")) {
                // canSetWallpaper is true inside this branch, so the export uses the "wallpaper"
                // base name.
                Uri u = exportPhoto(index, canSetWallpaper);
                // Look up or register the exported file in the MediaStore.
                Uri contentUri = insertIntoMediaStore(this, new File(u.getPath()));
                if (contentUri != null) {
                    Intent setIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setIntent.setDataAndType(contentUri, "image/*");
                    setIntent.putExtra("mimeType", "image/*");
                    setIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(setIntent,
                            getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Analytics.trackEvent("Photo", "Set picture as", sourcePath);
                    Analytics.trackEvent("Photo", "Set picture as");
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // No activity handles the chooser; fall back:
                        if (FallbackHelper.canHandleManually()) {
                            FallbackHelper.handleManually(this);
                        } else {
                            // Otherwise set the wallpaper directly:
                            try {
                                if (sourcePath != "") {
                                    try {
                                        wallpaperPending = true;
                                        Resources r = getResources();
                                        AssetManager am = r.getAssets();
                                        InputStream photoStream = am.open(sourcePath);
                                        WallpaperManager manager = WallpaperManager.getInstance(this);
                                        manager.setStream(photoStream);
                                        photoStream.close();
                                        Analytics.trackEvent("Photo", "Set as wallpaper", sourcePath);
                                        Analytics.trackEvent("Photo", "Set as wallpaper");
                                    } catch (IOException ioex) {
                                        wallpaperPending = false;
                                        Toast.makeText(this,
                                                R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException npe) {
                                // Ignored.
                            }
                        }
                    }
                }
            }
        }
    }    
    
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    
    @Override
    protected boolean isDetailActivity() {
        return true;
    }
    
    @Override
    protected boolean isParentReachable() {
    	return parentChecker.matchesTheme(this, "material");
    }
    
    /**
     * Parent activity class names come from the activity_000_classes string array.
     */
    @Override
    public String[] getParentClassNamesArray() {
        Resources r = getResources();
        return r.getStringArray(R.array.activity_000_classes);
    }

    /**
     * Loads the content banner into the same layout that onCreate fills, after the superclass's
     * delayed ad handling.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Load the content ad banner:
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, contentAdLayout, AdConfig.Placement.CONTENT);
    }
    
    /**
     * Swaps each unpinned detail style for its pinned counterpart; any other style id from the
     * superclass is returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * captionsVisible is set before the adapter is attached because getItem passes it to every new
     * fragment. The wallpaper receiver is registered here and unregistered in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        setToolbarTitle(R.string.Gallery64779_activity_title);

        if (savedInstanceState != null) {
            // A saved bundle without the key restores captions as visible, while a fresh start
            // uses captionsDefault, which is false.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } 
        else {
            captionsVisible = captionsDefault;
        }

        imageLoader = ImageCache.getInstance(this);

        // Wallpaper Intent processing
        // --------
        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, wallpaperIntentFilter);
        // ----

        // Configure Fragment Adapter for ViewPager
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        photoPager = (PhotoViewPager) findViewById(R.id.pager);
        // Leaves a 16 dp gap between pages, converted to pixels for the display's density.
        photoPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16, getResources().getDisplayMetrics()));
        photoPager.setAdapter(pagerAdapter);
        photoPager.setOnPageChangeListener(this);
        // Change current item to received value, if present:
        if (honorIntentIndex) {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            // -1 stays when there are no extras or no index_position extra, and the pager then
            // stays on its first page.
            int positionValue = -1;
            if (extras != null) {
                positionValue = extras.getInt("index_position", -1);
            }
            if (positionValue != -1) {
                // Jumps without animation so the requested photo is shown directly on open.
                photoPager.setCurrentItem(positionValue, false);
            }
        }
 
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, contentAdLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Store caption visibility in state:
        if (outState != null) {
            // Read back under the same key by onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Uses the same key and default as onCreate: a missing key means captions are visible.
        if (savedInstanceState != null) {
            // Restore caption visibility:
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.photo_viewer_options_menu, menu);
        // The captions item is kept only when captionsDefault is true, and the wallpaper item only
        // when wallpaper setting is enabled. Share is added in code as an always-shown action with
        // an icon.
        if (menu != null ) {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (canShare) {
        	MenuItem customItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
            if (customItem != null) {
                customItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                customItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                Intent shareChooser = createShareChooser(photoPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.set_as_wallpaper:
                checkPermissionThenSetWallpaper();
                return true;
            case R.id.captions:
                // The current page is updated with animation. Every other page with a live cached
                // fragment is updated without animation. Pages whose weak reference is missing or
                // cleared get the new state from getItem when they are created again.
                captionsVisible = !captionsVisible;
                int currentItem = photoPager.getCurrentItem();
                updatePhotoFragment(currentItem, captionsVisible, true);
                for (int index = 0; index < pagerAdapter.getCount(); ++index) {
                    Fragment cached = null;
                    WeakReference<Fragment> reference = pagerAdapter.fragmentCache.get(index);
                    if (reference != null) {
                        cached = reference.get();
                    }
                    PhotoViewerFragment f = (PhotoViewerFragment) cached;
                    if (index != currentItem && f != null) {
                        f.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Group ids carry the action: 1 for wallpaper and 3 for share. onContextItemSelected switches
     * on the group id, and it accepts group 2 without doing anything.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (canSetWallpaper) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = photoPager.getCurrentItem();
        if (currentItem != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        checkPermissionThenSetWallpaper();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (canShare) {
                        Intent proxyIntent = createShareChooser(currentItem);
                        if (proxyIntent != null) {
                            startActivity(proxyIntent);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }
    
    /**
     * Supplies one PhotoViewerFragment per entry in the photo file array. It keeps a weak
     * reference per position so the activity can reach live fragments without keeping them from
     * being collected.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        
        /**
         * Keyed by page position. A reference cleared in destroyItem stays in the map until that
         * position is instantiated again.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();
        
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // Re-read from resources on every call, so the count always equals the photo file
            // array's length.
            Resources r = getResources();
            String[]photoFiles = r.getStringArray(R.array.Gallery64779_photo_files);
            return photoFiles.length;
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment pf = null;
            Resources r = getResources();
            if (r != null) {
                String[] photoFiles = r.getStringArray(R.array.Gallery64779_photo_files);
                // Titles and captions are read at the same position as file names, so the three
                // arrays must have matching length and order.
                String[] photoTitles = r.getStringArray(R.array.Gallery64779_photo_titles);
                String[] photoCaptions = r.getStringArray(R.array.Gallery64779_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    String photoPath = "Gallery64779" + "/" + "gallery_0" + "/" + photoFiles[position];
                    pf = PhotoViewerFragment.newInstance(photoPath, photoTitles[position], photoCaptions[position], captionsVisible, imageLoader);
                }
            }
            return pf;
        }

        /**
         * Call super, then clear the cached reference for this position.
         */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // A cleared reference returns null from get, so the caption toggle loop skips this
            // destroyed page.
            WeakReference<Fragment> previous = fragmentCache.get(position);
            if (previous != null) {
                previous.clear();
            }
        }     
        
        /**
         * Call super, then cache a weak reference to the returned fragment.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // super returns the existing fragment for this position when one exists, so the cache
            // always points at the instance currently in use.
            Object o = super.instantiateItem(container, position);
            
            if (o != null) {
                Fragment f = (PhotoViewerFragment) o;
                // Any older reference for the position is cleared before it is replaced.
                WeakReference<Fragment> previous = fragmentCache.get(position);
                if (previous != null) {
                    previous.clear();
                }
                fragmentCache.put(position, new WeakReference<Fragment>(f));
            }
            
            return o;
        }
        
    }
}

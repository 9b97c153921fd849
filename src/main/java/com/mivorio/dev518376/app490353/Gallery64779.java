/*
 * Shows the bundled gallery photos as a grid of square thumbnails (or a list, depending on
 * layoutMode) and opens a detail activity with the tapped position. A long press opens a context
 * menu with set-as-wallpaper and share. The wallpaper action first checks the storage permission,
 * keeping the chosen position in selectedItemId across the asynchronous request. It then either
 * copies the asset to public storage, registers it in the media store and offers a "set as"
 * chooser, or streams the asset straight into WallpaperManager. wallpaperPending is shared with
 * the inner WallpaperReceiver, which is registered in onCreate and unregistered in onDestroy, so a
 * success toast appears only after a direct stream set.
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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery64779 extends MivorioActivity implements IndexListener {
	
	/**
	 * Evaluated once when the class loads and kept static so the static nested view holder can
	 * read it; it gates the context menu entry, applyAsWallpaper and setPictureAs.
	 */
	private static boolean wallpaperAllowed = !IntentLauncher.isWallpaperDisabled();
	private static boolean shareAllowed = true;
	
	int primaryColor = -1;

	private static MivorioActivity.ThemeChecker parentHelper = new MivorioActivity.ThemeChecker();

	private int lastIndex = -1;
	
	/**
	 * Set true just before WallpaperManager.setStream and cleared on IOException or by the
	 * receiver, so only wallpapers set directly from this activity produce the success toast.
	 */
	private boolean wallpaperPending = false;
		
	/**
	 * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy; the two
	 * calls must stay paired.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	// views
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
	
	// layout parameters
    protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Side length in pixels of each square thumbnail, computed in onCreate from the display size
	 * and passed to PhotoAdapter.
	 */
	private int itemWidth = 0;
	private int spanCount = 0;	
	private int layoutMode = 1; // 0=list 1=grid
	
	/**
	 * Copies the photo asset at the given position into the public pictures folder
	 * and returns a file uri for the copy.
	 */
	private Uri copyAssetToStorage (int position, boolean asWallpaper) {
		// The asset path doubles as the source for openFd below and as the uri whose last segment
		// names the copy, e.g. "Gallery64779/gallery_0/p1.jpg" gives name "p1.jpg".
		String path = getPhotoPath(position);
		File destFile = null;
		if (path != "") {
			Uri assetUri = Uri.parse(path);
			if (assetUri != null) {
				String name = assetUri.getLastPathSegment();
				String extension = name.substring(name.lastIndexOf("."));
				// For wallpaper copies only the extension is kept and the base name becomes
				// "wallpaper", so repeated copies become wallpaper.jpg, wallpaper1.jpg and so on.
				if (asWallpaper) {
					if (name != null && !"".equals(name)) {
						extension = name.substring(name.lastIndexOf("."));
						name = "wallpaper";
					} else {
						name = "wallpaper";
						extension = ".jpg";
					}
				} else if (name == null || "".equals(name)) {
					name = "image";
					extension = ".jpg";
				}
				
				File dir;
				// Chooses the public pictures directory through the API when the platform offers
				// it, otherwise builds the same location by hand from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "New York City Wallpapers");
				} else {
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
							+ File.separator + "New York City Wallpapers");
				}
				// The folder, with any parents, must exist before the unique-name search and the
				// copy into it.
				if (!dir.exists()) {
					dir.mkdirs();
				}
				
				String destPath = dir.getAbsolutePath();
				if (destPath != null) {
					destPath = getUniqueFileUri(destPath, name, extension);
				}
				
				Uri destUri;
				if (destPath != null) {
					destUri = Uri.parse(destPath);
					if (destUri != null) {
						destFile = new File(destUri.getPath());
					}
				} else {
					destUri = null;
				}
				
				if (destFile != null) {
					try {
						// The copy reads the asset through a file descriptor; any IOException from
						// opening or copying lands in the catch, which deletes the partial file
						// and shows the failure toast.
						copyAssetFile(getResources().getAssets().openFd(path), destFile);
						// Asks the media scanner to index the new file so gallery apps can see it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
					} catch (IOException e) {
						e.printStackTrace();
						// The partial file is removed, so no media store row is made for it.
						destFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				return destUri;
			}
		}
		return null;
	}
	
	/**
	 * Looks up the media store entry for the file, inserting one if it does not exist yet.
	 */
	private static Uri getMediaStoreUri (Context context, File file) {
		// Looks up the image row whose "_data" column equals the absolute path; a hit becomes a
		// content uri by appending the row id, e.g. id 42 gives EXTERNAL_CONTENT_URI/42.
		String absolutePath = file.getAbsolutePath();
		Cursor cursor = context.getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ",
				new String[]{absolutePath}, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		if (cursor != null) {
			cursor.close();
		}
		// A row is inserted only for a file that exists; otherwise null is returned and
		// setPictureAs skips the chooser.
		if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put("_data", absolutePath);
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		return null;
	}
	
	/**
	 * Returns a file uri in the directory whose name does not clash with an existing file,
	 * appending a counter to the name when needed.
	 */
	private static String getUniqueFileUri (String dir, String name, String extension) {
		String fileName = name + extension;
		File file = new File(dir, fileName);
		int count = 0;
		for (; file.exists(); file = new File(dir, fileName)) {
			count++;
			fileName = name + count + extension;
		}
		return "file://" + dir + File.separator + fileName;
	}
	
	private static void copyAssetFile (AssetFileDescriptor descriptor, File dest) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			// Copies in 8 KB chunks; read returns -1 at end of stream, and only the bytes actually
			// read are written each pass.
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(descriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The exception is rethrown so copyAssetToStorage can delete the destination and
			// report failure.
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	private void applyAsWallpaper (int position) {
		if (wallpaperAllowed) {

			// On newer platforms, or when FallbackHelper prefers the chooser, the user picks the
			// target through setPictureAs; otherwise the asset bytes go straight to
			// WallpaperManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || FallbackHelper.isChooserPreferred()) {
				setPictureAs(position);
			} else {
				String path = getPhotoPath(position);
				if (path != "") {
					try {
						// Set before the stream is handed over so the WALLPAPER_CHANGED broadcast
						// finds it true and shows the success toast.
						wallpaperPending = true;
						
						InputStream is = getResources().getAssets().open(path);
						WallpaperManager.getInstance(this).setStream(is);
						is.close();
						
						// Two events are sent: one labelled with the asset path and one unlabelled
						// total.
						Analytics.trackEvent("Photo", "Set as wallpaper", path);
						Analytics.trackEvent("Photo", "Set as wallpaper");
						
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}

		}
	}
	
	private void setPictureAs (final int position) {
		if (wallpaperAllowed) {
			final String path = getPhotoPath(position);
			if (path != "") {
	
				// wallpaperAllowed is true inside this branch, so the copy is always named as a
				// wallpaper file.
				Uri masterTempUri = copyAssetToStorage(position, wallpaperAllowed);
				File masterTempFile = new File (masterTempUri.getPath());
				// A media store content uri is handed to the receiving app instead of the file
				// uri, together with read and write grant flags.
				Uri contentUri = getMediaStoreUri(this, masterTempFile);
				
				if (contentUri != null) {
		
					// ACTION_ATTACH_DATA lets the user choose what to set the picture as, for
					// example a wallpaper or a contact photo, in another app.
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(contentUri,"image/*"); 
					intent.putExtra("mimeType", "image/*");        
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent cintent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					
					// Without NEW_TASK the chooser would start in the current task; the flag makes
					// it open in a new one.
					cintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	
					// analytics - placed before the startActivity call
					Analytics.trackEvent("Photo", "Set picture as", path);
					Analytics.trackEvent("Photo", "Set picture as");
															
					try {
						startActivity(cintent);

					} catch (ActivityNotFoundException e) {
						
						// When no app can handle the chooser, FallbackHelper's manual handling is
						// tried first, then the same direct WallpaperManager stream used by
						// applyAsWallpaper.
						if (FallbackHelper.canHandleManually()) {
							FallbackHelper.handleManually(this);
						} else {
							try {
								if (path != "") {
									try {
										wallpaperPending = true;
										
										InputStream is = getResources().getAssets().open(path);
										WallpaperManager.getInstance(this).setStream(is);
										is.close();
										
										Analytics.trackEvent("Photo", "Set as wallpaper", path);
										Analytics.trackEvent("Photo", "Set as wallpaper");
										
									} catch (IOException er) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException er) {
								// nothing we can do
							}
						}
					}
									
				}
				
			}
		}
		
	}
	
	/**
	 * Builds the asset path from the photo array entry, e.g. "p1.jpg" becomes
	 * "Gallery64779/gallery_0/p1.jpg"; position must lie within the array.
	 */
	private String getPhotoPath (int position) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery64779_photo_files);
		if (photoFiles[position] != "") {
			return "Gallery64779" + "/" + "gallery_0" + "/" + photoFiles[position];
		}
		return "";
	}
	
	/**
	 * Holds the context-menu position while the permission request is pending, so
	 * onRequestPermissionsResult can resume with it.
	 */
	private int selectedItemId;
	int pendingRequestCode;
	
    /**
     * Reads its item count and thumbnail names from the index array, while the activity's actions
     * read the full photo array, so both arrays are expected to line up index by index.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;

        private IndexListener listener;
        
        private ImageCache imageLoader = null;
        
        private int itemSize;
        
        int photoFilesResId = R.array.Gallery64779_photo_index_files;
        
        String[] photoFiles;
        
        Resources resources;
        
        public PhotoAdapter(Context context, int itemSize, IndexListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);
            this.itemSize = itemSize;
            this.listener	= listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder (RecyclerView.ViewHolder holderBase, int i) {
        	// The tag is set to the path before the cache lookup and cleared when a cached
        	// drawable is applied at once, so it stays set only when the cache returned nothing.
        	final PhotoAdapter.PhotoViewHolder holder = (PhotoAdapter.PhotoViewHolder) holderBase;
            if (holder != null) {
            	if (holder.thumbnail != null) {
            	
					String path = "Gallery64779" + "/" + "gallery_0" + "/" + photoFiles[i];
						
					ImageLoadTask task = new ImageLoadTask(holder.thumbnail, path);
					holder.thumbnail.setTag(path);
					BitmapDrawable cachedImage = imageLoader.getDrawable(path, task);
					if (cachedImage != null) {
						holder.thumbnail.setImageDrawable(cachedImage);
						holder.thumbnail.setTag(null);
					}
            	}
            }
        }

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder (ViewGroup viewGroup, int viewType) {
			// The view is inflated with attachToRoot false because RecyclerView attaches item
			// views itself.
			View view = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.index_grid_entry, viewGroup, false);				
	        return new PhotoViewHolder(view, itemSize, listener);
		}
		
        public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        	        	
        	private IndexListener listener;
        	
        	ImageView thumbnail = null;
        	
			public PhotoViewHolder(View itemView, int size, IndexListener listener) {
				super(itemView);
				this.listener = listener;
				itemView.setOnClickListener(this);
				// The context menu listener is installed only when at least one menu action is
				// allowed.
				if (wallpaperAllowed || shareAllowed) {
					itemView.setOnCreateContextMenuListener(this);
				}
				
				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Forces each thumbnail to a square of the computed item width.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				}
			}

			@Override
			public final void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) during layout
                    // changes; it is passed on unchanged.
                    int position = getAdapterPosition(); 
                    listener.onIndexSelected(position);
                }
			}

			@Override
			public final void onCreateContextMenu (ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				
				// The adapter position is stored as the menu item id and the group id selects the
				// action (1 wallpaper, 3 share), matching the switch in onContextItemSelected.
				int position = getAdapterPosition();
					
		        menu.setHeaderTitle(R.string.photo_context_menu_title);
		        if (wallpaperAllowed) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
		        if (shareAllowed) menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
        }
    }

	@Override
	public final void onIndexSelected(int position) {
	    try {
	    	// The detail activity class is resolved by name at runtime; if it cannot be found, the
	    	// tap does nothing.
	    	Class<?> clazz = Class.forName("com.mivorio.dev518376.app490353.Gallery64779_Content");
	    	Intent intent = new Intent(this, clazz);
	    	// CLEAR_TOP reuses an existing detail activity in the task; the position travels in
	    	// the "index_position" extra.
	    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	intent.putExtra("index_position", position);
	        ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException e) {
			// nothing
		}
	}
	
	@Override
    public void onStart() {
        super.onStart();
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
    public void onStop () {
        super.onStop();
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	// Registered here so the receiver is live before any wallpaper action; onDestroy
    	// unregisters it.
    	IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    	registerReceiver(wallpaperReceiver, filter);
    			
		// -1 marks a primary colour that has not been resolved yet.
		if (primaryColor == -1) {
			primaryColor = ColorResolver.resolve(this);
		}
		
		setToolbarTitle(R.string.Gallery64779_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
        	
        	// for a possible grid set up the spans etc.
        	Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();   
        	// Worked case for a 1000x1920 display: itemWidth = min(333, 640) = 333, spanCount =
        	// 1000/333 = 3; 3 < 3.003, so spanCount becomes 4 and itemWidth = 1000/4 = 250. A
        	// 1080-wide display gives 3 spans of 360.
        	itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / itemWidth;
			
        	// Rounding the span count up whenever integer division dropped a remainder keeps the
        	// row from being wider than the screen.
        	if (spanCount < (double) display.getWidth()/itemWidth) spanCount++;
			
        	itemWidth = display.getWidth() / spanCount;
        	
			// setup the adapter
            recyclerView.setHasFixedSize(true);
            
            switch (layoutMode) {
            case 0: // list
            	layoutManager = new LinearLayoutManager(this);
    			break;
            case 1: //  grid
				layoutManager = new GridLayoutManager(this, spanCount);            	
            	break;
            default: // default to list
            	layoutManager = new LinearLayoutManager(this);            	
            }
            
            recyclerView.setLayoutManager(layoutManager);
            
            adapter = new PhotoAdapter(this, itemWidth, this);
            if (layoutMode == 1) {
            	// grid - use the item decoration for spacing
            	recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            } 
            recyclerView.setAdapter(adapter);
        }
		
		// The content banner is requested once here and again when the delayed ad load fires.
		AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
		
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }
        
    @Override
    protected boolean isDetailActivity() {
    	return false;
    }
    
    @Override
    protected boolean isParentReachable () {
		return parentHelper.matchesTheme(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery64779_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }    

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }    
    
    @Override
    protected void setContentView () {
        setContentView(R.layout.photo_index_main);
    }    

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	return super.onCreateOptionsMenu(menu);
    }
        
    @Override
    public void onBackPressed() {
        super.onBackPressed(); 
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected (MenuItem item) {
    	// The item id is the adapter position set in onCreateContextMenu; -1 means no valid
    	// position, so the event goes to the superclass.
    	int position = item.getItemId();
    	if (position != -1) {
	    	switch (item.getGroupId()) {
	    	
		    	case 1: // set as wallpaper
		            if (wallpaperAllowed) {
		        		
		        		// Code and position are stored before any permission request because the
		        		// result arrives later in onRequestPermissionsResult.
		        		pendingRequestCode = 2;
		    			selectedItemId = position;
		            	
	    				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				
	    					// When a rationale is due, a dialog is shown first; both buttons share
	    					// one listener and only the positive button goes on to request the
	    					// permission.
	    					if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			
	    					    // Show an explanation to the user

	    						final String message = getString(R.string.file_save_permission_request);
	    						final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() { 
	    							@Override
	    							public void onClick(DialogInterface dialog, int which) {
					
	    								if (which == DialogInterface.BUTTON_POSITIVE){
	    									// permission off - request
	    							        ActivityCompat.requestPermissions(Gallery64779.this,
	    							                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	    							                pendingRequestCode);
	    								}
	    							} 
	    						};
	    						
	    						new AlertDialog.Builder(this)
	    												.setMessage(message)
	    												.setPositiveButton(android.R.string.ok, listener)
	    												.setNegativeButton(android.R.string.cancel, listener)
	    												.create()
	    												.show();
	    						
	    					} else {
	    						
	    			            // No explanation needed, we can request the permission.
	
	    				        ActivityCompat.requestPermissions(this,
	    				                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
	    					}
	    					
	    				} else {
	    					// With the permission already granted, the wallpaper is applied
	    					// without a round trip.
	    					applyAsWallpaper(selectedItemId);
	    				}
	            	
		            }
			        return true;
		    	
		    	// Group 2 is consumed without any action.
		    	case 2: // place holder		    		
		    		return true;
		            
		    	case 3: // share
		            if (shareAllowed) {
						Intent i;
						if (shareAllowed) {
							// The share stream is a content uri made of the app's asset provider
							// authority followed by the asset path, so the receiving app reads the
							// asset without a copy in storage.
							Intent shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							String path = getPhotoPath(position);
							if (path != "") {
								shareIntent.putExtra(Intent.EXTRA_STREAM,
										Uri.parse("content://com.mivorio.dev518376.app490353.provider.FileAssetProvider/"
										.concat(String.valueOf(path))));
								i = Intent.createChooser(shareIntent, getString(R.string.share_using));
							} else {
								i = null;
							}
						} else {
							i = null;
						}
						if (i != null) {
							startActivity(i);
						}
		            }
					return true;
			            
			        default:
			            return super.onContextItemSelected(item);	            	
	    	}
		} else {
			return super.onContextItemSelected(item);
		}
    }
    
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 2 matches the pendingRequestCode set for the wallpaper action; a grant resumes with
		// the stored selectedItemId.
		switch (requestCode) {
		case 2:
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				
				applyAsWallpaper(selectedItemId);
			
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}    
    
    /**
     * An inner, non-static class, so it reads and clears the activity's wallpaperPending field.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
        	// The flag is cleared after the toast, so wallpaper changes made elsewhere later do
        	// not show it again.
        	if (wallpaperPending) {
        		Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        		wallpaperPending = false;
        	}
        }
        
    }
}

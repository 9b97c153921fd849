/*
 * Runs a toolbar activity around a WebView that loads one of three things: a bundled asset page
 * named by an intent extra, the saved state, or a start URL from resources. For each navigation,
 * PageClient decides whether the WebView loads the URL or hands it to another app by scheme. It
 * keeps the last handled URL in lastUrl and turns a failed main-page load into a blank page plus a
 * retry dialog. pageUrl, set when a page starts, drives that error check, the retry and the
 * refresh item, whose spinner follows isLoading. ChromeClient answers geolocation prompts and
 * parks the callback in pendingLocationCallback until onRequestPermissionsResult answers it.
 */
package com.mivorio.dev518376.app490353;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website646188 extends MivorioActivity {

	/**
	 * Requested together under request code 1, the only code onRequestPermissionsResult answers.
	 */
	private static String[] locationPermissions = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};

	/**
	 * Intent extra key; a non-empty value is appended to the bundled asset path in onCreate.
	 */
	private static final String NAVIGATION_PAGE = "com.mivorio.dev518376.app490353.NAVIGATION_PAGE";
	
	WebView webView;
	
	private static MivorioActivity.ThemeChecker helper = new MivorioActivity.ThemeChecker();
	
	/**
	 * True between onResume and onPause; handleLoadError shows its dialog only while it holds.
	 */
	private boolean isResumed;
	/**
	 * Set when a geolocation prompt must wait for a runtime permission answer.
	 * onRequestPermissionsResult invokes it and resets both fields to null.
	 */
	private GeolocationPermissions.Callback pendingLocationCallback = null;
	private String pendingLocationOrigin = null;
	
	final class ChromeClient extends WebChromeClient {
		
        // Grows the quota to twice the estimated database size.
        @Override 
        public void onExceededDatabaseQuota( String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater ) { 
        	quotaUpdater.updateQuota( estimatedSize * 2 ); 
        }
        
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // invoke takes origin, allow and retain. Retain is false in every call here, so the
            // decision is not remembered for the origin.
            if (!geolocationEnabled) {
                callback.invoke(origin, false, false);
            } else if (ContextCompat.checkSelfPermission(Website646188.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(Website646188.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
            } else {
                // Save the callback and origin in case we can't handle it right now
                pendingLocationCallback = callback;
                pendingLocationOrigin = origin;
                // Request permissions if we don't already have them
                if (ActivityCompat.shouldShowRequestPermissionRationale(Website646188.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(Website646188.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    final String message =
                            getString(R.string.location_permission_request);
                    DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                default:
                                    return;
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Website646188.this, locationPermissions, 1);
                                    return;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                                    break;
                            }
                        }
                    };
                    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(Website646188.this)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, dialogListener)
                            .setNegativeButton(android.R.string.cancel, dialogListener);
                    builder.setOnCancelListener(cancelListener);
                    builder.create().show();
                } else {
                    // Without a rationale the request goes straight out, and the answer arrives in
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(Website646188.this, locationPermissions, 1);
                }
            }
        }
	}
	
	final class PageClient extends WebViewClient
	{
		/**
		 * Last URL routed or loaded, used to replay a navigation when a link asks for about:blank;
		 * it starts empty.
		 */
		String lastUrl = "";
		
		
		/**
		 * Records the URI before trying, so even a failed launch becomes the replay target.
		 * Returns false after any exception, showing the given message unless its id is 0.
		 */
		private boolean launchActivity(String action, Uri parsedUri, int errorMessageResourceId) {
			lastUrl = parsedUri.toString();
			try {
				final Intent intent = new Intent(action, parsedUri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				if (errorMessageResourceId != 0)
					Toast.makeText(getApplicationContext(), errorMessageResourceId, Toast.LENGTH_SHORT).show();
				return false;
			}			
		}
		
		/**
		 * Like launchActivity, but the Intent comes from IntentLauncher.buildIntent and the
		 * failure message is fixed.
		 */
		private boolean launchIntent(final Uri uri, final String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = IntentLauncher.buildIntent(uri, scheme);
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				
				return false;
			}
			return true;
		}
		
		/**
		 * Returns true when the WebView must not load the URI itself because it was handed off,
		 * replayed or dropped, and false to let the WebView load it. The checks run in a fixed
		 * order: an app link wins over every scheme test, and the openExternally block only sees
		 * what no earlier test took.
		 */
		private boolean handleUrl(final WebView view, Uri uri) {
			final String scheme = uri.getScheme();
			final String urlString = uri.toString();

			// App links are always consumed; a failure to open one only shows a toast.
			if (UriUtils.isAppLink(uri)) {
                if (!IntentLauncher.openUri(Website646188.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            }

			if ("tel".equals(scheme)) {
				// The URI is normalized by UriUtils.toTelUri, then rewritten. ACTION_DIAL opens
				// the dialer with the number filled in rather than placing the call.
				uri = IntentFactory.rewriteUri(UriUtils.toTelUri(uri), 5432);
				launchActivity(Intent.ACTION_DIAL, uri, R.string.dialer_not_available);
				return true;
			} 
			
			// SMS links are launched here only while openExternally is false; otherwise they fall
			// through to the external block below.
			if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				uri = IntentFactory.rewriteUri(uri, 5432);
				launchIntent(uri, scheme);
				return true;
			}
			
			// The launch results are ignored here, so these schemes are consumed even when no app
			// takes them, leaving only the toast.
			if ("mailto".equals(scheme)) {
				uri = IntentFactory.rewriteUri(uri, 5418);
				launchActivity(Intent.ACTION_VIEW, uri, R.string.no_email_clients_configured);
				return true;
			}
			
			if ("geo".equals(scheme)) {
				uri = IntentFactory.rewriteUri(uri, 5418);
				launchActivity(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_map_location);
				return true;
			}
			
			if ("market".equals(scheme)) {
				uri = IntentFactory.rewriteUri(uri, 5432);
				launchActivity(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_market_link);
				return true;
			} 
			
			if ("vnd.youtube".equals(scheme)) {
				uri = IntentFactory.rewriteUri(uri, 5383);
				launchActivity(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_url);
				return true;
			}
			
			// Known schemes still load in the WebView. Any other URI is converted by
			// IntentFactory.toExternalUri and opened elsewhere, and every other path through this
			// block consumes the URL.
			if (openExternally) {
				Uri externalUri = null;
				String externalUrl = null;
				try {
					if (UriUtils.isKnownScheme(uri)) {
						lastUrl = urlString;
						return false;
					}
					
					externalUri = IntentFactory.toExternalUri(uri);
					externalUrl = externalUri.toString();

					try {
						IntentLauncher.openUrl(view.getContext(), externalUrl);
					} catch (android.content.ActivityNotFoundException e2) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = externalUrl;
					return true;
				} catch (Exception e) {
					// The toast text depends on how far the attempt got. Once an external URI
					// exists, it is the one shown and recorded.
					if (UriUtils.isKnownScheme(uri)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatDisplayString(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
					} else if (externalUri != null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
						lastUrl = externalUrl;
						return true;
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
					}
					lastUrl = urlString;
					return true;
				}
			}
		
			// The asset webkit root passes straight through without becoming lastUrl.
			if ("file:///android_asset/webkit/".equals(urlString)) {
				return false;
			} else if ("about:blank".equalsIgnoreCase(urlString)) {
				final Uri lastUri = Uri.parse(lastUrl);
				boolean isValidCustomUri = false;

				if (lastUri != null) {
					final String lastScheme = lastUri.getScheme();
					isValidCustomUri = "mivorio".equals(lastScheme) || 
							"tel".equals(lastScheme) || 
							"mailto".equals(lastScheme) || 
							"geo".equals(lastScheme) || 
							"market".equals(lastScheme) ||
							"vnd.youtube".equals(lastScheme) ||
							"sms".equals(lastScheme) || 
							"smsto".equals(lastScheme);
				}
				
				if (isValidCustomUri) {
					handleUrl(view, lastUri);
				} else {
					view.loadUrl(lastUrl);
				}
				return true;
			} else {
				// Any other URL loads in the WebView and becomes the replay target.
				lastUrl = urlString;
				return false;
			}
		}
		
		
		
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Returning true tells WebView the loss was handled, so the app process is not killed.
			// The dead view is destroyed and nulled, which is why later code checks webView for
			// null.
			if (webView != null) {
                webView.destroy();
                webView = null;
            }
			return true;
		}
		
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view,
				WebResourceRequest request) {
			// API 24 and newer use this request overload; both overloads end in handleUrl.
			Uri  url = request.getUrl();
			return handleUrl(view, url);
		}

		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is consumed without loading and stored as lastUrl.
			if (url == null || url.equals(""))
			{
				lastUrl = url;
				return true;
			}
			
			Uri  parsed = Uri.parse(url);
			
			return handleUrl(view, parsed);
		}

		@SuppressWarnings("deprecation")
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			// Both error overloads pass only the failing URL to handleLoadError.
			handleLoadError(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError error){
			handleLoadError(view, req.getUrl().toString());
		}

		// Only an error for the current page URL blanks the view and offers a retry dialog.
		private void handleLoadError(final WebView view, final String url) {
			if (pageUrl==null || !pageUrl.equals(url))
				return;

			// Blanking hides the error page. onPageStarted skips about:blank, so pageUrl keeps the
			// failed URL for retry and refresh. onPageFinished clears history, so Back does not
			// return to the blank page.
			view.loadUrl("about:blank");

			// While the activity is paused or finishing, the view stays blank and no dialog is
			// shown.
			if (!isResumed || isFinishing())
				return;

			AlertDialog.Builder dialog = new AlertDialog.Builder(Website646188.this);
			dialog.setTitle("No Internet connection");
			dialog.setMessage("Please check your connection and try again.");
			dialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (pageUrl != null) {
						view.loadUrl(pageUrl);
					}
				}
			});
			dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.create().show();
		}

		@Override
		public void onLoadResource(WebView view, String url) {

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Ends the loading state: the refresh item's action view collapses and cookies are
			// flushed to storage.
			isLoading = false;
			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}
			CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (!url.equals("about:blank")) {
				// Remember the page for refresh and retry.
                pageUrl = url;
            }
			// onCreateOptionsMenu reads isLoading, so a menu built mid-load still shows the
			// spinner.
			isLoading = true;
			startRefreshAnimation();
		}
	}
	
	String pageUrl;	
	MenuItem refreshItem;
	private boolean isLoading = false;
    /**
     * -1 marks the color as not yet resolved; onCreate resolves it once.
     */
    int accentColor = -1;

	
	/**
	 * Calls a public no-argument WebView method by name through reflection. A missing method or a
	 * failing call is ignored, and nothing happens once webView is null.
	 */
	private void invokeWebViewMethod(final String name) {
		if (webView != null) {
			try {
				Class<WebView> clazz = WebView.class;
			    Method method = clazz.getMethod(name);
			    method.invoke(webView);
			} catch (NoSuchMethodException ignored) {
			} catch (IllegalAccessException ignored) {
			} catch (InvocationTargetException ignored) {
			}
		}
	}
	
	protected final void startRefreshAnimation() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Website646188_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes); 
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	protected boolean isParentReachable() {
		return helper.matchesTheme(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        if (accentColor == -1) {
            accentColor = ColorResolver.getAccentColor(this);
        }
		
		setToolbarTitle(R.string.Website646188_activity_title);

		// Must run before the CookieSyncManager.getInstance calls in onPause, onResume and
		// onPageFinished, which throw without it.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);

		// Listener for web chrome
		webView.setWebChromeClient(new ChromeClient());
        // With geolocationEnabled false the setting keeps its default, and ChromeClient denies
        // every prompt.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
		
		// Listener for web view
		webView.setWebViewClient(new PageClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);

		// Local storage
		webView.getSettings().setDatabaseEnabled(true);
		// Database files go under the app's own data directory, built from the package name.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName()
				+ "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().setAcceptFileSchemeCookies(true);

		// Both calls exist only from Lollipop on, hence the version check. Compatibility mode lets
		// some HTTP content load inside HTTPS pages.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		// Plugins
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// zoomEnabled drives pinch zoom and the wide-viewport overview together, while the
		// on-screen zoom buttons stay hidden.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		// Downloads
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads go to any app that views the URL with its MIME type; if none exists,
				// IntentLauncher.openUrl takes the URL instead.
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					Website646188.this.startActivity(intent);
				} catch (ActivityNotFoundException ignored) {
					IntentLauncher.openUrl(
							Website646188.this.webView.getContext(),
							url);
				}
			}
		});

		String fragmentPath = "";
		{
			Intent intent = getIntent();
			if (intent != null) {
				fragmentPath = intent.getStringExtra(NAVIGATION_PAGE);
			}
		}
		
		if (fragmentPath != null && !fragmentPath.equals("")) {
			final String loadUrl = "file:///android_asset/Website646188" + fragmentPath;
			webView.loadUrl(loadUrl);
		} else {
			if (savedInstanceState != null)
				webView.restoreState(savedInstanceState);
			else
				webView.loadUrl(getString(R.string.Website646188_webview_content));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		// Kept so page events can expand or collapse its action view as the loading spinner.
		refreshItem = menu.findItem(R.id.refresh);
		if (isLoading) {
			startRefreshAnimation();
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
	}

    @Override
	public void onDestroy() {
		super.onDestroy();
		// Null after the renderer died, since onRenderProcessGone already destroyed the view.
		if (webView != null) {
			webView.destroy();
		}
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history first. The activity handles the key only when the
		// view is gone or there is nothing to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null) {
				// pageUrl is preferred because after a load error the view holds about:blank,
				// which reload would only load again.
				if (pageUrl != null) {
					webView.loadUrl(pageUrl);
				} else {
					webView.reload();
				}
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

    @Override
	public void onPause() {
		super.onPause();
		// WebView.onPause and onResume go through reflection; cookie syncing stops while paused
		// and restarts on resume.
		invokeWebViewMethod("onPause");

		CookieSyncManager.getInstance().stopSync();

		isResumed = false;
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String permissions[],
										   final int[] grantResults) {
		// Other request codes, or a result with no prompt waiting, go to the base class.
		if (requestCode != 1 || pendingLocationCallback == null || pendingLocationOrigin == null) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		// Granted only if there is at least one result and every result is granted. An empty
		// array, as from an interrupted request, counts as denied.
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				granted = false;
				break;
			}
		}
		pendingLocationCallback.invoke(pendingLocationOrigin, granted, false);
		// Clearing both fields sends any later result for code 1 to the base class.
		pendingLocationCallback = null;
		pendingLocationOrigin = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");

		CookieSyncManager.getInstance().startSync();
		isResumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// The saved state is restored in onCreate only when no asset page extra is given.
			webView.saveState(outState);
		}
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
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

    private boolean zoomEnabled = true;

    /**
     * Both start false and nothing in this class sets them. As a result, sms links are launched
     * directly, the external block in handleUrl is skipped and location prompts are denied.
     */
    private boolean openExternally = false;
    private boolean geolocationEnabled = false;
    private int requestCode = -1;
}

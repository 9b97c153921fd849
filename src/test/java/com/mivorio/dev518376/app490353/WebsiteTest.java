/*
 * Robolectric tests of the Website646188 browser activity. They drive its WebView through the
 * WebViewClient, WebChromeClient and DownloadListener registered on the shadow, instead of real
 * page loads. start builds and resumes the activity, follow asks the client whether a link is
 * taken over, and next pops the intent started in response. The tests cover the first page loaded,
 * link handling by scheme, toasts when no app takes a link, the refresh item, retrying after an
 * error, location prompts, downloads and Back.
 */
package com.mivorio.dev518376.app490353;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {
    private static final String PAGE = "file:///android_asset/Website646188/index.html";

    private final Application app = RuntimeEnvironment.getApplication();

    private Website646188 start(Intent intent) {
        Website646188 activity = Robolectric.buildActivity(Website646188.class, intent).setup().get();
        // Idling runs work the activity posted during setup before any assertion reads the
        // WebView.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Website646188 start() {
        return start(new Intent(app, Website646188.class));
    }

    private static ShadowWebView web(Website646188 activity) {
        return shadowOf(activity.webView);
    }

    private static boolean follow(Website646188 activity, String url) {
        // true means the app handled the link itself and the WebView should not load it. false
        // leaves the load to the WebView.
        return web(activity).getWebViewClient().shouldOverrideUrlLoading(activity.webView, url);
    }

    private Intent next() {
        // Each call removes one intent from the queue of started activities, or gives null when
        // none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void loadsTheContentPageOrTheNavigationPage() {
        // Without extras, the page loaded is the URL held in the Website646188_webview_content
        // string.
        assertEquals(app.getString(R.string.Website646188_webview_content), web(start()).getLastLoadedUrl());
        Intent intent = new Intent(app, Website646188.class)
                .putExtra("com.mivorio.dev518376.app490353.NAVIGATION_PAGE", "/about.html");
        assertEquals("file:///android_asset/Website646188/about.html", web(start(intent)).getLastLoadedUrl());
    }

    @Test
    public void linkRules() {
        Website646188 activity = start();
        assertTrue(follow(activity, "tel:555-0100"));
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dash is stripped from the dialed number, so tel:555-0100 reaches the dialer as
        // tel:5550100.
        assertEquals(Uri.parse("tel:5550100"), dial.getData());
        // These schemes are handed on unchanged in an ACTION_VIEW intent.
        for (String link : new String[]{"mailto:a@example.com", "geo:40.7,-74.0", "market://details?id=x",
                "vnd.youtube:abc", "sms:5550100"}) {
            assertTrue(follow(activity, link));
            Intent view = next();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse(link), view.getData());
        }
        assertTrue(follow(activity, "smsto:5550100"));
        // smsto: goes out as ACTION_SENDTO instead of VIEW.
        assertEquals(Intent.ACTION_SENDTO, next().getAction());
        // Web links stay in the WebView and start nothing.
        assertFalse(follow(activity, "https://example.com/"));
        assertNull(next());

        assertTrue(follow(activity, "tel:5550101"));
        next();
        // about:blank is taken over and starts an intent again carrying the last tel: link,
        // 5550101 here. An empty URL is taken over too.
        assertTrue(follow(activity, "about:blank"));
        assertEquals(Uri.parse("tel:5550101"), next().getData());
        assertTrue(follow(activity, ""));
    }

    @Test
    public void linksNoAppTakesShowTheirToasts() {
        Website646188 activity = start();
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves, which drives each failure branch.
        shadowOf(app).checkActivities(true);
        assertTrue(follow(activity, "tel:5550100"));
        // Each failure has its own message: dialer_not_available for tel:, failed_to_open_url with
        // the URL for an unknown scheme, and no_app_found_to_open_url for sms:.
        assertEquals(app.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());
        assertTrue(follow(activity, "mivorio://photo/1"));
        assertEquals(app.getString(R.string.failed_to_open_url, "mivorio://photo/1"), ShadowToast.getTextOfLatestToast());
        assertTrue(follow(activity, "sms:5550100"));
        assertEquals(app.getString(R.string.no_app_found_to_open_url), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshShowsProgressAndReloadsTheLastPage() {
        Website646188 activity = start();
        WebViewClient client = web(activity).getWebViewClient();
        // The refresh item's action view stays expanded while a page loads and collapses once it
        // finishes.
        client.onPageStarted(activity.webView, PAGE, null);
        assertTrue(activity.refreshItem.isActionViewExpanded());
        client.onPageFinished(activity.webView, PAGE);
        assertFalse(activity.refreshItem.isActionViewExpanded());
        activity.webView.loadUrl("about:blank");
        // Refresh reloads PAGE, the last page reported to the client, even though about:blank was
        // loaded directly afterwards.
        assertTrue(activity.onOptionsItemSelected(activity.refreshItem));
        assertEquals(PAGE, web(activity).getLastLoadedUrl());
    }

    @Test
    public void loadErrorOnThePageOffersRetry() {
        Website646188 activity = start();
        WebViewClient client = web(activity).getWebViewClient();
        client.onPageStarted(activity.webView, PAGE, null);
        // An error for a URL other than the page being loaded changes nothing: there is no new
        // load and no dialog.
        client.onReceivedError(activity.webView, WebViewClient.ERROR_CONNECT, "down", "https://other.example/");
        assertEquals(PAGE, web(activity).getLastLoadedUrl());
        assertNull(ShadowDialog.getLatestDialog());

        // An error for the page itself replaces it with about:blank and shows a dialog. The
        // dialog's positive button reloads the page once the looper runs.
        client.onReceivedError(activity.webView, WebViewClient.ERROR_CONNECT, "down", PAGE);
        assertEquals("about:blank", web(activity).getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PAGE, web(activity).getLastLoadedUrl());
    }

    @Test
    public void locationPrompts() {
        Website646188 activity = start();
        WebChromeClient chrome = web(activity).getWebChromeClient();
        final List<Boolean> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                answers.add(allow);
            }
        };
        // While geolocationEnabled is false, the prompt is answered at once with a refusal and
        // nothing is requested.
        chrome.onGeolocationPermissionsShowPrompt("https://example.com", callback);
        assertEquals(1, answers.size());
        assertFalse(answers.get(0));

        // The field is set by reflection to reach the enabled branch.
        ReflectionHelpers.setField(activity, "geolocationEnabled", true);
        chrome.onGeolocationPermissionsShowPrompt("https://example.com", callback);
        // Once enabled, the prompt asks for the location permissions with request code 1 and holds
        // the callback until the result comes.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(1, permissions, granted);
        // The result arrives twice but only one answer is added, so the held callback is invoked
        // once, with allow true.
        activity.onRequestPermissionsResult(1, permissions, granted);
        assertEquals(2, answers.size());
        assertTrue(answers.get(1));
    }

    @Test
    public void downloadsOpenAndBackWalksTheHistory() {
        Website646188 activity = start();
        // A download starts an ACTION_VIEW intent carrying the reported MIME type.
        web(activity).getDownloadListener().onDownloadStart("https://example.com/a.pdf", "agent", "", "application/pdf", 10);
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());

        web(activity).pushEntryToHistory("https://example.com/1");
        web(activity).pushEntryToHistory("https://example.com/2");
        // With two history entries, Back calls goBack once and the activity keeps running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // After the renderer dies the view is gone, and Back goes to the activity.
        assertTrue(web(activity).getWebViewClient().onRenderProcessGone(activity.webView, null));
        assertNull(activity.webView);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }
}

/*
 * Exercises MainActivity under Robolectric: loading the configured site into its WebView, the
 * navigation rows, bookmarks, the downloads list, and branches chosen by configuration and
 * preferences. Most tests first call loadConfiguration so the splash screen stores the
 * configuration. They then build MainActivity through `start`, whose DEFAULT_ACTION extra selects
 * the page shown at launch. The helpers bind navigation rows off screen, flatten list rows into
 * text with `texts`, read queued downloads from the DownloadManager shadow, and feed touch
 * sequences to the WebView's touch listener. Configuration and preferences written in a test apply
 * to every activity built after it in that test.
 */
package com.zaldetia.linko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldetia.linko.adapters.NavigationAdapter.RegularNavigationAdapter;
import com.zaldetia.linko.adapters.NavigationAdapter.SmartNavigationAdapter;
import com.zaldetia.linko.providers.youtube.YoutubeActivity;
import com.zaldetia.linko.sharedPreferences.JsonConfig;
import com.zaldetia.linko.sharedPreferences.SharedPref;
import com.zaldetia.linko.util.Downloader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

public class MainActivityTest extends StandInTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A null action still puts the extra, so the activity opens on the WebView. Strings such as
     * "open?bookmarks" open that page at launch.
     */
    private ActivityController<MainActivity> start(String action) {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("DEFAULT_ACTION", action)).setup();
    }

    /**
     * Binds every adapter position into a fresh holder of view type 0 instead of reading laid-out
     * children, so rows outside the screen are found too. A row matches only when its one visible
     * text is exactly the title. If none matches, it throws an AssertionError naming the title.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static View row(RecyclerView nav, String title) {
        RecyclerView.Adapter a = nav.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(nav, 0);
            a.bindViewHolder(h, i);
            if (texts(h.itemView).equals(title + "\n")) return h.itemView;
        }
        throw new AssertionError(title);
    }

    /**
     * Each row is built with no convertView from the adapter's current contents, so the result
     * reflects any active search filter.
     */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.append(texts(list.getAdapter().getView(i, null, list)));
        return out.toString();
    }

    /**
     * The tests read the first download queued in a test as id 0 and the second as id 1.
     */
    private ShadowDownloadManager.ShadowRequest request(long id) {
        return shadowOf(shadowOf(app.getSystemService(DownloadManager.class)).getRequest(id));
    }

    /**
     * Sends a down event at x 300, a move to toX 20 ms later and an up 30 ms after the down, all
     * at y 100. A toX of 600 is a 300 px swipe to the right, which the tests expect to go back in
     * history. A toX of 0 is the same distance to the left and goes forward.
     */
    private static void swipe(WebView web, float toX) {
        View.OnTouchListener l = shadowOf(web).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        l.onTouch(web, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        l.onTouch(web, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, 100, 0));
        l.onTouch(web, MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void mainWindowLoadsTheSiteAndNavigationOpensScreensAndLinks() {
        loadConfiguration();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        WebView web = main.findViewById(R.id.web_view);
        // With no DEFAULT_ACTION, the WebView loads the configured base URL.
        assertEquals("https://www.example.com/", shadowOf(web).getLastLoadedUrl());
        RecyclerView nav = main.findViewById(R.id.navigation_list);
        // The navigation rows may arrive after setup, so the looper is idled until all 8 are
        // present.
        await(() -> nav.getAdapter().getItemCount() == 8);
        assertTrue(nav.getAdapter() instanceof SmartNavigationAdapter);

        row(nav, "YouTube").performClick();
        assertEquals(YoutubeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Another page is loaded first so that the Home row has to reload the base URL, not just
        // leave the current page showing.
        web.loadUrl("https://www.example.com/other");
        row(nav, "Home").performClick();
        assertEquals("https://www.example.com/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void bookmarksAreAddedListedFilteredOpenedAndKept() {
        loadConfiguration();
        ActivityController<MainActivity> controller = start(null);
        MainActivity main = controller.get();
        WebView web = main.findViewById(R.id.web_view);
        // The first tap bookmarks the base page already loaded, and the second bookmarks the news
        // page loaded in between.
        main.findViewById(R.id.bookmark_add).performClick();
        web.loadUrl("https://news.example.org/");
        main.findViewById(R.id.bookmark_add).performClick();
        main.findViewById(R.id.open_bookmarks).performClick();

        ListView list = main.findViewById(R.id.bookmarks_list);
        // Each bookmark adds three visible texts, in the order the bookmarks were added.
        assertEquals("H\nhttps://www.example.com/\nhttps://www.example.com/\nH\nhttps://news.example.org/\nhttps://news.example.org/\n", rows(list));
        ((EditText) main.findViewById(R.id.bookmarks_search)).setText("news");
        // The filter applies after setText, so the test waits for the single match before clicking
        // position 0.
        await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("https://news.example.org/", shadowOf(web).getLastLoadedUrl());

        // The activity is destroyed and a new one opened on the bookmarks page, so finding both
        // entries shows they were stored and not only held by the old screen.
        controller.pause().stop().destroy();
        ListView again = start("open?bookmarks").get().findViewById(R.id.bookmarks_list);
        assertEquals(2, again.getAdapter().getCount());
    }

    @Test
    public void downloadsAreQueuedAndListed() {
        loadConfiguration();
        // Downloads are queued straight through Downloader, with no activity running.
        Downloader.download(app, "https://i.pinimg.com/originals/linko-pin.jpg");
        Downloader.download(app, "https://scontent.example/album-photo.png");
        assertEquals("https://i.pinimg.com/originals/linko-pin.jpg", request(0).getUri().toString());
        // ~0 is -1, with every bit set, so the default request allows all network types. Compare
        // the Wi-Fi-only case in the last test.
        assertEquals(~0, request(0).getAllowedNetworkTypes());

        MainActivity main = start("open?downloads").get();
        ListView list = main.findViewById(R.id.downloads_list);
        // Each row shows the file name, status, path under Downloads and a MIME type that matches
        // the extension.
        assertEquals("linko-pin.jpg\nQueued\nDownloads/linko-pin.jpg\nimage/jpeg\n"
                + "album-photo.png\nQueued\nDownloads/album-photo.png\nimage/png\n", rows(list));
        ((EditText) main.findViewById(R.id.downloads_search)).setText("ALBUM");
        await(() -> list.getAdapter().getCount() == 1);
        assertTrue(rows(list).startsWith("album-photo.png"));

        // Statuses are changed in the shadow, then completion broadcasts are sent to the app's own
        // package. Idling the main looper delivers them. Reopening the page lists both rows with
        // their new statuses, despite the earlier search.
        request(0).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        request(1).setStatus(DownloadManager.STATUS_FAILED);
        for (long id : new long[]{0, 1}) {
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName())
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.open_downloads).performClick();
        assertEquals("linko-pin.jpg\nCompleted\nDownloads/linko-pin.jpg\nimage/jpeg\n"
                + "album-photo.png\nFailed\nDownloads/album-photo.png\nimage/png\n", rows(list));
    }

    @Test
    public void styleHiddenPagesWifiActionsAndGesturesBranches() {
        // Edits made after the configuration is loaded apply to activities built later. BOTTOM
        // navigation selects the regular adapter, and disabled pages hide their buttons.
        JsonConfig config = loadConfiguration();
        config.setNavigation("BOTTOM");
        config.setBookmarksPage("false");
        config.setDownloadsPage("false");
        // With the bookmarks page disabled, even the open?bookmarks action leaves the WebView
        // showing.
        MainActivity plain = start("open?bookmarks").get();
        assertTrue(((RecyclerView) plain.findViewById(R.id.navigation_list)).getAdapter() instanceof RegularNavigationAdapter);
        for (int id : new int[]{R.id.open_bookmarks, R.id.bookmark_add, R.id.open_downloads}) assertEquals(View.GONE, plain.findViewById(id).getVisibility());
        assertEquals(View.VISIBLE, plain.findViewById(R.id.web_view).getVisibility());

        SharedPref pref = new SharedPref(app);
        // With the Wi-Fi preference on, the request is limited to NETWORK_WIFI. This is the first
        // download in the test, so it is id 0.
        pref.setDownloadWifi(true);
        Downloader.download(app, "https://scontent.example/wifi.jpg");
        assertEquals(DownloadManager.Request.NETWORK_WIFI, request(0).getAllowedNetworkTypes());

        // open?settings starts SettingsActivity straight away, while open?about shows a dialog
        // that contains the version text.
        MainActivity settings = start("open?settings").get();
        assertEquals(SettingsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        start("open?about");
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing() && texts(about.getWindow().getDecorView()).contains("Version"));

        // Gestures are off by default, so no touch listener is set on the WebView.
        assertNull(shadowOf((WebView) settings.findViewById(R.id.web_view)).getOnTouchListener());
        pref.setGesturesModeState(true);
        WebView web = start(null).get().findViewById(R.id.web_view);
        // History entries are pushed into the shadow so back and forward have somewhere to go. The
        // right swipe returns to the first entry and the left swipe moves forward again.
        shadowOf(web).pushEntryToHistory("https://www.example.com/");
        shadowOf(web).pushEntryToHistory("https://www.example.com/next");
        swipe(web, 600);
        assertEquals("https://www.example.com/", web.getUrl());
        swipe(web, 0);
        assertEquals("https://www.example.com/next", web.getUrl());
        // Disabling navigation leaves the WebView without a touch listener even though gestures
        // are on.
        config.setNavigationEnable("DISABLE");
        assertNull(shadowOf((WebView) start(null).get().findViewById(R.id.web_view)).getOnTouchListener());
    }
}

/*
 * Runs the app's home screen: a web view loading the configured base address, a horizontal
 * navigation strip filled from a remote JSON feed, and bookmark and download lists read from the
 * local database. onCreate applies theme, window and notification preferences before inflating the
 * layout, wires every button and list, then lets the intent's DEFAULT_ACTION extra pick the first
 * section shown. Navigation taps go through openLink, which starts a provider screen, hands off to
 * defaultAction, or loads a URL. The show method keeps exactly one of the web view, bookmarks
 * container and downloads container visible at a time.
 */
package com.zaldetia.linko;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.onesignal.OneSignal;
import com.zaldetia.donut.models.DonutNavigation.DonutNavigationData;
import com.zaldetia.donut.models.DonutNavigation.DonutNavigationMain;
import com.zaldetia.donut.network.DonutAPI;
import com.zaldetia.linko.adapters.BookmarkListAdpater;
import com.zaldetia.linko.adapters.DownloadListAdapter;
import com.zaldetia.linko.adapters.NavigationAdapter.RegularNavigationAdapter;
import com.zaldetia.linko.adapters.NavigationAdapter.SmartNavigationAdapter;
import com.zaldetia.linko.interfaces.OnNavClickListener;
import com.zaldetia.linko.listeners.OnSwipeTouchListener;
import com.zaldetia.linko.models.Bookmarks;
import com.zaldetia.linko.providers.facebook.FacebookActivity;
import com.zaldetia.linko.providers.imgur.ImgurActivity;
import com.zaldetia.linko.providers.maps.google.MapsActivity;
import com.zaldetia.linko.providers.pinterest.PinterestActivity;
import com.zaldetia.linko.providers.vimeo.VimeoActivity;
import com.zaldetia.linko.providers.youtube.YoutubeActivity;
import com.zaldetia.linko.sharedPreferences.JsonConfig;
import com.zaldetia.linko.sharedPreferences.SharedPref;
import com.zaldetia.linko.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    SharedPref sharedPref;
    JsonConfig jsonConfig;
    String json_force_fullscreen;
    DatabaseHelper databaseHelper;
    WebView webView;
    LinearLayout bookmarksContainer, downloadsContainer;
    ListView bookmarksList, downloadsList;
    EditText bookmarksSearch, downloadsSearch;

    /**
     * Shared with whichever navigation adapter onCreate builds; getNavigation appends to this same
     * list and notifies the adapter, so it must not be replaced by a new list instance.
     */
    private List<DonutNavigationData> navigationList = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> navigationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPref = new SharedPref(this);
        jsonConfig = new JsonConfig(this);
        // Theme and window flags are set before setContentView, because the theme has to be in
        // place before the layout is inflated.
        NightMode();
        FullScreen();
        ScreenOn();
        NotifySound();
        NotifyVibration();

        // The configured force-fullscreen value turns fullscreen on even when the user preference
        // applied in FullScreen left it off; only the exact string "true" counts.
        json_force_fullscreen = jsonConfig.loadForceFullscreen();
        if (json_force_fullscreen.equals("true")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_main);

        databaseHelper = new DatabaseHelper(this);

        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(jsonConfig.loadBaseUrl());

        // Swipe gestures are attached only when the user enabled them and the config's navigation
        // setting is not DISABLE; a right swipe goes back and a left swipe goes forward, each only
        // when the web view has history in that direction.
        if (sharedPref.loadGesturesModeState() && !jsonConfig.loadNavigationEnable().equals("DISABLE")) {
            webView.setOnTouchListener(new OnSwipeTouchListener(this) {
                @Override
                public void onSwipeRight() {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                }

                @Override
                public void onSwipeLeft() {
                    if (webView.canGoForward()) {
                        webView.goForward();
                    }
                }
            });
        }

        /*** Navigation List ***/
        RecyclerView navigationView = findViewById(R.id.navigation_list);
        // Every navigation tap, in either adapter, is routed through openLink with the item's
        // link.
        OnNavClickListener listener = item -> openLink(item.getLink());
        // A navigation setting of INDICATOR in any letter case selects the smart adapter; any
        // other value falls back to the regular one.
        if ("INDICATOR".equalsIgnoreCase(jsonConfig.loadNavigation())) {
            navigationAdapter = new SmartNavigationAdapter(this, navigationList, listener);
        } else {
            navigationAdapter = new RegularNavigationAdapter(this, navigationList, listener);
        }
        navigationView.setAdapter(navigationAdapter);
        navigationView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        getNavigation();

        /*** Bookmarks And Downloads ***/
        bookmarksContainer = findViewById(R.id.bookmarks_container);
        bookmarksList = findViewById(R.id.bookmarks_list);
        bookmarksSearch = findViewById(R.id.bookmarks_search);
        downloadsContainer = findViewById(R.id.downloads_container);
        downloadsList = findViewById(R.id.downloads_list);
        downloadsSearch = findViewById(R.id.downloads_search);
        // Typing in either search box filters the list beside it, but only once showBookmarks or
        // showDownloads has given that list an adapter.
        filterOnType(bookmarksSearch, bookmarksList);
        filterOnType(downloadsSearch, downloadsList);

        bookmarksList.setOnItemClickListener((parent, view, position, id) -> {
            Bookmarks bookmark = (Bookmarks) parent.getItemAtPosition(position);
            show(webView);
            webView.loadUrl(bookmark.getLink());
        });

        findViewById(R.id.bookmark_add).setOnClickListener(v -> {
            if (webView.getUrl() == null || webView.getUrl().isEmpty()) {
                return;
            }
            String title = webView.getTitle();
            if (title == null || title.isEmpty()) {
                title = webView.getUrl();
            }
            // The title is never empty here because it falls back to the non-empty URL, so its
            // first character is in range; a title of "news" is stored with the initial "N".
            databaseHelper.addBookmark(title, webView.getUrl(), title.substring(0, 1).toUpperCase());
            Toast.makeText(this, "Bookmark added", Toast.LENGTH_SHORT).show();
        });

        findViewById(R.id.open_home).setOnClickListener(v -> show(webView));
        findViewById(R.id.open_bookmarks).setOnClickListener(v -> showBookmarks());
        findViewById(R.id.open_downloads).setOnClickListener(v -> showDownloads());
        findViewById(R.id.open_settings).setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));
        findViewById(R.id.open_about).setOnClickListener(v -> showAbout());

        // Only the exact value "false" hides these entry points; defaultAction checks the same
        // settings, so a disabled page can't be opened through an intent either.
        if (jsonConfig.loadBookmarksPage().equals("false")) {
            findViewById(R.id.open_bookmarks).setVisibility(View.GONE);
            findViewById(R.id.bookmark_add).setVisibility(View.GONE);
        }

        if (jsonConfig.loadDownloadsPage().equals("false")) {
            findViewById(R.id.open_downloads).setVisibility(View.GONE);
        }

        // A missing extra yields null, which defaultAction treats like any unknown action and
        // shows the web view.
        defaultAction(getIntent().getStringExtra("DEFAULT_ACTION"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An already running activity receives later intents here, so the same DEFAULT_ACTION
        // extra can switch sections without recreating the screen.
        defaultAction(intent.getStringExtra("DEFAULT_ACTION"));
    }

    @Override
    protected void onDestroy() {
        // Closes the database helper opened in onCreate before the activity is torn down.
        databaseHelper.close();
        super.onDestroy();
    }

    /*** Method For Getting The Navigation ***/
    private void getNavigation() {
        DonutAPI.getNavigation().getDonutNavigation("https://content.example/app/navigation/YOUR_CONFIG_ID.json").enqueue(new Callback<DonutNavigationMain>() {
            @Override
            public void onResponse(Call<DonutNavigationMain> call, Response<DonutNavigationMain> response) {
                // An HTTP error leaves the navigation list unchanged; on success the feed's items
                // are appended and the strip redraws once the response arrives.
                if (response.errorBody() != null) {
                    Log.v("TAG", "onResponse: " + response.errorBody());
                } else {
                    navigationList.addAll(response.body().getData());
                    navigationAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<DonutNavigationMain> call, Throwable t) {
                Log.d("DONUT", t.toString());
            }
        });
    }

    private void openLink(String link) {
        // Fixed tokens open the matching provider screen; any other link is checked for the
        // main:open prefix and otherwise loaded as a web address.
        switch (link) {
            case "youtube:open":
                startActivity(new Intent(this, YoutubeActivity.class));
                break;
            case "vimeo:open":
                startActivity(new Intent(this, VimeoActivity.class));
                break;
            case "pinterest:open":
                startActivity(new Intent(this, PinterestActivity.class));
                break;
            case "facebook:open":
                startActivity(new Intent(this, FacebookActivity.class));
                break;
            case "imgur:open":
                startActivity(new Intent(this, ImgurActivity.class));
                break;
            case "maps:open":
                startActivity(new Intent(this, MapsActivity.class));
                break;
            default:
                // Dropping the first five characters removes "main:" and keeps the action, so
                // "main:open?bookmarks" becomes "open?bookmarks" for defaultAction.
                if (link.startsWith("main:open")) {
                    defaultAction(link.substring(5));
                } else {
                    show(webView);
                    webView.loadUrl(link);
                }
                break;
        }
    }

    private void defaultAction(String action) {
        // Calling equals on the literal lets a null action fall through to the web view; bookmarks
        // and downloads open only while their pages are enabled, otherwise the web view is shown.
        if ("open?bookmarks".equals(action) && !jsonConfig.loadBookmarksPage().equals("false")) {
            showBookmarks();
        } else if ("open?downloads".equals(action) && !jsonConfig.loadDownloadsPage().equals("false")) {
            showDownloads();
        } else if ("open?settings".equals(action)) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if ("open?about".equals(action)) {
            showAbout();
        } else {
            show(webView);
        }
    }

    private void show(View section) {
        // Each container is compared by identity with the requested section, so passing one of the
        // three views makes it the only visible one.
        webView.setVisibility(section == webView ? View.VISIBLE : View.GONE);
        bookmarksContainer.setVisibility(section == bookmarksContainer ? View.VISIBLE : View.GONE);
        downloadsContainer.setVisibility(section == downloadsContainer ? View.VISIBLE : View.GONE);
    }

    private void showBookmarks() {
        // A new adapter is built from the database on each visit, so bookmarks added since the
        // last visit appear; clearing the search box also fires the text watcher with an empty
        // query against this adapter.
        bookmarksList.setAdapter(new BookmarkListAdpater(this, databaseHelper.getBookmarks()));
        bookmarksSearch.setText("");
        show(bookmarksContainer);
    }

    private void showDownloads() {
        downloadsList.setAdapter(new DownloadListAdapter(this, databaseHelper.getDownloads()));
        downloadsSearch.setText("");
        show(downloadsContainer);
    }

    private void filterOnType(EditText search, ListView list) {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is null until the list is first shown; after that it is cast to
                // Filterable, so any adapter set on these lists has to implement it.
                if (list.getAdapter() != null) {
                    ((Filterable) list.getAdapter()).getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showAbout() {
        // If the package lookup fails, the version stays empty and the dialog reads just "Version
        // ".
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(this)
                .setTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setMessage("Version " + version)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Applies only the user's fullscreen preference; the config-forced fullscreen in onCreate is
     * handled separately.
     */
    private void FullScreen() {
        if (sharedPref.loadFullscreenState()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void ScreenOn() {
        // Keeps the screen awake while this window is shown, when the preference is set.
        if (sharedPref.loadScreenState()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void NotifySound() {
        // A stored value of true turns OneSignal notification sound off, and false turns it on.
        if (sharedPref.loadNotiftySound()) {
            OneSignal.enableSound(false);
        } else {
            OneSignal.enableSound(true);
        }
    }

    private void NotifyVibration() {
        // Same rule as NotifySound: a stored true turns vibration off.
        if (sharedPref.loadNotifyVibration()) {
            OneSignal.enableVibrate(false);
        } else {
            OneSignal.enableVibrate(true);
        }
    }

    private void NightMode() {
        // Chooses between the night and default themes; onCreate calls this before setContentView
        // so the chosen theme styles the inflated views.
        if (sharedPref.loadNightModeState()) {
            setTheme(R.style.NightTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
    }
}

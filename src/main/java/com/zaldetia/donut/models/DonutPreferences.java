/*
 * Holds the "preferences" section: a nested navigation object plus four page-level options kept as
 * strings. Gson fills each field from the snake_case key of the same name, and a missing key reads
 * back as null.
 */
package com.zaldetia.donut.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zaldetia.donut.models.DonutPreferencesRoot.DonutNavigationRoot;

public class DonutPreferences {

    /**
     * navigation is parsed as a whole DonutNavigationRoot object rather than as a string.
     */
    @SerializedName("navigation")
    @Expose
    private DonutNavigationRoot navigation;
    @SerializedName("get_started_page")
    @Expose
    private String get_started_page;
    @SerializedName("force_fullscreen")
    @Expose
    private String force_fullscreen;
    @SerializedName("bookmarks_page")
    @Expose
    private String bookmarks_page;
    @SerializedName("downloads_page")
    @Expose
    private String downloads_page;

    public DonutNavigationRoot getNavigation() {
        return navigation;
    }

    public String getGetStartedPage() {
        return get_started_page;
    }

    public String getForceFullscreen() {
        return force_fullscreen;
    }

    public String getBookmarksPage() {
        return bookmarks_page;
    }

    public String getDownloadsPage() {
        return downloads_page;
    }
}

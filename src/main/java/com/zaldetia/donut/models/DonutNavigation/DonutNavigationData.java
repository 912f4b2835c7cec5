/*
 * Describes one navigation entry: title, link, behavior, premium flag and icon. All five are raw
 * strings, exactly as Gson reads them from the JSON.
 */
package com.zaldetia.donut.models.DonutNavigation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DonutNavigationData {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("behavior")
    @Expose
    private String behavior;
    /**
     * premium is a string, not a boolean, so callers compare its text instead of testing a flag.
     */
    @SerializedName("premium")
    @Expose
    private String premium;
    @SerializedName("icon")
    @Expose
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getBehavior() {
        return behavior;
    }

    public String getPremium() {
        return premium;
    }

    public String getIcon() {
        return icon;
    }
}

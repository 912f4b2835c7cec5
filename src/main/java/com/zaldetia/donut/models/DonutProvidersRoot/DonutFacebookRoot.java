/*
 * Holds the Facebook provider settings (access token, username and page size) as strings. per_page
 * must be parsed by the caller before any numeric use.
 */
package com.zaldetia.donut.models.DonutProvidersRoot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DonutFacebookRoot {

    @SerializedName("access_token")
    @Expose
    private String access_token;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("per_page")
    @Expose
    private String per_page;

    public String getAccessToken() {
        return access_token;
    }

    public String getUsername() {
        return username;
    }

    public String getPer_page() {
        return per_page;
    }
}

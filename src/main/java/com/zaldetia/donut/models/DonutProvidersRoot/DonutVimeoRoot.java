/*
 * Holds the Vimeo provider settings as three strings.
 */
package com.zaldetia.donut.models.DonutProvidersRoot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DonutVimeoRoot {

    @SerializedName("access_token")
    @Expose
    private String access_token;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("per_page")
    @Expose
    private String per_page;

    /**
     * getVimeoApiKey returns the field read from the JSON key access_token; no api_key key is read
     * here.
     */
    public String getVimeoApiKey() {
        return access_token;
    }

    public String getVimeoUsername() {
        return username;
    }

    public String getPerPage() {
        return per_page;
    }
}

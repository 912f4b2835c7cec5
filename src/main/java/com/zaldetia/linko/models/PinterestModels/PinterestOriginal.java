/*
 * Wraps a single url string that Gson reads from the "url" key.
 */
package com.zaldetia.linko.models.PinterestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PinterestOriginal {

    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}

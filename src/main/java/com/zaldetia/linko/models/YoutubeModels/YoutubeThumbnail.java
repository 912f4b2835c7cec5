/*
 * Wraps one thumbnail's url string, read by Gson from the "url" key.
 */
package com.zaldetia.linko.models.YoutubeModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YoutubeThumbnail {

    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}

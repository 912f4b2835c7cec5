/*
 * Top-level YouTube list response: Gson maps "items" into YoutubeVideo objects and keeps
 * "nextPageToken". The token is null when the response carries no such key.
 */
package com.zaldetia.linko.models.YoutubeModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YoutubeMain {

    @SerializedName("items")
    @Expose
    private List<YoutubeVideo> items;
    @SerializedName("nextPageToken")
    @Expose
    private String nextPageToken;

    public List<YoutubeVideo> getItems() {
        return items;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }
}

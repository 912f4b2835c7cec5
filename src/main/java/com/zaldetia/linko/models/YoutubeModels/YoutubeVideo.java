/*
 * Pairs a result's nested id object with its snippet. getId returns a YoutubeId, so callers go
 * through getVideoId to reach the id string.
 */
package com.zaldetia.linko.models.YoutubeModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YoutubeVideo {

    @SerializedName("id")
    @Expose
    private YoutubeId id;
    @SerializedName("snippet")
    @Expose
    private YoutubeSnippet snippet;

    public YoutubeId getId() {
        return id;
    }

    public YoutubeSnippet getSnippet() {
        return snippet;
    }
}

/*
 * Holds a video's descriptive data: published time, title, description, channel title and a
 * thumbnails object. Gson fills them from camelCase keys.
 */
package com.zaldetia.linko.models.YoutubeModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YoutubeSnippet {

    /**
     * publishedAt and title are public fields, so they can be read or changed directly as well as
     * through their getters. publishedAt stays an unparsed string.
     */
    @SerializedName("publishedAt")
    @Expose
    public String publishedAt;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("channelTitle")
    @Expose
    private String channelTitle;
    @SerializedName("thumbnails")
    @Expose
    private YoutubeThumbnails thumbnails;

    public String getPublishedAt() {
        return publishedAt;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public YoutubeThumbnails getThumbnails() {
        return thumbnails;
    }
}

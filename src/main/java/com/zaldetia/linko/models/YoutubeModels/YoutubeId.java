/*
 * Holds the videoId string of a YouTube result; the field is public and also has a getter.
 */
package com.zaldetia.linko.models.YoutubeModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YoutubeId {

    @SerializedName("videoId")
    @Expose
    public String videoId;

    public String getVideoId() {
        return videoId;
    }
}

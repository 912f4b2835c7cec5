/*
 * Keeps only the "high" thumbnail entry; Gson ignores the other sizes in the JSON.
 */
package com.zaldetia.linko.models.YoutubeModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YoutubeThumbnails {

    @SerializedName("high")
    @Expose
    private YoutubeThumbnail high;

    public YoutubeThumbnail getHigh() {
        return high;
    }
}

/*
 * Describes one Vimeo video: uri, name, description, link and created_time strings, an integer
 * duration and a nested pictures object. Gson fills each from the key of the same name.
 */
package com.zaldetia.linko.models.VimeoModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VimeoVideo {

    @SerializedName("uri")
    @Expose
    private String uri;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("link")
    @Expose
    private String link;
    /**
     * duration is a primitive int, so a missing key reads as 0, and a non-integer value makes Gson
     * throw during parsing.
     */
    @SerializedName("duration")
    @Expose
    private int duration;
    @SerializedName("created_time")
    @Expose
    private String created_time;
    @SerializedName("pictures")
    @Expose
    private VimeoPictures pictures;

    public String getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public int getDuration() {
        return duration;
    }

    public String getCreated_time() {
        return created_time;
    }

    public VimeoPictures getPictures() {
        return pictures;
    }
}

/*
 * Describes one Pinterest pin: id, link, note and created_at strings plus nested image and counts
 * objects, all filled by Gson.
 */
package com.zaldetia.linko.models.PinterestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PinterestData {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * The JSON key is original_link, not link, so getLink returns the original_link value.
     */
    @SerializedName("original_link")
    @Expose
    private String link;
    @SerializedName("note")
    @Expose
    private String note;
    @SerializedName("image")
    @Expose
    private PinterestImage image;
    /**
     * created_at stays a raw string; no date parsing happens here.
     */
    @SerializedName("created_at")
    @Expose
    private String created_at;
    @SerializedName("counts")
    @Expose
    private PinterestCounts counts;

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getNote() {
        return note;
    }

    public PinterestImage getImage() {
        return image;
    }

    public String getCreated_at() {
        return created_at;
    }

    public PinterestCounts getCounts() {
        return counts;
    }
}

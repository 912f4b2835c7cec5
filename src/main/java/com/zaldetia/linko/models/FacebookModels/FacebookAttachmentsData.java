/*
 * Holds one attachment entry: its main media, an optional group of sub-attachments, and a media
 * type string, each bound to its JSON key by SerializedName. Gson fills these fields through the
 * empty constructor, and any key missing from the JSON leaves its field null. The other
 * constructor sets all three fields directly.
 */
package com.zaldetia.linko.models.FacebookModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacebookAttachmentsData {

    @SerializedName("media")
    @Expose
    private FacebookMedia media;
    @SerializedName("subattachments")
    @Expose
    private FacebookSubAttachments subattachments;
    /**
     * Kept as the raw string from the JSON; nothing in this class checks or converts its value, so
     * callers compare it themselves.
     */
    @SerializedName("media_type")
    @Expose
    private String media_type;


    /*******
     *
     * CONSTRUCTORS
     *
     **********/
    public FacebookAttachmentsData() {
    }

    public FacebookAttachmentsData(FacebookMedia media, FacebookSubAttachments subattachments, String media_type) {
        this.media = media;
        this.subattachments = subattachments;
        this.media_type = media_type;
    }


    /*******
     *
     * GETTERS and SETTERS
     *
     **********/
    public FacebookMedia getMedia() {
        return media;
    }

    public void setMedia(FacebookMedia media) {
        this.media = media;
    }

    public FacebookSubAttachments getSubattachments() {
        return subattachments;
    }

    public void setSubattachments(FacebookSubAttachments subattachments) {
        this.subattachments = subattachments;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

}

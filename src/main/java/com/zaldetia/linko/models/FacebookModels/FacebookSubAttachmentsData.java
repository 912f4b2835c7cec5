/*
 * Holds one sub-attachment entry, keeping only its media object from the JSON key "media". Gson
 * fills it through the empty constructor and leaves it null when the key is absent. The media in
 * turn holds the image.
 */
package com.zaldetia.linko.models.FacebookModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacebookSubAttachmentsData {

    @SerializedName("media")
    @Expose
    private FacebookSubAttachmentsMedia media;


    /*******
     *
     * CONSTRUCTORS
     *
     **********/
    public FacebookSubAttachmentsData() {
    }

    public FacebookSubAttachmentsData(FacebookSubAttachmentsMedia media) {
        this.media = media;
    }


    /*******
     *
     * GETTERS and SETTERS
     *
     **********/
    public FacebookSubAttachmentsMedia getMedia() {
        return media;
    }

    public void setMedia(FacebookSubAttachmentsMedia media) {
        this.media = media;
    }

}

/*
 * Holds the media of a sub-attachment, keeping only its image object from the JSON key "image".
 * The image stays null when the key is missing. It is the step between a sub-attachment entry and
 * its image.
 */
package com.zaldetia.linko.models.FacebookModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacebookSubAttachmentsMedia {

    @SerializedName("image")
    @Expose
    private FacebookSubAttachmentsImage image;


    /*******
     *
     * CONSTRUCTORS
     *
     **********/
    public FacebookSubAttachmentsMedia() {
    }

    public FacebookSubAttachmentsMedia(FacebookSubAttachmentsImage image) {
        this.image = image;
    }


    /*******
     *
     * GETTERS and SETTERS
     *
     **********/
    public FacebookSubAttachmentsImage getImage() {
        return image;
    }

    public void setImage(FacebookSubAttachmentsImage image) {
        this.image = image;
    }

}

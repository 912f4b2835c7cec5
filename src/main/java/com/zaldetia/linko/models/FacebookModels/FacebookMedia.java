/*
 * Holds the media of an attachment: an image object under "image" and a source string under
 * "source". Gson fills both fields through the empty constructor, and a missing key leaves its
 * field null. The source string is stored as given, with no parsing.
 */
package com.zaldetia.linko.models.FacebookModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacebookMedia {

    @SerializedName("image")
    @Expose
    private FacebookImage image;
    @SerializedName("source")
    @Expose
    private String source;


    /*******
     *
     * CONSTRUCTORS
     *
     **********/
    public FacebookMedia() {
    }

    public FacebookMedia(FacebookImage image, String source) {
        this.image = image;
        this.source = source;
    }


    /*******
     *
     * GETTERS and SETTERS
     *
     **********/
    public FacebookImage getImage() {
        return image;
    }

    public void setImage(FacebookImage image) {
        this.image = image;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

}

/*
 * Wraps a pin's image data, keeping only the object under the JSON key "original". Gson fills it
 * through the empty constructor, and it stays null when the key is absent. Callers reach the
 * original image through getOriginal.
 */
package com.zaldetia.linko.models.PinterestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PinterestImage {

    @SerializedName("original")
    @Expose
    private PinterestOriginal original;


    /*******
     *
     * CONSTRUCTORS
     *
     **********/
    public PinterestImage() {
    }

    public PinterestImage(PinterestOriginal original) {
        this.original = original;
    }


    /*******
     *
     * GETTERS and SETTERS
     *
     **********/
    public PinterestOriginal getOriginal() {
        return original;
    }

    public void setOriginal(PinterestOriginal original) {
        this.original = original;
    }

}

/*
 * Wraps an image's src string, read from the "src" key.
 */
package com.zaldetia.linko.models.FacebookModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacebookImage {

    @SerializedName("src")
    @Expose
    private String src;

    public String getSrc() {
        return src;
    }
}

/*
 * Wraps one size entry's link string, read by Gson from "link".
 */
package com.zaldetia.linko.models.VimeoModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VimeoSizes {

    @SerializedName("link")
    @Expose
    private String link;

    public String getLink() {
        return link;
    }
}

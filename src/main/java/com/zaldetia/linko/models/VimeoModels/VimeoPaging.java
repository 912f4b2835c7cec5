/*
 * Holds the "next" paging string of a Vimeo response, which is null when the key is absent.
 */
package com.zaldetia.linko.models.VimeoModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VimeoPaging {

    @SerializedName("next")
    @Expose
    private String next;

    public String getNext() {
        return next;
    }
}

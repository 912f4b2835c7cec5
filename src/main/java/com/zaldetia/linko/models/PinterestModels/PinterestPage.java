/*
 * Holds a page's cursor and next strings from Gson. Only next has a getter, and it returns null
 * when the key is absent.
 */
package com.zaldetia.linko.models.PinterestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PinterestPage {

    @SerializedName("cursor")
    @Expose
    private String cursor;
    @SerializedName("next")
    @Expose
    private String next;

    public String getNext() {
        return next;
    }
}

/*
 * Holds the before and after cursor strings that Gson reads from a paging cursors object.
 */
package com.zaldetia.linko.models.FacebookModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacebookCursors {

    @SerializedName("before")
    @Expose
    private String before;
    @SerializedName("after")
    @Expose
    private String after;
}

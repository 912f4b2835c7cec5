/*
 * Holds a comment total_count parsed by Gson; because it is a primitive int, it reads 0 when the
 * key is absent.
 */
package com.zaldetia.linko.models.FacebookModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacebookCommentsSummary {

    @SerializedName("total_count")
    @Expose
    private int total_count;

    public int getTotal_count() {
        return total_count;
    }
}

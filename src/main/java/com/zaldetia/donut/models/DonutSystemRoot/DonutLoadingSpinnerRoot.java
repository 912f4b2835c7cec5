/*
 * Wraps the loading spinner's style string, read from "style"; it is null if the key is absent.
 */
package com.zaldetia.donut.models.DonutSystemRoot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DonutLoadingSpinnerRoot {

    @SerializedName("style")
    @Expose
    private String style;

    public String getStyle() {
        return style;
    }
}

/*
 * Top-level Facebook response: Gson maps the "data" array into a list of FacebookData and "paging"
 * into FacebookPaging. Either one stays null if its key is missing.
 */
package com.zaldetia.linko.models.FacebookModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FacebookMain {

    @SerializedName("data")
    @Expose
    private List<FacebookData> data;
    @SerializedName("paging")
    @Expose
    private FacebookPaging paging;

    public List<FacebookData> getData() {
        return data;
    }

    public FacebookPaging getPaging() {
        return paging;
    }
}

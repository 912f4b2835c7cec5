/*
 * Top-level Imgur response: Gson turns the "data" array into the list that getData returns.
 */
package com.zaldetia.linko.models.ImgurModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImgurMain {

    @SerializedName("data")
    @Expose
    private List<ImgurData> data;

    public List<ImgurData> getData() {
        return data;
    }
}

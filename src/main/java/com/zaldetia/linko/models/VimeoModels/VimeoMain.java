/*
 * Holds one deserialized Vimeo listing response by binding the JSON keys "paging" and "data" to
 * fields, which callers then read through the getters.
 */
package com.zaldetia.linko.models.VimeoModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VimeoMain {

    @SerializedName("paging")
    @Expose
    private VimeoPaging paging;

    @SerializedName("data")
    @Expose
    private List<VimeoVideo> data;

    /**
     * Gson fills the fields after this constructor runs, so a key missing from the JSON leaves its
     * field null.
     */
    public VimeoMain() {
    }

    public VimeoMain(VimeoPaging paging, List<VimeoVideo> data) {
        this.paging = paging;
        this.data = data;
    }

    public VimeoPaging getPaging() {
        return paging;
    }

    public void setPaging(VimeoPaging paging) {
        this.paging = paging;
    }

    public List<VimeoVideo> getData() {
        return data;
    }

    public void setData(List<VimeoVideo> data) {
        this.data = data;
    }
}

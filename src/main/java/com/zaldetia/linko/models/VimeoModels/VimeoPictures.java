/*
 * Wraps the "sizes" array of a Vimeo pictures object as a list with one VimeoSizes per element,
 * for Gson to fill and callers to read.
 */
package com.zaldetia.linko.models.VimeoModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VimeoPictures {

    @SerializedName("sizes")
    @Expose
    private List<VimeoSizes> sizes;

    public VimeoPictures() {
    }

    public VimeoPictures(List<VimeoSizes> sizes) {
        this.sizes = sizes;
    }

    /**
     * Returns null when the JSON has no "sizes" key.
     */
    public List<VimeoSizes> getSizes() {
        return sizes;
    }

    public void setSizes(List<VimeoSizes> sizes) {
        this.sizes = sizes;
    }

}

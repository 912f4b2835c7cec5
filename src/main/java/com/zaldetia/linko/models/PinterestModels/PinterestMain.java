/*
 * The top level of a pin list response, holding the list of pins under "data" and the page object
 * under "page". Gson fills both fields through the empty constructor. The list stays null until it
 * is set, and page is null when its key is absent. Callers iterate getData and use getPage for the
 * page object.
 */
package com.zaldetia.linko.models.PinterestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PinterestMain {

    @SerializedName("data")
    @Expose
    private List<PinterestData> data = null;
    @SerializedName("page")
    @Expose
    private PinterestPage page;


    /*******
     *
     * CONSTRUCTORS
     *
     **********/
    public PinterestMain() {
    }

    public PinterestMain(List<PinterestData> data, PinterestPage page) {
        this.data = data;
        this.page = page;
    }


    /*******
     *
     * GETTERS and SETTERS
     *
     **********/
    public List<PinterestData> getData() {
        return data;
    }

    public void setData(List<PinterestData> data) {
        this.data = data;
    }

    public PinterestPage getPage() {
        return page;
    }

    public void setPage(PinterestPage page) {
        this.page = page;
    }

}

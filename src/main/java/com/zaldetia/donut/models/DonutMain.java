/*
 * Root of the configuration tree: Gson maps the top-level "app" key to a DonutApp.
 */
package com.zaldetia.donut.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DonutMain {

    @SerializedName("app")
    @Expose
    private DonutApp app;

    public DonutApp getApp() {
        return app;
    }
}

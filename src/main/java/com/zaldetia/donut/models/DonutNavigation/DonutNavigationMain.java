/*
 * Gson model for a navigation response: the JSON array under "navigations" is read into a list of
 * DonutNavigationData entries, exposed through a plain getter and setter.
 */
package com.zaldetia.donut.models.DonutNavigation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DonutNavigationMain {
    @SerializedName("navigations")
    @Expose
    private List<DonutNavigationData> data;

    public DonutNavigationMain() {
    }

    public DonutNavigationMain(List<DonutNavigationData> data) {
        this.data = data;
    }

    public List<DonutNavigationData> getData() {
        return data;
    }

    public void setData(List<DonutNavigationData> data) {
        this.data = data;
    }
}

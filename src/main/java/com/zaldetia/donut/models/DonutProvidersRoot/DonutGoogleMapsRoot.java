/*
 * Wraps the single map_style string of the maps provider, which is null when the key is absent.
 */
package com.zaldetia.donut.models.DonutProvidersRoot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DonutGoogleMapsRoot {

    @SerializedName("map_style")
    @Expose
    private String map_style;

    public String getMap_style() {
        return map_style;
    }
}

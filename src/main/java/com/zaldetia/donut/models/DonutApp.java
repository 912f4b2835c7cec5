/*
 * Groups the five sections of the "app" object: system, settings, preferences, admob and
 * providers. Gson deserializes each into its own model type, and the getters hand them out
 * unchanged.
 */
package com.zaldetia.donut.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DonutApp {

    /**
     * A section missing from the JSON stays null, so callers must check it before reading deeper
     * into it.
     */
    @SerializedName("system")
    @Expose
    private DonutSystem system;
    @SerializedName("settings")
    @Expose
    private DonutSettings settings;
    @SerializedName("preferences")
    @Expose
    private DonutPreferences preferences;
    @SerializedName("admob")
    @Expose
    private DonutAdmob admob;
    @SerializedName("providers")
    @Expose
    private DonutProviders providers;

    public DonutSystem getDonutSystem() {
        return system;
    }

    public DonutSettings getDonutSettings() {
        return settings;
    }

    public DonutPreferences getDonutPreferences() {
        return preferences;
    }

    public DonutAdmob getDonutAdmob() {
        return admob;
    }

    public DonutProviders getProviders() {
        return providers;
    }
}

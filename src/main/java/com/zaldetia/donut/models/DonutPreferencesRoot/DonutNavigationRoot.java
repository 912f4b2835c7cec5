/*
 * Gson model holding two string settings read from JSON, the "default" value in default_action and
 * the "customization" value in customization.
 */
package com.zaldetia.donut.models.DonutPreferencesRoot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DonutNavigationRoot {
    @SerializedName("default")
    @Expose
    private String default_action;
    @SerializedName("customization")
    @Expose
    private String customization;

    public DonutNavigationRoot() {
    }

    public DonutNavigationRoot(String default_action, String customization) {
        this.default_action = default_action;
        this.customization = customization;
    }

    public String getDefaultAction() {
        return default_action;
    }

    public void setDefault_action(String default_action) {
        this.default_action = default_action;
    }

    public String getCustomization() {
        return customization;
    }

    public void setCustomization(String customization) {
        this.customization = customization;
    }
}

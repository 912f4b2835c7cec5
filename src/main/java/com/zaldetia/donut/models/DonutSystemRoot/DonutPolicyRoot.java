/*
 * Describes one policy document as three strings (url, target and response). Both the privacy
 * policy and the terms of use entries of DonutSystem use this type.
 */
package com.zaldetia.donut.models.DonutSystemRoot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DonutPolicyRoot {

    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("target")
    @Expose
    private String target;
    @SerializedName("response")
    @Expose
    private String response;

    public String getUrl() {
        return url;
    }

    public String getTarget() {
        return target;
    }

    public String getResponse() {
        return response;
    }
}

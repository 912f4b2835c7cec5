/*
 * Pairs the base URL with a certificate string, both taken verbatim from the url and certificate
 * keys.
 */
package com.zaldetia.donut.models.DonutSystemRoot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DonutBaseUrlRoot {

    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("certificate")
    @Expose
    private String certificate;

    public String getUrl() {
        return url;
    }

    public String getCertificate() {
        return certificate;
    }
}

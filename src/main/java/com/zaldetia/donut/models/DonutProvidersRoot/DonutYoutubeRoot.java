/*
 * Holds the YouTube provider's API key, channel id and page size as strings, mapped from api_key,
 * channel_id and per_page. An absent key makes its getter return null.
 */
package com.zaldetia.donut.models.DonutProvidersRoot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DonutYoutubeRoot {

    @SerializedName("api_key")
    @Expose
    private String api_key;
    @SerializedName("channel_id")
    @Expose
    private String channel_id;
    @SerializedName("per_page")
    @Expose
    private String per_page;

    public String getYoutubeApiKey() {
        return api_key;
    }

    public String getYoutubeChannelId() {
        return channel_id;
    }

    public String getPerPage() {
        return per_page;
    }
}

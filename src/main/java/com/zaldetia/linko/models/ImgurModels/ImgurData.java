/*
 * Describes one Imgur entry: title, description, link and account_url strings plus a datetime
 * number. Gson fills each from the key of the same name.
 */
package com.zaldetia.linko.models.ImgurModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImgurData {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("account_url")
    @Expose
    private String account_url;
    /**
     * datetime is a primitive long, so a missing key leaves 0 rather than null, and a non-numeric
     * value makes Gson throw.
     */
    @SerializedName("datetime")
    @Expose
    private long datetime;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getAccount_url() {
        return account_url;
    }

    public long getDatetime() {
        return datetime;
    }
}

/*
 * Wraps the list of attachment entries that Gson reads from the JSON key "data". The list stays
 * null when that key is absent or when the no-argument constructor is used, so callers check for
 * null before iterating. The getter returns the stored list reference itself.
 */
package com.zaldetia.linko.models.FacebookModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FacebookAttachments {

    @SerializedName("data")
    @Expose
    private List<FacebookAttachmentsData> data = null;


    /*******
     *
     * CONSTRUCTORS
     *
     **********/
    public FacebookAttachments() {
    }

    public FacebookAttachments(List<FacebookAttachmentsData> data) {
        this.data = data;
    }


    /*******
     *
     * GETTERS and SETTERS
     *
     **********/
    public List<FacebookAttachmentsData> getData() {
        return data;
    }

    public void setData(List<FacebookAttachmentsData> data) {
        this.data = data;
    }

}

/*
 * Wraps the list of sub-attachment entries read from the JSON key "data". Like the top-level
 * attachments wrapper, the list stays null until Gson or a caller sets it. The getter returns the
 * stored reference.
 */
package com.zaldetia.linko.models.FacebookModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FacebookSubAttachments {

    @SerializedName("data")
    @Expose
    private List<FacebookSubAttachmentsData> data = null;


    /*******
     *
     * CONSTRUCTORS
     *
     **********/
    public FacebookSubAttachments() {
    }

    public FacebookSubAttachments(List<FacebookSubAttachmentsData> data) {
        this.data = data;
    }


    /*******
     *
     * GETTERS and SETTERS
     *
     **********/
    public List<FacebookSubAttachmentsData> getData() {
        return data;
    }

    public void setData(List<FacebookSubAttachmentsData> data) {
        this.data = data;
    }

}

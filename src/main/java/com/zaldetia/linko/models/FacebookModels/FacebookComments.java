/*
 * Models the comments block of a post. It holds a summary object and a list of individual
 * comments, read from the JSON keys "summary" and "data". Either field stays null when its key is
 * missing from the JSON. The getters hand back the stored objects directly.
 */
package com.zaldetia.linko.models.FacebookModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FacebookComments {

    @SerializedName("summary")
    @Expose
    private FacebookCommentsSummary summary;
    /**
     * Starts as null and is replaced only by Gson or a setter, so an empty comments block and a
     * missing one are told apart by empty list versus null.
     */
    @SerializedName("data")
    @Expose
    private List<FacebookCommentsData> data = null;


    /*******
     *
     * CONSTRUCTORS
     *
     **********/
    public FacebookComments() {
    }

    public FacebookComments(FacebookCommentsSummary summary, List<FacebookCommentsData> data) {
        this.summary = summary;
        this.data = data;
    }


    /*******
     *
     * GETTERS and SETTERS
     *
     **********/
    public FacebookCommentsSummary getSummary() {
        return summary;
    }

    public void setSummary(FacebookCommentsSummary summary) {
        this.summary = summary;
    }

    public List<FacebookCommentsData> getData() {
        return data;
    }

    public void setData(List<FacebookCommentsData> data) {
        this.data = data;
    }

}

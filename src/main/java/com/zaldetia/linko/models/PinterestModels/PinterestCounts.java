/*
 * Holds two counts for a pin, read from the JSON keys "saves" and "comments". Both are primitive
 * ints, so a missing key leaves 0 instead of null. Gson expects whole JSON numbers for these
 * fields.
 */
package com.zaldetia.linko.models.PinterestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Because both counts default to 0, a count of zero cannot be told apart from a missing key.
 */
public class PinterestCounts {

    @SerializedName("saves")
    @Expose
    private int saves;
    @SerializedName("comments")
    @Expose
    private int comments;


    /*******
     *
     * CONSTRUCTORS
     *
     **********/
    public PinterestCounts() {
    }

    public PinterestCounts(int saves, int comments) {
        this.saves = saves;
        this.comments = comments;
    }


    /*******
     *
     * GETTERS and SETTERS
     *
     **********/
    public int getSaves() {
        return saves;
    }

    public void setSaves(int saves) {
        this.saves = saves;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

}

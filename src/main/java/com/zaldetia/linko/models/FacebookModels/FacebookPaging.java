/*
 * Holds paging data for a list response: a cursors object and the "next" string. The next value is
 * stored as received, and it stays null when the JSON has no "next" key. Code that loads further
 * pages reads it through getNext.
 */
package com.zaldetia.linko.models.FacebookModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacebookPaging {

    @SerializedName("cursors")
    @Expose
    private FacebookCursors cursors;
    @SerializedName("next")
    @Expose
    private String next;


    /*******
     *
     * CONSTRUCTORS
     *
     **********/
    public FacebookPaging() {
    }

    public FacebookPaging(FacebookCursors cursors, String next) {
        this.cursors = cursors;
        this.next = next;
    }


    /*******
     *
     * GETTERS and SETTERS
     *
     **********/
    public FacebookCursors getCursors() {
        return cursors;
    }

    public void setCursors(FacebookCursors cursors) {
        this.cursors = cursors;
    }

    /**
     * Returns null when the response had no "next" key.
     */
    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

}

/*
 * Holds a single comment, with its author under the JSON key "from" and its text under "message".
 * Gson fills the fields through the empty constructor and leaves null any key that is absent. The
 * two-argument constructor sets both fields in one call.
 */
package com.zaldetia.linko.models.FacebookModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacebookCommentsData {

    @SerializedName("from")
    @Expose
    private FacebookCommentsFrom from;
    @SerializedName("message")
    @Expose
    private String message;


    /*******
     *
     * CONSTRUCTORS
     *
     **********/
    public FacebookCommentsData() {
    }

    public FacebookCommentsData(FacebookCommentsFrom from, String message) {
        this.from = from;
        this.message = message;
    }


    /*******
     *
     * GETTERS and SETTERS
     *
     **********/
    public FacebookCommentsFrom getFrom() {
        return from;
    }

    public void setFrom(FacebookCommentsFrom from) {
        this.from = from;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}

/*
 * Wraps the likes block of a post, keeping only its summary object from the JSON key "summary".
 * The summary stays null when that key is absent. Callers reach the like details through
 * getSummary.
 */
package com.zaldetia.linko.models.FacebookModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacebookLikes {

    @SerializedName("summary")
    @Expose
    private FacebookLikesSummary summary;


    /*******
     *
     * CONSTRUCTORS
     *
     **********/
    public FacebookLikes() {
    }

    public FacebookLikes(FacebookLikesSummary summary) {
        this.summary = summary;
    }


    /*******
     *
     * GETTERS and SETTERS
     *
     **********/
    public FacebookLikesSummary getSummary() {
        return summary;
    }

    public void setSummary(FacebookLikesSummary summary) {
        this.summary = summary;
    }

}

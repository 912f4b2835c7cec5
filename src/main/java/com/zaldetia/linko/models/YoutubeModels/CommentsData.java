/*
 * Outer step of a nested comment model: the JSON "snippet" leads to CommentsSnippet, then to its
 * "topLevelComment", then to that object's own "snippet".
 */
package com.zaldetia.linko.models.YoutubeModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentsData {
    /**
     * The field is public and also has accessors, so callers can reach it either way.
     */
    @SerializedName("snippet")
    @Expose
    public CommentsSnippet snippet;

    public CommentsData() {
    }

    public CommentsData(CommentsSnippet snippet) {
        this.snippet = snippet;
    }

    public CommentsSnippet getSnippet() {
        return snippet;
    }

    public void setSnippet(CommentsSnippet snippet) {
        this.snippet = snippet;
    }
}

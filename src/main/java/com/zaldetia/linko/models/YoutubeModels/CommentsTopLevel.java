/*
 * Inner step of the comment model: binds the "snippet" key inside a top-level comment to
 * CommentsSnippetLevel, the deepest type in the chain.
 */
package com.zaldetia.linko.models.YoutubeModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentsTopLevel {

    @SerializedName("snippet")
    @Expose
    private CommentsSnippetLevel snippet;

    public CommentsTopLevel() {
    }

    public CommentsTopLevel(CommentsSnippetLevel snippet) {
        this.snippet = snippet;
    }

    public CommentsSnippetLevel getSnippet() {
        return snippet;
    }

    public void setSnippet(CommentsSnippetLevel snippet) {
        this.snippet = snippet;
    }

}

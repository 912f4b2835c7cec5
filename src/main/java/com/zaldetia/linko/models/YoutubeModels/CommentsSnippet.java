/*
 * Middle step of the comment model, reached from CommentsData.snippet, which holds the
 * "topLevelComment" object.
 */
package com.zaldetia.linko.models.YoutubeModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentsSnippet {

    /**
     * Stays null when the JSON lacks "topLevelComment", so a caller walking down to
     * CommentsSnippetLevel must check each step for null.
     */
    @SerializedName("topLevelComment")
    @Expose
    public CommentsTopLevel topLevelComment;

    public CommentsSnippet() {
    }

    public CommentsSnippet(CommentsTopLevel topLevelComment) {
        this.topLevelComment = topLevelComment;
    }

    public CommentsTopLevel getTopLevelComment() {
        return topLevelComment;
    }

    public void setTopLevelComment(CommentsTopLevel topLevelComment) {
        this.topLevelComment = topLevelComment;
    }
}

/*
 * Models one post as read by Gson. Text, picture address and id are kept as strings, the creation
 * time as a primitive long, and the author, comments, attachments and likes as nested objects from
 * the same package. Nested fields stay null when their key is absent, so callers check them before
 * going deeper, for example getLikes before reading its summary.
 */
package com.zaldetia.linko.models.FacebookModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacebookData {

    /**
     * A primitive long, so a missing key leaves 0 instead of null, and Gson expects a JSON number
     * here; a date written as text would not fit this type.
     */
    @SerializedName("created_time")
    @Expose
    private long created_time;
    @SerializedName("from")
    @Expose
    private FacebookFrom from;
    @SerializedName("full_picture")
    @Expose
    private String full_picture;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("comments")
    @Expose
    private FacebookComments comments;
    @SerializedName("attachments")
    @Expose
    private FacebookAttachments attachments;
    @SerializedName("likes")
    @Expose
    private FacebookLikes likes;


    /*******
     *
     * CONSTRUCTORS
     *
     **********/
    public FacebookData() {
    }

    /**
     * The parameter order here differs from the field order above, so callers must match arguments
     * by position to this signature; for example, full_picture comes fifth and id comes last.
     */
    public FacebookData(String message, long created_time, FacebookFrom from, FacebookAttachments attachments, String full_picture, FacebookLikes likes, FacebookComments comments, String id) {
        this.message = message;
        this.created_time = created_time;
        this.from = from;
        this.attachments = attachments;
        this.full_picture = full_picture;
        this.likes = likes;
        this.comments = comments;
        this.id = id;
    }


    /*******
     *
     * GETTERS and SETTERS
     *
     **********/
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    public FacebookFrom getFrom() {
        return from;
    }

    public void setFrom(FacebookFrom from) {
        this.from = from;
    }

    public FacebookAttachments getAttachments() {
        return attachments;
    }

    public void setAttachments(FacebookAttachments attachments) {
        this.attachments = attachments;
    }

    public String getFull_picture() {
        return full_picture;
    }

    public void setFull_picture(String full_picture) {
        this.full_picture = full_picture;
    }

    public FacebookLikes getLikes() {
        return likes;
    }

    public void setLikes(FacebookLikes likes) {
        this.likes = likes;
    }

    public FacebookComments getComments() {
        return comments;
    }

    public void setComments(FacebookComments comments) {
        this.comments = comments;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}

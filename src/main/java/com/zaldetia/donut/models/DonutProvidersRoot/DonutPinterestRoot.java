/*
 * Holds the Pinterest provider settings: access token, username, board name and page size, each
 * read by Gson from its snake_case key. per_page stays a string, so a value such as "25" must be
 * parsed before numeric use.
 */
package com.zaldetia.donut.models.DonutProvidersRoot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DonutPinterestRoot {

    @SerializedName("access_token")
    @Expose
    private String access_token;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("board_name")
    @Expose
    private String board_name;
    @SerializedName("per_page")
    @Expose
    private String per_page;

    public String getAccessToken() {
        return access_token;
    }

    public String getUsername() {
        return username;
    }

    public String getBoardName() {
        return board_name;
    }

    public String getPerPage() {
        return per_page;
    }
}

/*
 * Wraps the single contact email string read from the "email" key of email_address.
 */
package com.zaldetia.donut.models.DonutSystemRoot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DonutEmailAddressRoot {

    @SerializedName("email")
    @Expose
    private String email;

    public String getEmail() {
        return email;
    }
}

/*
 * Holds the "system" section: the base URL with its certificate, the contact email, the two policy
 * documents and the loading spinner style. Gson builds each of these as its own nested object.
 */
package com.zaldetia.donut.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zaldetia.donut.models.DonutSystemRoot.DonutBaseUrlRoot;
import com.zaldetia.donut.models.DonutSystemRoot.DonutEmailAddressRoot;
import com.zaldetia.donut.models.DonutSystemRoot.DonutLoadingSpinnerRoot;
import com.zaldetia.donut.models.DonutSystemRoot.DonutPolicyRoot;

public class DonutSystem {

    @SerializedName("base_url")
    @Expose
    private DonutBaseUrlRoot base_url;
    @SerializedName("email_address")
    @Expose
    private DonutEmailAddressRoot email_address;
    /**
     * Privacy policy and terms of use share DonutPolicyRoot, so both expose url, target and
     * response through the same getters.
     */
    @SerializedName("privacy_policy")
    @Expose
    private DonutPolicyRoot privacy_policy;
    @SerializedName("terms_of_use")
    @Expose
    private DonutPolicyRoot terms_of_use;
    @SerializedName("loading_spinner")
    @Expose
    private DonutLoadingSpinnerRoot loading_spinner;

    /**
     * These getters return the nested objects as parsed, or null for any absent key.
     */
    public DonutBaseUrlRoot getBase_url() {
        return base_url;
    }

    public DonutEmailAddressRoot getEmail_address() {
        return email_address;
    }

    public DonutPolicyRoot getPrivacy_policy() {
        return privacy_policy;
    }

    public DonutPolicyRoot getTerms_of_use() {
        return terms_of_use;
    }

    public DonutLoadingSpinnerRoot getLoading_spinner() {
        return loading_spinner;
    }
}

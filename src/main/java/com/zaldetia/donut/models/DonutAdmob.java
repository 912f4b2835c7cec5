/*
 * Carries the four ad-configuration strings of the "admob" object: the app id and the native,
 * interstitial and rewarded unit ids. Gson fills them and the getters read them.
 */
package com.zaldetia.donut.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DonutAdmob {

    /**
     * A key that is absent from the JSON leaves its field null, so any getter here can return
     * null.
     */
    @SerializedName("app_id")
    @Expose
    private String app_id;
    @SerializedName("native_unit")
    @Expose
    private String native_unit;
    @SerializedName("interstitial_unit")
    @Expose
    private String interstitial_unit;
    @SerializedName("rewarded_unit")
    @Expose
    private String rewarded_unit;

    public String getAdmobAppId() {
        return app_id;
    }

    public String getAdmobNativeUnit() {
        return native_unit;
    }

    public String getAdmobInterstitialUnit() {
        return interstitial_unit;
    }

    public String getAdmobRewardedUnit() {
        return rewarded_unit;
    }
}

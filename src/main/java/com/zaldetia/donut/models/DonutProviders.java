/*
 * Gathers per-service settings under the "providers" key, one nested object each for YouTube,
 * Vimeo, Facebook, Pinterest, Imgur and Google Maps. Gson builds each nested object from its key.
 * A service absent from the JSON leaves its field null while the others still load. The getters
 * return those objects directly, without copying or checking them.
 */
package com.zaldetia.donut.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zaldetia.donut.models.DonutProvidersRoot.DonutFacebookRoot;
import com.zaldetia.donut.models.DonutProvidersRoot.DonutGoogleMapsRoot;
import com.zaldetia.donut.models.DonutProvidersRoot.DonutImgurRoot;
import com.zaldetia.donut.models.DonutProvidersRoot.DonutPinterestRoot;
import com.zaldetia.donut.models.DonutProvidersRoot.DonutVimeoRoot;
import com.zaldetia.donut.models.DonutProvidersRoot.DonutYoutubeRoot;

public class DonutProviders {

    @SerializedName("youtube")
    @Expose
    private DonutYoutubeRoot youtube;
    @SerializedName("vimeo")
    @Expose
    private DonutVimeoRoot vimeo;
    @SerializedName("facebook")
    @Expose
    private DonutFacebookRoot facebook;
    @SerializedName("pinterest")
    @Expose
    private DonutPinterestRoot pinterest;
    @SerializedName("imgur")
    @Expose
    private DonutImgurRoot imgur;
    /**
     * The maps entry carries only a map_style string, unlike the token-based services above.
     */
    @SerializedName("google_maps")
    @Expose
    private DonutGoogleMapsRoot google_maps;

    public DonutYoutubeRoot getYoutube() {
        return youtube;
    }

    public DonutVimeoRoot getVimeo() {
        return vimeo;
    }

    public DonutFacebookRoot getFacebook() {
        return facebook;
    }

    public DonutPinterestRoot getPinterest() {
        return pinterest;
    }

    public DonutImgurRoot getImgur() {
        return imgur;
    }

    public DonutGoogleMapsRoot getGoogleMaps() {
        return google_maps;
    }
}

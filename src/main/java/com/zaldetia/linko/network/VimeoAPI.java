/*
 * Lazily builds and caches one Retrofit client for Vimeo video listings. Each call's URL gives a
 * Call whose body Gson decodes into VimeoMain.
 */
package com.zaldetia.linko.network;

import com.zaldetia.linko.models.VimeoModels.VimeoMain;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class VimeoAPI {

    /**
     * Relative URLs resolve after "users/", so a caller passes the user part followed by the rest
     * of its path.
     */
    public static final String BASE_URL = "https://api.vimeo.com/users/";
    private static MainVideo mainVideo;

    public static MainVideo getMainVideo() {
        if (mainVideo == null) {
            mainVideo = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(MainVideo.class);
        }
        return mainVideo;
    }

    public interface MainVideo {
        @GET
        Call<VimeoMain> getVimeo(@Url String url);
    }
}

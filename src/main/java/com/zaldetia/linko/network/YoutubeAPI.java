/*
 * Builds one Retrofit client for the YouTube Data API on first use and reuses it afterwards.
 * Callers supply the whole request URL with its query string, and Gson parses the body into
 * YoutubeMain.
 */
package com.zaldetia.linko.network;

import com.zaldetia.linko.models.YoutubeModels.YoutubeMain;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class YoutubeAPI {

    public static final String BASE_URL = "https://www.googleapis.com/youtube/v3/";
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
        /**
         * An absolute URL passed here replaces BASE_URL entirely; a relative one resolves after
         * "v3/".
         */
        @GET
        Call<YoutubeMain> getYoutube(@Url String url);
    }
}

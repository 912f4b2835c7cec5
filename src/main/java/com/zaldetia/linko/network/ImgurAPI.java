/*
 * Builds one Retrofit client for Imgur on first use and reuses it afterwards. Each request passes
 * a full or relative URL plus an Authorization header, and Gson parses the response body into
 * ImgurMain.
 */
package com.zaldetia.linko.network;

import com.zaldetia.linko.models.ImgurModels.ImgurMain;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public class ImgurAPI {

    public static final String BASE_URL = "https://api.imgur.com/3/";
    private static MainPosts mainPosts;

    public static MainPosts getMainPosts() {
        if (mainPosts == null) {
            mainPosts = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(MainPosts.class);
        }
        return mainPosts;
    }

    public interface MainPosts {
        @GET
        Call<ImgurMain> getImgur(@Url String url, @Header("Authorization") String authorization);
    }
}

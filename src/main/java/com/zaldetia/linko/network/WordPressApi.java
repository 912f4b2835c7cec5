/*
 * Lazily builds and caches one Retrofit client with a single GET method, which decodes the
 * response body into WordPressMain. getMainVideo returns this Posts client and creates it on the
 * first call.
 */
package com.zaldetia.linko.network;

import com.zaldetia.linko.models.WordPressModels.WordPressMain;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class WordPressApi {

    public static final String BASE_URL = "https://www.angrybirds.com/";
    private static Posts posts;

    public static Posts getMainVideo() {
        if (posts == null) {
            posts = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Posts.class);
        }
        return posts;
    }

    public interface Posts {
        /**
         * Gson fills the body's data list from the "data" key.
         */
        @GET
        Call<WordPressMain> getYoutube(@Url String url);
    }
}

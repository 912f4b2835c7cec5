/*
 * Lazily builds and caches one Retrofit client for Pinterest pin requests and returns the same
 * instance on later calls. Callers supply the URL and get a Call that yields PinterestMain.
 */
package com.zaldetia.linko.network;

import com.zaldetia.linko.models.PinterestModels.PinterestMain;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class PinterestAPI {

    public static final String BASE_URL = "https://api.pinterest.com/v1/";
    private static MainPins mainPins;

    public static MainPins getMainPins() {
        if (mainPins == null) {
            mainPins = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(MainPins.class);
        }
        return mainPins;
    }

    public interface MainPins {
        @GET
        Call<PinterestMain> getPinterest(@Url String url);
    }
}

/*
 * Creates Retrofit clients for three endpoints. Configuration and navigation JSON are fetched by
 * GET from a URL given per call, resolved against the content base URL and parsed by Gson. Visit
 * data is posted as a form to the stats base URL. Each getter builds its own Retrofit on its first
 * call, stores the generated interface in a static field and returns that same object afterwards.
 */
package com.zaldetia.donut.network;

import com.zaldetia.donut.models.DonutMain;
import com.zaldetia.donut.models.DonutNavigation.DonutNavigationMain;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class DonutAPI {

    /**
     * Each field stays null until its getter first runs; nothing here clears it, so a client keeps
     * its base URL for the life of the process.
     */
    private static DonutConfiguration configuration = null;
    private static DonutNavigation navigation = null;
    private static DonutVisits visits = null;

    public static DonutConfiguration getConfiguration() {
        if (configuration == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://content.example/app/")
                    .addConverterFactory(GsonConverterFactory.create()).build();
            configuration = retrofit.create(DonutConfiguration.class);
        }
        return configuration;
    }

    public static DonutNavigation getNavigation() {
        if (navigation == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://content.example/app/")
                    .addConverterFactory(GsonConverterFactory.create()).build();
            navigation = retrofit.create(DonutNavigation.class);
        }
        return navigation;
    }

    public static DonutVisits getStats() {
        if (visits == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://stats.example/ajax/")
                    .addConverterFactory(GsonConverterFactory.create()).build();
            visits = retrofit.create(DonutVisits.class);
        }
        return visits;
    }

    public interface DonutConfiguration {
        @GET
        Call<DonutMain> getDonutConfiguration (@Url String url);
    }

    public interface DonutNavigation {
        @GET
        Call<DonutNavigationMain> getDonutNavigation (@Url String url);
    }

    public interface DonutVisits {
        /**
         * Sends users_visits as a form field to request_users_visits.php; the reply is returned
         * unparsed as a ResponseBody.
         */
        @FormUrlEncoded
        @POST("request_users_visits.php")
        Call<ResponseBody> insertdata(@Field("users_visits") String visits);
    }
}

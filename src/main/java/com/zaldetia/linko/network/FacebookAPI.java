/*
 * Gives lazily cached Retrofit clients for the Facebook Graph API, one for posts and one for
 * comments. Each getter builds its client on the first call and returns that same instance
 * afterwards. Callers pass the request URL and run the returned Call.
 */
package com.zaldetia.linko.network;

import com.zaldetia.linko.models.FacebookModels.FacebookComments;
import com.zaldetia.linko.models.FacebookModels.FacebookMain;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class FacebookAPI {


    public static final String BASE_URL = "https://graph.facebook.com/v3.3/";
    private static MainPosts mainPosts;
    private static Comments mainComments;

    public static MainPosts getMainPosts() {
        if (mainPosts == null) {
            // The default Gson from create() ignores @Expose, so model fields bind by
            // @SerializedName or by field name alone.
            mainPosts = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(MainPosts.class);
        }
        return mainPosts;
    }

    public static Comments getMainComments() {
        if (mainComments == null) {
            mainComments = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Comments.class);
        }
        return mainComments;
    }

    public interface MainPosts {
        @GET
        Call<FacebookMain> getFacebook(@Url String url);
    }

    public interface Comments {
        @GET
        Call<FacebookComments> getFacebookComments(@Url String url);
    }
}

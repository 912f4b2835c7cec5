/*
 * Shows the comments of one Facebook post in a list. onCreate applies the stored theme, window and
 * notification preferences, inflates the layout, binds commentsList to the adapter and starts one
 * asynchronous Graph API request. The callback appends the returned comments to that same list and
 * refreshes the adapter, so the list object must stay the one handed to the adapter. A shimmer
 * placeholder shows while the request runs, and an offline view replaces it when the request
 * fails.
 */
package com.zaldetia.linko.providers.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.onesignal.OneSignal;
import com.zaldetia.linko.R;
import com.zaldetia.linko.SettingsActivity;
import com.zaldetia.linko.adapters.FacebookAdapter.FacebookCommentsAdapter;
import com.zaldetia.linko.models.FacebookModels.FacebookComments;
import com.zaldetia.linko.models.FacebookModels.FacebookCommentsData;
import com.zaldetia.linko.network.FacebookAPI;
import com.zaldetia.linko.sharedPreferences.JsonConfig;
import com.zaldetia.linko.sharedPreferences.SharedPref;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FacebookCommentsActivity extends AppCompatActivity {

    SharedPref sharedPref;
    JsonConfig jsonConfig;
    String json_force_fullscreen;

    private List<FacebookCommentsData> commentsList = new ArrayList<>();
    private ShimmerFrameLayout shimmer;
    private FacebookCommentsAdapter adapter;

    @Override
    protected void onCreate(final Bundle savedInstance) {
        super.onCreate(savedInstance);

        // INITIALIZE THEME CONFIG
        sharedPref = new SharedPref(this);
        jsonConfig = new JsonConfig(this);

        // INITIALIZE STATIC CONFIG
        NightMode();
        FullScreen();
        ScreenOn();
        NotifySound();
        NotifyVibration();

        // INITIALIZE JSON CONFIG
        json_force_fullscreen = jsonConfig.loadForceFullscreen();
        // The JSON config's force-fullscreen setting only ever adds the flag, on top of the user
        // preference applied in FullScreen, so either one is enough to go fullscreen.
        if (json_force_fullscreen.equals("true")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_social_comments);

        // DEFINE RECYCLERVIEW
        RecyclerView recyclerView = findViewById(R.id.comments_list);
        // The adapter holds a reference to commentsList. getJson fills this same list and then
        // only calls notifyDataSetChanged, so assigning a new list would leave the adapter showing
        // the old one.
        adapter = new FacebookCommentsAdapter(getApplicationContext(), commentsList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // DEFINE SHIMMER
        shimmer = findViewById(R.id.shimmer);

        // On a new instance the list is still empty, so this starts the first and only load.
        if(commentsList.size() == 0) {
            getJson();
        }

        // DEFINE BUTTONS
        findViewById(R.id.comments_close).setOnClickListener(v -> startActivity(new Intent(this, FacebookActivity.class)));
        findViewById(R.id.comments_settings).setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));
    }

    private void getJson() {

        shimmer.setVisibility(View.VISIBLE);

        // The post id comes from the FACEBOOK_POST_ID intent extra and the token from JsonConfig.
        // If the extra is missing, string concatenation puts the text null into the path.
        String json_request_url = "https://graph.facebook.com/v3.3/" + getIntent().getStringExtra("FACEBOOK_POST_ID") +
                "/comments?access_token=" + jsonConfig.loadFacebookAccessToken();

        FacebookAPI.getMainComments().getFacebookComments(json_request_url).enqueue(new Callback<FacebookComments>() {

            @Override
            public void onResponse(Call<FacebookComments> call, Response<FacebookComments> response) {

                // A non-null error body means the server answered with an unsuccessful status. Its
                // raw text is shown as a toast, and an IOException while reading it is only
                // printed.
                if (response.errorBody() != null) {
                    Log.v("TAG", "onResponse: " + response.errorBody());
                    shimmer.setVisibility(View.GONE);
                    try {
                        Toast.makeText(FacebookCommentsActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Comments are appended rather than replacing existing ones, and then the
                    // adapter is told the whole data set changed.
                    FacebookComments data = response.body();
                    commentsList.addAll(data.getData());
                    adapter.notifyDataSetChanged();
                    shimmer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<FacebookComments> call, Throwable t) {

                // onFailure covers calls that got no usable response, such as having no network.
                // The offline view replaces the shimmer, and nothing retries automatically.
                shimmer.setVisibility(View.GONE);
                findViewById(R.id.shimmer_offline).setVisibility(View.VISIBLE);
            }

        });

    }

    private void FullScreen() {
        if (sharedPref.loadFullscreenState()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void ScreenOn() {
        if (sharedPref.loadScreenState()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void NotifySound() {
        // A true stored value turns OneSignal notification sound off and false turns it on.
        // NotifyVibration uses the same inverted mapping for vibration.
        if (sharedPref.loadNotiftySound()) {
            OneSignal.enableSound(false);
        } else {
            OneSignal.enableSound(true);
        }
    }

    private void NotifyVibration() {
        if (sharedPref.loadNotifyVibration()) {
            OneSignal.enableVibrate(false);
        } else {
            OneSignal.enableVibrate(true);
        }
    }

    private void NightMode() {
        if (sharedPref.loadNightModeState()) {
            setTheme(R.style.NightTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}

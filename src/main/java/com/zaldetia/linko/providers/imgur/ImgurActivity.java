/*
 * Lists the images of the Imgur account named in the JSON config and loads further pages on
 * demand. nextPageToken works as a flag rather than a server token. A non-empty response sets it,
 * and reaching the bottom of the scroll view while it is set calls getJson and then clears it.
 * getJson sees the set flag and advances current_page before building the URL, and an empty page
 * leaves the flag empty, which stops further loads. Tapping an image passes its fields as extras
 * to ImgurPostActivity, and the screen also subscribes to the imgur messaging topic.
 */
package com.zaldetia.linko.providers.imgur;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OneSignal;
import com.zaldetia.linko.R;
import com.zaldetia.linko.adapters.ImgurAdapter.ImgurMainAdapter;
import com.zaldetia.linko.models.ImgurModels.ImgurData;
import com.zaldetia.linko.models.ImgurModels.ImgurMain;
import com.zaldetia.linko.network.ImgurAPI;
import com.zaldetia.linko.sharedPreferences.JsonConfig;
import com.zaldetia.linko.sharedPreferences.SharedPref;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImgurActivity extends AppCompatActivity {

    SharedPref sharedPref;
    JsonConfig jsonConfig;
    String json_force_fullscreen;

    private List<ImgurData> imagesList = new ArrayList<>();
    private ShimmerFrameLayout shimmer;
    private ImgurMainAdapter adapter;
    private String nextPageToken = "";
    private int current_page;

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
        if (json_force_fullscreen.equals("true")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Paging starts at page 0, and only getJson advances it.
        current_page = 0;
        setContentView(R.layout.activity_imgur);

        // INITIALIZE FIREBASE MESSAGING NOTIFICATION
        FirebaseMessaging.getInstance().subscribeToTopic("imgur").addOnCompleteListener(task -> {
            String msg = "Subscribed To Imgur";
            if (!task.isSuccessful()) {
                msg = "Error While Subscribing To Imgur";
            }
            Log.d("TAG", msg);
        });

        // DEFINE RECYCLERVIEW
        RecyclerView recyclerView = findViewById(R.id.pins_list);
        // The click callback copies the tapped item's title, description, link, account_url and
        // datetime into extras. ImgurPostActivity reads them under the same keys, and account_url
        // arrives there as IMGUR_AUTHOR_IMAGE.
        adapter = new ImgurMainAdapter(this, imagesList, image -> {
            Intent intent = new Intent(this, ImgurPostActivity.class);
            intent.putExtra("IMGUR_TITLE", image.getTitle());
            intent.putExtra("IMGUR_DESCRIPTION", image.getDescription());
            intent.putExtra("IMGUR_LINK", image.getLink());
            intent.putExtra("IMGUR_AUTHOR_IMAGE", image.getAccount_url());
            intent.putExtra("IMGUR_DATE", image.getDatetime());
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // DEFINE SHIMMER
        shimmer = findViewById(R.id.shimmer);

        // SCROLL TO END EVENT
        NestedScrollView scroller = findViewById(R.id.nested_scrollview);
        scroller.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The last child's measured height minus the viewport height is the largest possible
            // scrollY, so this fires at the bottom. For example, 3000 px of content in a 1200 px
            // viewport triggers at scrollY 1800 or more.
            if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) {
                // Only downward movement counts, so an upward scroll while resting at the bottom
                // does not load.
                if (scrollY > oldScrollY) {
                    if (!nextPageToken.equals("")) {
                        getJson();
                        // Clearing happens after getJson has already read the set flag and
                        // advanced the page. It blocks repeated scroll events from requesting
                        // again until the response sets the flag once more.
                        nextPageToken = "";
                    }
                }
            }
        });

        if (imagesList.size() == 0) {
            getJson();
        }
    }

    private void getJson() {

        shimmer.setVisibility(View.VISIBLE);

        // This URL for the current page is used as is on the first load, while the flag is still
        // empty.
        String json_request_url = "https://api.imgur.com/3/account/" + jsonConfig.loadImgurUsername() +
                "/images/0.json?perPage=" + jsonConfig.loadImgurPerPage() + "&page=" + current_page;

        // NEXT PAGE WHEN MORE POSTS ARE EXPECTED
        if (!nextPageToken.equals("")) {
            current_page = current_page + 1;
            json_request_url = "https://api.imgur.com/3/account/" + jsonConfig.loadImgurUsername() +
                    "/images/0.json?perPage=" + jsonConfig.loadImgurPerPage() + "&page=" + current_page;
            shimmer.setVisibility(View.GONE);
        }

        if (nextPageToken == null) {
            return;
        }

        // The access token from JsonConfig is passed to getImgur with a Bearer prefix, together
        // with the full URL.
        ImgurAPI.getMainPosts().getImgur(json_request_url, "Bearer " + jsonConfig.loadImgurAccessToken()).enqueue(new Callback<ImgurMain>() {

            @Override
            public void onResponse(Call<ImgurMain> call, Response<ImgurMain> response) {

                if (response.errorBody() != null) {
                    Log.v("TAG", "onResponse: " + response.errorBody());
                    shimmer.setVisibility(View.GONE);
                    try {
                        Toast.makeText(ImgurActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    ImgurMain data = response.body();
                    // Each page's images are appended after the earlier ones, so the list grows
                    // page by page.
                    imagesList.addAll(data.getData());
                    adapter.notifyDataSetChanged();
                    shimmer.setVisibility(View.GONE);
                    // Any non-empty page sets the marker so the next bottom scroll loads one more
                    // page. An empty page leaves the flag empty and ends paging for this screen.
                    if (data.getData().size() != 0) {
                        nextPageToken = "not_invalid_index";
                    } else {
                        nextPageToken = "";
                    }
                }
            }

            @Override
            public void onFailure(Call<ImgurMain> call, Throwable t) {

                // After a failure the flag stays empty, so further scrolling does not retry. The
                // offline view replaces the shimmer instead.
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
        // A true stored value turns OneSignal sound off and false turns it on, and NotifyVibration
        // below mirrors this for vibration.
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

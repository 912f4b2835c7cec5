/*
 * Shows one Imgur image with its title, description, posting time and author, all taken from
 * intent extras. Below it is a paged list of the configured account's images that loads exactly as
 * in ImgurActivity. The image and the author avatar load through Fresco with tap-to-retry, and an
 * app bar listener shows "@author" in the collapsing toolbar only while the bar is fully
 * collapsed. Tapping a list item starts another ImgurPostActivity with that item's extras, so
 * these screens stack and back finishes them one at a time.
 */
package com.zaldetia.linko.providers.imgur;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.onesignal.OneSignal;
import com.zaldetia.linko.R;
import com.zaldetia.linko.adapters.ImgurAdapter.ImgurMainAdapter;
import com.zaldetia.linko.models.ImgurModels.ImgurData;
import com.zaldetia.linko.models.ImgurModels.ImgurMain;
import com.zaldetia.linko.network.ImgurAPI;
import com.zaldetia.linko.sharedPreferences.JsonConfig;
import com.zaldetia.linko.sharedPreferences.SharedPref;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImgurPostActivity extends AppCompatActivity {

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
        // The JSON config can force fullscreen even when the user preference checked in FullScreen
        // is off.
        if (json_force_fullscreen.equals("true")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_imgur_post);
        Intent intent = getIntent();
        String IMGUR_TITLE = intent.getStringExtra("IMGUR_TITLE");
        String IMGUR_LINK = intent.getStringExtra("IMGUR_LINK");
        String IMGUR_DESCRIPTION = intent.getStringExtra("IMGUR_DESCRIPTION");
        String IMGUR_AUTHOR_IMAGE = intent.getStringExtra("IMGUR_AUTHOR_IMAGE");
        // If the date extra is missing it defaults to 0, which formats as the epoch start.
        long IMGUR_DATE = intent.getLongExtra("IMGUR_DATE", 0);

        // SET IMGUR TITLE
        TextView imgur_title = findViewById(R.id.imgur_title);
        imgur_title.setText(IMGUR_TITLE);

        // SET IMGUR DESCRIPTION
        TextView imgur_description = findViewById(R.id.imgur_description);
        imgur_description.setText(IMGUR_DESCRIPTION);

        // SET IMGUR DATE
        Date date = new Date(IMGUR_DATE * 1000);
        // Locale.US fixes the month names and the AM/PM marker regardless of the device language,
        // and hh gives a 12-hour clock.
        DateFormat formatter = new SimpleDateFormat("dd, MMM yyyy • hh:mm a", Locale.US);

        TextView imgur_post_date = findViewById(R.id.imgur_date);
        imgur_post_date.setText(formatter.format(date));

        // SET IMGUR AUTHOR
        String imgur_author = IMGUR_AUTHOR_IMAGE;
        String imgur_author_uri = "https://imgur.com/user/" + imgur_author + "/avatar?maxwidth=290";
        SimpleDraweeView draweeViewAuthor = findViewById(R.id.imgur_author);
        // Tap-to-retry lets the user reload a failed avatar by tapping it, and the same builder
        // setup is used for the main image below.
        DraweeController draweeControllerAuthor = Fresco.newDraweeControllerBuilder().setTapToRetryEnabled(true).setUri(imgur_author_uri).build();
        draweeViewAuthor.setController(draweeControllerAuthor);

        // SET IMGUR AUTHOR NAME
        TextView imgur_author_name = findViewById(R.id.imgur_name);
        imgur_author_name.setText(imgur_author);


        // SHOW AUTHOR IN TOOLBAR WHEN COLLAPSED
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            boolean isShow = true;
            // A value of -1 means the range has not been read yet, and it is cached from the first
            // callback.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when fully expanded down to minus the scroll range
                // when fully collapsed, so the sum is 0 only when collapsed. For example, a range
                // of 400 with an offset of -400 shows the title.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle("@" + imgur_author);
                    isShow = true;
                } else if(isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }

        });

        // The more button collapses the app bar with animation, which drives the listener above to
        // show the author title.
        findViewById(R.id.imgur_more).setOnClickListener(view -> appBarLayout.setExpanded(false, true));

        // SET IMGUR IMAGE
        SimpleDraweeView draweeViewImgur = findViewById(R.id.imgur_image);
        DraweeController controllerImgur = Fresco.newDraweeControllerBuilder().setTapToRetryEnabled(true).setUri(IMGUR_LINK).build();
        draweeViewImgur.setController(controllerImgur);

        // DEFINE RECYCLERVIEW
        RecyclerView recyclerView = findViewById(R.id.pins_list);
        // Related items open a fresh ImgurPostActivity with the same extra keys this screen reads,
        // so each tap adds another screen on top.
        adapter = new ImgurMainAdapter(this, imagesList, related_image -> {
            Intent related_intent = new Intent(this, ImgurPostActivity.class);
            related_intent.putExtra("IMGUR_TITLE", related_image.getTitle());
            related_intent.putExtra("IMGUR_DESCRIPTION", related_image.getDescription());
            related_intent.putExtra("IMGUR_LINK", related_image.getLink());
            related_intent.putExtra("IMGUR_AUTHOR_IMAGE", related_image.getAccount_url());
            related_intent.putExtra("IMGUR_DATE", related_image.getDatetime());
            startActivity(related_intent);
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // DEFINE SHIMMER
        shimmer = findViewById(R.id.shimmer);

        // SCROLL TO END EVENT
        NestedScrollView scroller = findViewById(R.id.nested_scrollview);
        scroller.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // This fires once scrollY reaches the largest scroll position, which is the content
            // height minus the viewport height; for example, 2500 px of content in a 1000 px
            // viewport triggers at 1500.
            if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) {
                if (scrollY > oldScrollY) {
                    if (!nextPageToken.equals("")) {
                        getJson();
                        // Clearing runs after getJson has read the set flag and advanced the page,
                        // so repeated scroll events cannot request again before the response
                        // arrives.
                        nextPageToken = "";
                    }
                }
            }
        });

        // The list is empty on a new instance, so page 0 loads here.
        if(imagesList.size() == 0) {
            getJson();
        }

    }

    private void getJson() {

        shimmer.setVisibility(View.VISIBLE);

        // The list is built from the username stored in JsonConfig, not from the displayed author,
        // so it holds the same account images that ImgurActivity shows.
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

        ImgurAPI.getMainPosts().getImgur(json_request_url, "Bearer " + jsonConfig.loadImgurAccessToken()).enqueue(new Callback<ImgurMain>() {

            @Override
            public void onResponse(Call<ImgurMain> call, Response<ImgurMain> response) {

                if (response.errorBody() != null) {
                    Log.v("TAG", "onResponse: " + response.errorBody());
                    shimmer.setVisibility(View.GONE);
                    try {
                        Toast.makeText(ImgurPostActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    ImgurMain data = response.body();
                    // New images are appended below the earlier pages, and then the whole adapter
                    // is refreshed.
                    imagesList.addAll(data.getData());
                    adapter.notifyDataSetChanged();
                    shimmer.setVisibility(View.GONE);
                    // A non-empty page re-arms the flag for the next bottom scroll, and an empty
                    // page leaves it empty, which ends paging.
                    if (data.getData().size() != 0) {
                        nextPageToken = "not_invalid_index";
                    } else {
                        nextPageToken = "";
                    }
                }
            }

            @Override
            public void onFailure(Call<ImgurMain> call, Throwable t) {

                // The flag stays empty after a failure, so scrolling will not retry, and the
                // offline view is shown in place of the shimmer.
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
        // A true stored value turns OneSignal sound off and false turns it on.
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

    /**
     * Back finishes only this instance and returns to whichever post or list opened it.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}

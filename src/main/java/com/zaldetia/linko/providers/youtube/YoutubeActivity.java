/*
 * Lists videos from the configured YouTube channel, newest first and in pages, and opens a bottom
 * detail dialog for a tapped video, from which it can be played in YoutubePlayerWidget or shared
 * as a watch link. onCreate applies the saved theme, window and notification settings, subscribes
 * to the youtube topic in Firebase Messaging, tags the device in OneSignal, and then requests the
 * first page. getJson appends each page to videoList, which the adapter shares, and stores
 * nextPageToken. The scroll listener asks for the next page when the bottom is reached and a token
 * is held, and a search bar opens YoutubeSearchActivity.
 */
package com.zaldetia.linko.providers.youtube;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OneSignal;
import com.zaldetia.linko.R;
import com.zaldetia.linko.YoutubePlayerWidget;
import com.zaldetia.linko.adapters.YoutubeAdapter.YoutubeMainAdapter;
import com.zaldetia.linko.models.YoutubeModels.YoutubeMain;
import com.zaldetia.linko.models.YoutubeModels.YoutubeVideo;
import com.zaldetia.linko.network.YoutubeAPI;
import com.zaldetia.linko.sharedPreferences.JsonConfig;
import com.zaldetia.linko.sharedPreferences.SharedPref;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YoutubeActivity extends AppCompatActivity {

    private YoutubeMainAdapter adapter;
    /**
     * Shared with the adapter: responses are appended here and the adapter is notified, and the
     * list is never cleared.
     */
    private List<YoutubeVideo> videoList = new ArrayList<>();
    /**
     * pageToken from the last response. Empty means there is no next page, or its request has
     * already been started.
     */
    private String nextPageToken = "";
    private ShimmerFrameLayout shimmer;
    private Dialog detailPopup;
    /**
     * These detail fields are reassigned to the views of the most recent dialog on every row
     * click.
     */
    TextView video_title;
    TextView video_publish_data;
    TextView video_description;
    SimpleDraweeView video_thumbnail;
    String formatted_date;
    SharedPref sharedPref;
    JsonConfig jsonConfig;
    String json_force_fullscreen;
    CardView video_search;
    /**
     * Shows the channel title taken from the first item of a response.
     */
    TextView author;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPref = new SharedPref(this);
        jsonConfig = new JsonConfig(this);
        // The theme is set before setContentView so that the inflated layout picks it up.
        NightMode();
        FullScreen();
        ScreenOn();
        NotifySound();
        NotifyVibration();

        json_force_fullscreen = jsonConfig.loadForceFullscreen();
        // Only the exact text "true" forces fullscreen, regardless of the user preference.
        if (json_force_fullscreen.equals("true")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_youtube);

        // The topic subscription runs asynchronously and its outcome is only logged; it is
        // repeated each time the activity is created.
        FirebaseMessaging.getInstance().subscribeToTopic("youtube")
                .addOnCompleteListener(task -> {
                    String msg = task.isSuccessful() ? "Subscribed To Youtube" : "Error While Subscribing To YouTube";
                    Log.d("TAG", msg);
                });

        // Tags the OneSignal user with key and value both "youtube".
        OneSignal.sendTag("youtube","youtube");

        RecyclerView recyclerView = findViewById(R.id.video_list);
        // Each row click builds a fresh Dialog bound to that item.
        adapter = new YoutubeMainAdapter(this, videoList, item -> {
            detailPopup = new Dialog(YoutubeActivity.this);
            detailPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
            detailPopup.setContentView(R.layout.activity_video_detail);
            detailPopup.setCancelable(true);
            video_title = detailPopup.findViewById(R.id.youtube_title);
            video_publish_data = detailPopup.findViewById(R.id.youtube_publish);
            video_description = detailPopup.findViewById(R.id.youtube_description);
            video_title.setText(item.getSnippet().getTitle());
            video_publish_data.setText(format_date(item.getSnippet().getPublishedAt()));
            video_description.setText(item.getSnippet().getDescription());
            CardView cardView = detailPopup.findViewById(R.id.watch_video);

            cardView.setOnClickListener(view -> {
                detailPopup.dismiss();
                Intent playerIntent = new Intent(YoutubeActivity.this, YoutubePlayerWidget.class);
                // Only the id, title and formatted date are passed to the player.
                playerIntent.putExtra("VIDEO_ID", item.getId().videoId);
                playerIntent.putExtra("VIDEO_TITLE", item.getSnippet().title);
                playerIntent.putExtra("VIDEO_DATE", format_date(item.getSnippet().publishedAt));
                startActivity(playerIntent);
            });

            TextView video_share = detailPopup.findViewById(R.id.video_share);
            video_share.setOnClickListener(view -> {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The share text is a watch URL built from the video id.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v=" + item.getId().getVideoId());
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, item.getSnippet().title + "Share");
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, "Share Video"));
            });

            video_thumbnail = detailPopup.findViewById(R.id.video_thumbnail_detail);

            // Shows the high thumbnail when its URL starts with http. Any exception, such as a
            // missing high entry, shows its text in a toast instead.
            try {
                if (item.getSnippet().getThumbnails() != null) {
                    String mThumbnailUrl = item.getSnippet().getThumbnails().getHigh().getUrl();
                    if (mThumbnailUrl.startsWith("http")) {
                        video_thumbnail.setImageURI(item.getSnippet().getThumbnails().getHigh().getUrl());
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
            }

            // A transparent, full-size window anchored to the bottom makes the dialog look like a
            // sheet that slides in with DetailAnimation.
            if (detailPopup.getWindow() != null) {
                detailPopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                detailPopup.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                detailPopup.getWindow().getAttributes().windowAnimations = R.style.DetailAnimation;
                Window mWindow = detailPopup.getWindow();
                WindowManager.LayoutParams wlp = mWindow.getAttributes();
                wlp.gravity = Gravity.BOTTOM;
                mWindow.setAttributes(wlp);
            }

            detailPopup.show();
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        shimmer = findViewById(R.id.shimmer);

        /*** Implement Paging ***/
        NestedScrollView nestedScrollView = findViewById(R.id.nested_scrollview);
        // The bottom is reached when scrollY reaches the last child's height minus the view's
        // height. Only a downward scroll with a held token requests more.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            View view = v.getChildAt(v.getChildCount() - 1);
            int diff = view.getMeasuredHeight() - v.getMeasuredHeight();
            if (scrollY >= diff && scrollY > oldScrollY && !nextPageToken.isEmpty()) {
                // getJson reads the token to build its URL before this line clears it, and the
                // cleared token blocks repeat requests until the response stores a new one.
                getJson();
                nextPageToken = "";
            }
        });

        // A fresh activity has an empty list, so the first page is always requested.
        if (videoList.size() == 0) {
            getJson();
        }

        video_search = findViewById(R.id.search_bar);
        // The search bar acts as a button and opens a separate search screen.
        video_search.setOnClickListener(v -> startActivity(new Intent(YoutubeActivity.this,YoutubeSearchActivity.class)));

        author = findViewById(R.id.youtube_author);

    }

    /*** Method For Parsing JSON ***/
    private void getJson() {
        // The shimmer is visible for the first load only; the branch below hides it at once for
        // later pages.
        shimmer.setVisibility(View.VISIBLE);

        // Channel search ordered by date, with the page size from JsonConfig and only the snippet
        // part requested.
        String url = "https://www.googleapis.com/youtube/v3/search?&key=" + jsonConfig.loadYoutubeApiKey() + "&channelId=" + jsonConfig.loadYoutubeChannelId() + "&order=date&maxResults=" + jsonConfig.loadYoutubePerPage() + "&part=snippet";

        if (!nextPageToken.equals("")) {
            // Later pages reuse the same query plus pageToken, so the channel, order and page size
            // stay the same across pages.
            url = url + "&pageToken=" + nextPageToken;
            shimmer.setVisibility(View.GONE);
        }

        if (nextPageToken == null) {
            return;
        }

        Call<YoutubeMain> call = YoutubeAPI.getMainVideo().getYoutube(url);
        call.enqueue(new Callback<YoutubeMain>() {
            @Override
            public void onResponse(Call<YoutubeMain> call, Response<YoutubeMain> response) {
                // On an HTTP error status the error text is toasted and the list and token are
                // left untouched.
                if (response.errorBody() != null) {
                    Log.v("TAG", "onResponse: " + response.errorBody());
                    shimmer.setVisibility(View.GONE);
                    try {
                        Toast.makeText(YoutubeActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    YoutubeMain youtubeObject = response.body();
                    videoList.addAll(youtubeObject.getItems());
                    adapter.notifyDataSetChanged();
                    shimmer.setVisibility(View.GONE);

                    // A null token means the last page was received; leaving it empty stops
                    // further scroll requests.
                    if (youtubeObject.getNextPageToken() != null) {
                        nextPageToken = youtubeObject.getNextPageToken();
                    } else if (youtubeObject.getNextPageToken() == null) {
                        nextPageToken = "";
                    }

                    // The author label is refreshed from the first item of every non-empty page
                    // that has a channel title.
                    if (!youtubeObject.getItems().isEmpty()
                            && youtubeObject.getItems().get(0).getSnippet().getChannelTitle() != null){
                        author.setText(youtubeObject.getItems().get(0).getSnippet().getChannelTitle());
                    }
                }
            }

            @Override
            public void onFailure(Call<YoutubeMain> call, Throwable t) {
                shimmer.setVisibility(View.GONE);
                // On a network failure an offline shimmer is shown in place of the loading one;
                // the list and token are not changed.
                ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.shimmer_offline);
                shimmerFrameLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /*** Method For Setting the Format of Date ***/
    private String format_date(String created_time) {
        try {
            // publishedAt is UTC, with or without milliseconds
            SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            date_format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // This formatter uses the device time zone, so a UTC time of 14:30 is shown as "02:30
            // PM" on a device set to UTC and shifted elsewhere.
            SimpleDateFormat new_date_format = new SimpleDateFormat("dd, MMM yyyy • hh:mm a");
            Date date = date_format.parse(created_time);
            formatted_date = new_date_format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // If parsing fails, the raw publishedAt text is shown instead.
            formatted_date = created_time;
        }
        return formatted_date;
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
        // A true saved value disables OneSignal sound and false enables it; vibration below is
        // mapped the same way.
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
        // Closes this screen directly without any extra back handling.
        finish();
    }
}

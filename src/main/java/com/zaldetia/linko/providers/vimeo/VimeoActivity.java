/*
 * Lists a Vimeo user's videos with paging: getJson requests a first page built from the configured
 * username, page size and access token, then follows the next link the service returns.
 * nextPageToken is shared by the scroll listener and the response callback; an empty value means
 * either that nothing more can be loaded or that a page request is already running. Each response
 * appends to videoList, which the adapter reads directly. A tap opens the player screen with the
 * video's id, link, title, date, duration and a thumbnail.
 */
package com.zaldetia.linko.providers.vimeo;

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
import com.zaldetia.linko.adapters.VimeoAdapter.VimeoMainAdapter;
import com.zaldetia.linko.models.VimeoModels.VimeoMain;
import com.zaldetia.linko.models.VimeoModels.VimeoVideo;
import com.zaldetia.linko.network.VimeoAPI;
import com.zaldetia.linko.sharedPreferences.JsonConfig;
import com.zaldetia.linko.sharedPreferences.SharedPref;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VimeoActivity extends AppCompatActivity {

    private VimeoMainAdapter adapter;
    private List<VimeoVideo> videoList = new ArrayList<>();
    /**
     * Empty until a response supplies a next link; the scroll listener clears it again when a page
     * request starts, so the same page can't be fetched twice.
     */
    private String nextPageToken = "";
    private ShimmerFrameLayout shimmer;
    String formatted_date;
    SharedPref sharedPref;
    JsonConfig jsonConfig;
    String json_force_fullscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPref = new SharedPref(this);
        jsonConfig = new JsonConfig(this);
        NightMode();
        FullScreen();
        ScreenOn();
        NotifySound();
        NotifyVibration();

        json_force_fullscreen = jsonConfig.loadForceFullscreen();
        if (json_force_fullscreen.equals("true")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_vimeo);

        FirebaseMessaging.getInstance().subscribeToTopic("vimeo")
                .addOnCompleteListener(task -> {
                    String msg = task.isSuccessful() ? "Subscribed To Vimeo" : "Error While Subscribing To Vimeo";
                    Log.d("TAG", msg);
                });

        OneSignal.sendTag("vimeo","vimeo");

        RecyclerView recyclerView = findViewById(R.id.video_list);
        adapter = new VimeoMainAdapter(this, videoList, item -> {
            // Removing the /videos/ segment leaves the id, so "/videos/12345" becomes "12345".
            String extracted_uri = item.getUri().replaceAll("/videos/", "");
            Intent playerIntent = new Intent(VimeoActivity.this, VimeoVideoPlayerActivity.class);
            playerIntent.putExtra("VIDEO_ID", extracted_uri);
            playerIntent.putExtra("VIDEO_LINK", item.getLink());
            playerIntent.putExtra("VIDEO_TITLE", item.getName().toLowerCase());
            playerIntent.putExtra("VIDEO_DATE", format_date(item.getCreated_time()));
            playerIntent.putExtra("VIDEO_DURATION", item.getDuration() + " Seconds");
            // Takes the fifth picture size when there are at least five, else the last: six sizes
            // give index 4, three sizes give index 2.
            playerIntent.putExtra("VIDEO_THUMBNAIL", item.getPictures().getSizes().get(Math.min(4, item.getPictures().getSizes().size() - 1)).getLink());
            startActivity(playerIntent);
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        shimmer = findViewById(R.id.shimmer);

        /*** Implement Paging ***/
        NestedScrollView nestedScrollView = findViewById(R.id.nested_scrollview);
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // diff is the furthest the content can scroll: the last child's height minus the
            // scroll view's own height.
            View view = v.getChildAt(v.getChildCount() - 1);
            int diff = view.getMeasuredHeight() - v.getMeasuredHeight();
            // Loads the next page only at the bottom, while scrolling down, with a next link
            // pending; getJson reads the token to build its URL before it is cleared here, so this
            // order must stay.
            if (scrollY >= diff && scrollY > oldScrollY && !nextPageToken.equals("")) {
                getJson();
                nextPageToken = "";
            }
        });

        if (videoList.size() == 0) {
            getJson();
        }
    }

    /*** Method For Parsing JSON ***/
    private void getJson() {
        shimmer.setVisibility(View.VISIBLE);
        // The first-page URL takes username, page size and access token from the config and asks
        // for page 1.
        String url = "https://api.vimeo.com/users/" + jsonConfig.loadVimeoUsername() + "/videos?per_page=" + jsonConfig.loadVimeoPerPage() + "&page=1&access_token=" + jsonConfig.loadVimeoApiKey();

        if (!nextPageToken.equals("")) {
            // The next link is appended to the API host, so it has to be a path; the loading
            // shimmer is shown only for the first page.
            url = "https://api.vimeo.com" + nextPageToken;
            shimmer.setVisibility(View.GONE);
        }

        Call<VimeoMain> call = VimeoAPI.getMainVideo().getVimeo(url);
        call.enqueue(new Callback<VimeoMain>() {
            @Override
            public void onResponse(Call<VimeoMain> call, Response<VimeoMain> response) {
                // On an HTTP error the body text is shown in a toast and nextPageToken stays
                // empty, so paging stops.
                if (response.errorBody() != null) {
                    Log.v("TAG", "onResponse: " + response.errorBody());
                    shimmer.setVisibility(View.GONE);
                    try {
                        Toast.makeText(VimeoActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    VimeoMain mainObject = response.body();
                    videoList.addAll(mainObject.getData());
                    adapter.notifyDataSetChanged();
                    shimmer.setVisibility(View.GONE);

                    // A null next link marks the last page and leaves the token empty.
                    if (mainObject.getPaging().getNext() != null) {
                        nextPageToken = mainObject.getPaging().getNext();
                    } else {
                        nextPageToken = "";
                    }
                }
            }

            @Override
            public void onFailure(Call<VimeoMain> call, Throwable t) {
                // A network failure swaps the loading shimmer for the offline placeholder.
                shimmer.setVisibility(View.GONE);
                ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.shimmer_offline);
                shimmerFrameLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /*** Method For Setting the Format of Date ***/
    private String format_date(String created_time) {
        // Parses the creation time with its numeric offset and rewrites it as day, short month,
        // year and 12-hour time; on a parse failure the original string is returned.
        try {
            SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
            SimpleDateFormat new_date_format = new SimpleDateFormat("dd, MMM yyyy • hh:mm a");
            // Z reads +0000, the service writes +00:00
            Date date = date_format.parse(created_time.replaceFirst(":(\\d\\d)$", "$1"));
            formatted_date = new_date_format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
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

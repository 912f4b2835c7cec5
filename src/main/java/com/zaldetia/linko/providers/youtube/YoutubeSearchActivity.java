/*
 * Searches a configured YouTube channel for typed words and lists the matches newest first, using
 * the shared video adapter. Either the keyboard's search action or the search button runs search,
 * which builds one request URL from config values and the encoded query. Each successful response
 * replaces the whole list, and tapping a result opens the player widget with that video's id.
 */
package com.zaldetia.linko.providers.youtube;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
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
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YoutubeSearchActivity extends AppCompatActivity {

    private YoutubeMainAdapter adapter;
    /**
     * The adapter holds this list, so search clears and refills it instead of assigning a new one.
     */
    private List<YoutubeVideo> videoList = new ArrayList<>();
    private ShimmerFrameLayout shimmerOffline;
    private EditText searchInput;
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

        setContentView(R.layout.activity_youtube_search);

        RecyclerView recyclerView = findViewById(R.id.video_list);
        adapter = new YoutubeMainAdapter(this, videoList, item -> {
            Intent playerIntent = new Intent(YoutubeSearchActivity.this, YoutubePlayerWidget.class);
            // Only the video id is passed to the player.
            playerIntent.putExtra("VIDEO_ID", item.getId().getVideoId());
            startActivity(playerIntent);
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        shimmerOffline = findViewById(R.id.shimmer_offline);
        searchInput = findViewById(R.id.search_input);
        // Only the IME search action is consumed; returning false leaves other actions to the
        // default handling.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });

        TextView searchButton = findViewById(R.id.search_button);
        searchButton.setOnClickListener(v -> search());
    }

    /*** Method For Searching The Channel ***/
    private void search() {
        // Input is trimmed first, so a query of only spaces is rejected with a toast and no
        // request is made.
        String words = searchInput.getText().toString().trim();
        if (words.isEmpty()) {
            Toast.makeText(this, "Type some words to search", Toast.LENGTH_SHORT).show();
            return;
        }

        // Hides the offline placeholder left by an earlier failure before the new request.
        shimmerOffline.setVisibility(View.GONE);
        // The query is percent-encoded, so "cat videos" becomes "cat%20videos"; results are
        // limited to the configured channel and page size and ordered by date.
        String url = "https://www.googleapis.com/youtube/v3/search?&key=" + jsonConfig.loadYoutubeApiKey() + "&channelId=" + jsonConfig.loadYoutubeChannelId() + "&order=date&maxResults=" + jsonConfig.loadYoutubePerPage() + "&part=snippet&q=" + Uri.encode(words);

        Call<YoutubeMain> call = YoutubeAPI.getMainVideo().getYoutube(url);
        call.enqueue(new Callback<YoutubeMain>() {
            @Override
            public void onResponse(Call<YoutubeMain> call, Response<YoutubeMain> response) {
                // On an HTTP error the previous results stay on screen and the error body is shown
                // in a toast.
                if (response.errorBody() != null) {
                    Log.v("TAG", "onResponse: " + response.errorBody());
                    try {
                        Toast.makeText(YoutubeSearchActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Clearing first makes each search replace the earlier results rather than add
                    // to them.
                    videoList.clear();
                    videoList.addAll(response.body().getItems());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<YoutubeMain> call, Throwable t) {
                // A network failure shows the offline placeholder; it is hidden again when the
                // next search starts.
                shimmerOffline.setVisibility(View.VISIBLE);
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
        // A stored true turns OneSignal notification sound off and false turns it on;
        // NotifyVibration follows the same rule.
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
        // Called before setContentView in onCreate, so the chosen theme applies to the inflated
        // layout.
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

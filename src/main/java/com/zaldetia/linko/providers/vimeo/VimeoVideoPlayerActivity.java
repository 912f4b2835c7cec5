/*
 * Shows one Vimeo video chosen on an earlier screen and, below it, a paged list of more videos
 * from the configured Vimeo user. onCreate applies the saved theme, window and notification
 * settings, fills the header from intent extras, and requests the first page through getJson.
 * Scrolling to the bottom requests the next page while nextPageToken holds a link. videoList is
 * shared with VimeoMoreAdapter, so each response is appended to it and the adapter is notified.
 * Tapping the player card resolves a stream URL through VimeoExtractor and opens
 * SocialVideoPlayerActivity; tapping a row opens a bottom detail dialog that can share the video
 * or reopen this activity for it.
 */
package com.zaldetia.linko.providers.vimeo;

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
import com.onesignal.OneSignal;
import com.zaldetia.linko.R;
import com.zaldetia.linko.SocialVideoPlayerActivity;
import com.zaldetia.linko.adapters.VimeoAdapter.VimeoMoreAdapter;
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

import vimeoextractor.OnVimeoExtractionListener;
import vimeoextractor.VimeoExtractor;

public class VimeoVideoPlayerActivity extends AppCompatActivity {

    private VimeoMoreAdapter adapter;
    /**
     * The same list object is handed to the adapter, so getJson only appends here and calls
     * notifyDataSetChanged; it is never cleared, so pages build up in the order they arrive.
     */
    private List<VimeoVideo> videoList = new ArrayList<>();
    /**
     * Holds the next-page path from the last response. Empty means no further page is known, or a
     * request for it has already been started, which is how the scroll listener avoids asking
     * twice.
     */
    private String nextPageToken = "";
    private ShimmerFrameLayout shimmer;
    private Dialog detailPopup;
    TextView detail_title;
    TextView video_publish_data;
    TextView video_description;
    SimpleDraweeView detail_thumbnail;
    /**
     * Scratch result of format_date, overwritten on every call.
     */
    String formatted_date;
    SharedPref sharedPref;
    JsonConfig jsonConfig;
    /**
     * String flag from JsonConfig; only the exact text "true" forces fullscreen.
     */
    String json_force_fullscreen;

    String video_id;
    /**
     * Page link handed to VimeoExtractor by playVideo, so it must come from the intent before the
     * player card is tapped.
     */
    String video_link;
    String video_uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPref = new SharedPref(this);
        jsonConfig = new JsonConfig(this);
        // The theme is chosen before setContentView so that the inflated layout uses it; the
        // window flags that follow depend on saved preferences.
        NightMode();
        FullScreen();
        ScreenOn();
        NotifySound();
        NotifyVibration();

        json_force_fullscreen = jsonConfig.loadForceFullscreen();
        // Forces fullscreen from the remote config even when the user preference above left it
        // off.
        if (json_force_fullscreen.equals("true")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_vimeo_video_player);

        /*Get Values from Previous Activity*/
        Intent intent = getIntent();
        // Extras set by the caller. When this activity reopens itself from the detail dialog, it
        // supplies ID, LINK, TITLE, DATE, DURATION and THUMBNAIL.
        video_id = intent.getStringExtra("VIDEO_ID");
        String video_title = intent.getStringExtra("VIDEO_TITLE");
        String video_date = intent.getStringExtra("VIDEO_DATE");
        String video_duration = intent.getStringExtra("VIDEO_DURATION");
        String video_thumbnail = intent.getStringExtra("VIDEO_THUMBNAIL");
        video_link = intent.getStringExtra("VIDEO_LINK");
        video_uri = intent.getStringExtra("VIDEO_URI");

        TextView player_header = findViewById(R.id.player_header);
        TextView player_analytics = findViewById(R.id.player_analytics);
        TextView player_duration = findViewById(R.id.video_duration);
        SimpleDraweeView player_thumb = findViewById(R.id.ImageThumb);

        /*** Set Values On Screen ***/
        player_header.setText(video_title);
        player_analytics.setText(video_date);
        player_duration.setText(video_duration);
        player_thumb.setImageURI(video_thumbnail);

        CardView container = findViewById(R.id.player_container);

        // Playback starts only on a tap and uses video_link from the intent.
        container.setOnClickListener(v -> {
            playVideo();
        });

        RecyclerView recyclerView = findViewById(R.id.more_videos_recycler);

        // Each row click builds a new Dialog for that item. The detail view fields below then
        // point at the views of the latest dialog.
        adapter = new VimeoMoreAdapter(getApplicationContext(), videoList, item -> {
            detailPopup = new Dialog(VimeoVideoPlayerActivity.this);
            detailPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
            detailPopup.setContentView(R.layout.activity_video_detail);
            detailPopup.setCancelable(true);
            detail_title = detailPopup.findViewById(R.id.youtube_title);
            video_publish_data = detailPopup.findViewById(R.id.youtube_publish);
            video_description = detailPopup.findViewById(R.id.youtube_description);
            detail_title.setText(item.getName());
            video_publish_data.setText(format_date(item.getCreated_time()));
            video_description.setText(item.getDescription());
            CardView cardView = detailPopup.findViewById(R.id.watch_video);

            cardView.setOnClickListener(view -> {
                detailPopup.dismiss();
                // Strips the "/videos/" part from the API uri to leave the bare id, so
                // "/videos/123" becomes "123".
                String extracted_uri = item.getUri().replaceAll("/videos/", "");
                Intent playerIntent = new Intent(VimeoVideoPlayerActivity.this, VimeoVideoPlayerActivity.class);
                playerIntent.putExtra("VIDEO_ID", extracted_uri);
                playerIntent.putExtra("VIDEO_LINK", item.getLink());
                playerIntent.putExtra("VIDEO_TITLE", item.getName().toLowerCase());
                playerIntent.putExtra("VIDEO_DATE", format_date(item.getCreated_time()));
                // The duration number gets a unit suffix, so 95 becomes "95 Seconds".
                playerIntent.putExtra("VIDEO_DURATION", item.getDuration() + " Seconds");
                // Picks the size at index 4, or the last one when fewer than five sizes exist:
                // with three sizes, min(4, 2) gives index 2.
                playerIntent.putExtra("VIDEO_THUMBNAIL", item.getPictures().getSizes().get(Math.min(4, item.getPictures().getSizes().size() - 1)).getLink());
                // Starts a new instance of this same activity for the chosen video, on top of the
                // current one.
                startActivity(playerIntent);
            });

            TextView video_share = detailPopup.findViewById(R.id.video_share);
            video_share.setOnClickListener(view -> {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, item.getLink());
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, item.getName() + "Share");
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, "Share Video"));
            });

            detail_thumbnail = detailPopup.findViewById(R.id.video_thumbnail_detail);

            // Checks that the link at index 5 starts with http, then displays the link at index 3.
            // A list with fewer than six sizes throws, and the catch turns that into a toast with
            // the exception text, leaving the thumbnail empty.
            try {
                if (item.getPictures().getSizes() != null) {
                    String mThumbnailUrl = item.getPictures().getSizes().get(5).getLink();
                    if (mThumbnailUrl.startsWith("http")) {
                        detail_thumbnail.setImageURI(item.getPictures().getSizes().get(3).getLink());
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
            }

            // A transparent background and a full-size layout let the dialog layout's own card
            // show, anchored to the bottom and animated with DetailAnimation.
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
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        shimmer = findViewById(R.id.shimmer);

        /*** Implement Paging ***/
        NestedScrollView nestedScrollView = findViewById(R.id.nested_scrollview);
        // The last child's height minus the scroll view's height is the largest scroll offset, so
        // scrollY >= diff means the bottom was reached. Only downward scrolls with a known next
        // page trigger a request.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            View view = v.getChildAt(v.getChildCount() - 1);
            int diff = view.getMeasuredHeight() - v.getMeasuredHeight();
            if (scrollY >= diff && scrollY > oldScrollY && !nextPageToken.equals("")) {
                // getJson reads nextPageToken synchronously to build its URL, so it must run
                // before the token is cleared. Clearing blocks later scroll events until
                // onResponse stores the next link.
                getJson();
                nextPageToken="";
            }
        });

        // The list is empty on a fresh activity, so the first page is requested here.
        if (videoList.size() == 0) {
            getJson();
        }
    }

    /*** Method For Parsing JSON ***/
    private void getJson() {
        // The shimmer shows only for the first page; for later pages it is hidden straight away
        // and the list simply grows.
        shimmer.setVisibility(View.VISIBLE);
        // First-page URL built from the user name, page size and access token held in JsonConfig.
        String url = "https://api.vimeo.com/users/" + jsonConfig.loadVimeoUsername() + "/videos?per_page=" + jsonConfig.loadVimeoPerPage() + "&page=1&access_token=" + jsonConfig.loadVimeoApiKey();

        if (!nextPageToken.equals("")) {
            // The stored next link is a path that starts after the host, so it is appended to the
            // API base in place of the first-page URL.
            url = "https://api.vimeo.com" + nextPageToken;
            shimmer.setVisibility(View.GONE);
        }

        if (nextPageToken == null) {
            return;
        }

        Call<VimeoMain> call = VimeoAPI.getMainVideo().getVimeo(url);
        call.enqueue(new Callback<VimeoMain>() {
            @Override
            public void onResponse(Call<VimeoMain> call, Response<VimeoMain> response) {
                // A non-null errorBody marks an unsuccessful HTTP status. Its text is shown in a
                // toast, the list is left unchanged, and the token stays as it was.
                if (response.errorBody() != null) {
                    Log.v("TAG", "onResponse: " + response.errorBody());
                    shimmer.setVisibility(View.GONE);
                    try {
                        Toast.makeText(VimeoVideoPlayerActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    VimeoMain mainObject = response.body();
                    videoList.addAll(mainObject.getData());
                    adapter.notifyDataSetChanged();
                    shimmer.setVisibility(View.GONE);

                    // A null next link means this was the last page, so the token becomes empty
                    // and the scroll listener stops requesting.
                    if (mainObject.getPaging().getNext() != null) {
                        nextPageToken = mainObject.getPaging().getNext();
                    } else if (mainObject.getPaging().getNext() == null) {
                        nextPageToken = "";
                    }
                }
            }

            @Override
            public void onFailure(Call<VimeoMain> call, Throwable t) {
                // On a network failure the token is not restored, so after a scroll-triggered
                // request no further page is asked for.
                shimmer.setVisibility(View.GONE);
                Toast.makeText(VimeoVideoPlayerActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*** Method For Setting the Format of Date ***/
    private String format_date(String created_time) {
        try {
            SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
            SimpleDateFormat new_date_format = new SimpleDateFormat("dd, MMM yyyy • hh:mm a");
            // Z reads +0000, the service writes +00:00
            Date date = date_format.parse(created_time.replaceFirst(":(\\d\\d)$", "$1"));
            formatted_date = new_date_format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // If parsing fails, the raw string is returned unchanged.
            formatted_date = created_time;
        }
        return formatted_date;
    }

    /*** Methods For Playing Video ***/
    private void playVideo() {
        VimeoExtractor.getInstance().fetchVideoWithURL(video_link, null, new OnVimeoExtractionListener() {
            @Override
            public void onSuccess(vimeoextractor.VimeoVideo video) {
                String videoUrl = null;
                // HD videos prefer the 1080p stream and fall back to 720p; other videos use 480p.
                // The chosen URL goes to SocialVideoPlayerActivity under the FACEBOOK_VIDEO_URL
                // key.
                if (video.isHD()) {
                    videoUrl = video.getStreams().containsKey("1080p") ? video.getStreams().get("1080p") : video.getStreams().get("720p");
                } else {
                    videoUrl = video.getStreams().get("480p");
                }
                Intent intent = new Intent(VimeoVideoPlayerActivity.this, SocialVideoPlayerActivity.class);
                intent.putExtra("FACEBOOK_VIDEO_URL", videoUrl);
                startActivity(intent);
            }

            @Override
            public void onFailure(Throwable error) {
                Log.i("INFO", "Can't open video inside app");
                // The toast is posted through runOnUiThread, so it is shown on the main thread
                // whichever thread delivers the failure.
                runOnUiThread(() -> Toast.makeText(VimeoVideoPlayerActivity.this, "Can't open video inside app", Toast.LENGTH_SHORT).show());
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
        // A true saved value turns OneSignal sound off and false turns it on; vibration below
        // follows the same inverted mapping.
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
        // Closes only this instance; earlier instances started from the detail dialog stay in the
        // back stack.
        finish();
    }
}

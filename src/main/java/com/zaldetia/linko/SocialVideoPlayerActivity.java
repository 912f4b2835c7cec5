/*
 * Plays a video whose URL arrives as an intent extra, using an ExoMedia VideoView, and starts
 * playback once the player reports it is prepared. The system bars follow the player's controls:
 * they are hidden in immersive mode when the controls hide and shown again when the controls
 * appear.
 */
package com.zaldetia.linko;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.VideoControlsVisibilityListener;
import com.devbrackets.android.exomedia.ui.widget.VideoControls;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

public class SocialVideoPlayerActivity extends Activity implements OnPreparedListener {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_video_player);

        // The sender must put the URL under this exact extra key.
        final String videoURL = getIntent().getStringExtra("FACEBOOK_VIDEO_URL");
        videoView = findViewById(R.id.video_view);
        videoView.setOnPreparedListener(this);
        videoView.setVideoURI(Uri.parse(videoURL));

        // The cast assumes the view's controls core is a VideoControls; any other implementation
        // would throw ClassCastException here.
        VideoControls controls = (VideoControls) videoView.getVideoControlsCore();
        controls.setVisibilityListener(new VideoControlsVisibilityListener() {
            @Override
            public void onControlsShown() {
                showSystemUI();
            }

            @Override
            public void onControlsHidden() {
                hideSystemUI();
            }
        });
    }

    private void showSystemUI() {
        // Immersive flags only exist from KitKat on, so on older devices the bars are left as they
        // are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            // Setting only LAYOUT_STABLE clears the hide and fullscreen flags, so the system bars
            // reappear.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    private void hideSystemUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onPrepared() {
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        // Finishes without starting another activity, so the user returns to whatever screen
        // launched the player.
        finish();
    }
}

/*
 * Plays one YouTube video, whose id arrives as the `VIDEO_ID` intent extra, inside a YouTube
 * player fragment. The fragment is placed into the layout, then initialized with the API key
 * stored in `JsonConfig`. Once it is ready, the video is cued unless the player was restored. The
 * attached playback and state listeners have empty bodies, and Back simply closes the screen.
 */
package com.zaldetia.linko;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX;
import com.zaldetia.linko.sharedPreferences.JsonConfig;

public class YoutubePlayerWidget extends AppCompatActivity {

    JsonConfig jsonConfig;
    /**
     * Read in `onCreate` before `initialize` is called, and read again from the init callback when
     * it cues the video.
     */
    String video_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        jsonConfig = new JsonConfig(this);
        setContentView(R.layout.widget_youtube_player);

        // The fragment is swapped into `R.id.youtube_fragment` with an async commit, and
        // `initialize` is called on the same instance right after.
        YouTubePlayerSupportFragmentX youTubePlayerSupportFragment = YouTubePlayerSupportFragmentX.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.youtube_fragment, youTubePlayerSupportFragment).commit();

        // Stays null if the launching intent has no `VIDEO_ID` extra.
        video_id = getIntent().getStringExtra("VIDEO_ID");

        // The key comes from whatever the splash last stored in `JsonConfig`.
        youTubePlayerSupportFragment.initialize(jsonConfig.loadYoutubeApiKey(), new YouTubePlayer.OnInitializedListener() {

            // Both listener objects have empty methods; they are attached in
            // `onInitializationSuccess`, so player events reach them and do nothing.
            private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {
                @Override
                public void onPlaying() {

                }

                @Override
                public void onPaused() {

                }

                @Override
                public void onStopped() {

                }

                @Override
                public void onBuffering(boolean b) {

                }

                @Override
                public void onSeekTo(int i) {

                }
            };

            private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
                @Override
                public void onLoading() {

                }

                @Override
                public void onLoaded(String s) {

                }

                @Override
                public void onAdStarted() {

                }

                @Override
                public void onVideoStarted() {
                }

                @Override
                public void onVideoEnded() {
                }

                @Override
                public void onError(YouTubePlayer.ErrorReason errorReason) {
                }

            };

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {

                youTubePlayer.setPlayerStateChangeListener(playerStateChangeListener);
                youTubePlayer.setPlaybackEventListener(playbackEventListener);

                // The flag is true when the player was restored from earlier state, in which case
                // it keeps its current video. Otherwise `cueVideo` loads the video without
                // starting playback.
                if (!b) {
                    youTubePlayer.cueVideo(video_id);
                }
            }

            // On initialization failure nothing is shown or logged, so the screen stays on an
            // empty player.
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        });
    }

    /**
     * Closes only this activity and returns to the one that opened it.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}

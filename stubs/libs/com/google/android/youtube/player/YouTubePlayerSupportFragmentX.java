// Stand-in for the YouTube Android Player API (not served by any registry here): a player fragment that
// renders nothing; once started it reports initialisation to its listener (failure for an empty key) and
// records the developer key and the cued video id.
package com.google.android.youtube.player;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

public class YouTubePlayerSupportFragmentX extends Fragment implements YouTubePlayer.Provider {

    private String developerKey;
    private YouTubePlayer.OnInitializedListener listener;
    private String cuedVideoId;

    public static YouTubePlayerSupportFragmentX newInstance() {
        return new YouTubePlayerSupportFragmentX();
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.developerKey = developerKey;
        this.listener = listener;
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            report();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        report();
    }

    private void report() {
        if (listener == null) {
            return;
        }
        YouTubePlayer.OnInitializedListener pending = listener;
        listener = null;
        if (developerKey == null || developerKey.isEmpty()) {
            pending.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        } else {
            pending.onInitializationSuccess(this, new Player(), false);
        }
    }

    public String getDeveloperKey() {
        return developerKey;
    }

    public String getCuedVideoId() {
        return cuedVideoId;
    }

    private class Player implements YouTubePlayer {

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
        }

        @Override
        public void cueVideo(String videoId) {
            cuedVideoId = videoId;
        }
    }
}

// Stand-in for the YouTube Android Player API (not served by any registry here): the initialisation
// result handed to onInitializationFailure.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    DEVELOPER_KEY_INVALID
}

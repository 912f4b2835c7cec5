// Stand-in for ExoMedia 4.x (only 5.0.0 is served here, with renamed classes): the controls visibility callback.
package com.devbrackets.android.exomedia.listener;

public interface VideoControlsVisibilityListener {
    void onControlsShown();

    void onControlsHidden();
}

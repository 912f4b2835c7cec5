// Stand-in for ExoMedia 4.x (only 5.0.0 is served here, with renamed classes): video controls that draw
// nothing and tell their visibility listener when they are shown or hidden.
package com.devbrackets.android.exomedia.ui.widget;

import com.devbrackets.android.exomedia.listener.VideoControlsVisibilityListener;

public class VideoControls {

    private VideoControlsVisibilityListener visibilityListener;

    public void setVisibilityListener(VideoControlsVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public void show() {
        if (visibilityListener != null) {
            visibilityListener.onControlsShown();
        }
    }

    public void hide() {
        if (visibilityListener != null) {
            visibilityListener.onControlsHidden();
        }
    }
}

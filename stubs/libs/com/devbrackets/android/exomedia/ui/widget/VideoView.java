// Stand-in for ExoMedia 4.x (only 5.0.0 is served here, with renamed classes): a video view that renders
// nothing; it records the URI, reports prepared on the main looper and records that playback started.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends FrameLayout {

    private final VideoControls videoControls = new VideoControls();
    private OnPreparedListener onPreparedListener;
    private Uri videoUri;
    private boolean playing;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
        });
    }

    public void start() {
        playing = true;
    }

    public VideoControls getVideoControlsCore() {
        return videoControls;
    }

    public boolean isPlaying() {
        return playing;
    }

    public Uri getVideoUri() {
        return videoUri;
    }
}

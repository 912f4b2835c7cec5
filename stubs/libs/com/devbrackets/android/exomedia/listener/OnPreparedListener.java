// Stand-in for ExoMedia 4.x (only 5.0.0 is served here, with renamed classes): the prepared callback.
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}

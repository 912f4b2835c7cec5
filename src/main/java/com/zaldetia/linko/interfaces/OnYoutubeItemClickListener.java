/*
 * Callback that receives the YoutubeVideo item that was clicked.
 */
package com.zaldetia.linko.interfaces;

import com.zaldetia.linko.models.YoutubeModels.YoutubeVideo;

public interface OnYoutubeItemClickListener {
    void onItemClick(YoutubeVideo item);
}

/*
 * Callback that receives the VimeoVideo item that was clicked.
 */
package com.zaldetia.linko.interfaces;

import com.zaldetia.linko.models.VimeoModels.VimeoVideo;

public interface OnVimeoItemClickListener {
    void onItemClick(VimeoVideo item);
}

/*
 * Callback that receives the ImgurData item that was clicked.
 */
package com.zaldetia.linko.interfaces;

import com.zaldetia.linko.models.ImgurModels.ImgurData;

public interface OnImgurItemClickListener {
    void onItemClick(ImgurData item);
}

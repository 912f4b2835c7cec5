/*
 * Callback that receives the PinterestData item that was clicked.
 */
package com.zaldetia.linko.interfaces;

import com.zaldetia.linko.models.PinterestModels.PinterestData;

public interface OnPinterestItemClickListener {
    void onItemClick(PinterestData item);
}

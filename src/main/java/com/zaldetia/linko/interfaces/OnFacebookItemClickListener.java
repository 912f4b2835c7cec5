/*
 * Callback that receives the FacebookData item that was clicked.
 */
package com.zaldetia.linko.interfaces;

import com.zaldetia.linko.models.FacebookModels.FacebookData;

public interface OnFacebookItemClickListener {
    void onItemClick(FacebookData item);
}

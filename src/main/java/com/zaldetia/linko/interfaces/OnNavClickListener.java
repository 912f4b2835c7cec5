/*
 * Callback that receives the clicked DonutNavigationData navigation entry.
 */
package com.zaldetia.linko.interfaces;

import com.zaldetia.donut.models.DonutNavigation.DonutNavigationData;

public interface OnNavClickListener {
    void onItemClick(DonutNavigationData item);
}

// Stand-in for the ad SDK's AppPosterManager, which no registry serves: it shows no ads.
package com.cdfg.ad.poster;

import android.content.Context;

public class AppPosterManager {

    public AppPosterManager(Context context) {
    }

}

package com.oppo.mobad.api.params;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the OPPO ad SDK's native ad data (see com.oppo.mobad.api.ad.MobAd).
 */
public interface INativeAdData {
    String getTitle();

    String getDesc();

    List<INativeAdFile> getIconFiles();

    void onAdShow(View view);

    void onAdClick(View view);
}

/*
 * Loading reports ready, and showAd reports show.
 */
package com.oppo.mobad.api.ad;

import android.app.Activity;

/**
 * Stand-in for the OPPO ad SDK's interstitial ad (see MobAd): ready once loaded, shown on showAd.
 */
public class InterstitialAd extends MobAd {

    public InterstitialAd(Activity activity, String posId) {
        super(activity, posId, null);
    }

    @Override
    protected void onAdLoaded() {
        listener.onAdReady();
    }
}

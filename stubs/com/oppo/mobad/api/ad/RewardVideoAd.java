package com.oppo.mobad.api.ad;

import android.content.Context;

/**
 * Stand-in for the OPPO ad SDK's reward video (see MobAd): showAd plays it to the end at once,
 * rewards and closes.
 */
public class RewardVideoAd extends MobAd {

    public RewardVideoAd(Context context, String posId, IAdListener listener) {
        super(context, posId, listener);
    }

    @Override
    protected void onAdLoaded() {
        listener.onAdReady();
    }

    @Override
    public void showAd() {
        super.showAd();
        listener.onReward();
        listener.onAdClose();
    }
}

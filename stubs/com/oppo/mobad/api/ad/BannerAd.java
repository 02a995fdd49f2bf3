/*
 * The TextView gets the ad's text when the ad loads, and it forwards clicks to the listener.
 */
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the OPPO ad SDK's banner (see MobAd): its view shows the ad's text once loaded
 * and reports clicks.
 */
public class BannerAd extends MobAd {

    private final TextView adView;

    public BannerAd(Activity activity, String posId) {
        super(activity, posId, null);
        adView = new TextView(activity);
        adView.setBackgroundColor(Color.rgb(255, 193, 7));
        adView.setTextColor(Color.BLACK);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
    }

    public View getAdView() {
        return adView;
    }

    @Override
    protected void onAdLoaded() {
        adView.setText("广告 " + posId);
        showAd();
    }
}

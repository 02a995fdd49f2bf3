package com.oppo.mobad.api.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.INativeAdFile;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the OPPO ad SDK's native ad (see MobAd): serves one ad whose title and
 * description come from the position id and whose icon is the shipped placeholder asset.
 */
public class NativeAd extends MobAd {

    public static final String ICON_URL = "file:///android_asset/oppo_adv_icon.png";

    public NativeAd(Context context, String posId, IAdListener listener) {
        super(context, posId, listener);
    }

    @Override
    protected void onAdLoaded() {
        INativeAdData adData = new INativeAdData() {
            @Override
            public String getTitle() {
                return "广告 " + posId;
            }

            @Override
            public String getDesc() {
                return "广告位 " + posId + " 的描述";
            }

            @Override
            public List<INativeAdFile> getIconFiles() {
                return Collections.<INativeAdFile>singletonList(new INativeAdFile() {
                    @Override
                    public String getUrl() {
                        return ICON_URL;
                    }
                });
            }

            @Override
            public void onAdShow(View view) {
                Log.i("NativeAd", "exposure " + posId);
            }

            @Override
            public void onAdClick(View view) {
                Log.i("NativeAd", "click " + posId);
            }
        };
        listener.onNativeAdSuccess(Collections.singletonList(adData));
    }
}

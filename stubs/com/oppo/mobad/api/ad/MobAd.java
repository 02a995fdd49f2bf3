/*
 * appId is static and shared by every ad. loadAd posts its answer to the main looper, so a result
 * arrives only after that looper runs.
 */
package com.oppo.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the OPPO ad SDK, an ad service that can't be had here. Not the SDK's code: a
 * plain replacement written from this project's callers. Once init has an app id, loadAd serves
 * on the main thread an ad made from the position id; with no init or an empty id it fails.
 */
public abstract class MobAd {

    private static String appId = null;

    protected final Context context;
    protected final String posId;
    protected IAdListener listener;

    public static void init(Context context, String appId) {
        MobAd.appId = appId;
    }

    protected MobAd(Context context, String posId, IAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setAdListener(IAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appId == null || appId.isEmpty() || posId == null || posId.isEmpty()) {
                    listener.onAdFailed(-1, "no ad for position id '" + posId + "'");
                } else {
                    onAdLoaded();
                }
            }
        });
    }

    protected abstract void onAdLoaded();

    public void showAd() {
        listener.onAdShow();
    }
}

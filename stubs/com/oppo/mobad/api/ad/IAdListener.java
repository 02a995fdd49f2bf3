/*
 * Only onAdFailed must be implemented; every other callback does nothing by default.
 */
package com.oppo.mobad.api.ad;

import com.oppo.mobad.api.params.INativeAdData;

import java.util.List;

/**
 * Stand-in for the OPPO ad SDK's ad callbacks (see MobAd); a caller overrides what it needs.
 */
public interface IAdListener {
    void onAdFailed(int code, String msg);

    default void onAdReady() {
    }

    default void onNativeAdSuccess(List<INativeAdData> adList) {
    }

    default void onAdShow() {
    }

    default void onAdClick() {
    }

    default void onAdClose() {
    }

    default void onReward() {
    }
}

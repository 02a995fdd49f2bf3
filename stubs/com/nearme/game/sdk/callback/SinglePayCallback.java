/*
 * doSinglePay's answer arrives here on the main thread.
 */
package com.nearme.game.sdk.callback;

import com.nearme.game.sdk.common.model.biz.PayInfo;

/**
 * Stand-in for the OPPO game-centre SDK's pay callback (see GameCenterSDK).
 */
public interface SinglePayCallback {
    void onSuccess(String resultMsg);

    void onFailure(String resultMsg, int resultCode);

    void onCallCarrierPay(PayInfo payInfo, boolean b);
}

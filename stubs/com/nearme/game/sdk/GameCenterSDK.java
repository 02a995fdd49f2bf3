/*
 * doSinglePay answers only through the main looper. It fails when init was never called, and
 * otherwise follows the static result code, which stays in force until it is changed again.
 */
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

/**
 * Stand-in for the OPPO game-centre SDK, a billing service that can't be had here. Not the
 * SDK's code: a plain replacement written from this project's callers. A pay answers unpaid
 * (onFailure with RESULT_UNPAID) unless a test's own call to setTestResultCode says otherwise
 * (RESULT_PAID pays); onExit confirms at once.
 */
public class GameCenterSDK {

    public static final int RESULT_PAID = 0;
    public static final int RESULT_UNPAID = 1010;

    private static GameCenterSDK instance = null;
    private static int testResultCode = RESULT_UNPAID;

    private String appSecret = null;

    public static void init(String appSecret, Context context) {
        getInstance().appSecret = appSecret;
    }

    public static synchronized GameCenterSDK getInstance() {
        if (instance == null) {
            instance = new GameCenterSDK();
        }
        return instance;
    }

    /**
     * For tests only: the answer of the next pays.
     */
    public static void setTestResultCode(int resultCode) {
        testResultCode = resultCode;
    }

    public void doSinglePay(Context context, final PayInfo payInfo, final SinglePayCallback callback) {
        // The answer comes later on the main thread, as from the pay screen.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appSecret == null) {
                    callback.onFailure("not initialised", RESULT_UNPAID);
                } else if (testResultCode == RESULT_PAID) {
                    callback.onSuccess("paid " + payInfo.amount);
                } else {
                    callback.onFailure("unpaid " + payInfo.amount, testResultCode);
                }
            }
        });
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        callback.exitGame();
    }
}

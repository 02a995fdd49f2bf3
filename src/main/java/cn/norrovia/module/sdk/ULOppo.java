/*
 * Connects GameCenterSDK to the module framework for payment and game exit. onInitModule sets
 * channel pay and exit priorities, registers dispatcher listeners that route pay events to
 * onOpenPay, and initialises the SDK with a secret read from config. onOpenPay builds a PayInfo on
 * the main thread from the payId's entry in the shared pay info config, then maps the SDK
 * callbacks to payResult. onPayResult reports the stored price divided by 100. onExitGame shows
 * the SDK exit flow and, when the player confirms, pauses sound and reports exitConfirm 100 ms
 * later. The pay state (isPaying, mParms, mPrice, oppoPayInfoObj) is static, so it is shared by
 * every instance.
 */
package cn.norrovia.module.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBaseSdk;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;
import cn.norrovia.utils.timer.schedule.Job;
import cn.norrovia.utils.timer.schedule.ScheduledManager;
import cn.norrovia.utils.timer.trigger.SimpleTrigger;
import cn.norrovia.utils.timer.trigger.Trigger;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import java.util.Date;
import java.util.Random;

public class ULOppo extends ULModuleBaseSdk implements ULILifeCycle {
    private static final String TAG = "ULOppo";


    /**
     * The lifecycle hooks only log or do nothing; the module's work starts in onInitModule.
     */
    @Override
    public void onCreate() {
        System.out.println("ULOppo onCreate");
    }

    @Override
    public void onStart() {
        System.out.println("ULOppo onStart");
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onInitModule() {
        ULLog.i(TAG, "onInitModule");
        ulPriority.setPayPriority(PAY_PRIORITY_CHANNEL);
        ulPriority.setExitPriority(EXIT_PRIORITY_CHANNEL);
        addListener();

        // If the config lacks the key, the default string is passed to GameCenterSDK.init instead.
        String oppoAppSecret = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_pay_oppo_app_secret", "000000");
        GameCenterSDK.init(oppoAppSecret, NorroViaManager.getGameActivity());
    }

    private void addListener() {

        // Both pay event names lead to onOpenPay with event.data cast to JsonValue. Stopping
        // immediate propagation keeps later listeners on the same event from handling it too.
        ULEventDispatcher.getInstance().addEventListener("eventShowChannelPay", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                ULOppo.this.onOpenPay((JsonValue) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventOpenOppoPay", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                ULOppo.this.onOpenPay((JsonValue) event.data);
            }
        });


        ULEventDispatcher.getInstance().addEventListener("eventHasThirdExit", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
            }
        });
    }

    @Override
    public void onDisposeModule() {
        ULLog.e(TAG, "onDisposeModule");
        // Clearing the cache makes the next getPayInfoObj call read the pay info from config
        // again.
        oppoPayInfoObj = null;
    }

    @Override
    public String onJsonRpcCall(String jsonRpcCallStr) {
        return null;
    }

    @Override
    public String onJsonAPI(String paramInJson) {
        return null;
    }



    @Override
    public JsonObject onResultChannelInfo(JsonObject baseChannelInfo) {
        // The channel info always reports isThirdExit as true.
        baseChannelInfo.set("isThirdExit", true);

        // An existing payInfo is merged with the config pay info through mergeJson with its flag
        // set to false. Otherwise the config pay info is set on its own.
        JsonObject payInfoJson = ULTool.GetJsonValObject(baseChannelInfo, "payInfo", null);
        if (payInfoJson != null) {
            JsonObject targetJson = ULTool.mergeJson(payInfoJson, getPayInfoObj(), false);
            baseChannelInfo.set("payInfo", targetJson);
        } else {
            baseChannelInfo.set("payInfo", getPayInfoObj());
        }
        return null;
    }

    /**
     * Static, so one pay at a time is enforced across all instances. It is set just before
     * doSinglePay and cleared in each SDK callback.
     */
    private static boolean isPaying = false;
    private static JsonObject mParms;

    @Override
    public void onOpenPay(final JsonValue parms) {
        ULLog.i("thrChannel", "pay!!");
        // Posting to the main looper runs the busy check and the request setup one after another,
        // even when pay events arrive close together.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Sent before the busy check, so rejected requests are reported with requestPay as
                // well.
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",ULTool.getStrArray(String.valueOf(2),"","","","requestPay"));

                if (isPaying) {
                    Toast.makeText(NorroViaManager.getGameActivity(), "已有支付请求进行中", Toast.LENGTH_SHORT).show();
                } else {
                    mParms = parms.asObject();
                    String payId = mParms.get("payId").asString();
                    // A payId with no entry leaves price at "0" and the name empty.
                    JsonObject payInfoDataObj = ULTool.GetJsonValObject(getPayInfoObj(), payId, null);
                    // The price must be an integer string because it goes through parseInt. For
                    // example, "600" is sent as 600 here and later reported as 6.0.
                    final String price = ULTool.GetJsonVal(payInfoDataObj, "price", "0");
                    mPrice = price;
                    String goodsName = ULTool.GetJsonVal(payInfoDataObj, "proName", "");
                    //订单号
                    String serialNumber = "" + (System.currentTimeMillis() + new Random().nextInt(1000));
                    PayInfo payInfo = new PayInfo(serialNumber, "extinfo", Integer.parseInt(price));
                    payInfo.setProductDesc("商品描述");
                    payInfo.setProductName(goodsName);
                    payInfo.setCallbackUrl("http://gamecenter.wanyol.com:8080/gamecenter/callback_test_url");
                    payInfo.setShowCpSmsChannel(false);
                    payInfo.setUseCachedChannel(true); //使用缓存的支付渠道
                    // Read from the request with a default of false, and passed unchanged to every
                    // payResult call below.
                    final boolean isStopDispatch = ULTool.GetJsonValBoolean(mParms, "isStopDispatch", false);
                    // Set after the request is read, so a bad one leaves no pay in progress.
                    isPaying = true;
                    //调用支付接口
                    GameCenterSDK.getInstance().doSinglePay(NorroViaManager.getGameActivity(), payInfo, new SinglePayCallback() {
                        @Override
                        public void onSuccess(String resultMsg) {
                            // Every callback clears isPaying before reporting, so a new pay can
                            // start as soon as a result arrives.
                            isPaying = false;
                            payResult(payState.paySuccess, mParms,isStopDispatch);
                            Toast.makeText(NorroViaManager.getGameActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(String resultMsg, int resultCode) {
                            isPaying = false;
                            // Result code 1004 is reported as payCancel. Any other failure code is
                            // reported as payFailed, and the SDK message is also sent on
                            // eventOpenOppoPayCallBack.
                            if (1004 != resultCode) {
                                payResult(payState.payFailed, mParms,isStopDispatch);
                                ULEventDispatcher.getInstance().dispatchEventWith("eventOpenOppoPayCallBack", resultMsg);
                                return;
                            }
                            payResult(payState.payCancel, mParms,isStopDispatch);
                        }

                        @Override
                        public void onCallCarrierPay(PayInfo payInfo, boolean b) {
                            // Clears the busy flag without reporting any pay result.
                            isPaying = false;
                        }
                    });

                }


            }
        });
    }


    /**
     * Filled lazily from config on first use and shared statically; onDisposeModule resets it.
     */
    private static JsonObject oppoPayInfoObj = null;

    @Override
    public JsonObject getPayInfoObj() {
        if (oppoPayInfoObj == null) {
            oppoPayInfoObj = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_pay_info", null);
        }

        return oppoPayInfoObj;
    }

    @Override
    public void onExitGame(final JsonValue parms) {
        // The SDK exit call is posted to the main looper, so onExitGame can be called from any
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GameCenterSDK.getInstance().onExit(NorroViaManager.getGameActivity(), new GameExitCallback() {
                    @Override
                    public void exitGame() {
                        JsonObject exitInfo=new JsonObject();
                        // Sound is paused through JsonRpcCall with an empty object before the
                        // delayed exit report is scheduled.
                        NorroViaManager.JsonRpcCall("/c/pauseSound",exitInfo);
                        delayExit(parms);
                    }
                });
            }
        });
    }

    private void delayExit(final JsonValue parms) {
        // Cancels any pending delayExit trigger first, so repeated confirmations leave only one
        // scheduled.
        ScheduledManager.getInstance().cancel("delayExit");
        // Fires 100 ms after now. The job reports exitConfirm and then cancels its own trigger by
        // name.
        SimpleTrigger task = new SimpleTrigger("delayExit", new Date(System.currentTimeMillis() + 100), new Job() {
            @Override
            public void execute(Trigger trigger) {
                exitGameResult(exitState.exitConfirm, parms);
                ScheduledManager.getInstance().cancel(trigger.getName());
            }
        });
        ScheduledManager.getInstance().schedule(task);
    }


    @Override
    public void onOpenMoreGame(JsonValue parms) {

    }

    /**
     * Holds the price string of the latest onOpenPay call; onPayResult reads it when reporting.
     */
    private static String  mPrice="";
    @Override
    public void onPayResult(payState state) {
        switch (state) {

            case paySuccess:
            {
                // Float.parseFloat(mPrice)/100 turns "600" into 6.0, sent as "6.0" with "2", TAG
                // and "success". The failed and cancel cases below send the same fields with their
                // own last item.
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2),TAG,"",String.valueOf(Float.parseFloat(mPrice)/100),"success"));
                break;
            }
            case payFailed:
            {
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2),TAG,"",String.valueOf(Float.parseFloat(mPrice)/100),"failed"));
                break;
            }
            case payCancel:
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2),TAG,"",String.valueOf(Float.parseFloat(mPrice)/100),"cancel"));
                break;
        }
    }

    @Override
    public void onExitGameResult(exitState state) {
    }

    @Override
    public sortLoopLevel getSortLevel() {
        System.out.println("ULOppo getSortLevel");
        return sortLoopLevel.levelThird;
    }
}

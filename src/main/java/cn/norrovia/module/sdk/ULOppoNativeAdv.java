/*
 * Shows native ads from the Oppo ad SDK as a full-screen splash overlay, and as banner,
 * interstitial and embedded slots whose content is handed back to the game as JSON. Requests
 * arrive as events registered in initModuleAdv. Each show call posts to the main thread, asks the
 * shared item cacher for an ad for the slot's advId, and on failure passes the slot on with
 * showNextAdv. The splash path races a 3 s timer against the cacher callback, and the splashTask
 * field is the single token that decides which side reports. Splash removal needs two signals
 * through mSplashCanJump: one from the countdown, skip or click, and one from the splash
 * activity's resume.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBaseAdv;
import cn.norrovia.core.ULNativeAdvItemCacher;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULSplashActivity;
import cn.norrovia.core.myinterface.ULINativeAdvItem;
import cn.norrovia.core.myinterface.ULINativeAdvItemCallback;
import cn.norrovia.core.myinterface.ULINativeAdvItemProvider;
import cn.norrovia.core.myinterface.ULISplashLifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.CPResourceUtil;
import cn.norrovia.utils.ULTool;
import cn.norrovia.utils.timer.schedule.Job;
import cn.norrovia.utils.timer.schedule.ScheduledManager;
import cn.norrovia.utils.timer.trigger.SimpleTrigger;
import cn.norrovia.utils.timer.trigger.Trigger;

import com.bumptech.glide.Glide;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.INativeAdFile;

import java.util.Date;

/**
 * Also acts as the splash lifecycle listener; only resume and pause carry logic, and they share
 * mSplashCanJump with the countdown and dismissal path.
 */
public class ULOppoNativeAdv extends ULModuleBaseAdv implements ULISplashLifeCycle  {
    private static final String TAG = "ULOppoNativeAdv";

    /**
     * Written by each splash request and read when that request or its timeout falls through to
     * the next ad; the non-splash path uses its own local copy instead.
     */
    private boolean isStopDispatch; // 用来标记该广告位是否继续下发
    /**
     * Non-null only while a splash request is pending; whichever of the ad callback or the timeout
     * sees it non-null first clears it, so the other side returns without reporting a second time.
     */
    private SimpleTrigger splashTask;         // 关闭广告的定时任务（处理初始化回调未响应的情况）

    //应用启动时是否能跳转，即视频播放结束且达到最短时间展示时间之后
    private boolean mSplashCanJump = false;

    /**
     * Created in initModuleAdv and shared by the splash and all other slots; its activity is reset
     * before each request because the two paths use different activities.
     */
    private ULNativeAdvItemCacher nativeAdvItemCacher = null;

    /**
     * Countdown label on the splash overlay; it is looked up in onSplashAdvShow before the first
     * tick, which writes to it.
     */
    private TextView textView;
    /**
     * Reset to 5 on each splash show; the tick chain stops when it reaches 0.
     */
    private int countdownSeconds = 5;

    /**
     * Detached view given to onAdShow at exposure and reused for onAdClick; only the latest
     * exposure's view is kept, whatever advId it came from.
     */
    private RelativeLayout nativeAdvExposureView = null;

    @Override
    public void initModuleAdv() {
        // Listeners are registered before the SDK and the cacher are set up, so the event names
        // below route to this instance.
        addListener();

        ULOppoAdv.initOppoAdv();

        JsonObject paramListObj = ULTool.getCopOrConfigObject("o_sdk_adv_oppo_native_parameter_list",null);
        JsonObject advInfoObj  = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_adv_info", null);

        // Factory the cacher uses to build one Oppo native item from an activity, an ad parameter
        // and a callback.
        ULINativeAdvItemProvider nativeAdvItemProvider = new ULINativeAdvItemProvider() {
            @Override
            public ULINativeAdvItem getItem(Activity activity, String advParam, ULINativeAdvItemCallback callback) {
                return new ULOppoNativeAdvItem(activity,advParam,callback);
            }
        };

        nativeAdvItemCacher = new ULNativeAdvItemCacher(advInfoObj, paramListObj, nativeAdvItemProvider);
    }

    @Override
    public void onConstructorAdv() {
        // These four types are turned off for this channel; their show methods below are empty.
        setDisableAdvPriority(advType.typeVideo, advType.typeUrl, advType.typeIcon, advType.typeGift);
    }

    @Override
    public void onInitModule() {}

    @Override
    public void onDisposeModule() {}

    /**
     * This hook and the two below return null for every input, so this module answers no RPC, API
     * or channel-info calls.
     */
    @Override
    public String onJsonRpcCall(String jsonRpcCallStr) {
        return null;
    }

    @Override
    public String onJsonAPI(final String paramInJson) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject baseChannelInfo) {
        return null;
    }

    @Override
    public void showSplashAdv(JsonValue json) {
        // The request JSON must contain advId; isStopDispatch is optional and defaults to false.
        final JsonObject jsonObject = json.asObject();
        //启动定时任务，确保回调100%响应，无论是成功还是失败
        startSplashTimer(jsonObject);

        //显示广告
        Handler handler = new Handler(Looper.getMainLooper());
        // The timer starts before this post, so its 3 s also cover the wait for the main thread
        // and for the cacher.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reports the request stage; the same array shape is used for the success and
                // clicked stages below.
                ULAccountTask.postData(new String[]{String.valueOf(3), "ULOppoNativeAdv", "splash", "branchAdvRequest", ""});

                // 获取自有广告id
                final String advId = jsonObject.get("advId").asString();
                // 是否该位置下发结束后停止下发，由自有广告的配置提供
                isStopDispatch = ULTool.GetJsonValBoolean(jsonObject, "isStopDispatch", false);

                // The splash activity is used here, not the game activity that the other slots
                // use.
                nativeAdvItemCacher.setActivity(ULSplashActivity.splashActivity);
                nativeAdvItemCacher.getAdvItem(advId, jsonObject, new ULNativeAdvItemCacher.CacheCallback() {
                    @Override
                    public void onGetAdItem(final JsonObject gameJson, final Object nativeResponse) {
                        ULLog.e(TAG, "onGetAdItem");
                        // A result that comes after the timeout has run is dropped: the next ad
                        // was already called. Otherwise the timeout is cancelled and cleared.
                        if (splashTask == null) {
                            return;
                        }
                        ULLog.d(TAG, "定时任务内有回调，取消定时");
                        // Cancelling by the trigger's name stops the pending 3 s job, so it cannot
                        // also call showNextAdv.
                        ScheduledManager.getInstance().cancel("startSplashTimer");
                        splashTask = null;

                        //必须在Oppo广告请求成功之后，才能显示开屏广告
                        onSplashAdvShow(gameJson, (INativeAdData)nativeResponse);
                    }

                    @Override
                    public void onGetAdItemFailed(final JsonObject gameJson, final Object response) {
                        //执行下一个广告
                        if (splashTask == null) {
                            return;
                        }
                        ULLog.d(TAG, "定时任务内有回调，取消定时");
                        ScheduledManager.getInstance().cancel("startSplashTimer");
                        splashTask = null;

                        // The request JSON, not the callback's gameJson, is passed on, matching
                        // what the timeout passes.
                        showNextAdv(advType.typeSplash, jsonObject, "showSplashAdv error", isStopDispatch);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowOppoNativeAdvCallBack", "get itemAd failed");
                    }
                });
            }
        });
    }

    /**
     * 初始化结果的监听
     *
     * @param jsonObject 广告位信息
     */
    private void startSplashTimer(JsonObject jsonObject) {
        //创建一个定时任务
        ULLog.d(TAG, "startSplashTimer: 启动一个定时");
        //默认时间：3s
        splashTask = new SimpleTrigger("startSplashTimer", new Date(System.currentTimeMillis() + 3 * 1000), new Job() {
            @Override
            public void execute(Trigger tg) {
                // The job itself only posts to the main thread; splashTask is read and cleared
                // inside the posted runnable, so the check and the clear happen on the main
                // thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The ad's result came first, after this job had fired.
                        if (splashTask == null) {
                            return;
                        }
                        // E.g. a request at t=0 with no reply: at t=3 s the job posts, splashTask
                        // is still set, so the slot goes to the next ad, and a late onGetAdItem
                        // later stops at its null check.
                        ULLog.d(TAG, "startSplashTimer: 定时时间到了还未取消:sdk 初始化失败");
                        ScheduledManager.getInstance().cancel("startSplashTimer");
                        splashTask = null;

                        showNextAdv(advType.typeSplash, jsonObject, "sdk init failed!", isStopDispatch);
                        //响应开屏广告显示结果：sdk 初始化失败！
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowOppoNativeAdvCallBack", "sdk 初始化失败");
                    }
                });
            }
        });
        //启动定时
        ScheduledManager.getInstance().schedule(splashTask);
    }

    /**
     * Builds the splash overlay on top of the current splash activity, fills it from the ad data,
     * reports exposure and starts the 5 s countdown; it does nothing when no splash activity is
     * set.
     */
    public void onSplashAdvShow(final JsonObject gameJson, final INativeAdData nativeResponse) {
        final String advId = gameJson.get("advId").asString();
        final Activity splashActivity = ULSplashActivity.splashActivity;
        if (splashActivity != null) {
            LayoutInflater inflater = LayoutInflater.from(splashActivity);
            RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            View parentSplashLayout = inflater.inflate(CPResourceUtil.getLayoutId(splashActivity, "ul_native_splash_layout"), null);

            // The layout is inflated without a parent and then added over the existing content;
            // the views below can be found only after this add.
            splashActivity.addContentView(parentSplashLayout, relLayoutParams);

            RelativeLayout nativeRelativeLayout = splashActivity.findViewById(CPResourceUtil.getId(splashActivity,"ul_native_layout"));

            textView = splashActivity.findViewById(CPResourceUtil.getId(splashActivity,"ul_native_time_text"));
            // Text and counter start together at 5, so the first tick shows 4s.
            textView.setText("5s");
            countdownSeconds = 5;
            scheduleCountdownTick();

            TextView skipText = splashActivity.findViewById(CPResourceUtil.getId(splashActivity,"ul_native_skip_text"));
            // Skip stops the tick chain first, so the countdown cannot reach zero and call
            // dismissal a second time, and then dismisses after 200 ms.
            skipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳过
                    ScheduledManager.getInstance().cancel("scheduleCountdownTick");
                    onNativeSplashAdDismissedDelay();
                }
            });

            ImageView logoImage = splashActivity.findViewById(CPResourceUtil.getId(splashActivity,"ul_native_logo_image"));
            // Only the first icon file is used as the logo; with none, the logo view keeps
            // whatever the layout gives it.
            if (nativeResponse.getIconFiles() != null && nativeResponse.getIconFiles().size() > 0){
                INativeAdFile iNativeAdFile = nativeResponse.getIconFiles().get(0);
                Glide.with(splashActivity).
                        load(iNativeAdFile.getUrl()).into(logoImage);
            }

            TextView titleText = splashActivity.findViewById(CPResourceUtil.getId(splashActivity,"ul_native_title"));
            titleText.setText(nativeResponse.getTitle());
            TextView descText = splashActivity.findViewById(CPResourceUtil.getId(splashActivity,"ul_native_desc"));
            descText.setText(nativeResponse.getDesc());

            //曝光回调
            nativeResponse.onAdShow(nativeRelativeLayout);
            ULAccountTask.postData(new String[]{String.valueOf(3), "ULOppoNativeAdv", "splash", "success", ""});

            parentSplashLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    //点击
                    ULAccountTask.postData(new String[]{String.valueOf(3), "ULOppoNativeAdv", "splash", "clicked", ""});

                    ScheduledManager.getInstance().cancel("scheduleCountdownTick");

                    // Asks the cacher for the item held for this advId; when it is null, the click
                    // is logged but not sent to the SDK, and dismissal still follows.
                    INativeAdData adData = (INativeAdData) nativeAdvItemCacher.pollUsingItem(advId);
                    if (null != adData) {
                        adData.onAdClick(view);
                    } else {
                        ULLog.e(TAG, "onSplashAdvShow: Get Null adData, Ignore It!");
                    }

                    onNativeSplashAdDismissedDelay();
                }
            });
        }
    }

    /**
     * One-second countdown driven by countdownSeconds, which starts at 5. Each tick lowers it by
     * one and reschedules, so the text goes 4s, 3s, 2s, 1s, 0s and dismissal runs after about
     * 5 s. Cancelling the same-named trigger first keeps only one chain running.
     */
    private void scheduleCountdownTick() {
        ScheduledManager.getInstance().cancel("scheduleCountdownTick");
        SimpleTrigger task = new SimpleTrigger("scheduleCountdownTick", new Date(System.currentTimeMillis() + 1000), new Job() {
            @Override
            public void execute(Trigger tg) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread; e.g. at countdownSeconds 1 this writes 0s and
                        // calls dismissal instead of rescheduling.
                        countdownSeconds = countdownSeconds - 1;
                        textView.setText(countdownSeconds+"s");
                        if (countdownSeconds != 0){
                            scheduleCountdownTick();
                        } else {
                            onNativeSplashAdDismissed();
                        }
                    }
                });
            }
        });
        //启动定时
        ScheduledManager.getInstance().schedule(task);
    }

    /**
     * Dismissal casts one vote through calcCanJump; the overlay is removed only when
     * mSplashCanJump is already true.
     */
    public void onNativeSplashAdDismissed() {
        calcCanJump();
    }

    /**
     * 延迟200ms
     * */
    private void onNativeSplashAdDismissedDelay() {
        // Cancelling by name first means repeated skip or click taps leave only one pending
        // dismissal.
        ScheduledManager.getInstance().cancel("onNativeSplashAdDismissedDelay");
        SimpleTrigger task = new SimpleTrigger("onNativeSplashAdDismissedDelay", new Date(System.currentTimeMillis() + 200), new Job() {
            @Override
            public void execute(Trigger tg) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onNativeSplashAdDismissed();
                    }
                });
            }
        });
        //启动定时
        ScheduledManager.getInstance().schedule(task);
    }

    /**
     * Two-step gate: the first call only sets the flag, the second removes the splash. E.g. resume
     * sets true, then the countdown end removes it; or after a click the user leaves (pause sets
     * false), the delayed dismissal sets true, and the next resume removes it.
     */
    private void calcCanJump() {
        if (mSplashCanJump) {
            ULSplashActivity.removeULSplash();
        } else {
            mSplashCanJump = true;
        }
    }

    /**
     * Video, gift, icon and url requests are ignored here; those types are disabled in
     * onConstructorAdv.
     */
    @Override
    public void showVideoAdv(JsonValue json) {
    }

    /**
     * Banner, interstitial and embedded all go through onNativeAdvShow and differ only in the type
     * passed.
     */
    @Override
    public void showBannerAdv(JsonValue json) {
        onNativeAdvShow(advType.typeBanner, json.asObject());
    }

    @Override
    public void showInterstitialAdv(JsonValue json) {
        onNativeAdvShow(advType.typeInterstitial, json.asObject());
    }

    @Override
    public void showGiftAdv(JsonValue json) {
    }

    @Override
    public void showIconAdv(JsonValue json) {
    }

    @Override
    public void showUrlAdv(JsonValue json) {
    }

    @Override
    public void showEmbeddedAdv(JsonValue json) {
        onNativeAdvShow(advType.typeEmbedded, json.asObject());
    }

    /**
     * Fetches an item for the slot and, when it has an icon, sends the title, description and
     * first icon URL to the game and records exposure; without an icon or on failure the slot
     * moves to the next ad.
     */
    private void onNativeAdvShow(final advType enumType, final JsonObject gameJson) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String advTypeStr = enumType.name();
                // Same derivation as getEnumType, e.g. typeInterstitial gives "interstitial".
                final String typeStr = advTypeStr.substring(4).toLowerCase();
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "ULOppoNativeAdv", typeStr, "branchAdvRequest", ""));
                // 获取自有广告id
                final String advId = gameJson.get("advId").asString();
                // 是否该位置下发结束后停止下发，由自有广告的配置提供
                final boolean isStopDispatch = ULTool.GetJsonValBoolean(gameJson, "isStopDispatch", false);

                // Items for these slots are built against the game activity, not the splash
                // activity.
                nativeAdvItemCacher.setActivity(NorroViaManager.getGameActivity());
                nativeAdvItemCacher.getAdvItem(advId, gameJson, new ULNativeAdvItemCacher.CacheCallback() {
                    @Override
                    public void onGetAdItem(final JsonObject gameJson, final Object adResponse) {
                        INativeAdData response = (INativeAdData)adResponse;
                        // An item without icon files counts as a failure, because the game view
                        // needs the image URL.
                        if (response.getIconFiles() != null && response.getIconFiles().size() > 0){
                            INativeAdFile iNativeAdFile = response.getIconFiles().get(0);

                            JsonObject nativeDataJson = new JsonObject();
                            nativeDataJson.set("url", iNativeAdFile.getUrl()); //广告图片
                            nativeDataJson.set("title", response.getTitle());  //广告标题
                            nativeDataJson.set("desc", response.getDesc());    //广告描述
                            nativeDataJson.set("targetTitle", "查看详情");   //广告跳转地址链接显示
                            // Success is reported to the game before exposure is recorded on the
                            // detached view.
                            showNativeAdvResultSuccess(nativeDataJson, gameJson);
                            onNativeAdvExposured(advId, gameJson, response);
                            ULEventDispatcher.getInstance().dispatchEventWith("eventShowOppoNativeAdvCallBack", nativeDataJson.toString());

                        } else {
                            showNextAdv(enumType, gameJson, "get itemAd failed", isStopDispatch);
                            ULEventDispatcher.getInstance().dispatchEventWith("eventShowOppoNativeAdvCallBack", "get itemAd failed");
                        }
                    }

                    @Override
                    public void onGetAdItemFailed(JsonObject gameJson, Object response) {
                        // Failure sends the same four keys with empty strings, so the game can
                        // read one shape either way.
                        JsonObject nativeDataJson = new JsonObject();
                        nativeDataJson.set("url", ""); //广告图片
                        nativeDataJson.set("title", "");  //广告标题
                        nativeDataJson.set("desc", "");    //广告描述
                        nativeDataJson.set("targetTitle", "");   //广告跳转地址链接显示
                        showNativeAdvResultFailed(nativeDataJson, gameJson);
                        showNextAdv(enumType, gameJson, "get itemAd failed", isStopDispatch);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowOppoNativeAdvCallBack", "get itemAd failed");
                    }
                });
            }
        });
    }

    /**
     * Exposure goes to a new RelativeLayout that is never attached to a window; the same view is
     * later passed to onAdClick.
     */
    private void onNativeAdvExposured(String advId, JsonObject gameJson, INativeAdData nativeResponse) {
        // The type comes from the base ad info for this advId, e.g. "interstitial", and
        // getEnumType maps it back to the enum.
        String type = getBaseAdvInfoTypeById(advId);
        nativeAdvExposureView = new RelativeLayout(NorroViaManager.getGameActivity());
        nativeResponse.onAdShow(nativeAdvExposureView);
        showAdv(getEnumType(type), gameJson);
    }

    /**
     * Handles a game click on an ad; the data must hold advId. With no item from the cacher the
     * click is reported as failed, otherwise the SDK click is sent on the exposure view and the
     * click results go out.
     */
    private void showNativeAdvClick(final JsonValue data) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String advId = data.asObject().get("advId").asString();
                String type = getBaseAdvInfoTypeById(advId);
                INativeAdData response = (INativeAdData) nativeAdvItemCacher.pollUsingItem(advId);
                if(response == null)
                {
                    showNativeClickResultFailed(data);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "ULOppoNativeAdv", type, "clickfailed", ""));
                }
                else
                {
                    response.onAdClick(nativeAdvExposureView);
                    showNativeClickResultSuccess(data);
                    showClicked(getEnumType(type), data.asObject());
                }
            }
        });
    }

    /**
     * Close only reports results; it does not touch the cacher or the SDK item.
     */
    private void showNativeAdvClose(final JsonValue data){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String advId = data.asObject().get("advId").asString();
                String type = getBaseAdvInfoTypeById(advId);
                showNativeCloseResultSuccess(data);
                showClose(getEnumType(type), data.asObject());
            }
        });
    }

    /**
     * Strips the four-letter prefix of each enum name and lowercases the rest, e.g. typeBanner
     * gives banner, and returns the first match; an unknown or null type gives null, and a name
     * too short to strip ends the search with null.
     */
    private advType getEnumType(String type){
        try {
            for (advType advTypeItem : advType.values()) {
                String advTypeStr = advTypeItem.name();
                String typeStr = advTypeStr.substring(4).toLowerCase();
                if(typeStr.equals(type)){
                    return advTypeItem;
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Close, the show-result hooks and the splash create, start, stop, restart and destroy hooks
     * below are all empty; splash removal runs only through calcCanJump and onSplashResume.
     */
    @Override
    public void closeAdv(JsonValue json) {
    }

    @Override
    public void onShowSuccess(advType type) {
    }

    @Override
    public void onShowFailed(advType type) {
    }

    @Override
    public void onShowCancel(advType type) {
    }


    @Override
    public void onSplashCreate() {

    }

    @Override
    public void onSplashStart() {

    }

    /**
     * If the flag is already true because a dismissal came while paused, resuming removes the
     * splash; either way the flag ends true, so the next dismissal removes it.
     */
    @Override
    public void onSplashResume() {
        if (mSplashCanJump) {
            //只有广告展现时，才隐藏广告的View
            calcCanJump();
        }
        mSplashCanJump = true;
    }

    /**
     * Pausing withdraws the vote, so a dismissal while the user is away only sets the flag, and
     * removal waits for the next resume.
     */
    @Override
    public void onSplashPause() {
        mSplashCanJump = false;
    }

    @Override
    public void onSplashStop() {

    }

    @Override
    public void onSplashRestart() {

    }

    @Override
    public void onSplashDestroy() {
    }


    /**
     * Show events are registered with priority -1 and stop further propagation once handled; the
     * close and click events below do not stop it.
     */
    private void addListener() {
        ULEventDispatcher ulEventDispatcher = ULEventDispatcher.getInstance();
        ulEventDispatcher.addEventListener("eventShowOppoNativeSplashAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent e) {
                e.stopImmediatePropagation();
                ULOppoNativeAdv.this.showSplashAdv((JsonValue) e.data);
            }
        });

        ulEventDispatcher.addEventListener("eventShowOppoNativeInterAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent e) {
                e.stopImmediatePropagation();
                ULOppoNativeAdv.this.showInterstitialAdv((JsonValue) e.data);
            }
        });

        ulEventDispatcher.addEventListener("eventShowOppoNativeBannerAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent e) {
                e.stopImmediatePropagation();
                ULOppoNativeAdv.this.showBannerAdv((JsonValue) e.data);
            }
        });

        ulEventDispatcher.addEventListener("eventShowOppoNativeEmbeddedAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent e) {
                e.stopImmediatePropagation();
                ULOppoNativeAdv.this.showEmbeddedAdv((JsonValue) e.data);
            }
        });

        // The event data must be a JsonValue holding an object with advId, which is read after the
        // post to the main thread.
        ulEventDispatcher.addEventListener("/c/closeNativeAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent e) {
                ULOppoNativeAdv.this.showNativeAdvClose((JsonValue) e.data);
            }
        });

        ulEventDispatcher.addEventListener("/c/clickNativeAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent e) {
                ULOppoNativeAdv.this.showNativeAdvClick((JsonValue) e.data);
            }
        });
    }
}

package cn.norrovia.module.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULApplication;
import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBaseAdv;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.oppo.mobad.api.ad.BannerAd;
import com.oppo.mobad.api.ad.IAdListener;
import com.oppo.mobad.api.ad.InterstitialAd;
import com.oppo.mobad.api.ad.MobAd;
import com.oppo.mobad.api.ad.RewardVideoAd;

/**
 * oppo普通广告: 插屏, Banner(游戏Activity的顶部或底部)和激励视频
 */
public class ULOppoAdv extends ULModuleBaseAdv {
    private static final String TAG = "ULOppoAdv";

    private static boolean isInitOppoAdv = false;

    private View bannerView = null;

    /**
     * 初始化oppo广告SDK, 只执行一次
     */
    public static synchronized void initOppoAdv() {
        if (!isInitOppoAdv) {
            isInitOppoAdv = true;
            String appId = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "o_sdk_adv_oppo_app_id", "");
            MobAd.init(ULApplication.getMApplication(), appId);
        }
    }

    @Override
    public void initModuleAdv() {
        addListener();
        initOppoAdv();
    }

    @Override
    public void onConstructorAdv() {
        // 没有展示方法的类型
        setDisableAdvPriority(advType.typeSplash, advType.typeEmbedded, advType.typeGift, advType.typeIcon, advType.typeUrl);
    }

    private String getAdvParam(advType type) {
        JsonObject paramListObj = ULTool.getCopOrConfigObject("o_sdk_adv_oppo_parameter_list", null);
        return ULTool.GetJsonVal(paramListObj, type.name().substring(4).toLowerCase(), "");
    }

    @Override
    public void showInterstitialAdv(JsonValue json) {
        InterstitialAd ad = new InterstitialAd(NorroViaManager.getGameActivity(), getAdvParam(advType.typeInterstitial));
        ad.setAdListener(new OppoAdListener(advType.typeInterstitial, json.asObject(), ad));
        ad.loadAd();
    }

    @Override
    public void showVideoAdv(JsonValue json) {
        RewardVideoAd ad = new RewardVideoAd(NorroViaManager.getGameActivity(), getAdvParam(advType.typeVideo), null);
        ad.setAdListener(new OppoAdListener(advType.typeVideo, json.asObject(), ad));
        ad.loadAd();
    }

    @Override
    public void showBannerAdv(final JsonValue json) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsonObject gameJson = json.asObject();
                Activity activity = NorroViaManager.getGameActivity();
                JsonObject advInfoObj = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_adv_info", null);
                String gravity = ULTool.GetJsonVal(ULTool.GetJsonValObject(advInfoObj, ULTool.GetJsonVal(gameJson, "advId", ""), null), "gravity", "bottom");

                removeBanner();
                BannerAd ad = new BannerAd(activity, getAdvParam(advType.typeBanner));
                ad.setAdListener(new OppoAdListener(advType.typeBanner, gameJson, ad));
                bannerView = ad.getAdView();
                activity.addContentView(bannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, "top".equals(gravity) ? Gravity.TOP : Gravity.BOTTOM));
                ad.loadAd();
            }
        });
    }

    private void removeBanner() {
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
    }

    @Override
    public void closeAdv(JsonValue json) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                removeBanner();
            }
        });
    }

    /**
     * 广告回调: 结果回给游戏, 回调文字给检测面板
     */
    private class OppoAdListener implements IAdListener {
        private final advType type;
        private final JsonObject gameJson;
        private final MobAd ad;

        OppoAdListener(advType type, JsonObject gameJson, MobAd ad) {
            this.type = type;
            this.gameJson = gameJson;
            this.ad = ad;
        }

        private void callBack(String msg) {
            ULLog.i(TAG, type + " " + msg);
            ULEventDispatcher.getInstance().dispatchEventWith("eventShowOppoAdvCallBack", type.name().substring(4).toLowerCase() + " " + msg);
        }

        @Override
        public void onAdReady() {
            ad.showAd();
        }

        @Override
        public void onAdShow() {
            // 激励视频在发放奖励时才算展示成功
            if (type != advType.typeVideo) {
                showAdv(type, gameJson);
            }
            callBack("show");
        }

        @Override
        public void onReward() {
            showAdv(type, gameJson);
            callBack("reward");
        }

        @Override
        public void onAdFailed(int code, String msg) {
            if (type == advType.typeBanner) {
                removeBanner();
            }
            callBack("failed: " + msg);
            showNextAdv(type, gameJson, msg, ULTool.GetJsonValBoolean(gameJson, "isStopDispatch", false));
        }

        @Override
        public void onAdClick() {
            showClicked(type, gameJson);
            callBack("clicked");
        }

        @Override
        public void onAdClose() {
            showClose(type, gameJson);
            callBack("close");
        }
    }

    /**
     * 展示监听优先级为-1并停止派发, 与原生广告模块一致
     */
    private void addListener() {
        ULEventDispatcher ulEventDispatcher = ULEventDispatcher.getInstance();
        ulEventDispatcher.addEventListener("eventShowOppoInterAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent e) {
                e.stopImmediatePropagation();
                ULOppoAdv.this.showInterstitialAdv((JsonValue) e.data);
            }
        });

        ulEventDispatcher.addEventListener("eventShowOppoBannerAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent e) {
                e.stopImmediatePropagation();
                ULOppoAdv.this.showBannerAdv((JsonValue) e.data);
            }
        });

        ulEventDispatcher.addEventListener("eventShowOppoVideoAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent e) {
                e.stopImmediatePropagation();
                ULOppoAdv.this.showVideoAdv((JsonValue) e.data);
            }
        });
    }

    @Override
    public void showSplashAdv(JsonValue json) {
    }

    @Override
    public void showEmbeddedAdv(JsonValue json) {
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
    public void onShowSuccess(advType type) {
    }

    @Override
    public void onShowFailed(advType type) {
    }

    @Override
    public void onShowCancel(advType type) {
    }

    @Override
    public void onInitModule() {
    }

    @Override
    public void onDisposeModule() {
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
        return null;
    }
}

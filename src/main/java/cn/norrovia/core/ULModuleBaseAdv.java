/*
 * Base for ad modules, holding dispatch and result reporting. openAdv resolves the ad type and
 * calls dispatchAdv, which walks the sorted module list and hands the request to the first ad
 * module that has not disabled that type. A failing module calls showNextAdv, which continues the
 * walk after itself. The outcome methods all go through advResult to ULCallBackManager, which
 * sends /c/openAdvResult. Types are matched by the lowercase text after "type" in the enum names.
 */
package cn.norrovia.core;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.EnumSet;
import java.util.List;

/**
 * 广告模块的基类. 广告请求交给模块列表中第一个提供该类型的模块, 失败时交给下一个;
 * 结果经ULCallBackManager以/c/openAdvResult回给游戏
 */
public abstract class ULModuleBaseAdv extends ULModuleBase {

    /* 广告类型, type后面的小写部分即配置中的类型 */
    public enum advType {
        typeSplash, typeInterstitial, typeVideo, typeBanner, typeEmbedded, typeGift, typeIcon, typeUrl
    }

    /**
     * Field initialisers run before the constructor body, so this set already exists when
     * onConstructorAdv calls setDisableAdvPriority.
     */
    private final EnumSet<advType> disableAdvTypes = EnumSet.noneOf(advType.class);

    public ULModuleBaseAdv() {
        // Runs from the base constructor, before any subclass field initialisers, so an override
        // must not depend on subclass fields.
        onConstructorAdv();
    }

    public abstract void initModuleAdv();

    public abstract void onConstructorAdv();

    public abstract void showSplashAdv(JsonValue json);

    public abstract void showInterstitialAdv(JsonValue json);

    public abstract void showVideoAdv(JsonValue json);

    public abstract void showBannerAdv(JsonValue json);

    public abstract void showEmbeddedAdv(JsonValue json);

    public abstract void showGiftAdv(JsonValue json);

    public abstract void showIconAdv(JsonValue json);

    public abstract void showUrlAdv(JsonValue json);

    public abstract void closeAdv(JsonValue json);

    public abstract void onShowSuccess(advType type);

    public abstract void onShowFailed(advType type);

    public abstract void onShowCancel(advType type);

    /**
     * 本模块不提供的广告类型
     */
    public void setDisableAdvPriority(advType... types) {
        // Calls add up, and adding a type twice has no effect.
        for (advType type : types) {
            disableAdvTypes.add(type);
        }
    }

    /**
     * 广告位的类型, 取自配置s_sdk_common_base_adv_info; 没有该广告位时为null
     */
    public static String getBaseAdvInfoTypeById(String advId) {
        JsonObject advInfo = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_adv_info", null);
        return ULTool.GetJsonVal(ULTool.GetJsonValObject(advInfo, advId, null), "type", null);
    }

    static advType getAdvType(String type) {
        for (advType item : advType.values()) {
            // substring(4) drops "type", so typeInterstitial matches "interstitial"; a null type
            // never matches and yields null.
            if (item.name().substring(4).toLowerCase().equals(type)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 把请求交给after之后第一个提供该类型的广告模块(after为null时从头找); 没有时回调失败
     */
    static void dispatchAdv(advType type, JsonObject json, ULModuleBaseAdv after, String msg) {
        List<ULModuleBase> modules = NorroViaManager.getModules();
        // indexOf returns -1 for null or an unlisted module, so the walk starts at index 0; a null
        // type skips the loop and fails at once.
        for (int i = modules.indexOf(after) + 1; i < modules.size() && type != null; i++) {
            // Example: modules [A ad, video disabled; B sdk; C ad] with a video request skip A and
            // B and show on C; if C then calls showNextAdv, the walk starts past the end and
            // fails.
            if (modules.get(i) instanceof ULModuleBaseAdv && !((ULModuleBaseAdv) modules.get(i)).disableAdvTypes.contains(type)) {
                ((ULModuleBaseAdv) modules.get(i)).showAdvByType(type, json);
                return;
            }
        }
        advFailed(type, json, msg);
    }

    /**
     * 广告失败回给游戏; 开屏失败时移除闪屏, 游戏照常启动
     */
    private static void advFailed(advType type, JsonObject json, String msg) {
        // The failure reason reaches the game in the msg field.
        advResult(json, "failed", new JsonObject().add("msg", msg));
        if (type == advType.typeSplash) {
            ULSplashActivity.removeULSplash();
        }
    }

    private void showAdvByType(advType type, JsonObject json) {
        switch (type) {
            case typeSplash: showSplashAdv(json); break;
            case typeInterstitial: showInterstitialAdv(json); break;
            case typeVideo: showVideoAdv(json); break;
            case typeBanner: showBannerAdv(json); break;
            case typeEmbedded: showEmbeddedAdv(json); break;
            case typeGift: showGiftAdv(json); break;
            case typeIcon: showIconAdv(json); break;
            case typeUrl: showUrlAdv(json); break;
        }
    }

    /**
     * 本模块展示失败: 交给下一个模块; 没有下一个或isStopDispatch时回调失败
     */
    public void showNextAdv(advType type, JsonObject json, String msg, boolean isStopDispatch) {
        // The module's own failure hook runs before the request moves on.
        onShowFailed(type);
        if (isStopDispatch) {
            advFailed(type, json, msg);
        } else {
            dispatchAdv(type, json, this, msg);
        }
    }

    private static void advResult(JsonObject json, String result, JsonObject extra) {
        ULCallBackManager.getInstance().callBackAdvResult(ULTool.GetJsonVal(json, "advId", ""), result, extra);
    }

    public void showAdv(advType type, JsonObject json) {
        // Fires the module hook, then reports success; close and click follow the same path with
        // their own result strings.
        onShowSuccess(type);
        advResult(json, "success", null);
    }

    public void showClicked(advType type, JsonObject json) {
        advResult(json, "clicked", null);
    }

    public void showClose(advType type, JsonObject json) {
        onShowCancel(type);
        advResult(json, "close", null);
    }

    public void showNativeAdvResultSuccess(JsonObject nativeData, JsonObject gameJson) {
        // Native ad data goes to the game under nativeData alongside the usual advId, userData and
        // result.
        advResult(gameJson, "nativeSuccess", new JsonObject().add("nativeData", nativeData));
    }

    public void showNativeAdvResultFailed(JsonObject nativeData, JsonObject gameJson) {
        advResult(gameJson, "nativeFailed", new JsonObject().add("nativeData", nativeData));
    }

    public void showNativeClickResultSuccess(JsonValue data) {
        // These three take the game's JSON as a JsonValue and need it to be an object for
        // asObject.
        advResult(data.asObject(), "nativeClickSuccess", null);
    }

    public void showNativeClickResultFailed(JsonValue data) {
        advResult(data.asObject(), "nativeClickFailed", null);
    }

    public void showNativeCloseResultSuccess(JsonValue data) {
        advResult(data.asObject(), "nativeCloseSuccess", null);
    }
}

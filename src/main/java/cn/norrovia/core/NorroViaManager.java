/*
 * Builds the SDK modules once from the configured module list and routes the game's calls to them.
 * The game activity forwards its lifecycle to the static onX methods, which pass it on to every
 * module implementing ULILifeCycle. onCreate must run first, because it stores the activity and
 * runs each module's onInitModule. Ads go through ULCallBackManager and
 * ULModuleBaseAdv.dispatchAdv, and pay and exit go to the ULModuleBaseSdk with the highest
 * priority. Replies to the game are events sent through ULEventDispatcher, and the sorted module
 * list is the state all of these paths share.
 */
package cn.norrovia.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import cn.norrovia.core.myinterface.ULILifeCycle;
import cn.norrovia.core.myinterface.ULISplashLifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.modulecheck.MCULManager;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 游戏的入口: 按模块列表创建SDK模块, 转发游戏Activity的生命周期, 分发广告, 支付和退出请求.
 * 游戏与SDK之间的消息都经JsonRpcCall以事件派发
 */
public class NorroViaManager {

    private static final String TAG = "NorroViaManager";

    /**
     * Null until onCreate stores the activity; modules read it through getGameActivity during
     * onInitModule and later.
     */
    private static Activity gameActivity = null;
    private static List<ULModuleBase> modules = null;
    /**
     * Guards initAdv so that ad init and the splash listeners happen at most once.
     */
    private static boolean isInitAdv = false;

    public static Activity getGameActivity() {
        return gameActivity;
    }

    /**
     * 模块列表中存在的SDK模块, 只创建一次, 按getSortLevel排序
     */
    static synchronized List<ULModuleBase> getModules() {
        // The list is built on first use only, under the class lock, so later changes to the
        // module list have no effect; callers get the shared list itself and must not modify it.
        if (modules == null) {
            modules = new ArrayList<>();
            for (String name : ULConfig.getModuleList()) {
                // Each name is trimmed, so a list entry such as " Foo" still resolves to the class
                // named by the package plus "Foo".
                String className = ULConfig.MODULE_SDK_CLASS_PACKAGE + name.trim();
                try {
                    // The cast is inside the try, so a class that is not a ULModuleBase lands in
                    // the generic catch and is logged as an error rather than added.
                    modules.add((ULModuleBase) Class.forName(className).newInstance());
                } catch (ClassNotFoundException e) {
                    ULLog.i(TAG, "no sdk module: " + className);
                } catch (Exception e) {
                    ULLog.e(TAG, "create module failed: " + className + " " + e);
                }
            }
            // Collections.sort is stable and enum compareTo follows declaration order, so
            // levelFirst modules come first and modules with equal levels keep their module-list
            // order.
            Collections.sort(modules, new Comparator<ULModuleBase>() {
                @Override
                public int compare(ULModuleBase a, ULModuleBase b) {
                    return a.getSortLevel().compareTo(b.getSortLevel());
                }
            });
        }
        return modules;
    }

    /**
     * A module appears in every filtered list whose type it implements, so an ad module that also
     * implements ULILifeCycle gets both ad calls and lifecycle calls.
     */
    private static <T> List<T> getModules(Class<T> clazz) {
        List<T> result = new ArrayList<>();
        for (ULModuleBase module : getModules()) {
            if (clazz.isInstance(module)) {
                result.add(clazz.cast(module));
            }
        }
        return result;
    }

    /**
     * 支付(pay为true)或退出优先级低于below的模块中优先级最高的一个, 没有时为null
     */
    static ULModuleBaseSdk getSdkModule(boolean pay, int below) {
        ULModuleBaseSdk target = null;
        // Ties keep the earlier module in sorted order because the test is strictly greater; a
        // priority of Integer.MIN_VALUE can never be chosen.
        int targetPriority = Integer.MIN_VALUE;
        for (ULModuleBaseSdk module : getModules(ULModuleBaseSdk.class)) {
            int priority = pay ? module.ulPriority.payPriority : module.ulPriority.exitPriority;
            // Example with pay priorities 100, 0 and 50: below MAX_VALUE picks 100, below 100
            // picks 50, below 50 picks 0, and below 0 returns null.
            if (priority < below && priority > targetPriority) {
                target = module;
                targetPriority = priority;
            }
        }
        return target;
    }

    /**
     * 初始化广告模块(只执行一次), 并把闪屏生命周期事件转给ULISplashLifeCycle模块
     */
    public static synchronized void initAdv() {
        if (isInitAdv) {
            return;
        }
        // Set before the module calls, so a module whose initModuleAdv throws is not initialised
        // again on a later call.
        isInitAdv = true;
        for (ULModuleBaseAdv module : getModules(ULModuleBaseAdv.class)) {
            module.initModuleAdv();
        }
        String[] splashEvents = {"eventOnSplashStart", "eventOnSplashRestart", "eventOnSplashResume",
                "eventOnSplashPause", "eventOnSplashStop", "eventOnSplashDestroy"};
        for (final String name : splashEvents) {
            // Each name gets its own listener at priority 0; the final loop variable is captured
            // so the switch knows which event fired.
            ULEventDispatcher.getInstance().addEventListener(name, 0, new ULEvent.EventCallBack() {
                @Override
                public void callEvent(ULEvent event) {
                    // The filtered module list is rebuilt on every event, in sort order.
                    for (ULISplashLifeCycle module : getModules(ULISplashLifeCycle.class)) {
                        switch (name) {
                            case "eventOnSplashStart": module.onSplashStart(); break;
                            case "eventOnSplashRestart": module.onSplashRestart(); break;
                            case "eventOnSplashResume": module.onSplashResume(); break;
                            case "eventOnSplashPause": module.onSplashPause(); break;
                            case "eventOnSplashStop": module.onSplashStop(); break;
                            // Only eventOnSplashDestroy reaches the default branch, because the
                            // listener is registered only for the six names above.
                            default: module.onSplashDestroy(); break;
                        }
                    }
                }
            });
        }
    }

    /**
     * 展示广告: 交给模块列表中第一个提供该广告位类型的广告模块
     */
    public static void openAdv(JsonValue json) {
        JsonObject gameJson = json.asObject();
        // Registering the request first lets the later result find its userData by advId; a second
        // request with the same advId replaces the first.
        ULCallBackManager.getInstance().callBackInit(gameJson);
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "", "", "totalAdvRequest", ""));
        String type = ULModuleBaseAdv.getBaseAdvInfoTypeById(ULTool.GetJsonVal(gameJson, "advId", ""));
        // An unknown advId gives a null type, so getAdvType returns null and dispatchAdv reports
        // failure with "no adv module for type null".
        ULModuleBaseAdv.dispatchAdv(ULModuleBaseAdv.getAdvType(type), gameJson, null, "no adv module for type " + type);
    }

    public static void openPay(JsonValue json) {
        // Starting below Integer.MAX_VALUE picks the highest pay priority; with no SDK module
        // nothing happens and the game gets no payResult.
        ULModuleBaseSdk module = getSdkModule(true, Integer.MAX_VALUE);
        if (module != null) {
            module.onOpenPay(json);
        }
    }

    public static void exitGame(JsonValue json) {
        // Same choice as openPay but by exit priority; with no SDK module the game gets no
        // exitGameResult.
        ULModuleBaseSdk module = getSdkModule(false, Integer.MAX_VALUE);
        if (module != null) {
            module.onExitGame(json);
        }
    }

    /**
     * 渠道信息: sdkVersion加上各模块加入的信息
     */
    public static JsonObject getChannelInfo() {
        JsonObject channelInfo = new JsonObject();
        // Written before the modules run, so a module can overwrite sdkVersion; modules edit the
        // one shared object in sort order, and their return values are ignored.
        channelInfo.set("sdkVersion", ULConfig.getSdkVersion());
        for (ULModuleBase module : getModules()) {
            module.onResultChannelInfo(channelInfo);
        }
        return channelInfo;
    }

    /**
     * 游戏与SDK之间的消息: 以method为事件名派发
     */
    public static void JsonRpcCall(String method, JsonObject json) {
        ULLog.i(TAG, "JsonRpcCall: " + method + " " + json);
        // The dispatcher's boolean result is ignored, so a method with no listener is logged and
        // then dropped.
        ULEventDispatcher.getInstance().dispatchEventWith(method, json);
    }

    private static List<ULILifeCycle> lifeCycles() {
        return getModules(ULILifeCycle.class);
    }

    public static void onCreate(Activity activity) {
        gameActivity = activity;
        // Every module's onInitModule runs before any module's ULILifeCycle.onCreate.
        for (ULModuleBase module : getModules()) {
            module.onInitModule();
        }
        for (ULILifeCycle module : lifeCycles()) {
            module.onCreate();
        }
        // The check panel is created last, so it is added on top of whatever the modules have put
        // on the activity.
        if (ULTool.GetJsonValBoolean(ULConfig.getConfigJsonObject(), "module_check", false)) {
            MCULManager.initModuleCheck(activity);
        }
    }

    public static void onStart() {
        for (ULILifeCycle module : lifeCycles()) {
            module.onStart();
        }
    }

    public static void onResume() {
        for (ULILifeCycle module : lifeCycles()) {
            module.onResume();
        }
    }

    public static void onPause() {
        for (ULILifeCycle module : lifeCycles()) {
            module.onPause();
        }
    }

    public static void onStop() {
        for (ULILifeCycle module : lifeCycles()) {
            module.onStop();
        }
    }

    public static void onRestart() {
        for (ULILifeCycle module : lifeCycles()) {
            module.onRestart();
        }
    }

    public static void onDestroy() {
        // Lifecycle onDestroy reaches all modules before any module is disposed.
        for (ULILifeCycle module : lifeCycles()) {
            module.onDestroy();
        }
        for (ULModuleBase module : getModules()) {
            module.onDisposeModule();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ULILifeCycle module : lifeCycles()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onBackPressed() {
        for (ULILifeCycle module : lifeCycles()) {
            module.onBackPressed();
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        for (ULILifeCycle module : lifeCycles()) {
            module.onConfigurationChanged(newConfig);
        }
    }

    public static void onNewIntent(Intent intent) {
        for (ULILifeCycle module : lifeCycles()) {
            module.onNewIntent(intent);
        }
    }

    public static void onAttachedToWindow() {
        for (ULILifeCycle module : lifeCycles()) {
            module.onAttachedToWindow();
        }
    }
}

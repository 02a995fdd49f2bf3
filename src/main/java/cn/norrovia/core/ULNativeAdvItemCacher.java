/*
 * Loads native ads by ad position through a provider supplied by a channel module. getAdvItem
 * finds the position's type in the ad info, then the load parameter for that type. It passes the
 * parameter to the provider and reports back through CacheCallback. A loaded ad is kept as the
 * position's current item until pollUsingItem takes it. setActivity should be called before
 * loading, since the stored activity is passed to the provider as is.
 */
package cn.norrovia.core;

import android.app.Activity;

import cn.norrovia.core.myinterface.ULINativeAdvItemCallback;
import cn.norrovia.core.myinterface.ULINativeAdvItemProvider;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.HashMap;

/**
 * 按广告位取原生广告: 参数按广告位类型取自参数列表, 加载成功的广告作为该广告位正在使用的广告保存
 */
public class ULNativeAdvItemCacher {

    private final JsonObject advInfoObj;
    private final JsonObject paramListObj;
    private final ULINativeAdvItemProvider provider;
    private Activity activity;

    /* advId -> 正在使用的广告 */
    private final HashMap<String, Object> usingItems = new HashMap<>();

    public ULNativeAdvItemCacher(JsonObject advInfoObj, JsonObject paramListObj, ULINativeAdvItemProvider provider) {
        this.advInfoObj = advInfoObj;
        this.paramListObj = paramListObj;
        this.provider = provider;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void getAdvItem(final String advId, final JsonObject gameJson, final CacheCallback callback) {
        // Two lookups: advId gives the type in advInfoObj, and the type gives the parameter in
        // paramListObj; a miss at either step leaves an empty string.
        String type = ULTool.GetJsonVal(ULTool.GetJsonValObject(advInfoObj, advId, null), "type", "");
        String advParam = ULTool.GetJsonVal(paramListObj, type, "");
        if (advParam.isEmpty()) {
            // Fails at once without calling the provider.
            callback.onGetAdItemFailed(gameJson, "no adv param for " + advId);
            return;
        }
        // The item returned by the provider is not kept; only the callback results are used.
        provider.getItem(activity, advParam, new ULINativeAdvItemCallback() {
            @Override
            public void onLoadSuccess(Object nativeResponse) {
                synchronized (usingItems) {
                    // A later successful load for the same advId replaces the stored ad; the lock
                    // pairs this put with the remove in pollUsingItem.
                    usingItems.put(advId, nativeResponse);
                }
                callback.onGetAdItem(gameJson, nativeResponse);
            }

            @Override
            public void onLoadFailed(String msg) {
                callback.onGetAdItemFailed(gameJson, msg);
            }
        });
    }

    /**
     * 取出并移除该广告位正在使用的广告, 没有时为null
     */
    public Object pollUsingItem(String advId) {
        synchronized (usingItems) {
            return usingItems.remove(advId);
        }
    }

    public interface CacheCallback {
        void onGetAdItem(JsonObject gameJson, Object nativeResponse);

        void onGetAdItemFailed(JsonObject gameJson, Object response);
    }
}

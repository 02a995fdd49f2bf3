package cn.norrovia.module.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.norrovia.core.ULApplication;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBase;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;

/**
 * 默认模块: 统计. 每条记录按字段以"_"连接计数, 保存在SharedPreferences ULAccountTask中.
 * 创建时即监听eventULAccountTask, 闪屏在游戏启动前就会上报
 */
public class ULAccountTask extends ULModuleBase {

    private static final String TAG = "ULAccountTask";

    public ULAccountTask() {
        ULEventDispatcher.getInstance().addEventListener("eventULAccountTask", 0, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                postData((String[]) event.data);
            }
        });
    }

    public static void postData(String[] data) {
        String key = TextUtils.join("_", data);
        ULLog.i(TAG, "postData: " + key);
        SharedPreferences preferences = ULApplication.getMApplication().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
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

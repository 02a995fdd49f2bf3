/*
 * Keeps each ad request by advId so that a later result can carry the game's userData. openAdv
 * must call callBackInit before the ad is shown. Ad modules report through callBackAdvResult,
 * which sends /c/openAdvResult.
 */
package cn.norrovia.core;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.HashMap;

/**
 * 按advId保存游戏的广告请求, 广告结果带上该请求的userData以/c/openAdvResult回给游戏
 */
public class ULCallBackManager {

    private static ULCallBackManager instance = null;

    private final HashMap<String, JsonObject> advRequests = new HashMap<>();

    public static synchronized ULCallBackManager getInstance() {
        if (instance == null) {
            instance = new ULCallBackManager();
        }
        return instance;
    }

    public synchronized void callBackInit(JsonObject gameJson) {
        // Entries are keyed by advId, so a new request for the same ad position overwrites the
        // previous one.
        advRequests.put(ULTool.GetJsonVal(gameJson, "advId", ""), gameJson);
    }

    void callBackAdvResult(String advId, String result, JsonObject extra) {
        JsonObject request;
        // The lock covers only the map read; the event is dispatched outside it.
        synchronized (this) {
            request = advRequests.get(advId);
        }
        // A given extra object is changed in place, and its own advId, userData or result keys are
        // overwritten.
        JsonObject resultJson = extra == null ? new JsonObject() : extra;
        resultJson.set("advId", advId);
        resultJson.set("userData", ULTool.GetJsonVal(request, "userData", ""));
        resultJson.set("result", result);
        NorroViaManager.JsonRpcCall("/c/openAdvResult", resultJson);
    }
}

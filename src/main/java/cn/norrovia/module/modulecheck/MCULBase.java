/*
 * Base for one module's check panel. The manager calls initView, adds getGroupLayout and calls
 * removeView when closing. The helpers find a configured ad position by a JSON description and
 * build test ad and pay requests marked with userData "moduleCheck".
 */
package cn.norrovia.module.modulecheck;

import android.view.View;

import cn.norrovia.core.ULConfig;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;

import java.util.Map;

/**
 * 模块检测面板的基类
 */
public abstract class MCULBase {

    public abstract View getGroupLayout();

    public abstract void initView();

    public abstract void removeView();

    public abstract void onClick();

    public abstract void updateUi();

    public abstract void initData();

    /**
     * 第一个满足选项描述(json)中全部成员的广告位id, 没有时为null
     */
    public String getAdvId(Map<String, String> advTypeMap, String selectType) {
        JsonObject advInfoObj = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_adv_info", null);
        String describe = advTypeMap.get(selectType);
        // The description must be JSON object text; anything else, or no ad info, gives null.
        if (advInfoObj == null || describe == null || !describe.startsWith("{")) {
            return null;
        }
        JsonObject describeObj = Json.parse(describe).asObject();
        for (JsonObject.Member advInfo : advInfoObj) {
            // Non-object entries never match, and later && checks skip the asObject call for them.
            boolean isMatch = advInfo.getValue().isObject();
            for (JsonObject.Member item : describeObj) {
                // Example: the description {"type":"video"} returns the first configured position
                // whose type is "video"; "{}" returns the first object entry.
                isMatch = isMatch && item.getValue().equals(advInfo.getValue().asObject().get(item.getName()));
            }
            if (isMatch) {
                return advInfo.getName();
            }
        }
        return null;
    }

    public JsonObject getTestAdvData(String advId) {
        return new JsonObject().add("advId", advId).add("userData", "moduleCheck");
    }

    public JsonObject getTestPayData(String payId) {
        return new JsonObject().add("payId", payId).add("userData", "moduleCheck");
    }

    public boolean checkId(String id, JsonObject payInfo) {
        // True only when payInfo has the key; its value is not checked.
        return payInfo != null && payInfo.get(id) != null;
    }
}

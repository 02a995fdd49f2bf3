/*
 * Abstract contract every SDK module implements; NorroViaManager creates modules by class name and
 * calls them in sort-level order.
 */
package cn.norrovia.core;

import com.eclipsesource.json.JsonObject;

/**
 * 所有SDK模块的基类, NorroViaManager按getSortLevel排序调用
 */
public abstract class ULModuleBase {

    /* 模块的调用顺序, 靠前的先调用 */
    public enum sortLoopLevel {
        /**
         * Declaration order is the sort order; modules that don't override getSortLevel come last
         * as levelDefault.
         */
        levelFirst, levelSecond, levelThird, levelDefault
    }

    public abstract void onInitModule();

    public abstract void onDisposeModule();

    public abstract String onJsonRpcCall(String jsonRpcCallStr);

    public abstract String onJsonAPI(String paramInJson);

    /**
     * 在渠道信息中加入本模块的信息(直接修改传入的对象)
     */
    public abstract JsonObject onResultChannelInfo(JsonObject baseChannelInfo);

    public sortLoopLevel getSortLevel() {
        return sortLoopLevel.levelDefault;
    }
}

/*
 * Reads Cop switches from the cop object of the configuration, falling back to the given default.
 */
package cn.norrovia.core;

import cn.norrovia.utils.ULTool;

/**
 * Cop(在线控制平台)的开关. 平台本身在此不可用, 其值取自配置文件的cop对象; 没有该键时用默认值.
 */
public class ULCop {

    /* cop控制是否关闭开屏广告 */
    public static final String CLOSE_SPLASH = "s_sdk_adv_close_splash";

    public static boolean getCopBoolean(String key, boolean defaultValue) {
        return ULTool.GetJsonValBoolean(ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "cop", null), key, defaultValue);
    }
}

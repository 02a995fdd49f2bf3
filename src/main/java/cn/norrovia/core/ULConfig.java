package cn.norrovia.core;

import android.content.Context;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.io.InputStreamReader;

/**
 * Holds the SDK settings read from the assets file and the module list and SDK version derived
 * from them. Call initConfigInfo before any getter.
 */
public class ULConfig {

    /* SDK版本号 */
    public static final String NORROVIA_VERSION = "v0.0.1_alpha";

    /* 模块校验类包名 */
    public static final String MODULE_CHECK_CLASS_PACKAGE  = "cn.norrovia.module.modulecheck.";
    /* 模块校验类名字前缀 */
    public static final String MODULE_CHECK_NAME_PREFIX = "MC";

    /* 模块SDK类包名 */
    public static final String MODULE_SDK_CLASS_PACKAGE = "cn.norrovia.module.sdk.";

    /* Application类包名 */
    public static final String MODULE_APPLICATION_CLASS_PACKAGE  = "cn.norrovia.module.application.";
    /* Application类名字前缀 */
    public static final String MODULE_APPLICATION_NAME_PREFIX = "Application";

    private static String TAG = "ULConfig";

    /* SDK配置信息文件名称 */
    private static String CONFIG_INFO_FILENAME = "cConfig.json";
    private static String configInfoString = "";

    /* 存放配置信息的json对象 */
    private static JsonObject configInfoJsonObject = null;

    /* 使用的sdk模块列表 */
    private static String[] moduleList = null;
    /* 所有使用的模块列表,默认后面添加两个默认模块 */
    public static final String MODULE_DEFAULT_LIST = "ULAccountTask,ULCdk";

    private static String sdkVersion = null;
    /**
     * 获取配置文件json对象
     */
    public static JsonObject getConfigJsonObject(){
        return configInfoJsonObject;
    }

    /**
     * 读取SDK配置信息
     *
     * @param context Activity
     */
    public static void initConfigInfo(Context context) {
        try (InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(CONFIG_INFO_FILENAME), "UTF-8")) {
            // If the asset cannot be opened or parsed, the error is only logged and the config
            // object keeps its earlier value, which is null on the first call.
            configInfoJsonObject = JsonObject.readFrom(inputReader);
        } catch (Exception e) {
            e.printStackTrace();
            ULLog.e(TAG, "getConfigInfo: Read File Failed!");
        }
    }

    /**
     * 获取SDK使用的模块列表
     */
    public static String[] getModuleList() {

        // Built once and cached, so it needs initConfigInfo to have run first. Later config
        // changes are not seen.
        if (moduleList == null) {
            String moduleListString = ULTool.GetJsonVal(configInfoJsonObject, "module_list", "");
            int length = moduleListString.length();
            // The first seven characters of module_list are dropped, so the value must be at least
            // seven long. For example, "XXXXXXXA,B" gives A, B, ULAccountTask, ULCdk.
            String subString = moduleListString.substring(7, length);
            subString += "," + ULConfig.MODULE_DEFAULT_LIST;
            moduleList = subString.split(",");
        }

        return moduleList;
    }

    /**
     * 获取SDK版本号
     */
    public static String getSdkVersion(){
        // Cached after the first lookup. A missing key yields the text "null", not a null
        // reference.
        if(sdkVersion == null) {
            sdkVersion = ULTool.GetJsonVal(configInfoJsonObject, "sdkVersion", "null");
        }
        return sdkVersion;
    }
}

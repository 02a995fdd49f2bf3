/*
 * Custom Application that reads the configuration and then creates one ULIApplication per
 * configured module name. attachBaseContext must do both, because the module list comes from the
 * configuration. It then forwards attach, create, configuration change and low memory to those
 * modules in list order.
 */
package cn.norrovia.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import cn.norrovia.core.myinterface.ULIApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏在manifest中使用的Application: 读取配置, 按模块列表创建Application模块并转发生命周期
 */
public class ULApplication extends Application {

    private static final String TAG = "ULApplication";

    private static Application mApplication = null;

    private final List<ULIApplication> applicationModules = new ArrayList<>();

    public static Application getMApplication() {
        return mApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The static reference and the configuration are set before modules are created, so module
        // constructors and onFakeAttachBaseContext can use both.
        mApplication = this;
        ULConfig.initConfigInfo(base);
        for (String name : ULConfig.getModuleList()) {
            // Class name is the application package plus the application name prefix plus the
            // trimmed module name.
            String className = ULConfig.MODULE_APPLICATION_CLASS_PACKAGE + ULConfig.MODULE_APPLICATION_NAME_PREFIX + name.trim();
            try {
                applicationModules.add((ULIApplication) Class.forName(className).newInstance());
            } catch (Exception e) {
                ULLog.i(TAG, "no application module: " + className);
            }
        }
        for (ULIApplication module : applicationModules) {
            module.onFakeAttachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Android calls onCreate after attachBaseContext, so the list is already filled here.
        for (ULIApplication module : applicationModules) {
            module.onFakeCreate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ULIApplication module : applicationModules) {
            module.onFakeConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (ULIApplication module : applicationModules) {
            module.onFakeLowMemory();
        }
    }
}

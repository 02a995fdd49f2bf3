/*
 * Application-level hooks that ULApplication forwards in module-list order, starting with
 * onFakeAttachBaseContext.
 */
package cn.norrovia.core.myinterface;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application模块, 由ULApplication按模块列表创建并转发生命周期
 */
public interface ULIApplication {
    void onFakeCreate();

    void onFakeAttachBaseContext(Context base);

    void onFakeConfigurationChanged(Configuration config);

    void onFakeLowMemory();
}

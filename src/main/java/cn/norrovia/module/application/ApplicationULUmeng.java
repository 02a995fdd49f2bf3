package cn.norrovia.module.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import cn.norrovia.core.ULConfig;
import cn.norrovia.core.myinterface.ULIApplication;
import cn.norrovia.utils.ULTool;

import com.umeng.commonsdk.UMConfigure;

/**
 * Starts Umeng from config values when the application is created.
 */
public class ApplicationULUmeng extends Application implements ULIApplication {

    @Override
    public void onFakeCreate() {
        // The config must already be loaded, because the app key, the channel and the push secret
        // all come from it. Each has a fallback used when its key is missing.
        String umengAppKey = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(),"s_sdk_pay_umeng_appkey", "YOUR_UMENG_APPKEY");
        String channelName = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_pay_umeng_channel", "umeng");
        String pushSecret = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(),"push_secret", "");
        UMConfigure.init(this, umengAppKey, channelName, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
    }

    @Override
    public void onFakeAttachBaseContext(Context base) {

    }

    @Override
    public void onFakeConfigurationChanged(Configuration config) {

    }

    @Override
    public void onFakeLowMemory() {

    }
}

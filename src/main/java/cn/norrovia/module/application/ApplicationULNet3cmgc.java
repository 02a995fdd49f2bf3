package cn.norrovia.module.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import cn.norrovia.core.ULApplication;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.myinterface.ULIApplication;

import java.util.List;

/**
 * Loads the megjb native library, only in the app's main process and at most once.
 */
public class ApplicationULNet3cmgc extends Application implements ULIApplication {

    private static final String TAG = "ApplicationULNet3cmgc";
    /**
     * Guards against a second loadLibrary call within the same process.
     */
    private static boolean isLoadso = false;

    @Override
    public void onFakeCreate() {
        super.onCreate();
        loadCmgcSo(ULApplication.getMApplication());
    }

    @Override
    public void onFakeAttachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onFakeConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public void onFakeLowMemory() {
        super.onLowMemory();
    }

    /**
     * 在主进程中加载mgc的so库
     */
    public static void loadCmgcSo(Context context) {
        String processName = getProcessName(context, android.os.Process.myPid());
        if (processName != null) {
            ULLog.e("application", processName);
            // The main process name equals the package name. Other processes of the app skip the
            // load.
            boolean defaultProcess = processName.equals(context.getPackageName());
            if (defaultProcess && !isLoadso) {
                //加载mgc库
                System.loadLibrary("megjb");
                isLoadso = true;
            }
        }
    }

    /**
     * 获取进程名
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null. The name is then unknown and no library is
        // loaded.
        if (runningApps == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }
}

package cn.norrovia.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.CPResourceUtil;
import cn.norrovia.utils.ULTool;
import cn.norrovia.utils.timer.trigger.SimpleTrigger;

import com.eclipsesource.json.JsonObject;

/**
 * Splash screen that shows the splash ad unless cop closes it, then starts the class named by
 * main_activity in the config.
 */
public class ULSplashActivity extends Activity {

    private static final String TAG = "ULSplashActivity";

    public static final String SPLASH_ADV_ID = "999";

    private static SimpleTrigger task = null;

    public static ULSplashActivity splashActivity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a static field so the static removeULSplash can reach this activity. It is
        // cleared after finishing, so later calls do nothing.
        splashActivity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //获取横竖屏
        String gameOrientation = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "screen_orientation", "");
        //获取cop中设置的开屏广告横竖屏
        String splashOrientation = ULTool.getCopOrConfigString("s_sdk_adv_splash_orientation", gameOrientation);
        //游戏为横屏而开屏广告为竖屏时,设置为竖屏
        if(gameOrientation.equals("landscape") && splashOrientation.equals("portrait") ){
            // Only a landscape game with a portrait splash changes orientation. In every other
            // case the declared orientation stays.
            splashActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Ads are initialised before the layout is set and before showSplashAdv asks for the
        // splash ad.
        initAdv();
        setContentView(CPResourceUtil.getLayoutId(this,"ul_splash_layout"));
        showSplashAdv();
    }

    /**
     * 初始化广告
     */
    private void initAdv(){
        NorroViaManager.initAdv();
    }

    /**
     * cop开屏广告调用
     */
    private void showSplashAdv(){
        // With the fallback true, the splash ad is skipped unless cop supplies false.
        boolean isCopCloseSplash = ULCop.getCopBoolean(ULCop.CLOSE_SPLASH, true);
        if(!isCopCloseSplash){
            JsonObject json = new JsonObject();
            json.set("advId", SPLASH_ADV_ID);
            json.set("userData", "");
            NorroViaManager.openAdv(json);
        }else{
            removeULSplash();
        }
    }

    /**
     * 实现移除闪屏界面的方法
     */
    public static void removeULSplash(){
        // Posted to the main looper so it may be called from any thread, such as an ad callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(splashActivity != null){
                    Class clazz = null;
                    // main_activity must be a fully qualified class name that is present in the
                    // config.
                    String gameActivity = ULConfig.getConfigJsonObject().get("main_activity").asString();
                    try {
                        clazz = Class.forName(gameActivity);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setClass(splashActivity, clazz);
                    splashActivity.startActivity(intent);
                    splashActivity.finish();
                    splashActivity = null;
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnSplashStart", null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnSplashRestart", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnSplashResume", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnSplashPause", null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnSplashStop", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnSplashDestroy", null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed so the splash cannot be left before it hands over.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true ;
        }
        return super.onKeyDown(keyCode, event);
    }
}

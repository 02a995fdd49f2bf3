/*
 * Splash-screen hooks that initAdv routes from the eventOnSplash events to implementing modules.
 */
package cn.norrovia.core.myinterface;

/**
 * 闪屏Activity的生命周期, 由eventOnSplash*事件转发给实现它的模块
 */
public interface ULISplashLifeCycle {
    void onSplashCreate();

    void onSplashStart();

    void onSplashResume();

    void onSplashPause();

    void onSplashStop();

    void onSplashRestart();

    void onSplashDestroy();
}

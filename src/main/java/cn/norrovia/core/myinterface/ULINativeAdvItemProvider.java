/*
 * Supplied by a channel module; ULNativeAdvItemCacher passes the activity, load parameter and
 * callback.
 */
package cn.norrovia.core.myinterface;

import android.app.Activity;

/**
 * 渠道模块提供的原生广告加载项
 */
public interface ULINativeAdvItemProvider {
    ULINativeAdvItem getItem(Activity activity, String advParam, ULINativeAdvItemCallback callback);
}

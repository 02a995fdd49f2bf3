/*
 * Reports a native ad load to ULNativeAdvItemCacher: one success or failure.
 */
package cn.norrovia.core.myinterface;

/**
 * 原生广告加载结果
 */
public interface ULINativeAdvItemCallback {
    void onLoadSuccess(Object nativeResponse);

    void onLoadFailed(String msg);
}

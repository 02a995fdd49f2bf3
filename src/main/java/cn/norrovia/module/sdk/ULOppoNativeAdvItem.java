package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.core.myinterface.ULINativeAdvItem;
import cn.norrovia.core.myinterface.ULINativeAdvItemCallback;

import com.oppo.mobad.api.ad.IAdListener;
import com.oppo.mobad.api.ad.NativeAd;
import com.oppo.mobad.api.params.INativeAdData;

import java.util.List;

/**
 * 加载一条oppo原生广告, 成功时回调INativeAdData
 */
public class ULOppoNativeAdvItem implements ULINativeAdvItem {

    public ULOppoNativeAdvItem(Activity activity, String advParam, final ULINativeAdvItemCallback callback) {
        new NativeAd(activity, advParam, new IAdListener() {
            @Override
            public void onNativeAdSuccess(List<INativeAdData> adList) {
                if (adList != null && adList.size() > 0) {
                    callback.onLoadSuccess(adList.get(0));
                } else {
                    callback.onLoadFailed("empty ad list");
                }
            }

            @Override
            public void onAdFailed(int code, String msg) {
                callback.onLoadFailed(code + " " + msg);
            }
        }).loadAd();
    }
}

package com.oppo.mobad.api.params;

/**
 * Stand-in for the OPPO ad SDK's native ad file (see com.oppo.mobad.api.ad.MobAd).
 */
public interface INativeAdFile {
    String getUrl();
}

/*
 * The constructor fixes order, attach and amount, and the setters only store values; doSinglePay
 * reads amount.
 */
package com.nearme.game.sdk.common.model.biz;

/**
 * Stand-in for the OPPO game-centre SDK's order (see GameCenterSDK): it keeps what the caller sets.
 */
public class PayInfo {

    public final String order;
    public final String attach;
    public final int amount;
    public String productDesc;
    public String productName;
    public String callbackUrl;
    public boolean showCpSmsChannel;
    public boolean useCachedChannel;

    public PayInfo(String order, String attach, int amount) {
        this.order = order;
        this.attach = attach;
        this.amount = amount;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setShowCpSmsChannel(boolean showCpSmsChannel) {
        this.showCpSmsChannel = showCpSmsChannel;
    }

    public void setUseCachedChannel(boolean useCachedChannel) {
        this.useCachedChannel = useCachedChannel;
    }
}

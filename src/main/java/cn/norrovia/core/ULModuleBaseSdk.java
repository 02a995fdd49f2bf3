/*
 * Base for modules that handle pay and exit, each chosen by its ULPriority through
 * NorroViaManager.getSdkModule. A failed payment can be passed to the module with the next lower
 * pay priority. Final outcomes reach the game as /c/payResult or /c/exitGameResult events.
 */
package cn.norrovia.core;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * 支付/退出模块的基类. 支付与退出交给优先级最高的模块
 */
public abstract class ULModuleBaseSdk extends ULModuleBase {

    public static final int PAY_PRIORITY_CHANNEL = 100;
    public static final int EXIT_PRIORITY_CHANNEL = 100;

    public enum payState {
        paySuccess, payFailed, payCancel
    }

    public enum exitState {
        exitConfirm
    }

    /**
     * Both priorities start at 0; subclasses raise them, for example to the CHANNEL constants of
     * 100.
     */
    protected final ULPriority ulPriority = new ULPriority();

    public abstract void onOpenPay(JsonValue parms);

    public abstract JsonObject getPayInfoObj();

    public abstract void onExitGame(JsonValue parms);

    public abstract void onOpenMoreGame(JsonValue parms);

    public abstract void onPayResult(payState state);

    public abstract void onExitGameResult(exitState state);

    /**
     * 支付结果: 失败且不停止下发时先交给支付优先级次高的模块, 否则通知游戏/c/payResult
     */
    public void payResult(payState state, JsonObject parms, boolean isStopDispatch) {
        onPayResult(state);
        // Example: a 100-priority module fails, so the 50-priority module gets the same parms;
        // once no lower module exists, payFailed reaches the game.
        if (state == payState.payFailed && !isStopDispatch) {
            ULModuleBaseSdk next = NorroViaManager.getSdkModule(true, ulPriority.payPriority);
            if (next != null) {
                next.onOpenPay(parms);
                return;
            }
        }
        JsonObject result = new JsonObject();
        result.set("payId", ULTool.GetJsonVal(parms, "payId", ""));
        result.set("userData", ULTool.GetJsonVal(parms, "userData", ""));
        // The enum name is sent as the result, for example "paySuccess".
        result.set("result", state.name());
        NorroViaManager.JsonRpcCall("/c/payResult", result);
    }

    public void exitGameResult(exitState state, JsonValue parms) {
        onExitGameResult(state);
        JsonObject result = new JsonObject();
        result.set("result", state.name());
        // userData is copied only when parms is a JSON object; otherwise the event carries only
        // the result.
        if (parms != null && parms.isObject()) {
            result.set("userData", ULTool.GetJsonVal(parms.asObject(), "userData", ""));
        }
        NorroViaManager.JsonRpcCall("/c/exitGameResult", result);
    }

    public static class ULPriority {
        int payPriority = 0;
        int exitPriority = 0;

        public void setPayPriority(int payPriority) {
            this.payPriority = payPriority;
        }

        public void setExitPriority(int exitPriority) {
            this.exitPriority = exitPriority;
        }
    }
}

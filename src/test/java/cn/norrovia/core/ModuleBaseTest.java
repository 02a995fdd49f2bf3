package cn.norrovia.core;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.sdk.ULAccountTask;

import com.eclipsesource.json.JsonObject;
import com.nearme.game.sdk.GameCenterSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ModuleBaseTest extends SdkTestBase {

    private static int counted(String key) {
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("ULAccountTask", Context.MODE_PRIVATE);
        return preferences.getInt(key, 0);
    }

    private static JsonObject pay(String payId) {
        return new JsonObject().add("payId", payId).add("userData", "u" + payId);
    }

    @Test
    public void payIsUnpaidByDefaultAndCountedInYuan() throws Exception {
        startGame();
        final List<Object> callBacks = new ArrayList<>();
        ULEventDispatcher.getInstance().addEventListener("eventOpenOppoPayCallBack", 0, event -> callBacks.add(event.data));
        NorroViaManager.openPay(pay("1"));
        idle(50);
        assertEquals(Arrays.asList("/c/payResult {\"payId\":\"1\",\"userData\":\"u1\",\"result\":\"payFailed\"}"), messages);
        assertEquals(Arrays.asList("unpaid 600"), callBacks);
        assertEquals(1, counted("2_ULOppo__6.0_failed"));
        assertEquals(1, counted("2____requestPay"));
    }

    @Test
    public void payEventsPayWhenTheStandInPaysAndTheCancelCodeCancels() throws Exception {
        startGame();
        GameCenterSDK.setTestResultCode(GameCenterSDK.RESULT_PAID);
        ULEventDispatcher.getInstance().dispatchEventWith("eventOpenOppoPay", pay("2"));
        idle(50);
        assertEquals("/c/payResult {\"payId\":\"2\",\"userData\":\"u2\",\"result\":\"paySuccess\"}", lastMessage());
        assertEquals(1, counted("2_ULOppo__30.0_success"));

        GameCenterSDK.setTestResultCode(1004);
        ULEventDispatcher.getInstance().dispatchEventWith("eventShowChannelPay", pay("1"));
        idle(50);
        assertEquals("/c/payResult {\"payId\":\"1\",\"userData\":\"u1\",\"result\":\"payCancel\"}", lastMessage());
        assertEquals(1, counted("2_ULOppo__6.0_cancel"));
    }

    @Test
    public void aSecondPayWhileOneRunsOnlyToastsAndABadRequestLeavesNoneRunning() throws Exception {
        startGame();
        NorroViaManager.openPay(pay("1"));
        NorroViaManager.openPay(pay("2"));
        idle(50);
        assertEquals(1, messages.size());
        assertEquals("已有支付请求进行中", ShadowToast.getTextOfLatestToast());

        NorroViaManager.openPay(new JsonObject().add("userData", "no payId"));
        try {
            idle(50);
        } catch (NullPointerException expected) {
        }
        NorroViaManager.openPay(pay("2"));
        idle(50);
        assertEquals("/c/payResult {\"payId\":\"2\",\"userData\":\"u2\",\"result\":\"payFailed\"}", lastMessage());
    }

    @Test
    public void exitPausesSoundThenConfirmsAfterADelay() throws Exception {
        startGame();
        NorroViaManager.exitGame(new JsonObject().add("userData", "bye"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("/c/pauseSound {}"), messages);
        idle(300);
        assertEquals("/c/exitGameResult {\"result\":\"exitConfirm\",\"userData\":\"bye\"}", lastMessage());
    }

    @Test
    public void channelInfoHoldsVersionThirdExitAndMergedPayInfo() {
        startGame();
        JsonObject info = NorroViaManager.getChannelInfo();
        assertEquals("1.0.0", info.get("sdkVersion").asString());
        assertTrue(info.get("isThirdExit").asBoolean());
        assertEquals(config.get("s_sdk_common_base_pay_info"), info.get("payInfo"));
    }

    @Test
    public void advGoesToTheFirstModuleServingItsTypeThenTheNext() throws Exception {
        startGame();
        NorroViaManager.initAdv();
        // ULOppoAdv comes first for banners; without its position id the native module gets it
        config.get("o_sdk_adv_oppo_parameter_list").asObject().remove("banner");
        NorroViaManager.openAdv(new JsonObject().add("advId", "1003").add("userData", "b"));
        idle(50);
        assertTrue(messages.get(0), messages.get(0).contains("\"result\":\"nativeSuccess\""));
        assertTrue(lastMessage().endsWith("\"result\":\"success\"}"));

        // no module left: failed, with the last module's message
        messages.clear();
        config.get("o_sdk_adv_oppo_native_parameter_list").asObject().remove("banner");
        NorroViaManager.openAdv(new JsonObject().add("advId", "1004").add("userData", "b"));
        idle(50);
        assertTrue(lastMessage(), lastMessage().contains("\"result\":\"failed\"") && lastMessage().contains("get itemAd failed"));

        // isStopDispatch: the first module's failure is final
        messages.clear();
        NorroViaManager.openAdv(new JsonObject().add("advId", "1003").add("isStopDispatch", true));
        idle(50);
        assertEquals(1, messages.size());
        assertTrue(lastMessage(), lastMessage().contains("\"result\":\"failed\"") && lastMessage().contains("position id"));

        // an advId with no type in the config fails at once
        messages.clear();
        NorroViaManager.openAdv(new JsonObject().add("advId", "4242"));
        assertTrue(lastMessage(), lastMessage().contains("\"advId\":\"4242\"") && lastMessage().contains("\"result\":\"failed\""));
    }

    @Test
    public void aFailedSplashStillStartsTheGame() throws Exception {
        config.get("o_sdk_adv_oppo_native_parameter_list").asObject().set("splash", "");
        ULSplashActivity splash = Robolectric.buildActivity(ULSplashActivity.class).setup().get();
        idle(50);
        assertTrue(lastMessage(), lastMessage().contains("\"advId\":\"999\"") && lastMessage().contains("\"result\":\"failed\""));
        assertEquals(config.get("main_activity").asString(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void statisticsCountEachRecord() {
        ULAccountTask.postData(new String[]{"3", "m", "splash", "success", ""});
        ULAccountTask.postData(new String[]{"3", "m", "splash", "success", ""});
        NorroViaManager.getModules();
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", new String[]{"3", "m", "splash", "success", ""});
        assertEquals(3, counted("3_m_splash_success_"));
    }
}

/*
 * Tests the ad module against the ad stubs and the sample config. The splash tests follow the
 * native splash from load through its countdown, a skip, a click, a pause and a timeout, up to the
 * moment it starts the game. The game tests open ads by advId through NorroViaManager and check
 * the /c/openAdvResult messages, the module's own callbacks and the banner's place in the window.
 * Real time and the paused main looper move together through idle.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.SdkTestBase;
import cn.norrovia.core.ULSplashActivity;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OppoAdvTest extends SdkTestBase {

    private static boolean handedOver(Activity splash) {
        // peek leaves the started intent in the queue, so the loops can ask on every round and a
        // later getNextStartedActivity still finds it.
        return shadowOf(splash).peekNextStartedActivity() != null;
    }

    private static <T extends View> T splashView(Activity splash, String name) {
        // The ids are looked up by name because they belong to the SDK's layouts. The result is
        // null when the current layout has no such view.
        return splash.findViewById(splash.getResources().getIdentifier(name, "id", splash.getPackageName()));
    }

    @Test
    public void nativeSplashCountsDownFiveSecondsThenStartsTheGameEachTime() throws Exception {
        // the second splash comes in the same process, as when the launcher starts the app again
        for (int run = 0; run < 2; run++) {
            // The second run gets no resetStatics in between, so it checks that a splash started
            // again in the same process counts down and hands over just like the first.
            ActivityController<ULSplashActivity> controller = Robolectric.buildActivity(ULSplashActivity.class).setup();
            Activity splash = controller.get();
            idle(50);
            assertEquals("广告 oppo_native_splash_01", ((TextView) splashView(splash, "ul_native_title")).getText().toString());
            assertEquals("广告位 oppo_native_splash_01 的描述", ((TextView) splashView(splash, "ul_native_desc")).getText().toString());
            // The list starts at "5s", and a time is added only when it differs from the last one.
            // The 70 rounds of about 100 ms give a seven-second budget for a five-second
            // countdown.
            List<String> shown = new ArrayList<>(Collections.singletonList("5s"));
            for (int i = 0; i < 70 && !handedOver(splash); i++) {
                idle(100);
                String time = ((TextView) splashView(splash, "ul_native_time_text")).getText().toString();
                if (!time.equals(shown.get(shown.size() - 1))) {
                    shown.add(time);
                }
            }
            // Exactly one entry per second from 5 down to 0 means no second was skipped or shown
            // twice.
            assertEquals(Arrays.asList("5s", "4s", "3s", "2s", "1s", "0s"), shown);
            assertNotNull(shadowOf(splash).getNextStartedActivity());
            // The first splash is torn down completely before the next one is built.
            controller.pause().stop().destroy();
        }
        // The splash reports nothing to the game, even though it hands over twice.
        assertTrue(messages.isEmpty());
    }

    @Test
    public void skipOrClickHandsOverEarlyAndAClickIsReported() throws Exception {
        Activity splash = Robolectric.buildActivity(ULSplashActivity.class).setup().get();
        idle(50);
        splashView(splash, "ul_native_skip_text").performClick();
        // The 400 ms leave room for the handover that follows the skip.
        idle(400);
        assertTrue(handedOver(splash));

        // Starting the second splash as if in a new process; @After resets the statics again once
        // the test ends.
        resetStatics();
        splash = Robolectric.buildActivity(ULSplashActivity.class).setup().get();
        idle(50);
        ((View) splashView(splash, "ul_native_layout").getParent()).performClick();
        idle(400);
        assertTrue(handedOver(splash));
        // The click is counted in SharedPreferences under this key, and 1 means it was counted
        // once.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("ULAccountTask", Context.MODE_PRIVATE)
                .getInt("3_ULOppoNativeAdv_splash_clicked_", 0));
    }

    @Test
    public void splashGateWaitsForResumeWhenDismissedWhilePaused() throws Exception {
        ActivityController<ULSplashActivity> controller = Robolectric.buildActivity(ULSplashActivity.class).setup();
        idle(50);
        // Pausing before the skip means the splash has been dismissed while paused; no game may
        // start until it is resumed.
        controller.pause();
        splashView(controller.get(), "ul_native_skip_text").performClick();
        idle(400);
        assertTrue(!handedOver(controller.get()));
        controller.resume();
        idle(50);
        assertTrue(handedOver(controller.get()));
    }

    @Test
    public void splashWithNoAnswerWithinThreeSecondsFailsAndItsLateAnswerIsDropped() throws Exception {
        final List<Object> callBacks = new ArrayList<>();
        ULEventDispatcher.getInstance().addEventListener("eventShowOppoNativeAdvCallBack", 0, event -> callBacks.add(event.data));
        // create() alone is called, and the thread then sleeps 3.2 s without running the looper.
        // The three-second timeout and the late ad answer both come due, and the next idle runs
        // both of them.
        Activity splash = Robolectric.buildActivity(ULSplashActivity.class).create().get();
        // the main thread is busy past the timeout, so the ad's answer comes too late
        Thread.sleep(3200);
        idle(50);
        // The timeout reaches the game as one failed openAdvResult with advId 999 and an empty
        // userData. The late answer sends nothing more.
        assertEquals(Arrays.asList("/c/openAdvResult {\"msg\":\"sdk init failed!\",\"advId\":\"999\",\"userData\":\"\",\"result\":\"failed\"}"), messages);
        assertEquals(Arrays.asList("sdk 初始化失败"), callBacks);
        assertTrue(handedOver(splash));
        // The late ad is dropped, so the native layout is never put on screen.
        assertNull(splashView(splash, "ul_native_title"));
    }

    @Test
    public void nativeAdvGivesItsDataThenOneClickAndTheClose() throws Exception {
        startGame();
        NorroViaManager.initAdv();
        JsonObject request = new JsonObject().add("advId", "1005").add("userData", "e");
        NorroViaManager.openAdv(request);
        idle(50);
        // The first message carries nativeData, and the success message follows it.
        JsonObject nativeData = Json.parse(messages.get(0).substring("/c/openAdvResult ".length())).asObject().get("nativeData").asObject();
        assertEquals(Json.parse("{\"url\":\"file:///android_asset/oppo_adv_icon.png\",\"title\":\"广告 oppo_native_embedded_01\","
                + "\"desc\":\"广告位 oppo_native_embedded_01 的描述\",\"targetTitle\":\"查看详情\"}"), nativeData);
        assertEquals("/c/openAdvResult {\"advId\":\"1005\",\"userData\":\"e\",\"result\":\"success\"}", lastMessage());

        messages.clear();
        // The five results show two messages for the first click, nativeClickFailed for the
        // repeated click, and two messages for the close.
        NorroViaManager.JsonRpcCall("/c/clickNativeAdv", request);
        NorroViaManager.JsonRpcCall("/c/clickNativeAdv", request);
        NorroViaManager.JsonRpcCall("/c/closeNativeAdv", request);
        idle(50);
        List<String> results = new ArrayList<>();
        for (String message : messages) {
            results.add(Json.parse(message.substring("/c/openAdvResult ".length())).asObject().get("result").asString());
        }
        assertEquals(Arrays.asList("nativeClickSuccess", "clicked", "nativeClickFailed", "nativeCloseSuccess", "close"), results);

        messages.clear();
        // With the embedded parameters gone, opening 1005 first gives a message containing
        // nativeFailed and then a failed result.
        config.get("o_sdk_adv_oppo_native_parameter_list").asObject().remove("embedded");
        NorroViaManager.openAdv(request);
        idle(50);
        assertTrue(messages.get(0).contains("nativeFailed"));
        assertTrue(lastMessage().contains("\"result\":\"failed\""));
    }

    @Test
    public void normalAdsShowReportAndTheBannerSitsAtItsEdgeUntilClosed() throws Exception {
        Activity game = startGame();
        NorroViaManager.initAdv();
        final List<Object> callBacks = new ArrayList<>();
        // This listener is added with priority 1, while SdkTestBase uses 0.
        ULEventDispatcher.getInstance().addEventListener("eventShowOppoAdvCallBack", 1, event -> callBacks.add(event.data));
        NorroViaManager.openAdv(new JsonObject().add("advId", "1001"));
        NorroViaManager.openAdv(new JsonObject().add("advId", "1002"));
        idle(50);
        // The interstitial reports only success. The video reports success and then close, while
        // the module's callback also sees "video reward".
        assertEquals(Arrays.asList("/c/openAdvResult {\"advId\":\"1001\",\"userData\":\"\",\"result\":\"success\"}",
                "/c/openAdvResult {\"advId\":\"1002\",\"userData\":\"\",\"result\":\"success\"}",
                "/c/openAdvResult {\"advId\":\"1002\",\"userData\":\"\",\"result\":\"close\"}"), messages);
        assertEquals(Arrays.asList("interstitial show", "video show", "video reward", "video close"), callBacks);

        NorroViaManager.openAdv(new JsonObject().add("advId", "1003"));
        idle(50);
        // Both banners use ad position oppo_banner_01, so they are found by the text BannerAd sets
        // once loaded.
        TextView banner = findText(game.getWindow().getDecorView(), "广告 oppo_banner_01");
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        NorroViaManager.openAdv(new JsonObject().add("advId", "1004"));
        idle(50);
        // Opening the bottom banner takes the top banner's view out of the window before a new
        // banner view is placed.
        assertNull(banner.getParent());
        banner = findText(game.getWindow().getDecorView(), "广告 oppo_banner_01");
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertNotNull(module(ULOppoAdv.class));
        module(ULOppoAdv.class).closeAdv(new JsonObject().add("advId", "1004"));
        idle(50);
        // closeAdv on the module removes the banner view from the window.
        assertNull(findText(game.getWindow().getDecorView(), "广告 oppo_banner_01"));
    }
}

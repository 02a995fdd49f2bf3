package cn.norrovia.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;

import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.application.ApplicationULNet3cmgc;
import cn.norrovia.module.application.ApplicationULUmeng;
import cn.norrovia.utils.ULTool;
import cn.norrovia.utils.timer.schedule.ScheduledManager;
import cn.norrovia.utils.timer.trigger.SimpleTrigger;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoreTest extends SdkTestBase {

    private static boolean isLoadso() throws Exception {
        Field field = ApplicationULNet3cmgc.class.getDeclaredField("isLoadso");
        field.setAccessible(true);
        return field.getBoolean(null);
    }

    @Test
    public void appStartReadsConfigAndStartsApplicationModules() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ULApplication);
        assertEquals(Arrays.asList("ULOppo", "ULOppoAdv", "ULOppoNativeAdv", "ULUmeng", "ULNet3cmgc", "ULAccountTask", "ULCdk"),
                Arrays.asList(ULConfig.getModuleList()));
        assertEquals("1.0.0", ULConfig.getSdkVersion());
        assertEquals("example_umeng_appkey", UMConfigure.appKey);
        assertEquals("oppo", UMConfigure.channel);
        assertEquals("example_push_secret", UMConfigure.pushSecret);
        assertTrue("megjb loaded in the main process", isLoadso());

        // Umeng falls back when the keys are missing
        config.remove("s_sdk_pay_umeng_appkey").remove("s_sdk_pay_umeng_channel").remove("push_secret");
        new ApplicationULUmeng().onFakeCreate();
        assertEquals("YOUR_UMENG_APPKEY", UMConfigure.appKey);
        assertEquals("umeng", UMConfigure.channel);
        assertEquals("", UMConfigure.pushSecret);
    }

    @Test
    public void megjbIsLoadedOnlyInTheMainProcess() throws Exception {
        Field field = ApplicationULNet3cmgc.class.getDeclaredField("isLoadso");
        field.setAccessible(true);
        field.setBoolean(null, false);
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("cn.norrovia:push", android.os.Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(other));
        ApplicationULNet3cmgc.loadCmgcSo(app);
        assertFalse(isLoadso());
    }

    @Test
    public void splashWithoutCopSplashStartsTheGameAtOnceAndConsumesBackAndHome() throws Exception {
        config.get("cop").asObject().remove(ULCop.CLOSE_SPLASH);
        ActivityController<ULSplashActivity> controller = Robolectric.buildActivity(ULSplashActivity.class).setup();
        ULSplashActivity splash = controller.get();
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        // landscape game, portrait splash from cop
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, splash.getRequestedOrientation());
        idle(50);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(config.get("main_activity").asString(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(messages.isEmpty());
    }

    @Test
    public void splashKeepsOrientationUnlessLandscapeGameWithPortraitSplash() {
        config.set("screen_orientation", "portrait");
        ULSplashActivity splash = Robolectric.buildActivity(ULSplashActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, splash.getRequestedOrientation());
    }

    @Test
    public void gameLifecycleReachesModulesAndDestroyDisposesThem() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        ActivityController<?> controller;
        try {
            controller = Robolectric.buildActivity(cn.norrovia.example.ExampleGameActivity.class).setup();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("ULOppo onCreate"));
        assertTrue(printed.toString().contains("ULOppo onStart"));
        assertEquals(controller.get(), NorroViaManager.getGameActivity());
        // onInitModule registered ULOppo's pay listener
        assertTrue(ULEventDispatcher.getInstance().dispatchEventWith("eventShowChannelPay", new JsonObject().add("payId", "1")));

        // pay info is cached until the module is disposed
        assertTrue(NorroViaManager.getChannelInfo().get("payInfo").asObject().get("3") == null);
        config.set("s_sdk_common_base_pay_info", Json.parse("{\"3\":{\"price\":\"100\",\"proName\":\"x\"}}"));
        assertTrue(NorroViaManager.getChannelInfo().get("payInfo").asObject().get("3") == null);
        controller.pause().stop().destroy();
        assertTrue(NorroViaManager.getChannelInfo().get("payInfo").asObject().get("3") != null);
    }

    @Test
    public void eventsGoByPriorityUntilStoppedAndReportWhetherAnyoneListened() {
        final List<String> calls = new ArrayList<>();
        ULEventDispatcher dispatcher = ULEventDispatcher.getInstance();
        assertFalse(dispatcher.dispatchEventWith("eventTest", null));
        dispatcher.addEventListener("eventTest", -1, event -> calls.add("low"));
        dispatcher.addEventListener("eventTest", 5, event -> calls.add("high " + event.data));
        dispatcher.addEventListener("eventTest", 0, event -> calls.add("middle"));
        assertTrue(dispatcher.dispatchEventWith("eventTest", "data"));
        assertEquals(Arrays.asList("high data", "middle", "low"), calls);

        calls.clear();
        dispatcher.addEventListener("eventTest", 1, ULEvent::stopImmediatePropagation);
        dispatcher.dispatchEventWith("eventTest", "data");
        assertEquals(Collections.singletonList("high data"), calls);
    }

    @Test
    public void aCancelledTriggerNeverRunsAndAnotherOneDoes() throws Exception {
        final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        ScheduledManager.getInstance().schedule(new SimpleTrigger("cancelled", new Date(System.currentTimeMillis() + 100), trigger -> ran.add(trigger.getName())));
        ScheduledManager.getInstance().schedule(new SimpleTrigger("kept", new Date(System.currentTimeMillis() + 100), trigger -> ran.add(trigger.getName())));
        ScheduledManager.getInstance().cancel("cancelled");
        Thread.sleep(300);
        assertEquals(Collections.singletonList("kept"), ran);
    }

    @Test
    public void jsonValuesFallBackAndCopComesBeforeConfig() {
        JsonObject json = Json.parse("{\"s\":\"text\",\"n\":3,\"b\":true,\"bs\":\"false\",\"o\":{\"k\":1}}").asObject();
        assertEquals("text", ULTool.GetJsonVal(json, "s", "def"));
        assertEquals("3", ULTool.GetJsonVal(json, "n", "def"));
        assertEquals("def", ULTool.GetJsonVal(json, "missing", "def"));
        assertEquals("def", ULTool.GetJsonVal(null, "s", "def"));
        assertTrue(ULTool.GetJsonValBoolean(json, "b", false));
        assertFalse(ULTool.GetJsonValBoolean(json, "bs", true));
        assertTrue(ULTool.GetJsonValBoolean(json, "missing", true));
        assertNull(ULTool.GetJsonValObject(json, "s", null));

        config.set("key", "config").set("only", "config");
        config.get("cop").asObject().set("key", "cop");
        assertEquals("cop", ULTool.getCopOrConfigString("key", "def"));
        assertEquals("config", ULTool.getCopOrConfigString("only", "def"));
        assertEquals("def", ULTool.getCopOrConfigString("none", "def"));
        assertFalse(ULCop.getCopBoolean(ULCop.CLOSE_SPLASH, true));
        assertTrue(ULCop.getCopBoolean("none", true));

        JsonObject merged = ULTool.mergeJson(Json.parse("{\"a\":1,\"b\":1}").asObject(), Json.parse("{\"b\":2,\"c\":2}").asObject(), false);
        assertEquals(Json.parse("{\"a\":1,\"b\":1,\"c\":2}"), merged);
        assertEquals(Json.parse("{\"a\":1,\"b\":2,\"c\":2}"), ULTool.mergeJson(merged, Json.parse("{\"b\":2}").asObject(), true));
    }
}

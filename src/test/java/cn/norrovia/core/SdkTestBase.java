/*
 * Gives its Robolectric subclasses a recorder and a reset. Before each test it fetches the SDK
 * config and hooks a listener on four game-facing result events; each listener appends the event
 * name and its data to messages. After each test it stops the scheduler's timer and, by
 * reflection, writes back the starting value of every static the SDK keeps. Subclasses start the
 * game with startGame, move time with idle, and check what reached the game through messages and
 * lastMessage, or find modules and views by type or text.
 */
package cn.norrovia.core;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.example.ExampleGameActivity;
import cn.norrovia.module.modulecheck.MCULManager;
import cn.norrovia.module.sdk.ULOppo;
import cn.norrovia.utils.timer.schedule.ScheduledManager;

import com.eclipsesource.json.JsonObject;
import com.nearme.game.sdk.GameCenterSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test on the app as Robolectric starts it from the manifest, records the /c/ messages
 * the game gets, and clears the SDK's static state afterwards, as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * Each entry is the event name, a space, then the event data, in the order the events arrived.
     * JUnit makes a new instance for each test, so the list starts empty every time.
     */
    protected final List<String> messages = new ArrayList<>();
    /**
     * The tests read the pay and adv info from this object, and some remove keys from it.
     */
    protected JsonObject config;

    @Before
    public void recordMessages() {
        config = ULConfig.getConfigJsonObject();
        // The listeners go on the dispatcher instance that resetStatics later drops, so they don't
        // carry over into the next test.
        for (final String method : new String[]{"/c/openAdvResult", "/c/payResult", "/c/pauseSound", "/c/exitGameResult"}) {
            ULEventDispatcher.getInstance().addEventListener(method, 0, event -> messages.add(method + " " + event.data));
        }
    }

    /**
     * The timer is cancelled while the instance that owns it can still be reached. Nulling the
     * field alone would leave the timer's thread running tasks left over from the finished test.
     */
    @After
    public void resetStatics() throws Exception {
        ((java.util.Timer) field(ScheduledManager.class, "timer").get(ScheduledManager.getInstance())).cancel();
        ((List<?>) field(MCULManager.class, "moduleChecks").get(null)).clear();
        // Each row holds a class, the name of one of its static fields, and the value that field
        // gets back; the boolean flags go back to false.
        Object[][] statics = {{ScheduledManager.class, "instance", null}, {ULEventDispatcher.class, "instance", null},
                {ULCallBackManager.class, "instance", null}, {NorroViaManager.class, "modules", null},
                {NorroViaManager.class, "gameActivity", null}, {NorroViaManager.class, "isInitAdv", false},
                {ULConfig.class, "moduleList", null}, {ULConfig.class, "sdkVersion", null},
                {ULSplashActivity.class, "splashActivity", null}, {ULOppo.class, "isPaying", false},
                {ULOppo.class, "oppoPayInfoObj", null}, {MCULManager.class, "checkLayout", null}};
        for (Object[] item : statics) {
            // Passing null as the target works because every field named here is static.
            field((Class<?>) item[0], (String) item[1]).set(null, item[2]);
        }
        // The pay answer is static in GameCenterSDK, so a test that changed it would otherwise
        // change the pay answer for every later test.
        GameCenterSDK.setTestResultCode(GameCenterSDK.RESULT_UNPAID);
    }

    /**
     * getDeclaredField also sees private fields, but only those the class itself declares. A field
     * that has been renamed throws NoSuchFieldException and fails the teardown.
     */
    private static Field field(Class<?> clazz, String name) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Lets time pass and runs what reached the main looper meanwhile. */
    protected static void idle(long millis) throws InterruptedException {
        // Real time passes through the sleeps, which lets timers on other threads fire. The looper
        // is advanced in matching 20 ms steps, so work they post to the main thread runs as well.
        long end = System.currentTimeMillis() + millis;
        // A do-while always runs at least one 20 ms step, even for idle(0). idle(50) runs about
        // three steps, roughly 60 ms in total.
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        } while (System.currentTimeMillis() < end);
    }

    protected static <T> T module(Class<T> clazz) {
        // Returns the first registered module that is an instance of the class, including
        // subclasses.
        for (ULModuleBase module : NorroViaManager.getModules()) {
            if (clazz.isInstance(module)) {
                return clazz.cast(module);
            }
        }
        return null;
    }

    protected static Activity startGame() {
        // setup() takes the activity through create, start, postCreate, resume and visible, so
        // NorroViaManager receives each of those calls in that order.
        return Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
    }

    protected String lastMessage() {
        // Returning an empty string instead of throwing lets a string assertion report the
        // mismatch.
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }

    /** The first view below root showing the text, or null. */
    protected static TextView findText(View root, String text) {
        // The search is depth-first, checking each view before its children. The text is compared
        // through toString, so styled text matches on its characters alone.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // The instanceof test sits in the loop condition, so a view that is not a group ends the
        // search at itself.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

/*
 * Plays the game's part from app launch to exit in one Robolectric test, printing instead of
 * asserting. It polls the splash until it starts another activity, builds that activity from the
 * intent, sends three requests through NorroViaManager, and lets the main looper run so the
 * answers come back. A recursive walk over the visible views produces the lines it prints.
 */
package cn.norrovia.example;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULSplashActivity;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example's start: does the game's part under Robolectric. It launches the splash, runs the
 * main looper until the splash hands over, starts the activity it asked for, asks for a banner,
 * a pay and an exit, and prints what shows and each /c/ message the game gets.
 * Run it with: mvn -q test -Dtest=ExampleLaunch
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLaunch {

    @Test
    public void launch() throws Exception {
        // These are the same four result events SdkTestBase records; here each one is printed as
        // it arrives.
        for (final String message : new String[]{"/c/openAdvResult", "/c/payResult", "/c/pauseSound", "/c/exitGameResult"}) {
            ULEventDispatcher.getInstance().addEventListener(message, 0, new ULEvent.EventCallBack() {
                @Override
                public void callEvent(ULEvent event) {
                    System.out.println("game gets " + message + " " + event.data);
                }
            });
        }
        // setup() runs the splash through resume, which is the point where it starts loading its
        // ad and counting down.
        Activity splash = Robolectric.buildActivity(ULSplashActivity.class).setup().get();
        String shown = "";
        Intent next = null;
        // The loop polls at most 100 times with about 100 ms between polls, roughly ten seconds in
        // all. It stops at the first activity the splash starts.
        for (int i = 0; i < 100 && next == null; i++) {
            // The sleep lets real time pass for timers on other threads. idle() then runs
            // everything that reached the paused main looper in the meantime.
            Thread.sleep(100);
            shadowOf(splash.getMainLooper()).idle();
            String now = shownText(splash.getWindow().getDecorView());
            // A line is printed only when the visible text changes, so a countdown prints once per
            // value.
            if (!now.equals(shown)) {
                System.out.println("splash shows: " + now);
                shown = now;
            }
            // getNextStartedActivity removes the intent from the queue, so it is read once per
            // poll.
            next = shadowOf(splash).getNextStartedActivity();
        }
        System.out.println("splash hands over to " + next.getComponent().getClassName());

        // The game class is taken from the intent, not hard-coded, so this shows which activity
        // the splash chose.
        Class<? extends Activity> gameClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Building with the intent lets the game's getIntent() see whatever the splash put into
        // it.
        Activity game = Robolectric.buildActivity(gameClass, next).setup().get();
        System.out.println("game shows: " + shownText(game.getWindow().getDecorView()));

        // In the sample config, 1004 is the bottom banner.
        NorroViaManager.openAdv(new JsonObject().add("advId", "1004").add("userData", "banner"));
        NorroViaManager.openPay(new JsonObject().add("payId", "1").add("userData", "pay"));
        NorroViaManager.exitGame(new JsonObject().add("userData", "exit"));
        // The answers are posted to the main looper, which includes the pay answer from
        // GameCenterSDK. These rounds let them arrive before the view tree is printed again.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(game.getMainLooper()).idle();
        }
        System.out.println("game shows: " + shownText(game.getWindow().getDecorView()));
        System.out.println("channel info: " + NorroViaManager.getChannelInfo());
    }

    private static String shownText(View view) {
        // An invisible view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Any TextView subclass, such as an EditText or a Button, is printed as bracketed text,
        // and the walk goes no deeper than it.
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "] ";
        }
        String text = "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text += shownText(((ViewGroup) view).getChildAt(i));
            }
        }
        return text;
    }
}

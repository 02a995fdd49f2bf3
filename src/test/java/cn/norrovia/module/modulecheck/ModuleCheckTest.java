/*
 * Drives the SDK's module-check panels in the game window the way a tester would. It types ids,
 * picks spinner entries and presses a row's action, then reads the toast, the panel's callback
 * text and the /c/ message the game receives. Rows are found by their label text, and the input
 * and the action are found by their position in the row. Two tests also call the panels' helpers
 * directly, and one checks that closing removes both the views and their event listeners.
 */
package cn.norrovia.module.modulecheck;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.SdkTestBase;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.Json;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ModuleCheckTest extends SdkTestBase {

    /**
     * This is the game window's decor view, which is where the panels are added.
     */
    private View decor;

    @Before
    public void openPanels() throws Exception {
        // a spinner selection goes through the real spinner, with its selected view, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        NorroViaManager.initAdv(); // as the splash does before the game starts
        // The panels are added while the game activity starts up, through its calls to
        // NorroViaManager.
        decor = startGame().getWindow().getDecorView();
        // Gives work posted while the panels were being built a chance to run.
        idle(50);
    }

    /** The panel row that starts with the label: name, blank, input, blank, action. */
    private ViewGroup row(String label) {
        // The row is the parent of the label view. Its children are label, spacer, input, spacer
        // and action, so the input is child 2 and the action is child 4.
        return (ViewGroup) findText(decor, label).getParent();
    }

    private String callbackText(String label) {
        // Child 0 of the row's container is the text where the panel writes the last callback it
        // received, for example "unpaid 600" after a pay.
        return ((TextView) ((ViewGroup) row(label).getParent()).getChildAt(0)).getText().toString();
    }

    /** Picks the spinner entry and presses the action, as a tester would. */
    private void show(String label, int entry) throws Exception {
        ((Spinner) row(label).getChildAt(2)).setSelection(entry);
        // The spinner's selection listener runs on the looper, so it has to have run before the
        // action reads which entry is chosen.
        idle(50);
        row(label).getChildAt(4).performClick();
        idle(50);
    }

    @Test
    public void payPanelChecksTheIdThenPays() throws Exception {
        // The action is pressed three times. With the id empty it gives one toast. With id 9,
        // which is not in the pay info, it gives a second toast. Only with id 1 does it reach the
        // pay.
        View action = row("oppo支付:").getChildAt(4);
        action.performClick();
        assertEquals("请先输入计费点id", ShadowToast.getTextOfLatestToast());
        EditText payId = (EditText) row("oppo支付:").getChildAt(2);
        payId.setText("9");
        action.performClick();
        assertEquals("该计费点不存在", ShadowToast.getTextOfLatestToast());
        payId.setText("1");
        action.performClick();
        // The pay answer is posted to the main looper, so it exists only after idling.
        idle(50);
        // The pay answer defaults to RESULT_UNPAID, so the answer is onFailure with "unpaid " plus
        // the amount; here that is 600 for pay id 1. The game then gets payFailed, with the
        // panel's userData.
        assertEquals("unpaid 600", callbackText("oppo支付:"));
        assertEquals("/c/payResult {\"payId\":\"1\",\"userData\":\"moduleCheck\",\"result\":\"payFailed\"}", lastMessage());
    }

    @Test
    public void oppoAdvPanelShowsEachTypeOrSaysWhatIsMissing() throws Exception {
        // Entry 0 is a placeholder, so it only gives the toast asking the tester to choose an ad.
        // Entry 1 is the splash, which is not open here.
        show("oppo普通广告:", 0);
        assertEquals("请先选择要展示的广告", ShadowToast.getTextOfLatestToast());
        show("oppo普通广告:", 1);
        assertEquals("开屏广告功能暂未开放!", ShadowToast.getTextOfLatestToast());
        // This array is indexed by spinner entry. Entries 0 and 1 are never read. The text shows
        // the last callback of each show, so the video ends on "video close". Entries 4 and 5 are
        // the top and bottom banners.
        String[] expected = {null, null, "interstitial show", "video close", "banner show", "banner show"};
        for (int entry = 2; entry < expected.length; entry++) {
            show("oppo普通广告:", entry);
            assertEquals(expected[entry], callbackText("oppo普通广告:"));
        }
        // The bottom banner was shown last, so the game's last message names advId 1004.
        assertTrue(lastMessage(), lastMessage().contains("\"advId\":\"1004\""));
        // 1002 is the video. Once it is removed from the adv info, choosing entry 3 no longer
        // finds an ad position and gives the toast instead.
        config.get("s_sdk_common_base_adv_info").asObject().remove("1002");
        show("oppo普通广告:", 3);
        assertEquals("游戏对应的广告位不存在!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeAdvPanelShowsEachType() throws Exception {
        // The callback text is the ad's JSON data. Its title is the word for ad, a space, and the
        // ad position, so each entry shows which position it loaded.
        String[] positions = {null, null, "oppo_native_inter_01", "oppo_native_banner_01", "oppo_native_banner_01", "oppo_native_embedded_01"};
        for (int entry = 2; entry < positions.length; entry++) {
            show("oppo原生广告:", entry);
            assertEquals("广告 " + positions[entry], Json.parse(callbackText("oppo原生广告:")).asObject().get("title").asString());
        }
        show("oppo原生广告:", 1);
        assertEquals("开屏广告功能暂未开放!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingRemovesThePanelsAndTheirListeners() {
        // The close button is also found by its text.
        findText(decor, "关闭模块检测").performClick();
        assertNull(findText(decor, "oppo支付:"));
        assertNull(findText(decor, "oppo原生广告:"));
        for (String event : new String[]{"eventOpenOppoPayCallBack", "eventShowOppoAdvCallBack", "eventShowOppoNativeAdvCallBack"}) {
            // Closing has to remove each event's key from eventsMap entirely; emptying its
            // listener list would not pass this check.
            assertFalse(event, ULEventDispatcher.getInstance().eventsMap.containsKey(event));
        }
    }

    @Test
    public void advIdMatchesEveryMemberOfTheLabelAndPayIdsAreChecked() {
        // The panel is used without ever being shown, so initData alone has to be enough for
        // getAdvId and checkId.
        MCULOppoAdv panel = new MCULOppoAdv();
        panel.initData();
        HashMap<String, String> map = new HashMap<>();
        map.put("top", "{\"type\":\"banner\",\"gravity\":\"top\"}");
        map.put("bottom", "{\"type\":\"banner\",\"gravity\":\"bottom\"}");
        map.put("gift", "{\"type\":\"gift\"}");
        map.put("default", "default");
        // The top and bottom banners come back as 1003 and 1004 from the config. A type that has
        // no ad and a value that is not JSON both come back as null.
        assertEquals("1003", panel.getAdvId(map, "top"));
        assertEquals("1004", panel.getAdvId(map, "bottom"));
        assertNull(panel.getAdvId(map, "gift"));
        assertNull(panel.getAdvId(map, "default"));

        // A pay id passes only if it is a key of the given pay info, and a null pay info fails
        // every id.
        assertTrue(panel.checkId("1", config.get("s_sdk_common_base_pay_info").asObject()));
        assertFalse(panel.checkId("9", config.get("s_sdk_common_base_pay_info").asObject()));
        assertFalse(panel.checkId("1", null));
    }
}

/*
 * Builds an ad test panel: a callback text above one row holding a label, a spinner of ad kinds
 * and a tap-to-show text, all placed in the layout that getGroupLayout returns. initView must run
 * first, because it registers the callback listener, fills the spinner data through initData,
 * builds the views and then wires the tap handler. A tap looks up the chosen kind in advTypeMap,
 * resolves an ad id through getAdvId and passes test data to openAdv. openAdv picks a dispatcher
 * event from the ad's base type. Results come back on the callback event and are written into the
 * callback text on the UI thread.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.norrovia.core.ULCallBackManager;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBaseAdv;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonValue;

import java.util.HashMap;

public class MCULOppoNativeAdv extends MCULBase {
    private Activity mainActivity;

    private HashMap<String, String> advTypeMap;
    /**
     * Stays null until the spinner reports a selection. A null value is not equal to the
     * placeholder literal, so a tap in that state goes on to the getAdvId lookup with null.
     */
    private String selectType;
    private String[] advTypeArray;
    private TextView textAction;

    private LinearLayout oppoNativeAdvLayout;
    private static final String TAG = "MCULOppoNativeAdv";
    private final String textAdv = "oppo原生广告:";
    private LinearLayout linearLayout;
    private TextView textCallback;
    private TextView textModuleName;

    public MCULOppoNativeAdv(){
    }

    @Override
    public View getGroupLayout() {
        return oppoNativeAdvLayout;
    }

    @Override
    public void initView() {
        // Keeps an activity that is already set and otherwise takes the one MCULManager holds
        // statically.
        if (mainActivity == null) {
            mainActivity = MCULManager.sActivity;
        }
        addBackListener();
        // initData must run before the adapter is built below, because the adapter reads
        // advTypeArray.
        initData();
        oppoNativeAdvLayout = MCULModuleLayoutCreater.getModuleCommonLayout(mainActivity);

        textCallback = MCULModuleLayoutCreater.getModuleCommonText(mainActivity);
        MCULModuleLayoutCreater.setInterceptListener(textCallback);


        linearLayout = MCULModuleLayoutCreater.getSameLayout(mainActivity);
        textModuleName = MCULModuleLayoutCreater.getSameText(mainActivity, textAdv);
        Spinner spinner = new Spinner(mainActivity);
        // A width of 0 with weight 2 makes the spinner's width come from its two weight shares of
        // the row, not from its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2);
        spinner.setGravity(Gravity.CENTER);
        spinner.setLayoutParams(params);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainActivity,
                android.R.layout.simple_spinner_item, advTypeArray);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Restyles the selected item's view on every selection, so the closed spinner
                // shows the chosen label small and centred.
                TextView tv = (TextView)view;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                tv.setTextSize(10);
                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(params);

                // The position indexes advTypeArray directly, which is valid because the adapter
                // was built from that same array.
                selectType = advTypeArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ULLog.i(TAG, "onNothingSelected");
            }
        });
        textAction = MCULModuleLayoutCreater.getSameText(mainActivity, "点击展示");

        linearLayout.addView(textModuleName);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(spinner);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(textAction);

        oppoNativeAdvLayout.addView(textCallback);
        oppoNativeAdvLayout.addView(linearLayout);
        // Attaches the tap handler to textAction, so it has to run after textAction exists.
        onClick();
    }

    private void addBackListener() {
        // event.data is cast to String, so anything dispatching this event name must send a
        // string.
        ULEventDispatcher.getInstance().addEventListener("eventShowOppoNativeAdvCallBack", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(final ULEvent event) {
                event.stopImmediatePropagation();//防止同一事件多次派发

                // The event may arrive on any thread, so the text view is only touched on the UI
                // thread.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textCallback.setText((String) event.data);
                    }
                });
            }
        });
    }

    @Override
    public void removeView() {
        ULLog.i(TAG, "removeView:");
        // Drops the callback listener before clearing the views, so later callbacks no longer
        // write into textCallback.
        removeEventListener();
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            linearLayout.removeAllViewsInLayout();
        }
        if (oppoNativeAdvLayout != null) {
            oppoNativeAdvLayout.removeAllViews();
            oppoNativeAdvLayout.removeAllViewsInLayout();
        }
    }

    private void removeEventListener() {
        // Removes the entry keyed by the event name itself, not just the listener added in
        // addBackListener.
        ULEventDispatcher.getInstance().eventsMap.remove("eventShowOppoNativeAdvCallBack");
    }

    @Override
    public void updateUi() {
    }

    @Override
    public void onClick() {
        textAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the callback text before each attempt, so what shows afterwards belongs
                // to the latest tap.
                textCallback.setText("这里显示广告或者支付的回调信息");
                if ("默认".equals(selectType)) {
                    Toast.makeText(mainActivity, "请先选择要展示的广告", Toast.LENGTH_SHORT).show();
                } else {
                    String advId = getAdvId(advTypeMap, selectType);
                    // A null or empty id stops here with a toast, and nothing is dispatched.
                    if (advId == null || advId.equals("")) {
                        ULLog.e(TAG, "advId为空");
                        Toast.makeText(MCULManager.sActivity, "游戏对应的广告位不存在!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    openAdv(getTestAdvData(advId));


                }
            }
        });
    }

    private void openAdv(JsonValue data) {
        // The branch below follows the base type looked up from this id, not the spinner label.
        String advId = data.asObject().get("advId").asString();
        String advType = ULModuleBaseAdv.getBaseAdvInfoTypeById(advId);
        ULCallBackManager.getInstance().callBackInit(data.asObject());
        //切换当前账号状态
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "", "", "totalAdvRequest", ""));

        // For interstitial, banner and embedded, a false return from dispatchEventWith produces a
        // toast. Splash only shows a toast, and any other type does nothing more.
        switch (advType) {
            case "interstitial":
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowOppoNativeInterAdv", data)) {
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
                break;
            case "splash":
                Toast.makeText(MCULManager.sActivity, "开屏广告功能暂未开放!", Toast.LENGTH_SHORT).show();

                break;
            case "banner":
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowOppoNativeBannerAdv", data)) {
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
                break;
            case "embedded":
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowOppoNativeEmbeddedAdv", data)) {
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @Override
    public void initData() {
        // The spinner shows items in this order, and the first entry is the placeholder that
        // blocks showing.
        advTypeArray = new String[]{"默认", "开屏", "插屏", "Banner上", "Banner下", "嵌入式"};
        advTypeMap = new HashMap<>();
        advTypeMap.put("默认", "default");
        // The values are JSON strings handed to getAdvId. The two Banner entries share the type
        // banner and differ only in gravity.
        advTypeMap.put("开屏", "{\"type\":\"splash\"}");
        advTypeMap.put("插屏", "{\"type\":\"interstitial\"}");
        advTypeMap.put("Banner上", "{\"type\":\"banner\",\"gravity\":\"top\"}");
        advTypeMap.put("Banner下", "{\"type\":\"banner\",\"gravity\":\"bottom\"}");
        advTypeMap.put("嵌入式", "{\"type\":\"embedded\"}");
    }
}

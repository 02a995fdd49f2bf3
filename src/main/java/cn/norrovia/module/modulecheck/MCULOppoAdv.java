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

/**
 * Test panel for oppo ads. A spinner picks the ad type and the click shows that ad. Callback text
 * is shown above.
 */
public class MCULOppoAdv extends MCULBase {

    private static final String TAG = "MCULOppoAdv";

    private Activity mainActivity;

    //view
    private LinearLayout oppoAdvLayout;
    private LinearLayout linearLayout;
    private TextView textCallback;
    private TextView textModuleName;
    private final String textAdv = "oppo普通广告:";
    private TextView textAction;

    private String[] advTypeArray;
    private HashMap<String, String> advTypeMap;

    private String selectType;

    @Override
    public View getGroupLayout() {
        return oppoAdvLayout;
    }

    @Override
    public void initView() {
        if (mainActivity == null) {
            mainActivity = MCULManager.sActivity;
        }

        addBackListener();
        // Must run before the spinner adapter is built, because the adapter reads advTypeArray.
        initData();

        //基础控件
        oppoAdvLayout = MCULModuleLayoutCreater.getModuleCommonLayout(mainActivity);
        textCallback = MCULModuleLayoutCreater.getModuleCommonText(mainActivity);
        MCULModuleLayoutCreater.setInterceptListener(textCallback);

        //event控件
        linearLayout = MCULModuleLayoutCreater.getSameLayout(mainActivity);
        textModuleName = MCULModuleLayoutCreater.getSameText(mainActivity, textAdv);

        //广告类型选择框
        Spinner spinner = new Spinner(mainActivity);
        // Width 0 with weight 2 lets the spinner take two shares of the row's free width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2);
        spinner.setGravity(Gravity.CENTER);
        spinner.setLayoutParams(params);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainActivity, android.R.layout.simple_spinner_item, advTypeArray);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // simple_spinner_item inflates a TextView, so the cast holds. The selected view is
                // restyled on each selection.
                TextView tv = (TextView) view;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                tv.setTextSize(10.0f);
                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(params);
                selectType = advTypeArray[i];
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
                ULLog.i(TAG, "onNothingSelected");
            }
        });
        textAction = MCULModuleLayoutCreater.getSameText(mainActivity, "点击展示");

        //设置布局
        linearLayout.addView(textModuleName);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(spinner);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(textAction);

        oppoAdvLayout.addView(textCallback);
        oppoAdvLayout.addView(linearLayout);

        onClick();
    }

    /**
     * 监听广告回调
     */
    private void addBackListener() {
        //广告回调
        ULEventDispatcher.getInstance().addEventListener("eventShowOppoAdvCallBack", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(final ULEvent event) {
                event.stopImmediatePropagation();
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
        removeEventListener();
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            linearLayout.removeAllViewsInLayout();
        }
        if (oppoAdvLayout != null) {
            oppoAdvLayout.removeAllViews();
            oppoAdvLayout.removeAllViewsInLayout();
        }
    }

    /**
     * 移除事件监听
     */
    private void removeEventListener() {
        // Removes the whole entry for this event name, including any other listeners registered
        // under it.
        ULEventDispatcher.getInstance().eventsMap.remove("eventShowOppoAdvCallBack");
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick() {
        textAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textCallback.setText("这里显示广告或者支付的回调信息");
                // "默认" is the placeholder entry and shows nothing.
                if ("默认".equals(selectType)) {
                    Toast.makeText(mainActivity, "请先选择要展示的广告", Toast.LENGTH_SHORT).show();
                } else {
                    // getAdvId receives the map and the chosen label. A null or empty result means
                    // no ad slot matched.
                    String advId = getAdvId(advTypeMap, selectType);
                    if (advId == null || advId.equals("")) {
                        ULLog.e(TAG, "advId为空");
                        Toast.makeText(MCULManager.sActivity, "游戏对应的广告位不存在!", Toast.LENGTH_SHORT).show();
                    } else {
                        openAdv(getTestAdvData(advId));
                    }
                }
            }
        });
    }

    private void openAdv(JsonValue data) {
        // data must be an object whose advId is a string.
        String advId = data.asObject().get("advId").asString();
        String advType = ULModuleBaseAdv.getBaseAdvInfoTypeById(advId);
        //广告初始化
        ULCallBackManager.getInstance().callBackInit(data.asObject());
        // Callback setup and the request count run before the type switch, so splash and unknown
        // types are counted too. The arguments are "3", "", "", "totalAdvRequest", "".
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3),"","","totalAdvRequest",""));
        // A switch on a String needs a non-null advType.
        switch (advType) {
            case "splash":
                Toast.makeText(MCULManager.sActivity, "开屏广告功能暂未开放!", Toast.LENGTH_SHORT).show();
                break;
            case "interstitial":
                // A false return from dispatchEventWith is reported as a missing cop setting. The
                // same applies to the banner and video cases.
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowOppoInterAdv", data)) {
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
                break;
            case "banner":
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowOppoBannerAdv", data)){
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!",Toast.LENGTH_SHORT).show();
                }
                break;
            case "video":
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowOppoVideoAdv", data)){
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!",Toast.LENGTH_SHORT).show();
                }
                break;
            // Unknown types end here silently, after being counted.
            default:
                break;
        }
    }

    @Override
    public void updateUi() {

    }

    @Override
    public void initData() {
        // The array order is the spinner order. Every entry needs a key in advTypeMap. "默认" maps
        // to plain text, while the others map to JSON type descriptors.
        advTypeArray = new String[]{"默认", "开屏", "插屏", "视频", "Banner上", "Banner下"};
        advTypeMap = new HashMap<>();
        advTypeMap.put("默认", "default");
        advTypeMap.put("开屏", "{\"type\":\"splash\"}");
        advTypeMap.put("插屏", "{\"type\":\"interstitial\"}");
        advTypeMap.put("视频", "{\"type\":\"video\"}");
        advTypeMap.put("Banner上", "{\"type\":\"banner\",\"gravity\":\"top\"}");
        advTypeMap.put("Banner下", "{\"type\":\"banner\",\"gravity\":\"bottom\"}");
    }
}

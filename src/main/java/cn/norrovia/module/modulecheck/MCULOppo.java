package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULLog;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

/**
 * Test panel for oppo pay: a billing point id typed here is checked against the config and sent
 * with eventOpenOppoPay. The pay callback text is shown above it.
 */
public class MCULOppo extends MCULBase {

    private static final String TAG = "MCULOppo";

    private Activity mainActivity;

    //view
    private LinearLayout oppoPayLayout;
    private LinearLayout linearLayout;
    private TextView textCallback;
    private TextView textModuleName;
    private final String textPay = "oppo支付:";
    private TextView textAction;


    private String editPayInfo;

    @Override
    public View getGroupLayout() {
        return oppoPayLayout;
    }

    @Override
    public void initView() {
        // The activity is taken from MCULManager only on the first initView.
        if (mainActivity == null) {
            mainActivity = MCULManager.sActivity;
        }

        // Registered on every initView. removeView drops it again by event name.
        addBackListener();

        //基础控件
        oppoPayLayout = MCULModuleLayoutCreater.getModuleCommonLayout(mainActivity);
        textCallback = MCULModuleLayoutCreater.getModuleCommonText(mainActivity);
        MCULModuleLayoutCreater.setInterceptListener(textCallback);

        //event控件
        linearLayout = MCULModuleLayoutCreater.getSameLayout(mainActivity);
        textModuleName = MCULModuleLayoutCreater.getSameText(mainActivity, textPay);

        //计费点id输入框
        EditText payIdEdit = MCULModuleLayoutCreater.getSameEdit(mainActivity, "请输入计费点");
        payIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The field is emptied before each edit and then set to the full new text, so it
                // always matches the box.
                editPayInfo = "";
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editPayInfo = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        textAction = MCULModuleLayoutCreater.getSameText(mainActivity, "点击支付");

        //设置布局
        linearLayout.addView(textModuleName);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(payIdEdit);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(textAction);

        oppoPayLayout.addView(textCallback);
        oppoPayLayout.addView(linearLayout);

        onClick();
    }

    /**
     * 监听支付回调
     */
    private void addBackListener() {
        //支付回调
        ULEventDispatcher.getInstance().addEventListener("eventOpenOppoPayCallBack", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(final ULEvent event) {
                // Stops later listeners on this event from receiving it.
                event.stopImmediatePropagation();
                // The callback may arrive off the UI thread, so the view is updated through
                // runOnUiThread.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // event.data must be a String, or the cast throws.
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
        if (oppoPayLayout != null) {
            oppoPayLayout.removeAllViews();
            oppoPayLayout.removeAllViewsInLayout();
        }
    }

    /**
     * 移除事件监听
     */
    private void removeEventListener() {
        // Removes the whole entry for this event name, including any other listeners registered
        // under it.
        ULEventDispatcher.getInstance().eventsMap.remove("eventOpenOppoPayCallBack");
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
                // Empty input only shows a toast. The id must also appear in
                // s_sdk_common_base_pay_info before the pay event is sent.
                if (editPayInfo != null && !editPayInfo.equals("")) {
                    JsonObject demoPayInfo = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_pay_info", null);
                    if (checkId(editPayInfo, demoPayInfo)) {
                        ULEventDispatcher.getInstance().dispatchEventWith("eventOpenOppoPay", getTestPayData(editPayInfo));
                    } else {
                        Toast.makeText(mainActivity, "该计费点不存在", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mainActivity, "请先输入计费点id", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void updateUi() {

    }

    @Override
    public void initData() {
    }
}

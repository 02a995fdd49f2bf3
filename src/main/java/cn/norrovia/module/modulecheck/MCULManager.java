/*
 * Puts the module check overlay on the game activity when module_check is set in the config.
 * initModuleCheck builds a vertical panel holding a close button and one check view per module
 * that has an MC class. The static list and layout hold the current panel, so closeModuleCheck can
 * remove the views and detach it.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块检测: 模块列表中每个有MC检测类的模块一个面板, 叠放在游戏Activity上, 点击关闭后移除
 */
public class MCULManager {

    private static final String TAG = "MCULManager";

    public static Activity sActivity = null;

    private static final List<MCULBase> moduleChecks = new ArrayList<>();
    private static LinearLayout checkLayout = null;

    public static void initModuleCheck(Activity activity) {
        sActivity = activity;
        // Closing first removes any earlier panel, so repeat calls don't stack overlays.
        closeModuleCheck();
        checkLayout = MCULModuleLayoutCreater.getModuleCommonLayout(activity);
        // The panel takes all touches on its area so they don't reach the game.
        MCULModuleLayoutCreater.setInterceptListener(checkLayout);
        TextView closeText = MCULModuleLayoutCreater.getSameText(activity, "关闭模块检测");
        // Replaces the weighted parameters from getSameText so the button spans the vertical
        // panel.
        closeText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeModuleCheck();
            }
        });
        checkLayout.addView(closeText);
        for (String name : ULConfig.getModuleList()) {
            String className = ULConfig.MODULE_CHECK_CLASS_PACKAGE + ULConfig.MODULE_CHECK_NAME_PREFIX + name.trim();
            // Every failure, including a wrong type or an error in initView, is logged and
            // skipped; initView must come before getGroupLayout.
            try {
                MCULBase moduleCheck = (MCULBase) Class.forName(className).newInstance();
                moduleCheck.initView();
                checkLayout.addView(moduleCheck.getGroupLayout());
                moduleChecks.add(moduleCheck);
            } catch (Exception e) {
                ULLog.i(TAG, "no module check: " + className);
            }
        }
        // addContentView puts the panel over the activity's existing content, at full width and
        // content height.
        activity.addContentView(checkLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static void closeModuleCheck() {
        for (MCULBase moduleCheck : moduleChecks) {
            moduleCheck.removeView();
        }
        moduleChecks.clear();
        // The panel may never have been attached, so it is removed only when it has a parent.
        if (checkLayout != null && checkLayout.getParent() != null) {
            ((ViewGroup) checkLayout.getParent()).removeView(checkLayout);
        }
        checkLayout = null;
    }
}

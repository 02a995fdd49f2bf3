/*
 * Static factories for the check panel's views. Columns use vertical LinearLayouts and rows use
 * horizontal ones. Row children share width through weights: texts and edits take weight 2 each
 * and blank spacers take 0.2.
 */
package cn.norrovia.module.modulecheck;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 模块检测面板用的简单控件
 */
public class MCULModuleLayoutCreater {

    /**
     * 一个模块的面板: 竖直排列
     */
    public static LinearLayout getModuleCommonLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.rgb(238, 238, 238));
        // Padding and other sizes here are in pixels, not dp.
        layout.setPadding(8, 8, 8, 8);
        return layout;
    }

    /**
     * 显示回调信息的文字
     */
    public static TextView getModuleCommonText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.DKGRAY);
        textView.setText("这里显示广告或者支付的回调信息");
        return textView;
    }

    /**
     * 该控件自己处理触摸, 不传给下面的游戏界面
     */
    public static void setInterceptListener(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on this view.
                return true;
            }
        });
    }

    /**
     * 一行控件: 水平排列
     */
    public static LinearLayout getSameLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        return layout;
    }

    public static TextView getSameText(Context context, String text) {
        TextView textView = new TextView(context);
        // Zero width with weight 2 makes the row split width by weight instead of by content.
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.rgb(63, 81, 181));
        textView.setText(text);
        return textView;
    }

    public static EditText getSameEdit(Context context, String hint) {
        EditText editText = new EditText(context);
        editText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        editText.setTextColor(Color.BLACK);
        editText.setHint(hint);
        return editText;
    }

    public static View getBlankView(Context context) {
        View view = new View(context);
        // Example: text (2), blank (0.2) and edit (2) total 4.2, so the blank gets about 5% of the
        // row and is 1 pixel tall.
        view.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 0.2f));
        return view;
    }
}

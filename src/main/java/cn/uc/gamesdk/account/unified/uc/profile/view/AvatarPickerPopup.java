/*
 * Builds a full-width popup in code. It holds a white vertical column of 48dp text rows, one for
 * each choice, followed by a button row set 8dp lower. Every row shares one click listener. show
 * places the popup at the bottom of the anchor's window, and a tap outside or the back key can
 * close it.
 */
package cn.uc.gamesdk.account.unified.uc.profile.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.uc.gamesdk.utils.display.ResolutionUtil;

/**
 * 头像来源选择弹层
 * 每个选项和底部按钮都以自身文字作为tag，点击统一回调给listener，由调用方按tag区分
 */
public class AvatarPickerPopup extends PopupWindow {
    /**
     * Kept only so that show can find the window to attach to.
     */
    private final View anchor;

    public AvatarPickerPopup(Context context, View anchor, String[] choices, String buttonText, View.OnClickListener listener) {
        super(context);
        this.anchor = anchor;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        for (String choice : choices) {
            // Rows are added in array order, so the first choice appears at the top.
            content.addView(createItem(context, choice, listener));
        }
        // 底部按钮与选项之间留出间隔
        View button = createItem(context, buttonText, listener);
        ((LinearLayout.LayoutParams) button.getLayoutParams()).topMargin = ResolutionUtil.dip2Px(8.0F);
        content.addView(button);

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background for outside touches to dismiss it on older Android
        // releases; a transparent one keeps the look unchanged.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // A focusable popup takes key events, so the back key closes it.
        setFocusable(true);
    }

    private View createItem(Context context, String text, View.OnClickListener listener) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTag(text);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.BLACK);
        item.setTextSize(16);
        item.setOnClickListener(listener);
        // Each row spans the full width at a fixed height of 48dp, converted to pixels.
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResolutionUtil.dip2Px(48.0F)));
        return item;
    }

    /**
     * 从锚点所在窗口底部弹出
     */
    public void show() {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}

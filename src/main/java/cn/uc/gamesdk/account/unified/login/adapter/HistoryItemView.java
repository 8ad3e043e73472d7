/*
 * Builds one row of the login history list entirely in code: a small round dot, a two-line text
 * column that takes all spare width, and a fixed-width remove button on the right. The adapter
 * fills the texts and toggles the dot and the second line through the setters. It also attaches
 * its own click listener to the button returned by getRemoveButton.
 */
package cn.uc.gamesdk.account.unified.login.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.utils.display.ResolutionUtil;
import cn.uc.gamesdk.utils.graphics.RectColorDrawable;
import cn.uc.gamesdk.utils.ui.ViewHelper;

/**
 * 登录历史列表中的一项：选中标记、账号、附加信息、移除按钮
 */
public class HistoryItemView extends LinearLayout {
	private final View dotView;
	private final TextView primaryText;
	private final TextView secondaryText;
	private final TextView removeButton;

	public HistoryItemView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// All sizes are dp converted to pixels, so the row is at least 43 dp tall; the 10 dp left
		// padding is reused below as the gap after the dot.
		setMinimumHeight(ResolutionUtil.dip2Px(43));
		int padding = ResolutionUtil.dip2Px(10);
		setPadding(padding, 0, 0, 0);

		dotView = new View(context);
		int dotSize = ResolutionUtil.dip2Px(6);
		RectColorDrawable dot = new RectColorDrawable(0xFFFF8000);
		// A radius of half the 6 dp side turns the square drawable into a circle.
		dot.setRadius(new float[] { dotSize / 2f, dotSize / 2f });
		ViewHelper.setBackground(dotView, dot);
		LayoutParams dotParams = new LayoutParams(dotSize, dotSize);
		dotParams.rightMargin = padding;
		addView(dotView, dotParams);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		primaryText = new TextView(context);
		primaryText.setSingleLine();
		primaryText.setTextColor(Color.BLACK);
		texts.addView(primaryText);
		secondaryText = new TextView(context);
		secondaryText.setSingleLine();
		secondaryText.setTextColor(Color.GRAY);
		texts.addView(secondaryText);
		// Width 0 with weight 1 makes the text column fill whatever the dot and the 43 dp button
		// leave, so long text is cut to one line instead of pushing the button out of the row.
		addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		removeButton = new TextView(context);
		removeButton.setText("×");
		removeButton.setGravity(Gravity.CENTER);
		removeButton.setTextColor(Color.GRAY);
		// 移除按钮不抢占列表项的点击
		removeButton.setFocusable(false);
		addView(removeButton, new LayoutParams(ResolutionUtil.dip2Px(43), LayoutParams.MATCH_PARENT));
	}

	public void setPrimaryText(CharSequence text) {
		primaryText.setText(text);
	}

	public void setSecondaryTextVisible(boolean visible) {
		secondaryText.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setDotViewVisible(boolean visible) {
		// INVISIBLE keeps the dot's space, so rows with and without the mark stay aligned, while
		// the secondary line uses GONE and collapses.
		dotView.setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	public View getRemoveButton() {
		return removeButton;
	}
}

/*
 * Static helpers that style account-form views. wrapInContainer puts views into a new vertical
 * LinearLayout that has a white rounded background and grey one-pixel dividers between them.
 * alignChildMargins moves a group of children's margins onto their shared parent. The remaining
 * methods run a TextView's or InputWidget's current text or hint through StringResolver, and some
 * render the result as HTML with a grey "|" separator in front.
 */
package cn.uc.gamesdk.account.unified.view.textstyle;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.account.unified.support.StringResolver;
import cn.uc.gamesdk.lib.ui.view.InputWidget;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.display.ResolutionUtil;
import cn.uc.gamesdk.utils.graphics.RectColorDrawable;
import cn.uc.gamesdk.utils.ui.ViewHelper;

public class TextStyler {

	private static final String SEPARATOR_HTML = 
			"<font color='#a0a0a0'>|</font>";
	
	private static final String DIVIDER_COLOR = "#a0a0a0";
	private static final String SMALL_TEXT_FORMAT =
			"%s %s<small><font color='#999999'>%s</font></small>";
	
	/**
	 * Every member is static, and the throwing constructor prevents instances from being created.
	 */
	private TextStyler() {
		throw new IllegalAccessError("");
	}
	
	private static void addDivider(ViewGroup parentOfLinearLayout) {
		View divider = new View(parentOfLinearLayout.getContext());
		divider.setBackgroundColor(Color.parseColor(DIVIDER_COLOR));
		// Height and side margins are raw pixel values, not converted from dip, so the line stays
		// one pixel thick on every density.
		LinearLayout.LayoutParams dividerLp =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		dividerLp.rightMargin = 2;
		dividerLp.leftMargin = 2;
		parentOfLinearLayout.addView(divider, dividerLp);
	}
	
	/**
	 * 为指定的输入框添加背景，返回LinearLayout用于子控件容器
	 * 各子控件间自动添加输入框内的分隔线
	 */
	public static LinearLayout wrapInContainer(
			ViewGroup parentOflinearLayout, View... children) {
		LinearLayout ret = null;
		
		// On null or empty input the failure goes to Check.d(false) and null is returned before
		// anything is created or added to the parent.
		if(parentOflinearLayout == null ||
				children == null ||
				children.length == 0) {
			Check.d(false);
			return ret;
		}
		
		ret = new LinearLayout(parentOflinearLayout.getContext());
		ret.setOrientation(LinearLayout.VERTICAL);
		RectColorDrawable inputLayoutBg = new RectColorDrawable(Color.WHITE);
		float radius = ResolutionUtil.dip2Px(2);
		inputLayoutBg.setRadius(new float[]{radius, radius});   //圆角背景
		ViewHelper.setBackground(ret, inputLayoutBg);
		ViewHelper.addWrapContentView(parentOflinearLayout, ret);
		
		View child = null;
		for(int i = 0; i < children.length; i++) {
			child = children[i];
			// Nulls are skipped, and a divider is inserted only once the container already holds a
			// child, so children (a, null, b) become a, divider, b with no leading or trailing
			// line.
			if(child == null) { continue; }
			if(ret.getChildCount() > 0) {
				addDivider(ret);    //添加分隔线
			}
			ret.addView(child);
		}
		
		return ret;
	}
	
	/**
	 * Copies the first non-null child's top, left and right margins onto that child's parent,
	 * zeroes those three margins on every entry from that child onward, and gives the parent the
	 * last entry's bottom margin; only the first child's parent is read, so the children are
	 * expected to share it.
	 */
	public static void alignChildMargins(View... children) {
		if(children == null || children.length == 0) {
			Check.d(false);
			return;
		}
		
		//查找第一个子元素
		int firstChildIndex = 0;
		ViewGroup parent = null;
		for(int i = 0; i < children.length; i++) {
			if(children[i] != null) {
				parent = (ViewGroup)children[i].getParent();
				firstChildIndex = i;
				break;
			}
		}
		// If every entry is null, or the first non-null child has no parent yet, nothing is
		// changed.
		if(parent == null) {
			return;
		}
		
		//设置父容器和子控件边界相同
		ViewGroup.MarginLayoutParams childLP =
				(ViewGroup.MarginLayoutParams)ViewHelper.ensureLayoutParams(children[firstChildIndex]);
		ViewGroup.MarginLayoutParams parentLP =
				(ViewGroup.MarginLayoutParams)ViewHelper.ensureLayoutParams(parent);
		Check.d(childLP != null && parentLP != null);
		// Besides the Check.d report, missing layout params stop the method with a
		// RuntimeException before any margin is touched.
		if(childLP == null || parentLP == null) {
			throw new RuntimeException("Can not ensure layoutParams for child and parent");
		}
		parentLP.topMargin = childLP.topMargin;
		parentLP.leftMargin = childLP.leftMargin;
		parentLP.rightMargin = childLP.rightMargin;
		
		//取消子控件的边界（从第一项开始）
		View child;
		for(int i = firstChildIndex; i < children.length; i++) {
			child = children[i];
			
			childLP =
					(ViewGroup.MarginLayoutParams)ViewHelper.ensureLayoutParams(child);
			childLP.rightMargin = 0;
			childLP.leftMargin = 0;
			childLP.topMargin = 0;
		}
		// childLP now holds the last entry's params, whose bottom margin is kept and also copied
		// to the parent; for example, children with bottom margins 4 and 8 give the parent a
		// bottom margin of 8.
		parentLP.bottomMargin = childLP.bottomMargin;   //以最后一项作为父容器bottomMargin
	}
	
	public static void translateToHtml(TextView textView) {
		Check.d(textView != null);
		
		String text = textView.getText().toString();
		// The resolved string, not the original text, is what gets parsed as HTML, so any markup
		// in the resolved string is rendered.
		text = StringResolver.getInstance().getString(text);
		textView.setText(Html.fromHtml(text));
	}
	
	public static void translateText(TextView textView) {
		Check.d(textView != null);
		
		String text = textView.getText().toString();
		text = StringResolver.getInstance().getString(text);
		textView.setText(text);
	}
	
	public static void formatSplitLabel(TextView textView) {
		String text = textView.getText().toString();
		// Text is split on '+' and each part is resolved. Exactly two parts render as the
		// separator, a space, the first part, then the second part in small grey type: "A+B"
		// becomes "| A" followed directly by a small "B". Any other part count shows the original,
		// unresolved text after the separator.
		String[] plusTexts = StringResolver.getInstance().getStrings(text.split("\\+"));
		if(plusTexts.length == 2) {
			text = String.format(SMALL_TEXT_FORMAT,
					SEPARATOR_HTML, plusTexts[0], plusTexts[1]);
		} else {
			text = SEPARATOR_HTML + text;
		}
		textView.setText(Html.fromHtml(text));
	}
	
	public static void prefixWithSeparator(TextView textView) {
		String text = textView.getText().toString();
		// A non-breaking space entity and a plain space put a gap between the grey "|" and the
		// resolved text.
		text = String.format("%s&nbsp %s", SEPARATOR_HTML, StringResolver.getInstance().getString(text));
		textView.setText(Html.fromHtml(text));
	}
	
	public static void translateHint(InputWidget widget) {
		// A view without a hint is left unchanged; only an existing hint is resolved and set back.
		CharSequence hint = widget.mEditText.getHint();
		if(hint != null) {
			hint = StringResolver.getInstance().getString(hint.toString());
			widget.mEditText.setHint(hint);
		}
	}
	
	public static void translateButtonText(InputWidget widget) {
		String text = widget.mRightButton.getText().toString();
		text = StringResolver.getInstance().getString(text);
		widget.mRightButton.setText(text);
	}
}

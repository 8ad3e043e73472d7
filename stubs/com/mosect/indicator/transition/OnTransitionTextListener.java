// Replacement for the third-party indicator widget (not served by any registry): tab text between
// its selected and unselected looks (colour, size in sp, typeface) as a tab gains or loses selection.
package com.mosect.indicator.transition;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class OnTransitionTextListener {
	private boolean hasColor;
	private int selectColor;
	private int unSelectColor;
	private int selectSize;
	private int unSelectSize;
	private Typeface selectStyle;
	private Typeface unSelectStyle;

	public OnTransitionTextListener() {
	}

	public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
		this.hasColor = true;
		this.selectColor = selectColor;
		this.unSelectColor = unSelectColor;
		return this;
	}

	public OnTransitionTextListener setSize(int selectSize, int unSelectSize) {
		this.selectSize = selectSize;
		this.unSelectSize = unSelectSize;
		return this;
	}

	public OnTransitionTextListener setStyle(Typeface selectStyle, Typeface unSelectStyle) {
		this.selectStyle = selectStyle;
		this.unSelectStyle = unSelectStyle;
		return this;
	}

	/** selectPercent: 1 = fully selected, 0 = not selected. */
	public void onTransition(View tab, float selectPercent) {
		TextView text = findText(tab);
		if (text == null) {
			return;
		}
		if (hasColor) {
			text.setTextColor(blend(unSelectColor, selectColor, selectPercent));
		}
		if (selectSize > 0 && unSelectSize > 0) {
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, unSelectSize + (selectSize - unSelectSize) * selectPercent);
		}
		Typeface style = selectPercent >= 0.5f ? selectStyle : unSelectStyle;
		if (style != null) {
			text.setTypeface(style);
		}
	}

	private static TextView findText(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView t = findText(((ViewGroup) view).getChildAt(i));
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private static int blend(int from, int to, float f) {
		int c = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			int a = (from >>> shift) & 0xFF, b = (to >>> shift) & 0xFF;
			c |= (Math.round(a + (b - a) * f) & 0xFF) << shift;
		}
		return c;
	}
}

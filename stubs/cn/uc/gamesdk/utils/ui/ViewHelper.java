// Replacement for the SDK library: layout-param and view helpers.
package cn.uc.gamesdk.utils.ui;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHelper {
	private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
	private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

	/** The view's layout params; when it has none, wrap-content params of its parent's kind are set. */
	public static ViewGroup.LayoutParams ensureLayoutParams(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			ViewParent parent = view.getParent();
			if (parent instanceof FrameLayout) {
				lp = new FrameLayout.LayoutParams(WRAP, WRAP);
			} else if (parent instanceof LinearLayout) {
				lp = new LinearLayout.LayoutParams(WRAP, WRAP);
			} else if (parent instanceof RelativeLayout) {
				lp = new RelativeLayout.LayoutParams(WRAP, WRAP);
			} else {
				lp = new ViewGroup.MarginLayoutParams(WRAP, WRAP);
			}
			view.setLayoutParams(lp);
		}
		return lp;
	}

	public static FrameLayout.LayoutParams frameParamsMatchParent() {
		return new FrameLayout.LayoutParams(MATCH, MATCH);
	}

	public static FrameLayout.LayoutParams frameParamsWrapContent() {
		return new FrameLayout.LayoutParams(WRAP, WRAP);
	}

	public static FrameLayout.LayoutParams frameLayoutParams(int w, int h) {
		return new FrameLayout.LayoutParams(w, h);
	}

	public static LinearLayout.LayoutParams linearLayoutParams(int gravity) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WRAP, WRAP);
		lp.gravity = gravity;
		return lp;
	}

	public static void addMatchParentView(ViewGroup parent, View child) {
		parent.addView(child, new ViewGroup.LayoutParams(MATCH, MATCH));
	}

	public static void addMatchParentViews(ViewGroup parent, View... children) {
		for (View child : children) {
			addMatchParentView(parent, child);
		}
	}

	public static void addWrapContentView(ViewGroup parent, View child) {
		parent.addView(child, new ViewGroup.LayoutParams(WRAP, WRAP));
	}

	public static void setBackground(View view, Drawable drawable) {
		view.setBackground(drawable);
	}

	/** Sizes every compound icon to size x size px and sets the icon padding. */
	public static void correctCompoundIcon(TextView textView, int padding, int size) {
		Drawable[] ds = textView.getCompoundDrawables();
		for (Drawable d : ds) {
			if (d != null) {
				d.setBounds(0, 0, size, size);
			}
		}
		textView.setCompoundDrawables(ds[0], ds[1], ds[2], ds[3]);
		textView.setCompoundDrawablePadding(padding);
	}

	public static void destroySafely(WebView webView) {
		if (webView == null) {
			return;
		}
		try {
			if (webView.getParent() instanceof ViewGroup) {
				((ViewGroup) webView.getParent()).removeView(webView);
			}
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
		} catch (Throwable t) {
			// 已销毁或未初始化完成的WebView
		}
	}

	public static void replaceListViewScrollDrawable(ListView listView, Drawable drawable) {
		if (listView != null && drawable != null && Build.VERSION.SDK_INT >= 29) {
			listView.setVerticalScrollbarThumbDrawable(drawable);
		}
	}
}

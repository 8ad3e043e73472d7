// Replacement for the SDK library: in a full-screen window (where adjustResize does nothing) keeps
// the view's height to the part of the window the soft keyboard leaves visible.
package cn.uc.gamesdk.lib.ui.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class AdjustResizeForFullScreenViewHelper implements ViewTreeObserver.OnGlobalLayoutListener {
	private final View view;
	private final int originalHeight;
	private int usedHeight = -1;

	public AdjustResizeForFullScreenViewHelper(View view) {
		this.view = view;
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		originalHeight = lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.height;
		view.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		Rect visible = new Rect();
		view.getWindowVisibleDisplayFrame(visible);
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		int rootHeight = view.getRootView().getHeight();
		int available = visible.bottom - loc[1];
		// 键盘占去四分之一以上的高度才视为弹出
		int height = rootHeight - visible.bottom > rootHeight / 4 ? available : originalHeight;
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null && height != usedHeight) {
			usedHeight = height;
			lp.height = height;
			view.requestLayout();
		}
	}

	public void destroy() {
		view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null && usedHeight != -1) {
			lp.height = originalHeight;
			view.requestLayout();
		}
	}
}

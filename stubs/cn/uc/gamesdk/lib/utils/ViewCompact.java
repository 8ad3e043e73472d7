// Replacement for the SDK library: enlarges a view's touch area through its parent's TouchDelegate.
package cn.uc.gamesdk.lib.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class ViewCompact {

	public static void enlargeViewTouchDelegate(final View view, final int dp) {
		final View parent = (View) view.getParent();
		if (parent == null) {
			return;
		}
		parent.post(new Runnable() {
			@Override
			public void run() {
				int px = (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
				Rect bounds = new Rect();
				view.getHitRect(bounds);
				bounds.left -= px;
				bounds.top -= px;
				bounds.right += px;
				bounds.bottom += px;
				parent.setTouchDelegate(new TouchDelegate(bounds, view));
			}
		});
	}
}

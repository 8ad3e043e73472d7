// Replacement for the SDK library: background setter (same as ViewHelper.setBackground).
package cn.uc.gamesdk.utils.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewUtil {

	public static void setBackground(View view, Drawable drawable) {
		ViewHelper.setBackground(view, drawable);
	}
}

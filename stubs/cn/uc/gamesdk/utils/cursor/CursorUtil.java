// Replacement for the SDK library: drops the custom cursor drawable of edit texts, so the cursor is
// drawn in the text colour.
package cn.uc.gamesdk.utils.cursor;

import android.os.Build;
import android.widget.TextView;

import java.lang.reflect.Field;

public final class CursorUtil {
	private CursorUtil() {
	}

	public static void clearEditCursorDrawable(TextView... views) {
		if (views == null) {
			return;
		}
		for (TextView view : views) {
			if (view == null) {
				continue;
			}
			if (Build.VERSION.SDK_INT >= 29) {
				view.setTextCursorDrawable(null);
				continue;
			}
			try {
				Field res = TextView.class.getDeclaredField("mCursorDrawableRes");
				res.setAccessible(true);
				res.setInt(view, 0);
			} catch (Exception e) {
				// left as it is
			}
		}
	}
}

// Replacement for the SDK library: Context.getDrawable compat.
package cn.uc.gamesdk.lib.permission.combatible;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

	public static Drawable getDrawable(Context context, int resId) {
		return context.getDrawable(resId);
	}
}

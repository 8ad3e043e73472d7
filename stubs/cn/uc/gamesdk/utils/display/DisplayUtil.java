// Replacement for the SDK library: orientation of the module's display.
package cn.uc.gamesdk.utils.display;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import cn.brivovia.genericframework.basic.FrameworkFacade;

public class DisplayUtil {

	public static boolean isPortrait() {
		Resources res = FrameworkFacade.getContext().getResources();
		int orientation = res.getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_UNDEFINED) {
			DisplayMetrics dm = res.getDisplayMetrics();
			return dm.heightPixels >= dm.widthPixels;
		}
		return orientation == Configuration.ORIENTATION_PORTRAIT;
	}
}

// Replacement for the SDK library: dp to px with the module's display metrics.
package cn.uc.gamesdk.utils.display;

import android.content.Context;

import cn.brivovia.genericframework.basic.FrameworkFacade;

public class ResolutionUtil {

	public static int dip2Px(float dip) {
		return dip2px(FrameworkFacade.getContext(), dip);
	}

	public static int dip2px(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + (dip >= 0 ? 0.5f : -0.5f));
	}
}

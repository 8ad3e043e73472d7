// Replacement for the SDK library: FrameLayout root of a full-screen page (fills the window,
// including the areas behind the system bars).
package cn.uc.gamesdk.lib.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

public class FullScreenView extends FrameLayout {

	public FullScreenView(Context context) {
		super(context);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setFitsSystemWindows(false);
	}
}

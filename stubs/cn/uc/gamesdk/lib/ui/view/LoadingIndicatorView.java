// Replacement for the SDK library: a loading spinner overlay (a centred indeterminate ProgressBar
// that takes the touches while shown).
package cn.uc.gamesdk.lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class LoadingIndicatorView extends FrameLayout {

	public LoadingIndicatorView(Context context) {
		this(context, null);
	}

	public LoadingIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ProgressBar spinner = new ProgressBar(context);
		spinner.setIndeterminate(true);
		addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setClickable(true);
	}
}

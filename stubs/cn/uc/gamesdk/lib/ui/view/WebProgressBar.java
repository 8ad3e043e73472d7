// Replacement for the SDK library: a horizontal (determinate) progress bar for web page loading.
package cn.uc.gamesdk.lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class WebProgressBar extends ProgressBar {

	public WebProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setIndeterminate(false);
	}
}

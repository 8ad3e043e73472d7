/*
 * A plain FrameLayout class that the general auth login view model names as its view. It adds no
 * behavior, only the three standard view constructors.
 */
package cn.uc.gamesdk.account.unified.brand.general;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GeneralAuthLoginiew extends FrameLayout {
	public GeneralAuthLoginiew(Context context) {
		super(context);
	}

	public GeneralAuthLoginiew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GeneralAuthLoginiew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

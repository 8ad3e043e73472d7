// Replacement for the SDK library: the FrameLayout flavour of LayoutTool (gravity and size).
package cn.uc.gamesdk.utils.ui.layout;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FrameLayoutTool extends LayoutTool {

	FrameLayoutTool(FrameLayout frame) {
		super(frame);
	}

	@Override
	protected ViewGroup.LayoutParams newParams(ViewGroup.LayoutParams source) {
		if (source instanceof ViewGroup.MarginLayoutParams) {
			return new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) source);
		}
		return source != null ? new FrameLayout.LayoutParams(source)
				: new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private FrameLayout.LayoutParams lp() {
		return (FrameLayout.LayoutParams) params;
	}

	@Override
	public FrameLayoutTool let(View view) {
		super.let(view);
		if (!(params instanceof FrameLayout.LayoutParams)) {
			params = newParams(params);
		}
		return this;
	}

	public FrameLayoutTool center() {
		lp().gravity = Gravity.CENTER;
		return this;
	}

	public FrameLayoutTool centerHorizontal() {
		lp().gravity = (lp().gravity == -1 ? 0 : lp().gravity & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.CENTER_HORIZONTAL;
		return this;
	}

	@Override
	public FrameLayoutTool widthMatchParent() {
		super.widthMatchParent();
		return this;
	}

	public FrameLayoutTool matchParent() {
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		return this;
	}
}

// Replacement for the SDK library: fluent child layout — ofFrame(parent).let(child)...done() adds the
// child to the parent if needed and applies the collected layout params.
package cn.uc.gamesdk.utils.ui.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class LayoutTool {
	protected final ViewGroup parent;
	protected View child;
	protected ViewGroup.LayoutParams params;

	protected LayoutTool(ViewGroup parent) {
		this.parent = parent;
	}

	public static FrameLayoutTool ofFrame(FrameLayout frame) {
		return new FrameLayoutTool(frame);
	}

	/** Starts laying out child: its present params (of the parent's kind) or fresh wrap-content ones. */
	public LayoutTool let(View view) {
		child = view;
		params = view.getParent() == parent && view.getLayoutParams() != null
				? view.getLayoutParams() : newParams(view.getLayoutParams());
		return this;
	}

	protected abstract ViewGroup.LayoutParams newParams(ViewGroup.LayoutParams source);

	public LayoutTool widthMatchParent() {
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		return this;
	}

	public void done() {
		if (child.getParent() == parent) {
			child.setLayoutParams(params);
		} else {
			if (child.getParent() instanceof ViewGroup) {
				((ViewGroup) child.getParent()).removeView(child);
			}
			parent.addView(child, params);
		}
	}
}

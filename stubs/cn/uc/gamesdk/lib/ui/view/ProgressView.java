// Replacement for the SDK library: a thin progress line drawn with a LinearProgressDrawable.
package cn.uc.gamesdk.lib.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import cn.uc.gamesdk.utils.graphics.LinearProgressDrawable;

public class ProgressView extends View {
	private LinearProgressDrawable drawable;
	private float progress;

	public ProgressView(Context context) {
		super(context);
	}

	public void setLinearProgressDrawable(LinearProgressDrawable d) {
		drawable = d;
		d.setCallback(this);
		d.setLevel((int) (progress * 10000));
		requestLayout();
	}

	/** progress 0..1; shows the line again after stop(). */
	public void setProgress(float progress) {
		this.progress = Math.max(0f, Math.min(1f, progress));
		if (drawable != null) {
			drawable.setLevel((int) (this.progress * 10000));
		}
		setVisibility(VISIBLE);
		invalidate();
	}

	/** Loading finished: the line goes away. */
	public void stop() {
		setVisibility(GONE);
	}

	@Override
	protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
		return who == drawable || super.verifyDrawable(who);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int h = drawable == null ? 0 : drawable.getIntrinsicHeight();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (drawable != null) {
			drawable.setBounds(0, 0, getWidth(), getHeight());
			drawable.draw(canvas);
		}
	}
}

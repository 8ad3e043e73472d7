// Replacement for the SDK library: pill-shaped drawable (half-height corners) with fill and stroke.
package cn.uc.gamesdk.utils.graphics;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

public class CapsuleShapeDrawable extends GradientDrawable {
	private int strokeColor;
	private int strokeWidth;

	public CapsuleShapeDrawable() {
		setShape(RECTANGLE);
	}

	public void setStrokeColor(int color) {
		strokeColor = color;
		setStroke(strokeWidth, strokeColor);
	}

	public void setStrokeWidth(int width) {
		strokeWidth = width;
		setStroke(strokeWidth, strokeColor);
	}

	@Override
	protected void onBoundsChange(Rect r) {
		super.onBoundsChange(r);
		setCornerRadius(Math.min(r.width(), r.height()) / 2f);
	}
}

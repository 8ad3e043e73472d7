// Replacement for the SDK library: a thin horizontal progress line; the level (0..10000) sets its length.
package cn.uc.gamesdk.utils.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class LinearProgressDrawable extends Drawable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int height;

	private LinearProgressDrawable(int color, int height) {
		paint.setColor(color);
		this.height = height;
	}

	public static Builder defaultLinearBuilder(int heightPx) {
		return new Builder(heightPx);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		float right = b.left + b.width() * (getLevel() / 10000f);
		canvas.drawRect(b.left, b.top, right, b.bottom, paint);
	}

	@Override
	protected boolean onLevelChange(int level) {
		invalidateSelf();
		return true;
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	public static class Builder {
		private final int height;
		private int color = 0xFFFF8000;

		Builder(int height) {
			this.height = height;
		}

		public LinearProgressDrawable build() {
			return new LinearProgressDrawable(color, height);
		}
	}
}

// Replacement for the third-party indicator widget (not served by any registry): the bar under the
// selected tab — a colour, a height and (optionally) a fixed width, in px.
package com.mosect.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorBar {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int height;
	private int width;

	public ColorBar(Context context, int color, int height) {
		paint.setColor(color);
		this.height = height;
	}

	public void setWidth(int w) {
		width = w;
	}

	/** Draws the bar centred at centerX on the bottom edge; without a width it is tabWidth wide. */
	public void draw(Canvas canvas, float centerX, float tabWidth, float bottom) {
		float half = (width > 0 ? width : tabWidth) / 2f;
		canvas.drawRect(centerX - half, bottom - height, centerX + half, bottom, paint);
	}
}

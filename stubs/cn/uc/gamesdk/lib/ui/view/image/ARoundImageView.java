// Replacement for the SDK library: image view clipped to a circle or a rounded rectangle, with an
// optional border; reads the module's ar_shape, ar_cornerRadius, ar_imgBorderWidth, ar_imgBorderColor attrs.
package cn.uc.gamesdk.lib.ui.view.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.Arrays;

public class ARoundImageView extends ImageViewWrapper {
	private static final int SHAPE_CIRCLE = 0;
	private static final String[] ATTRS = { "ar_shape", "ar_cornerRadius", "ar_imgBorderWidth", "ar_imgBorderColor" };

	private int shape = SHAPE_CIRCLE;
	private float cornerRadius;
	private float borderWidth;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clip = new Path();
	private final RectF rect = new RectF();

	public ARoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(0xFFFFFFFF);
		readAttrs(context, attrs);
	}

	/** The attrs belong to the module's resources, so their ids are looked up by name. */
	private void readAttrs(Context context, AttributeSet attrs) {
		if (attrs == null) {
			return;
		}
		int[] ids = new int[ATTRS.length];
		for (int i = 0; i < ATTRS.length; i++) {
			ids[i] = context.getResources().getIdentifier(ATTRS[i], "attr", context.getPackageName());
		}
		int[] sorted = ids.clone();
		Arrays.sort(sorted);
		TypedArray a = context.obtainStyledAttributes(attrs, sorted);
		try {
			for (int i = 0; i < ATTRS.length; i++) {
				if (ids[i] == 0) {
					continue;
				}
				int index = Arrays.binarySearch(sorted, ids[i]);
				switch (i) {
				case 0:
					shape = a.getInt(index, shape);
					break;
				case 1:
					cornerRadius = a.getDimension(index, cornerRadius);
					break;
				case 2:
					borderWidth = a.getDimension(index, borderWidth);
					break;
				default:
					borderPaint.setColor(a.getColor(index, borderPaint.getColor()));
				}
			}
		} finally {
			a.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		clip.reset();
		if (shape == SHAPE_CIRCLE) {
			clip.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f, Path.Direction.CW);
		} else {
			clip.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
		}
		int save = canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
		if (borderWidth > 0) {
			borderPaint.setStrokeWidth(borderWidth);
			canvas.drawPath(clip, borderPaint);
		}
	}
}

// Replacement for the SDK library: solid rectangle drawable with optional rounded corners.
package cn.uc.gamesdk.utils.graphics;

import android.graphics.drawable.GradientDrawable;

public class RectColorDrawable extends GradientDrawable {

	public RectColorDrawable() {
		setShape(RECTANGLE);
	}

	public RectColorDrawable(int color) {
		this();
		setColor(color);
	}

	/**
	 * One value: every corner; two values: {rx, ry} for every corner; four: one radius per corner
	 * (top-left, top-right, bottom-right, bottom-left); eight: as GradientDrawable.setCornerRadii.
	 */
	public void setRadius(float[] radii) {
		if (radii == null || radii.length == 0) {
			setCornerRadius(0);
			return;
		}
		float[] all = new float[8];
		for (int i = 0; i < 8; i++) {
			switch (radii.length) {
			case 1:
				all[i] = radii[0];
				break;
			case 2:
				all[i] = radii[i % 2];
				break;
			case 4:
				all[i] = radii[i / 2];
				break;
			default:
				all[i] = i < radii.length ? radii[i] : 0;
			}
		}
		setCornerRadii(all);
	}
}

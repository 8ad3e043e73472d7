// Replacement for the SDK library: cubic-bezier timing curve (as in CSS cubic-bezier(x1, y1, x2, y2)).
package cn.uc.gamesdk.utils.ui.animation;

import android.view.animation.Interpolator;

public class CubicBezierInterpolator implements Interpolator {
	private final float x1, y1, x2, y2;

	public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	/** ease */
	public static CubicBezierInterpolator createDefault() {
		return new CubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1f);
	}

	/** a strong ease-in-out */
	public static CubicBezierInterpolator easeInOutStrong() {
		return new CubicBezierInterpolator(0.77f, 0f, 0.175f, 1f);
	}

	private static float bezier(float t, float p1, float p2) {
		float u = 1 - t;
		return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
	}

	@Override
	public float getInterpolation(float input) {
		if (input <= 0f || input >= 1f) {
			return input <= 0f ? 0f : 1f;
		}
		// x(t) grows with t: bisection finds the t whose x is the input
		float lo = 0f, hi = 1f, t = input;
		for (int i = 0; i < 30; i++) {
			t = (lo + hi) / 2;
			if (bezier(t, x1, x2) < input) {
				lo = t;
			} else {
				hi = t;
			}
		}
		return bezier(t, y1, y2);
	}
}

// Replacement for the SDK library: a fluent view animation (an AnimationSet) that can build its reverse.
package cn.uc.gamesdk.utils.ui.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

public class TweenAnimation extends AnimationSet {
	static final int ALPHA = 1;
	static final int TRANSLATE_Y = 2;

	private final int kind;
	private final float from;
	private final float to;
	private final boolean together;
	private final List<TweenAnimation> parts = new ArrayList<TweenAnimation>();
	private Interpolator ownInterpolator;

	/** One alpha or translate-Y step. */
	TweenAnimation(int kind, float from, float to) {
		super(false);
		this.kind = kind;
		this.from = from;
		this.to = to;
		this.together = true;
		addAnimation(kind == ALPHA ? new AlphaAnimation(from, to) : new TranslateAnimation(0, 0, from, to));
	}

	/** A set of steps, played together or one after the other. */
	TweenAnimation(boolean together, long duration, TweenAnimation... steps) {
		super(false);
		this.kind = 0;
		this.from = 0;
		this.to = 0;
		this.together = together;
		long offset = 0;
		for (TweenAnimation step : steps) {
			step.setDuration(duration);
			if (!together) {
				step.setStartOffset(step.getStartOffset() + offset);
				offset += duration;
			}
			parts.add(step);
			addAnimation(step);
		}
		setDuration(duration);
	}

	public TweenAnimation startOffset(long ms) {
		setStartOffset(ms);
		return this;
	}

	public TweenAnimation interpolator(Interpolator interpolator) {
		ownInterpolator = interpolator;
		setInterpolator(interpolator);
		for (Animation a : getAnimations()) {
			if (!(a instanceof TweenAnimation)) {
				a.setInterpolator(interpolator);
			} else if (((TweenAnimation) a).ownInterpolator == null) {
				((TweenAnimation) a).interpolator(interpolator);
				((TweenAnimation) a).ownInterpolator = null;
			}
		}
		return this;
	}

	public TweenAnimation fillAfter(boolean b) {
		setFillEnabled(b);
		setFillAfter(b);
		for (Animation a : getAnimations()) {
			a.setFillAfter(b);
		}
		return this;
	}

	/** The same animation played backwards: values swapped, timing curve mirrored. */
	TweenAnimation reversed() {
		TweenAnimation r;
		if (kind != 0) {
			r = new TweenAnimation(kind, to, from);
			r.setDuration(getDuration());
		} else {
			TweenAnimation[] steps = new TweenAnimation[parts.size()];
			for (int i = 0; i < steps.length; i++) {
				steps[i] = parts.get(together ? i : steps.length - 1 - i).reversed();
				steps[i].setStartOffset(0);
			}
			r = new TweenAnimation(together, getDuration(), steps);
		}
		if (ownInterpolator != null) {
			final Interpolator in = ownInterpolator;
			r.interpolator(new Interpolator() {
				@Override
				public float getInterpolation(float x) {
					return 1f - in.getInterpolation(1f - x);
				}
			});
		}
		return r.fillAfter(getFillAfter());
	}
}

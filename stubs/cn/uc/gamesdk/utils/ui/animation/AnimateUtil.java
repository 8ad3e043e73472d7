// Replacement for the SDK library: builds, starts, reverses and clears TweenAnimations on views.
package cn.uc.gamesdk.utils.ui.animation;

import android.view.View;
import android.view.animation.Animation;

public class AnimateUtil {

	public static TweenAnimation alpha(float from, float to) {
		return new TweenAnimation(TweenAnimation.ALPHA, from, to);
	}

	/** Moves along Y from `from` to `to` px (relative to the view's position). */
	public static TweenAnimation translateY(float from, float to) {
		return new TweenAnimation(TweenAnimation.TRANSLATE_Y, from, to);
	}

	/** together: the parts play at once (true) or one after the other (false), each for duration ms. */
	public static TweenAnimation reverseableAnimationSet(boolean together, long duration, TweenAnimation... parts) {
		return new TweenAnimation(together, duration, parts);
	}

	public static void start(View view, TweenAnimation animation) {
		view.startAnimation(animation);
	}

	/** Plays the view's current TweenAnimation backwards. */
	public static void reverse(View view) {
		Animation current = view.getAnimation();
		if (current instanceof TweenAnimation) {
			view.startAnimation(((TweenAnimation) current).reversed());
		}
	}

	public static void restore(View view) {
		view.clearAnimation();
	}
}

/*
 * Full-screen auto login view: a gradient container holds the advert image, and a loading
 * indicator is added on top. Annotations bind the image to the advert picture and its click
 * action, the container to advert back clicks, and the view to back presses. The big-loading
 * property decides whether the indicator or the container is shown.
 */
package cn.uc.gamesdk.account.unified.uc.auto;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.ui.view.LoadingIndicatorView;
import cn.uc.gamesdk.lib.vm.annotation.VMBindTo;
import cn.uc.gamesdk.utils.display.ResolutionUtil;
import cn.uc.gamesdk.utils.ui.ViewUtil;
import cn.uc.gamesdk.utils.ui.animation.AnimateUtil;
import cn.uc.gamesdk.utils.ui.animation.CubicBezierInterpolator;
import cn.uc.gamesdk.utils.ui.animation.TweenAnimation;

@VMBindTo("actionBackPressed")
public class AutoLoginView extends FrameLayout {

	@VMBindTo({AutoLoginVM.PROP_ADV_PICTURE, AutoLoginVM.ACT_CLICK_ADV_PICTURE})
	private ImageView advImage;

	private LoadingIndicatorView loadingIndicator;

	@VMBindTo(AutoLoginVM.ACTION_CLICK_ADV_BACK)
	private FrameLayout actionContainer;

	public AutoLoginView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.auto_login, this, true);
		actionContainer = (FrameLayout) findViewById(R.id.fl_container);
		ViewUtil.setBackground(actionContainer, context.getResources().getDrawable(R.drawable.full_screen_gradient_bg));
		advImage = (ImageView)findViewById(R.id.iv_adv);
		// Added after inflation, so it is the last child and sits above the inflated layout.
		loadingIndicator = new LoadingIndicatorView(context);
		addView(loadingIndicator);
	}

	@VMBindTo(AutoLoginVM.PROP_BIG_LOADING_VISIBILITY)
	private void setLoadingVisibility(Integer visibility) {
		// Null is ignored. GONE hides the indicator, reveals the container and plays the entrance;
		// any other value hides the container.
		if (visibility != null) {
			loadingIndicator.setVisibility(visibility);
			if (visibility.intValue() == GONE) {
				actionContainer.setVisibility(VISIBLE);
				playEnterAnimation();
			} else {
				actionContainer.setVisibility(GONE);
			}
		}
	}

	private void playEnterAnimation() {
		// The image rises from 100dp below to its place over 600 ms with eased motion, and fades
		// in after a 200 ms (600/3) delay.
		int offset = 100;
		long duration = 600L;
		float transY = ResolutionUtil.dip2Px(offset);
		TweenAnimation entering = AnimateUtil.reverseableAnimationSet(true, duration,
				AnimateUtil.alpha(0f, 1f).startOffset(duration / 3),
				AnimateUtil.translateY(transY, 0).interpolator(CubicBezierInterpolator.easeInOutStrong()));

		AnimateUtil.start(advImage, entering);
	}

}

/*
 * Shows a full-width bar pinned to the bottom of the window that reports login progress, then
 * success, and then removes itself. The outer class holds the login state (loggingIn, statusText,
 * the two visibility switches) and the auto-hide timing. The inner StatusBarLayout owns the
 * widgets, spinner and countdown, and reads that state whenever it inflates. onLoginBegin and
 * onLoginSucc update the state, and also the views if the bar exists; generateContentView rebuilds
 * the views from the state on every attach and resumes any pending auto-hide. onHide cancels the
 * timer and sends message 69 to the controller.
 */
package cn.uc.gamesdk.account.unified.view.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.login.LoginSettings;
import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatLogger;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.controller.IMessageHandler;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.plugin.PluginContextWrapper;
import cn.uc.gamesdk.lib.ui.view.floater.WindowView;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.graphics.RectColorDrawable;
import cn.uc.gamesdk.utils.ui.ViewUtil;
import cn.uc.gamesdk.utils.ui.animation.AnimateUtil;
import cn.uc.gamesdk.utils.ui.animation.CubicBezierInterpolator;
import cn.uc.gamesdk.utils.ui.animation.TweenAnimation;
import cn.uc.gamesdk.utils.ui.layout.FrameLayoutTool;
import cn.uc.gamesdk.utils.ui.layout.LayoutTool;

/**
 * 底部的登录状态栏
 */
public class LoginStatusBar extends WindowView {
	private static final String LOGGING_IN_TEXT = "登录中...";
	private static final String WELCOME_BACK_TEXT = "欢迎回来";

	/**
	 * How long the bar stays after a successful login before it is hidden on its own.
	 */
	private static final long LINGER_MILLIS = 3000;

	/**
	 * Length of the entry animation; dismiss waits this long after reversing it before hiding the
	 * window.
	 */
	private static final long ANIM_DURATION_MILLIS = 250;

	private StatusBarLayout statusBarLayout;
	private IMessageHandler controller;

	private boolean loggingIn = false;
	private boolean showSwitchButton = true;
	private boolean showCountdown = true;
	private CharSequence statusText = "";

	/**
	 * Linger time still left when the auto-hide task was last posted; reduced on each reattach so
	 * the total stay stays near LINGER_MILLIS.
	 */
	private long remainingLingerMillis;

	/**
	 * When the current linger period was last started or restarted; used with
	 * remainingLingerMillis to work out the time elapsed before a reattach.
	 */
	private long lingerStartTime;

	/**
	 * Pending auto-hide runnable; null means none is scheduled, which generateContentView checks
	 * before resuming one.
	 */
	private Runnable autoHideTask;

	public LoginStatusBar(IMessageHandler controller) {
		this.controller = controller;
		this.setAlwaysTopOnActivity(true);
	}

	public void onLoginBegin(Params viewParams) {
		Check.d(viewParams != null);
		loggingIn = true;
		// An empty or missing value under key 5030 falls back to the default logging-in text.
		CharSequence desc = Params.get(viewParams, 5030, "");
		if (TextUtils.isEmpty(desc)) {
			desc = LOGGING_IN_TEXT;
		}
		statusText = desc;
		// Keys 5209 and 5210 default to true, so the switch button and the countdown both show
		// unless turned off.
		showSwitchButton = Params.get(viewParams, 5209, true);
		showCountdown = Params.get(viewParams, 5210, true);
		// When the bar is not showing, only the state is stored, and generateContentView applies
		// it once the window is built.
		if (isShowing()) {
			// The content is inflated again so the loading icon, switch listener and countdown
			// match the logging-in state.
			statusBarLayout.removeAllViews();
			statusBarLayout.initViews(statusBarLayout.getContext());
			statusBarLayout.promptText.setText(statusText);
			statusBarLayout.startLoadingAnimation();
			statusBarLayout.startCountDown();
			// A new login cancels any auto-hide left over from an earlier success.
			cancelHideTask();
			AnimateUtil.restore(statusBarLayout);
		}
	}

	public void onLoginSucc(Params params) {
		loggingIn = false;
		CharSequence desc = Params.get(params, 5030, "");
		if (TextUtils.isEmpty(desc)) {
			desc = WELCOME_BACK_TEXT;
		}
		statusText = desc;
		if (statusBarLayout != null) {
			statusBarLayout.loadingIcon.setImageDrawable(statusBarLayout.getResources().getDrawable(R.drawable.login_tick));
			statusBarLayout.promptText.setText(statusText);
			// loggingIn was set to false above, so this condition always yields GONE here.
			statusBarLayout.switchAccountButton.setVisibility(((!loggingIn || !showSwitchButton) ? View.GONE : View.VISIBLE));
			statusBarLayout.stopLoadingAnimation();
			statusBarLayout.stopCountDown();
		}
		// Key 5096 defaults to true; when it is false, no timer is posted and the bar stays until
		// another path hides it.
		boolean selfCountDown = Params.get(params, 5096, true);
		if (selfCountDown) {
			long lingerTime = LINGER_MILLIS;
			createHideTask();
			UIHandler.postDelayed(autoHideTask, lingerTime, true);
			// Example: a post with 3000 ms sets remainingLingerMillis to 3000, which
			// generateContentView later shrinks by the time spent before a reattach.
			remainingLingerMillis = lingerTime;
		}
		lingerStartTime = System.currentTimeMillis();
	}

	/**
	 * Reuses an existing runnable so that only one task exists; cancelHideTask clears it, so the
	 * next success creates a fresh one.
	 */
	private void createHideTask() {
		if (autoHideTask == null) {
			autoHideTask = new Runnable() {
				@Override
				public void run() {
					if (statusBarLayout != null) {
						// The null check skips the dismiss when no content view was ever built.
						hideSoftly();
					}
				}

			};
		}
	}

	@Override
	protected WindowManager.LayoutParams generateLayoutParams() {
		WindowManager.LayoutParams lp = super.generateLayoutParams();
		// Bottom gravity with width -1 (MATCH_PARENT) gives a strip across the full width of the
		// screen bottom, and the fullscreen flag is added to the base parameters.
		lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		lp.gravity = Gravity.BOTTOM;
		lp.width = -1;
		return lp;
	}

	@Override
	protected View generateContentView(Context context, boolean reAttach) {
		// Runs on the first attach and on every reattach, and builds a new StatusBarLayout each
		// time, so the old layout's animation is saved before the field is replaced.
		Animation prevAnimation = null;
		if (reAttach && statusBarLayout != null) {
			prevAnimation = statusBarLayout.getAnimation();
		}
		PluginContextWrapper c = new PluginContextWrapper(BundleApp.getInstance().getContext());
		if (context instanceof Activity) {
			// Views are created through a wrapper over the bundle context, with the host activity
			// set on it when the given context is one.
			c.setHostActivityContext((Activity) context);
		}
		FrameLayout container = new FrameLayout(c);
		statusBarLayout = new StatusBarLayout(c);
		RectColorDrawable bg = new RectColorDrawable();
		bg.setColor(Color.parseColor("#E6141523"));
		ViewUtil.setBackground(container, bg);

		((FrameLayoutTool) LayoutTool.ofFrame(container).let(statusBarLayout)).centerHorizontal().done();
		// 恢复状态栏状态
		if (loggingIn) {
			// While logging in, the spinner and countdown restart from the beginning on the new
			// view; after success, the tick icon replaces the spinner.
			statusBarLayout.startLoadingAnimation();
			statusBarLayout.startCountDown();
		} else {
			statusBarLayout.stopLoadingAnimation();
			statusBarLayout.stopCountDown();
			statusBarLayout.loadingIcon.setImageDrawable(c.getResources().getDrawable(R.drawable.login_tick));
		}
		// 恢复动画状态
		if (reAttach) {
			if (prevAnimation != null) {
				statusBarLayout.setAnimation(prevAnimation);
			}
			// 恢复自动隐藏任务
			if (autoHideTask != null) {
				long currentTime = System.currentTimeMillis();
				long timePast = currentTime - lingerStartTime;
				// Example: with 3000 ms remaining and 1200 ms since lingerStartTime, the task is
				// reposted for 1800 ms and the start time is reset to now; if 3000 ms or more have
				// passed, the bar hides at once.
				if (timePast < remainingLingerMillis) {
					remainingLingerMillis -= timePast;
					UIHandler.postDelayed(autoHideTask, remainingLingerMillis, true);
					lingerStartTime = currentTime;
				} else {
					hide(true);
				}
			}
		} else {
			// Only a first attach plays the entry animation; a reattach reuses the saved animation
			// instead.
			statusBarLayout.playShowAnimation();
		}
		return container;
	}

	public void hideSoftly() {
		// Cancelling first keeps a pending auto-hide from starting a second dismiss.
		cancelHideTask();
		if (statusBarLayout != null) {
			statusBarLayout.dismiss();
		}
	}

	private void cancelHideTask() {
		if (autoHideTask != null) {
			UIHandler.removeCallbacks(autoHideTask);
			// Nulling the field also stops generateContentView from resuming the task on a later
			// reattach.
			autoHideTask = null;
		}
	}

	@Override
	protected void onHide() {
		cancelHideTask();
		Params params = Params.obtain();
		// The Params object is obtained for this call only and is recycled right after it.
		controller.handleMessage(69, params);
		params.recycle();
	}

	/**
	 * 状态栏布局
	 * 
	 * 
	 */
	private class StatusBarLayout extends LinearLayout {
		private ImageView loadingIcon;
		private TextView promptText;
		private Button switchAccountButton;
		private TextView timerText;

		public StatusBarLayout(Context context) {
			super(context);
			initViews(context);
		}

		/**
		 * Inflates into this layout and looks up the widgets; onLoginBegin calls it again after
		 * removeAllViews, so the references then point to the new views.
		 */
		private void initViews(Context context) {
			LayoutInflater.from(context).inflate(R.layout.login_status_bar, this, true);

			loadingIcon = (ImageView) findViewById(R.id.iv_loading);
			promptText = (TextView) findViewById(R.id.tv_prompt);
			switchAccountButton = (Button) findViewById(R.id.btn_switch_account);
			timerText = (TextView) findViewById(R.id.tv_timer);
			promptText.setText(statusText);
			// In the success state, or in a cloud game, the bar shows only the tick and the text,
			// and the content width shrinks to wrap its content.
			if (!loggingIn || GameData.instance().isCloudGame()) {
				loadingIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_tick));
				switchAccountButton.setVisibility(GONE);
				timerText.setVisibility(GONE);
				findViewById(R.id.ll_content).getLayoutParams().width = LayoutParams.WRAP_CONTENT;
			} else {
				// The click listener is bound only on this path, so the switch button works only
				// in the logging-in state.
				bindSwitchClick();
				switchAccountButton.setVisibility(showSwitchButton ? VISIBLE : GONE);
				timerText.setVisibility(showCountdown ? VISIBLE : GONE);
			}

		}

		private void bindSwitchClick() {
			switchAccountButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LoginStatLogger.logAutoLoginSwitch();
					// Disabling the button on the first click keeps quick repeated taps from
					// sending message 11 more than once.
					switchAccountButton.setClickable(false);// 防止连点
					Params params = Params.obtain();
					controller.handleMessage(11, params);
					params.recycle();
				}
			});
		}

		private void startLoadingAnimation() {
			// A half-turn about the icon centre, repeated without end (-1) at constant speed, one
			// half-turn per second.
			RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, (float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);
			animation.setDuration(1000);
			animation.setRepeatCount(-1);
			animation.setInterpolator(new LinearInterpolator());
			loadingIcon.startAnimation(animation);
		}

		private void stopLoadingAnimation() {
			loadingIcon.clearAnimation();
		}

		private void startCountDown() {
			if (timerText != null) {
				// The timeout is read on each call, but the timer is created only once per layout
				// and later calls restart that same timer.
				final long COUNT_DOWN_MILLS = LoginSettings.getInstance().getTimeoutMillis();
				if (countDownTimer == null) {
					countDownTimer = new CountDownTimer(COUNT_DOWN_MILLS, 1000) {

						@Override
						public void onTick(long millisUntilFinished) {
							// Adding one rounds up, so 4500 ms left shows 5s and 500 ms left shows
							// 1s.
							long secs = millisUntilFinished / 1000 + 1;
							if (timerText != null) {
								timerText.setText(String.format("%ds", secs));
							}
						}

						@Override
						public void onFinish() {

						}

					};
				}
				// Writes the whole timeout in seconds, for example 30000 ms as 30s, before the
				// timer starts.
				timerText.setText(String.format("%ds", COUNT_DOWN_MILLS / 1000));
				countDownTimer.start();
			}
		}

		private void stopCountDown() {
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			if (timerText != null) {
				// Stopping also hides the timer text.
				timerText.setVisibility(GONE);
			}
		}

		private CountDownTimer countDownTimer;

		private void playShowAnimation() {
			// Fades alpha from 0 to 1 while sliding 30 units up into place over
			// ANIM_DURATION_MILLIS; fillAfter keeps the end state, and the reversible set lets
			// dismiss play it backwards.
			TweenAnimation animation = AnimateUtil.reverseableAnimationSet(true, ANIM_DURATION_MILLIS, AnimateUtil.alpha(0, 1),
					AnimateUtil.translateY(30, 0)).interpolator(CubicBezierInterpolator.createDefault()).fillAfter(true);
			AnimateUtil.start(this, animation);

		}

		private void dismiss() {
			// Dropping the listener stops the switch button from firing while the bar goes away.
			switchAccountButton.setOnClickListener(null);
			Animation animation = getAnimation();
			// An ended animation means the entry animation ran to the end, so reversing it takes
			// the bar out; otherwise the window is hidden at once.
			boolean hasPlayedShowAnimation = animation != null && animation.hasEnded();
			if (hasPlayedShowAnimation) {
				AnimateUtil.reverse(this);
				// Waits one animation length, so the window is removed only after the reverse has
				// finished.
				UIHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						hide(true);
					}
				}, ANIM_DURATION_MILLIS);
			} else {
				hide(true);
			}
		}

	}

}

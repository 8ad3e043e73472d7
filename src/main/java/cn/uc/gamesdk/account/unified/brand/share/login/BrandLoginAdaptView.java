/*
 * Base login screen that inflates a layout supplied by a subclass and looks up the account,
 * password, history, forgot and login controls inside its content container. It exposes these
 * controls to the bound view model through VMBindTo names. It also adds a centered loading
 * indicator, applies the brand logo and title, and sets up an optional license bar. The license
 * bar's acceptance state answers the Haltable checks the view model makes before login.
 */
package cn.uc.gamesdk.account.unified.brand.share.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.uc.gamesdk.account.unified.brand.BrandAdapter;
import cn.uc.gamesdk.account.unified.uc.baseVM.Haltable;
import cn.uc.gamesdk.account.unified.uc.ng.view.license.LicenseManager;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.ui.view.LoadingIndicatorView;
import cn.uc.gamesdk.lib.vm.annotation.VMBindTo;
import cn.uc.gamesdk.utils.cursor.CursorUtil;
import cn.uc.gamesdk.utils.ui.layout.FrameLayoutTool;
import cn.uc.gamesdk.utils.ui.layout.LayoutTool;

/**
 * 品牌平台登录适配视图
 */
public abstract class BrandLoginAdaptView extends FrameLayout implements Haltable {

	/**
	 * Runs on the view model's loginForgot property. Only a TRUE value blinks the background hint
	 * button, which the constructor looks up without a binding.
	 */
	@VMBindTo(BrandLoginVM.LOGIN_FORGOT_KEY)
	private final void blinkForgotHint(Boolean tips) {
		if (forgotBgButton != null) {
			if (tips != null && tips.booleanValue()) {
				forgotBgButton.setVisibility(View.VISIBLE);
				AlphaAnimation animation = new AlphaAnimation(0f, 0.5f);
				// A repeat count of 2 with reverse mode plays three passes: up to half opacity,
				// down, then up again. That takes about 200 ms of offset plus 3 × 666 ms, roughly
				// 2.2 s, after which the end listener hides the button.
				animation.setRepeatCount(2);
				animation.setRepeatMode(Animation.REVERSE);
				animation.setDuration(666);
				animation.setStartOffset(200);
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						forgotBgButton.setVisibility(View.GONE);
					}
				});
				forgotBgButton.startAnimation(animation);
			}
		}
	}

	@VMBindTo("contentVisibility")
	protected View contentView;
	@VMBindTo({ "firstInputText", "actionAccountInputChanged" })
	protected EditText accountInput;
	@VMBindTo({ "secondInputText", "secondInputDoneKey", "secondInputClick", "secondInputFocusChanged", "actionPswInputChanged", "secondInputFocus" })
	protected EditText passwordInput;
	@VMBindTo({ "pullDownAccountHistory", "pulldownVisibility" })
	protected Button accountHistoryButton;
	@VMBindTo("forgotPsd")
	protected Button forgotButton;
	protected Button forgotBgButton;
	@VMBindTo("actionMainBtnClick")
	protected Button loginButton;
	@VMBindTo("loadingIndicatorVisibility")
	protected LoadingIndicatorView loadingIndicator;

	protected final LicenseManager licenseHelper = new LicenseManager();

	public BrandLoginAdaptView(Context context) {
		super(context);
		// Inflation has to come first because every lookup below depends on the subclass layout. A
		// layout without ll_content leaves contentView null, and the lookups after it would then
		// throw.
		LayoutInflater.from(context).inflate(getLayoutID(), this, true);
		// init properties
		contentView = findViewById(R.id.ll_content);
		accountInput = (EditText) contentView.findViewById(R.id.et_login_account);
		passwordInput = (EditText) contentView.findViewById(R.id.et_login_psd);
		accountHistoryButton = (Button) contentView.findViewById(R.id.btn_login_pullarrow);
		forgotButton = (Button) contentView.findViewById(R.id.btn_login_foget);
		forgotBgButton = (Button) contentView.findViewById(R.id.btn_login_foget_bg);
		loginButton = (Button) contentView.findViewById(R.id.btn_login);

		CursorUtil.clearEditCursorDrawable(new TextView[] { accountInput, passwordInput });

		// The indicator is created in code, not found in the layout, and is added as a centered
		// child of this frame.
		loadingIndicator = new LoadingIndicatorView(context);
		((FrameLayoutTool) LayoutTool.ofFrame(this).let(loadingIndicator)).center().done();

		BrandAdapter.getBrandTools().applyLogo((ImageView) contentView.findViewById(R.id.iv_logintitle_logo));
		BrandAdapter.getBrandTools().applyTitle((TextView) contentView.findViewById(R.id.tv_logintitle_title));

		// 许可证栏。由子类在 XML 中提供容器视图
		ViewGroup licenseContainer = (ViewGroup) findViewById(R.id.layout_license_bar);
		// The container is null when the layout has no license bar, and setupLicenseBar then does
		// nothing.
		setupLicenseBar(licenseContainer);
	}

	protected abstract int getLayoutID();

	/**
	 * setDartMode is switched on before showing, and the container is hidden when showLicense
	 * reports that nothing was shown.
	 */
	protected void setupLicenseBar(ViewGroup container) {
		if (container != null) {
			licenseHelper.setDartMode(true);
			boolean licenseShown = licenseHelper.showLicense(this, container);
			container.setVisibility(licenseShown ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public boolean isHalted() {
		// Returns the license acceptance state, which the view model reads as whether the user has
		// agreed.
		return licenseHelper.isLicenseAccepted();
	}

	@Override
	public void resume() {
		// Called by the view model when the page is re-entered from back navigation, to restore
		// the license check state.
		licenseHelper.restoreCheckState();
	}
}

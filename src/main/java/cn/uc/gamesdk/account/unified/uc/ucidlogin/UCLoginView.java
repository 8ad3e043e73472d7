/*
 * Android view for the UC login screen. The base adapt view inflates uc_login, and this class
 * finds the switch-account widget and help icon in it. It binds them to the view model's
 * switchAccountVM and actionHelpClick entries.
 */
package cn.uc.gamesdk.account.unified.uc.ucidlogin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.uc.gamesdk.account.unified.brand.share.login.BrandLoginAdaptView;
import cn.uc.gamesdk.account.unified.uc.share.SwitchAccountView;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.vm.annotation.VMBindTo;

public class UCLoginView extends BrandLoginAdaptView {
	@VMBindTo("switchAccountVM")
	private final SwitchAccountView switchAccountView;
	@VMBindTo("actionHelpClick")
	private final ImageView helpButton;

	public UCLoginView(Context context) {
		super(context);
		// contentView has to be inflated by the superclass constructor before these lookups run.
		switchAccountView = (SwitchAccountView) contentView.findViewById(R.id.switch_account_view);
		helpButton = (ImageView) contentView.findViewById(R.id.iv_logintitle_help);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.uc_login;
	}

	@Override
	protected void setupLicenseBar(ViewGroup licenseBar) {
		if (licenseBar != null) {
			licenseHelper.setDartMode(true);
			// Calls setDartMode(true), then shows the "JY" brand license in the bar; the bar is
			// set to GONE when showLicenseForBrand returns false.
			final boolean show = licenseHelper.showLicenseForBrand("JY", this, licenseBar);
			licenseBar.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
}

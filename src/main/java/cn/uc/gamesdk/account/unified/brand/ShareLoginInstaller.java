/*
 * Installs the shared login brand. It sets the default and game-account page routers, the pull-up
 * page provider, third-party login entries and AdvLoginController as the brand view handler.
 * navigableClass, viewClass, brandTools and useDefaultBrand are not touched, so they keep their
 * current values.
 */
package cn.uc.gamesdk.account.unified.brand;

import cn.uc.gamesdk.account.unified.brand.uc.AccountNameProvider;
import cn.uc.gamesdk.account.unified.brand.uc.UCLoginActionResolver;
import cn.uc.gamesdk.account.unified.brand.uc.LoginParamsBuilder;
import cn.uc.gamesdk.account.unified.brand.uc.UrlParamsAppender;
import cn.uc.gamesdk.account.unified.brand.policy.DefaultPageRouter;
import cn.uc.gamesdk.account.unified.brand.policy.GameAccountPageRouter;
import cn.uc.gamesdk.account.unified.brand.policy.PullUpPageProvider;
import cn.uc.gamesdk.account.unified.brand.policy.ThirdPartyLoginProvider;
import cn.uc.gamesdk.account.unified.uc.auto.AdvLoginController;

public class ShareLoginInstaller implements BrandAdapter.Installer {

	@Override
	public void install() {
		BrandAdapter.loginEntry = new DefaultPageRouter();
		BrandAdapter.brandUi = new AccountNameProvider();
		BrandAdapter.registerEntry = new GameAccountPageRouter();
		BrandAdapter.shareConfig = new UrlParamsAppender();
		BrandAdapter.loginModel = new LoginParamsBuilder();
		BrandAdapter.brandInstance = new PullUpPageProvider();
		BrandAdapter.brandView = new UCLoginActionResolver();
		// Unlike in UcIdLoginInstaller, no allowed types are added to this provider.
		BrandAdapter.entries = new ThirdPartyLoginProvider();
		BrandAdapter.brandViewHandler = new AdvLoginController();
	}
}

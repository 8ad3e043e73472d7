/*
 * Installs the UC id login brand. It uses UCLoginVM as the navigable class, the same routers and
 * page provider as ShareLoginInstaller, and zeroed GameServiceParams. brandViewHandler is not set,
 * so it stays as it was, which is the no-op view by default.
 */
package cn.uc.gamesdk.account.unified.brand;

import cn.uc.gamesdk.account.unified.brand.uc.AccountNameProvider;
import cn.uc.gamesdk.account.unified.brand.uc.BottomAccountEntries;
import cn.uc.gamesdk.account.unified.brand.uc.UCLoginActionResolver;
import cn.uc.gamesdk.account.unified.brand.uc.LoginParamsBuilder;
import cn.uc.gamesdk.account.unified.brand.policy.DefaultPageRouter;
import cn.uc.gamesdk.account.unified.brand.policy.GameAccountPageRouter;
import cn.uc.gamesdk.account.unified.brand.policy.PullUpPageProvider;
import cn.uc.gamesdk.account.unified.brand.policy.ThirdPartyLoginProvider;
import cn.uc.gamesdk.account.unified.brand.share.GameServiceParams;
import cn.uc.gamesdk.account.unified.uc.ucidlogin.UCLoginVM;

public class UcIdLoginInstaller implements BrandAdapter.Installer {
	@Override
	public void install() {
		BrandAdapter.navigableClass = UCLoginVM.class;
		BrandAdapter.loginEntry = new DefaultPageRouter();
		BrandAdapter.brandUi = new AccountNameProvider();
		BrandAdapter.registerEntry = new GameAccountPageRouter();
		BrandAdapter.shareConfig = new GameServiceParams(0, 0, 0);
		BrandAdapter.loginModel = new LoginParamsBuilder();
		BrandAdapter.brandInstance = new PullUpPageProvider();
		BrandAdapter.brandView = new UCLoginActionResolver();
		// Declared as BottomAccountEntries, which ThirdPartyLoginProvider extends, so that
		// addAllowedTypes can be called.
		final BottomAccountEntries entries = new ThirdPartyLoginProvider();
		// Allows entry types 0 and 3, where GeneralLoginInstaller allows only 0.
		entries.addAllowedTypes(0, 3);
		BrandAdapter.entries = entries;
	}
}

/*
 * Installs the general authorization login brand. It uses GeneralAuthLoginVM as the navigable
 * class, BrandLoginPageProvider for both loginEntry and brandInstance, and bottom account entries
 * limited to type 0. registerEntry and viewClass keep whatever values they had before.
 */
package cn.uc.gamesdk.account.unified.brand;

import cn.uc.gamesdk.account.unified.brand.uc.AccountNameProvider;
import cn.uc.gamesdk.account.unified.brand.uc.BottomAccountEntries;
import cn.uc.gamesdk.account.unified.brand.uc.UCLoginActionResolver;
import cn.uc.gamesdk.account.unified.brand.uc.LoginParamsBuilder;
import cn.uc.gamesdk.account.unified.brand.uc.UrlParamsAppender;
import cn.uc.gamesdk.account.unified.brand.general.GeneralAuthLoginVM;
import cn.uc.gamesdk.account.unified.brand.share.GameServiceParams;
import cn.uc.gamesdk.account.unified.brand.share.login.BrandLoginPageProvider;
import cn.uc.gamesdk.account.unified.brand.header.LoginHeader;

public class GeneralLoginInstaller implements BrandAdapter.Installer {
	@Override
	public void install() {
		BrandAdapter.navigableClass = GeneralAuthLoginVM.class;
		BrandAdapter.loginEntry = new BrandLoginPageProvider();
		BrandAdapter.loginModel = new LoginParamsBuilder();
		// A second BrandLoginPageProvider, separate from the one in loginEntry.
		BrandAdapter.brandInstance = new BrandLoginPageProvider();
		BrandAdapter.brandUi = new AccountNameProvider();
		BrandAdapter.brandView = new UCLoginActionResolver();
		BrandAdapter.shareConfig = new UrlParamsAppender();
		final BottomAccountEntries navigations = new BottomAccountEntries();
		navigations.addAllowedTypes(new int[]{0});
		BrandAdapter.entries = navigations;
		BrandAdapter.brandTools = new LoginHeader();
		// Replaces the UrlParamsAppender assigned above, so shareConfig ends as this
		// GameServiceParams.
		BrandAdapter.shareConfig = new GameServiceParams(0, 0, 0);
		// Puts the no-op handler back even if an earlier installer set another one.
		BrandAdapter.brandViewHandler = new BrandAdapter.NoopBrandView();
	}
}

/*
 * Installs the UC login brand with the Alipay V2 auth router and loading provider, UCLoginVM,
 * VmClassSelector as registerEntry, and NavigationEntries. Unlike GeneralLoginInstaller,
 * ShareLoginInstaller and UcIdLoginInstaller, it sets viewClass and turns useDefaultBrand off.
 */
package cn.uc.gamesdk.account.unified.brand;

import cn.uc.gamesdk.account.unified.brand.uc.AccountNameProvider;
import cn.uc.gamesdk.account.unified.brand.uc.UCLoginActionResolver;
import cn.uc.gamesdk.account.unified.brand.uc.LoginParamsBuilder;
import cn.uc.gamesdk.account.unified.brand.uc.UrlParamsAppender;
import cn.uc.gamesdk.account.unified.brand.uc.VmClassSelector;
import cn.uc.gamesdk.account.unified.brand.zfb.AlipayV2AuthRouter;
import cn.uc.gamesdk.account.unified.brand.zfb.AlipayV2BrandLoginView;
import cn.uc.gamesdk.account.unified.brand.zfb.AlipayV2LoadingProvider;
import cn.uc.gamesdk.account.unified.uc.auto.AdvLoginController;
import cn.uc.gamesdk.account.unified.uc.ucidlogin.UCLoginVM;

public class UcLoginInstaller implements BrandAdapter.Installer {
	@Override
	public void install() {
		BrandAdapter.loginModel = new LoginParamsBuilder();
		BrandAdapter.loginEntry = new AlipayV2AuthRouter();
		BrandAdapter.brandInstance = new AlipayV2LoadingProvider();
		BrandAdapter.brandUi = new AccountNameProvider();
		BrandAdapter.brandView = new UCLoginActionResolver();
		BrandAdapter.shareConfig = new UrlParamsAppender();
		BrandAdapter.navigableClass = UCLoginVM.class;
		BrandAdapter.registerEntry = new VmClassSelector();
		BrandAdapter.entries = new NavigationEntries();
		BrandAdapter.brandViewHandler = new AdvLoginController();
		BrandAdapter.viewClass = AlipayV2BrandLoginView.class;
		// Makes BrandAdapter.isUsingDefault report false; GeneralLoginInstaller,
		// ShareLoginInstaller and UcIdLoginInstaller do not set it back to true.
		BrandAdapter.useDefaultBrand = false;
	}
}

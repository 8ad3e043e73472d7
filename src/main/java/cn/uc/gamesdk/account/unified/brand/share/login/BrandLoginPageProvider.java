/*
 * Answers every page route request and start-page request with the single navigable class supplied
 * by the brand adapter.
 */
package cn.uc.gamesdk.account.unified.brand.share.login;

import cn.uc.gamesdk.account.unified.brand.BrandAdapter;
import cn.uc.gamesdk.account.unified.brand.routing.PageRouter;
import cn.uc.gamesdk.account.unified.brand.routing.StartPageProvider;
import cn.uc.gamesdk.lib.ui.navigation.INavigable;

/**
 * 品牌平台登录视图提供器
 */
public class BrandLoginPageProvider implements PageRouter, StartPageProvider {

	private Class<? extends INavigable> resolveLoginPage() {
		return BrandAdapter.getNavigableClass();
	}

	@Override
	public Class<? extends INavigable> resolvePage(int type,
			boolean loginFailed) {
		// The type and loginFailed arguments are ignored, so a failed login never leads to a
		// different page.
		return resolveLoginPage();
	}

	@Override
	public Class<? extends INavigable> getPageClass() {
		return resolveLoginPage();
	}

}

/*
 * Supplies account input hints only for account types 0 and 3, passing both overloads on to an
 * AccountNameProvider. Every other type gets null.
 */
package cn.uc.gamesdk.account.unified.brand.share.login;

import cn.uc.gamesdk.account.unified.brand.uc.AccountNameProvider;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.ui.AccountHintProvider;

/**
 * 品牌平台登录提示提供器
 */
public class BrandLoginTipProvider implements AccountHintProvider {

	private String tipText;

	@Override
	public CharSequence getHint(int accountType, BaseLoginParams loginParams){
		switch(accountType){
			case 0:
			case 3:
				// A new provider is created on each call, so no state carries over between hints.
				return new AccountNameProvider().getHint(accountType,loginParams);
			default:
				return null;
		}
	}

	@Override
	public CharSequence getHint(int accountType) {
		switch(accountType){
			case 0:
			case 3:
				return new AccountNameProvider().getHint(accountType);
			default:
				return null;
		}
	}
}

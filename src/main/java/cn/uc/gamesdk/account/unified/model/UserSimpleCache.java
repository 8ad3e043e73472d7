/*
 * Keeps small per-account display values (nickname, thumbnail URL, account remark) in a private
 * SharedPreferences file. Each value sits under a key made by joining a prefix with account data
 * and Base64-encoding the bytes. Getters rebuild the same key and return "" when nothing is
 * stored, and saves use apply(), so the disk write is asynchronous.
 */
package cn.uc.gamesdk.account.unified.model;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.gamesdk.lib.sdk.User;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.gamesdk.utils.security.Base64;

public class UserSimpleCache{

	private static final String nickNameKeyPrifix = "nick_name";
	private static final String thumbnailKeyPrefix = "thumbnail";
	private static final String accountRemarkKeyPrefix = "accountRemark";
	
	private static SharedPreferences getPrefs(){
		return AppContextHelper.appContext().getSharedPreferences("cn.uc.gamesdk.pref.usr_simple_cache", Context.MODE_PRIVATE);   
	}

	public static void saveNickName(String account, String nickName) {
		// The nickname key also appends User.getAccountId() at call time, so getNickName finds a
		// saved name only while the same account id is current; e.g. prefix "nick_name", account
		// "a" and id "7" give "nick_namea7" before encoding.
		String key = Base64.encode((nickNameKeyPrifix+account+User.getAccountId()).getBytes());
		getPrefs().edit().putString(key, nickName).apply();
	}

	public static void saveThumbnail(String account, String thumbnail){
		String key = Base64.encode((thumbnailKeyPrefix+account).getBytes());
		getPrefs().edit().putString(key, thumbnail).apply();
	}
	
	public static String getNickName(String account){
		String key = Base64.encode((nickNameKeyPrifix+account+User.getAccountId()).getBytes());
		String value = getPrefs().getString(key, "");
		return value;
	}
	
	public static String getThumbnail(String account){
		String key = Base64.encode((thumbnailKeyPrefix+account).getBytes());
		String value = getPrefs().getString(key, "");
		return value;
	}

	/*
	 * 保存用户填写的账号备注
	 */
	public static void saveAccountRemark(String accountId, String accountRemark) {
		String key = Base64.encode((accountRemarkKeyPrefix + accountId).getBytes());
		getPrefs().edit().putString(key, accountRemark).apply();
	}

	/*
	 * 获取用户填写的账号备注
	 */
	public static String getAccountRemark(String accountId) {
		String key = Base64.encode((accountRemarkKeyPrefix + accountId).getBytes());
		String value = getPrefs().getString(key, "");
		return value;
	}

}

/*
 * Keeps the last account name per account type in preferences and moves it from a plaintext key to
 * an encrypted key with "_nw" appended. Reads prefer the plaintext value and fall back to
 * decrypting the encrypted one. Saves delete the plaintext entry and write only the encrypted one.
 * Only type 701 maps to a key.
 */
package cn.uc.gamesdk.account.unified.login.utils;

import android.text.TextUtils;

import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.settings.Prefs;
import cn.uc.gamesdk.utils.text.StringUtil;

/**
 * 账号加密切换到SP
 */
public class LastAccountStore {
	private final String keySuffix = "_nw";

	/**
	 * key 更新为key+"_nw"
	 * */
	public String getLastAccount(int accountType) {
		String pref = prefKeyFor(accountType);
		String ret = Prefs.get(pref, "");//存明文的key

		// The plaintext key is checked first, so data saved before the move to encryption is still
		// read until the next save.
		if (TextUtils.isEmpty(ret)) {
			String encrypt = Prefs.get(pref + keySuffix, "");//存加密的key
			if (!TextUtils.isEmpty(encrypt)) {
				String decrypt = AccountCrypto.decrypt(encrypt);//解密
				ret = StringUtil.ensureNotNull(decrypt);
			}
		}

		return ret;
	}

	/**
	 * 将key加密保存到key+"_nw"中
	 */
	public void saveAccount(int accountType, String account) {
		String pref = prefKeyFor(accountType);

		// Unknown types map to "", so nothing is removed or written for them.
		if (!TextUtils.isEmpty(pref)) {
			if (Prefs.contains(pref)) {
				Prefs.remove(pref);// 移除原来明文的值,切换到加密的值
			}
			String encrypt = AccountCrypto.encrypt(account);//加密key
			// If encryption returns null, the plaintext entry has already been removed, so nothing
			// is stored for this type.
			if (encrypt != null) {
				String prefKey = pref + keySuffix;
				Prefs.put(prefKey, encrypt);//保存加密后的key
			}

		}
	}

	private String prefKeyFor(int type) {
		String key = "";

		switch (type) {
		case 701:
			key = "cn.uc.gamesdk.lastLoginThirdPartyAccount";
			break;
		default:
			Check.d(false, "Account type:" + type);
			break;
		}

		return key;
	}

}

/*
 * Converts account strings to and from Base64 text of AES-encrypted UTF-8 bytes. Each method
 * catches every exception, including one from a null argument, prints it and returns null.
 */
package cn.uc.gamesdk.account.unified.login.utils;

import cn.uc.gamesdk.lib.security.AESUtil;
import cn.uc.gamesdk.utils.security.Base64;

public class AccountCrypto {
	
	public static String decrypt(String encrypt) {
		String decrypt = null;
		try {
			byte[] dbytes = Base64
					.decode(encrypt.getBytes("utf-8"));
			decrypt = AESUtil.decrypt(dbytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypt;
	}

	public static String encrypt(String account) {
		String encrypt  = null;
		try {
			encrypt = Base64.encode(AESUtil.encrypt(account
					.getBytes("utf-8")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypt;
	}
	
}

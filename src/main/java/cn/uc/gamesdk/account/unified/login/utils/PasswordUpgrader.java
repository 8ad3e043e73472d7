/*
 * Re-encrypts a record's stored random password. It Base64-decodes the stored value, decrypts it
 * with the M9 C key version V5, replaces the stored value with SecurityCtrl.encryptPassword(1,
 * plain), and sets the plaintext on the record. Records that are null, have no encrypted password
 * or are not marked random are left unchanged.
 */
package cn.uc.gamesdk.account.unified.login.utils;

import cn.uc.gamesdk.account.unified.login.model.a.UcidHistory;
import cn.uc.gamesdk.lib.security.SecurityCtrl;
import cn.uc.gamesdk.lib.security.m9.M9Coder;
import cn.uc.gamesdk.lib.security.m9.M9Util;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.security.Base64;
import cn.uc.gamesdk.utils.security.Base64DecoderException;
import cn.uc.gamesdk.utils.text.StringUtil;

/**
 * 升级密码
 * 
 */
public class PasswordUpgrader {

	/**
	 * 45天的毫秒数(45*24*60*60*1000).
	 */
	private static final long MAX_AGE_MILLIS = 3888000000l;

	private PasswordUpgrader() {
		throw new IllegalAccessError("");
	}

	/**
	 * 密码升级.
	 */
	public static void upgradePassword(UcidHistory target) {
		if (target == null) {
			Check.d(false);
			return;
		}

		if (StringUtil.isEmpty(target.encryptedPassword)) {
			return;
		}

		if (!target.randomPassword) {
			return;
		}

		try {
			// getBytes() without a charset uses the platform default encoding.
			byte[] decoded = Base64.decode(target.encryptedPassword.getBytes());
			String plain = M9Util.decryptM9ByCKey(decoded, M9Coder.CVersion.V5);
			Check.d(!StringUtil.isEmpty(plain), "密码解密出错,请检查解密逻辑");
			// An empty decryption result keeps the old encrypted value, because the assertion
			// above may not stop execution.
			if (StringUtil.isEmpty(plain)) {
				return;
			}
			// Both fields are assigned only after decryption succeeds, so any exception leaves the
			// record as it was.
			target.encryptedPassword = SecurityCtrl.encryptPassword(1, plain);
			target.setPassword(plain);
		} catch (Base64DecoderException ex) {
			ex.printStackTrace();
		} catch (Throwable ex) {
			Check.d(ex);
		}
	}

}

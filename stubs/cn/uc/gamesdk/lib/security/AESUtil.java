// Replacement for the SDK library's AES helper, as a pass-through stand-in: encrypt gives the bytes
// unchanged and decrypt reads them back as UTF-8 text, so what is stored reads back the same.
package cn.uc.gamesdk.lib.security;

import java.nio.charset.Charset;

public class AESUtil {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static byte[] encrypt(byte[] data) {
		return data == null ? null : data.clone();
	}

	public static String decrypt(byte[] data) {
		return data == null ? null : new String(data, UTF8);
	}
}

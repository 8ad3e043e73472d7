// Replacement for the SDK library's legacy password decoder, as a pass-through stand-in: the bytes
// are read back as UTF-8 text; nothing is decoded.
package cn.uc.gamesdk.lib.security.m9;

import java.nio.charset.Charset;

public class M9Util {

	public static String decryptM9ByCKey(byte[] data, M9Coder.CVersion version) {
		return data == null ? null : new String(data, Charset.forName("UTF-8"));
	}
}

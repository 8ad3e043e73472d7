// Replacement for the SDK shell: Base64 under its shell name; hands on to
// cn.uc.gamesdk.utils.security.Base64.
package cn.uc.gamesdk.shell.util;

public class Base64 {

	public static String encode(byte[] data) {
		return cn.uc.gamesdk.utils.security.Base64.encode(data);
	}
}

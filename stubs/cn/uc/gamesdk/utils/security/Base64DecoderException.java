// Replacement for the SDK library: thrown by Base64.decode for text that is not Base64.
package cn.uc.gamesdk.utils.security;

public class Base64DecoderException extends Exception {
	public Base64DecoderException(String message) {
		super(message);
	}
}

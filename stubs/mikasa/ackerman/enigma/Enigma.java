// Stand-in for the string-hiding library: a pass-through; germany hides and england reveals, and
// both give the text unchanged.
package mikasa.ackerman.enigma;

public class Enigma {

	public static String germany(String plain) {
		return plain;
	}

	public static String england(String cipher) {
		return cipher;
	}
}

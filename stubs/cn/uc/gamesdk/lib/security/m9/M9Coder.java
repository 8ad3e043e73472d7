// Replacement for the SDK library: versions of the legacy password coder.
package cn.uc.gamesdk.lib.security.m9;

public class M9Coder {
	public enum CVersion {
		V5
	}
}

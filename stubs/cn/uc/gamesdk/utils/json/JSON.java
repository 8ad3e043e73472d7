// Replacement for the SDK library: conversions of JSON values.
package cn.uc.gamesdk.utils.json;

public final class JSON {
	private JSON() {
	}

	/** The int a JSON value (number, numeric string, boolean) stands for; 0 when it stands for none. */
	public static int toInteger(Object data) {
		if (data instanceof Number) {
			return ((Number) data).intValue();
		} else if (data instanceof Boolean) {
			return (Boolean) data ? 1 : 0;
		} else if (data != null) {
			try {
				return (int) Double.parseDouble(data.toString().trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}
}

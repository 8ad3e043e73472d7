// Replacement for the SDK library: the server's feature switches by name, as the SDK's start-up
// (the host) puts them; a switch never put is off.
package cn.uc.gamesdk.lib.sdk.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SwitchCollection {
	private static final Map<String, Boolean> sSwitches = new ConcurrentHashMap<String, Boolean>();

	public static void put(String name, boolean on) {
		sSwitches.put(name, on);
	}

	public static boolean get(String name) {
		Boolean on = sSwitches.get(name);
		return on != null && on;
	}
}

// Replacement for the SDK library: the configuration applied to one view (its config name and values).
package cn.uc.gamesdk.lib.uiconfig.data;

import java.util.Map;

public class ConfigDataSource {
	private final String name;
	private final Map<String, Object> values;

	public ConfigDataSource(String name, Map<String, Object> values) {
		this.name = name;
		this.values = values;
	}

	public String getName() {
		return name;
	}

	public Object get(String key) {
		return values == null ? null : values.get(key);
	}
}

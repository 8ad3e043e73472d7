// Replacement for the SDK library: a technical statistics event (see Stat).
package cn.uc.gamesdk.log.api;

import java.util.Map;

public class TechStat extends Stat {

	TechStat(String kind) {
		super("@tech", kind);
	}

	public TechStat ct(String category) {
		mValues.put("@ct", category);
		return this;
	}

	public TechStat evCt(String category) {
		mValues.put("@ev_ct", category);
		return this;
	}

	public TechStat evAc(String action) {
		mValues.put("@ev_ac", action);
		return this;
	}

	@Override
	public TechStat add(String key, String value) {
		super.add(key, value);
		return this;
	}

	@Override
	public TechStat add(String key, int value) {
		super.add(key, value);
		return this;
	}

	@Override
	public TechStat add(String key, long value) {
		super.add(key, value);
		return this;
	}

	@Override
	public TechStat add(String key, boolean value) {
		super.add(key, value);
		return this;
	}

	@Override
	public TechStat add(Map<String, String> values) {
		super.add(values);
		return this;
	}
}

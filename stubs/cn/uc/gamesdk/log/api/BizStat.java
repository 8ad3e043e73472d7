// Replacement for the SDK library: a business statistics event (see Stat).
package cn.uc.gamesdk.log.api;

import cn.uc.gamesdk.lib.log.BizStatWrapper;

import java.util.Map;

public class BizStat extends Stat {

	BizStat(long id) {
		super("@biz", String.valueOf(id));
		if (BizStatWrapper.getBizFrom() >= 0) {
			mValues.put("@from", String.valueOf(BizStatWrapper.getBizFrom()));
		}
	}

	private BizStat type(String type) {
		mValues.put("@type", type);
		return this;
	}

	public BizStat typeOfClick() {
		return type("click");
	}

	public BizStat typeOfShow() {
		return type("show");
	}

	public BizStat typeOfJudge() {
		return type("judge");
	}

	public BizStat typeOfInvoke() {
		return type("invoke");
	}

	public BizStat typeOfSystemEvent() {
		return type("system_event");
	}

	public BizStat result(String result) {
		mValues.put("@result", result);
		return this;
	}

	public BizStat result(boolean success) {
		return result(String.valueOf(success));
	}

	public BizStat result(int result) {
		return result(String.valueOf(result));
	}

	public BizStat respCode(int code) {
		mValues.put("@resp_code", String.valueOf(code));
		return this;
	}

	@Override
	public BizStat add(String key, String value) {
		super.add(key, value);
		return this;
	}

	@Override
	public BizStat add(String key, int value) {
		super.add(key, value);
		return this;
	}

	@Override
	public BizStat add(String key, long value) {
		super.add(key, value);
		return this;
	}

	@Override
	public BizStat add(String key, boolean value) {
		super.add(key, value);
		return this;
	}

	@Override
	public BizStat add(Map<String, String> values) {
		super.add(values);
		return this;
	}
}

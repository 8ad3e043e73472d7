/*
 * Builds one statistics event for an account flow step and sends it through Stat.ctCore. Callers
 * get a fresh Builder from builder, getInstance or obtain, set values through its setters or their
 * many alias methods, and call Builder.commit. That copies the values into a new NGAccountChain
 * and commits it. Sending happens only while the NGAccountChainCfg read from SystemConfig has
 * enable set; otherwise commit does nothing.
 */
package cn.uc.gamesdk.account.unified;

import cn.uc.gamesdk.account.unified.laden.sysconfig.NGAccountChainCfg;
import cn.uc.gamesdk.lib.config.SystemConfig;
import cn.uc.gamesdk.log.api.Stat;
import cn.uc.gamesdk.log.api.TechStat;

public class NGAccountChain {
	private CT ct;

	/**
	 * The value string is what commit passes to evCt.
	 */
	public enum CT {
		LADEN_UI("Laden-UI"),
		LADEN_NET("Laden-Net"),
		LADEN_CTRL("Laden-Ctrl"),
		LADEN_DB("Laden-DB");

		private final String value;

		CT(String value) {
			this.value = value;
		}
	}

	private AC ac;

	/**
	 * The value string is what commit passes to evAc.
	 */
	public enum AC {
		CLICK("click"),
		SHOW("show"),
		JUDGE("judge"),
		KEYEVENT("keyevent"),
		REQUEST("request"),
		RESPONSE("response");

		private final String value;

		AC(String value) {
			this.value = value;
		}
	}

	private String chainId;
	private String chainLog;
	private String chainExt;
	private String chainType;
	private String result;
	private String errCode;
	private String errMsg;
	private String scene;

	/**
	 * Instances come only from Builder.build.
	 */
	private NGAccountChain() {
	}

	public static Builder builder() {
		return Builder.create();
	}

	/**
	 * Like obtain, this returns a new Builder on every call, not a shared one.
	 */
	public static Builder getInstance() {
		return builder();
	}

	public static Builder obtain() {
		return builder();
	}

	/**
	 * The config is read on every commit, so a change to enable applies to the next event. When
	 * enabled, ct and ac must be non-null because their value fields are read directly. The string
	 * fields may be null and are passed to add as they are.
	 */
	public void commit() {
		NGAccountChainCfg cfg = SystemConfig.instance().get(NGAccountChainCfg.class);
		if(cfg.enable) {
			Stat.ctCore().evCt(ct.value).evAc(ac.value)
					.add("chain_id", chainId)
					.add("chain_log", chainLog)
					.add("chain_ext", chainExt)
					.add("chain_type", chainType)
					.add("scene", scene)
					.add("result", result)
					.add("errCode", errCode)
					.add("errMsg", errMsg)
					.commit();
		}
	}

	public static final class Builder {
		private CT ct;
		private AC ac;
		private String chainId;
		private String chainLog;
		private String chainExt;
		private String chainType;

		private String result;
		private String errCode;
		private String errMsg;
		/**
		 * Default scene, used when scene is never called.
		 */
		private String scene = "account_scene";

		private Builder() {
		}

		private static Builder create() {
			return new Builder();
		}

		public Builder ct(CT ct) {
			this.ct = ct;
			return this;
		}

		public Builder chainLog(String logDescription) {
			this.chainLog = logDescription;
			return this;
		}

		public Builder ac(AC accessChannel) {
			this.ac = accessChannel;
			return this;
		}

		public Builder chainId(String chainId) {
			this.chainId = chainId;
			return this;
		}

		public Builder chainExt(String chainExt) {
			this.chainExt = chainExt;
			return this;
		}

		public Builder chainType(String chainType) {
			this.chainType = chainType;
			return this;
		}

		/**
		 * Despite the name, this overload sets ct, not the chainType string.
		 */
		public Builder chainType(CT ct) {
			return ct(ct);
		}

		public Builder type(CT ct) {
			return ct(ct);
		}

		public Builder category(CT ct) {
			return ct(ct);
		}

		/**
		 * Sets ac; the String overload of action below sets chainId instead.
		 */
		public Builder action(AC accessChannel) {
			return ac(accessChannel);
		}

		public Builder accessChannel(AC accessChannel) {
			return ac(accessChannel);
		}

		public Builder action(String chainId) {
			return chainId(chainId);
		}

		public Builder event(String chainId) {
			return chainId(chainId);
		}

		public Builder key(String chainId) {
			return chainId(chainId);
		}

		public Builder step(String chainId) {
			return chainId(chainId);
		}

		public Builder tag(String chainId) {
			return chainId(chainId);
		}

		/**
		 * Sets chainId, not result; result and its error fields are set only by result(String,
		 * String, String).
		 */
		public Builder resultCode(String chainId) {
			return chainId(chainId);
		}

		public Builder node(String chainId) {
			return chainId(chainId);
		}

		public Builder code(String chainId) {
			return chainId(chainId);
		}

		public Builder desc(String logDescription) {
			return chainLog(logDescription);
		}

		public Builder message(String logDescription) {
			return chainLog(logDescription);
		}

		public Builder resultMsg(String logDescription) {
			return chainLog(logDescription);
		}

		public Builder detail(String logDescription) {
			return chainLog(logDescription);
		}

		public Builder extra(String chainExt) {
			return chainExt(chainExt);
		}

		public Builder scene(String scene) {
			this.scene = scene;
			return this;
		}

		public Builder result(String result, String errCode, String errMsg) {
			this.result = result;
			this.errCode = errCode;
			this.errMsg = errMsg;
			return this;
		}

		/**
		 * Copies every builder field, so later setter calls on the builder do not change a chain
		 * that is already built.
		 */
		private NGAccountChain build() {
			NGAccountChain chain = new NGAccountChain();
			chain.ac = ac;
			chain.chainId = chainId;
			chain.chainLog = chainLog;
			chain.chainExt = chainExt;
			chain.ct = ct;
			chain.chainType = chainType;
			chain.result = result;
			chain.errCode = errCode;
			chain.errMsg = errMsg;
			chain.scene = scene;
			return chain;
		}

		/**
		 * May be called more than once; each call builds and commits a new event from the
		 * builder's current values.
		 */
		public void commit() {
			build().commit();
		}

	}
}

/*
 * Process-wide singleton holding login settings. Only two values persist across launches:
 * forceShowLogin, cached here and loaded once in the constructor, and the auto-login state, read
 * from Prefs on every call. All other fields live in memory, start from the defaults below, and
 * are set through their setters.
 */
package cn.uc.gamesdk.account.unified.login;

import cn.uc.gamesdk.account.unified.login.model.NumberConfig;
import cn.uc.gamesdk.account.unified.login.model.TimeoutConfig;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.settings.Prefs;

import java.util.HashSet;
import java.util.Set;

public class LoginSettings {

	private boolean forceShowLogin = false;

	/**
	 * While true, both exceeds checks return false whatever the count.
	 */
	private boolean loginDisabled = false;

	/**
	 * Default upper limit for exceedsMaxLoginCount; suggestionLoginCount below is the lower
	 * threshold, default 6.
	 */
	private int maxLoginCount = 12;

	private int suggestionLoginCount = 6;

	private Set<String> accounts = new HashSet<>();

	private boolean enabled = true;

	private long timeoutMillis = 3000;

	private boolean silentEnabled = true;

	private TimeoutConfig loginConfig = new TimeoutConfig();
	
	private NumberConfig accountConfig = new NumberConfig();

	private LoginSettings() {
		loadPrefs();
	}

	private static class InstanceHolder {
		private static LoginSettings instance = new LoginSettings();
	}

	public static LoginSettings getInstance() {
		return InstanceHolder.instance;
	}

	private void loadPrefs() {
		forceShowLogin = Prefs.get("cn.uc.gamesdk.forceShowLogin", false);
	}

	public boolean isAutoLoginEnabled() {
		// The value is not cached: each call reads Prefs, defaulting to true when never set.
		return Prefs.get("cn.uc.gamesdk.autoLoginState", true);
	}
	public void setAutoLoginEnabled(boolean auto) {
		Prefs.put("cn.uc.gamesdk.autoLoginState", auto);
	}

	public boolean isForceShowLogin() {
		return forceShowLogin;
	}

	public void setForceShowLogin(boolean show) {
		// Prefs is written only on a real change, keeping the cache and the stored value equal.
		if (forceShowLogin != show) {
			forceShowLogin = show;
			Prefs.put("cn.uc.gamesdk.forceShowLogin", show);
		}
	}

	public void setMaxLoginCount(int maxLoginCount) {
		this.maxLoginCount = maxLoginCount;
	}

	public int getMaxLoginCount() {
		return this.maxLoginCount;
	}

	public void setSuggestionLoginCount(int suggestionLoginCount) {
		this.suggestionLoginCount = suggestionLoginCount;
	}

	public boolean exceedsMaxLoginCount(int loginCount) {
		// The test is strictly greater: with the default 12, a count of 13 exceeds and 12 does
		// not.
		return !loginDisabled && loginCount > maxLoginCount;
	}

	public boolean exceedsSuggestionLoginCount(int loginCount) {
		return !loginDisabled && loginCount > suggestionLoginCount;
	}

	public void setLoginDisabled(boolean disable) {
		loginDisabled = disable;
	}

	public void setEnabled(boolean enable) {
		this.enabled = enable;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setLoginConfig(TimeoutConfig config) {
		// Unlike setAccountConfig, null is accepted here and returned by getLoginConfig.
		this.loginConfig = config;
	}

	public TimeoutConfig getLoginConfig() {
		return loginConfig;
	}

	public void setTimeoutMillis(long mills) {
		this.timeoutMillis = mills;
	}

	public long getTimeoutMillis() {
		return this.timeoutMillis;
	}

	public boolean isSilentEnabled() {
		return silentEnabled;
	}

	public void setSilentEnabled(boolean enable) {
		silentEnabled = enable;
	}
	
	public void setAccountConfig(NumberConfig config) {
		// A null config is rejected through Check.d(false) and the previous config is kept.
		if (config == null) {
			Check.d(false);
		}else {
			this.accountConfig = config;
		}
	}
	
	public NumberConfig getAccountConfig()
	{
		return this.accountConfig;
	}
}

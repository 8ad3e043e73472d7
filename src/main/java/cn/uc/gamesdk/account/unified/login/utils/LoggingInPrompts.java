/*
 * Builds the "logging in" prompt text. It is prefixed either with the first '#'-separated part of
 * a ucid, passed through StringUtil.subString with limit 7 and suffix "...", or with a nickname.
 * The private constructor throws to block instantiation.
 */
package cn.uc.gamesdk.account.unified.login.utils;

import cn.uc.gamesdk.utils.text.StringUtil;

/**
 * 登录提示语
 * 
 */
@Deprecated
public class LoggingInPrompts {
	private static final String LOGGING_IN_TEXT = "登录中...";

	private LoggingInPrompts() {
		throw new IllegalAccessError("");
	}

	public static String buildPrompt(String ucid) {
		String buf;
		
		// String.split drops trailing empty strings, so an input made only of '#' (e.g. "##")
		// yields an empty array and takes the plain-text branch.
		String[] ids = ucid.split("#");
		
		if (ids != null && ids.length > 0) {
			String displayedId = StringUtil.subString(ids[0], 7, "...");
			buf = String.format("%s, %s", displayedId, LOGGING_IN_TEXT);
		} else {
			buf = LOGGING_IN_TEXT;
		}

		return buf;
	}

	public static String buildPromptWithNickName(String name) {
		// An empty name gives the bare prompt, with no leading separator.
		return StringUtil.isEmpty(name) ? LOGGING_IN_TEXT : String.format("%s, %s", name, LOGGING_IN_TEXT);
	}
	
}

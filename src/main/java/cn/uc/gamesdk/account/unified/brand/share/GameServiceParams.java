/*
 * Holds three bit flags for game service entries and appends their combination to a URL as the
 * code query parameter.
 */
package cn.uc.gamesdk.account.unified.brand.share;

import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.utils.url.URLEditor;

/**
 * 游戏客服参数
 */
public class GameServiceParams {

	private static final String LOG_TAG = "GameServiceParams";

	public static final int FLAG_NONE = 0;
	public static final int FLAG_CODE_CENTER = 1 << 0;
	public static final int FLAG_USER_CENTER = 1 << 1;
	public static final int FLAG_BBS = 1 << 2;
	/**
	 * Each field defaults to its own flag, so a default instance turns all three on.
	 */
	public int userCenter = FLAG_USER_CENTER;
	public int codeCenter = FLAG_CODE_CENTER;
	public int bbs = FLAG_BBS;

	/**
	 * 创建一个游戏客服参数
	 */
	public GameServiceParams() {

	}

	/**
	 * 创建一个游戏客服参数
	 * 
	 * @param codeCenter 礼品中心标志位
	 * @param userCenter 用户中心标志位
	 * @param bbs 社区标志位
	 */
	public GameServiceParams(int codeCenter, int userCenter, int bbs) {
		this.codeCenter = codeCenter;
		this.userCenter = userCenter;
		this.bbs = bbs;
	}

	public String buildUrl(String target) {
		String newUrl = target;
		try {
			newUrl = URLEditor.forURL(target)
					.putQuery("code", String.valueOf(codeCenter|userCenter|bbs))
					.toURL();
		} catch (Exception e) {
			// If editing the URL throws, the unchanged target is logged and returned.
			e.printStackTrace();
		}
		UCLog.debug(LOG_TAG, "", "Url to : " + newUrl);
		return newUrl;
	}
}

/*
 * Static helpers that each send one core stat event; statGameServiceCheck reads the alpha-test and
 * opened flags from GameData at call time.
 */
package cn.uc.gamesdk.account.unified.uc.stat;

import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.log.api.Stat;

/**
 * 登录响应处理链中的技术统计
 */
public class AccountStat {

	private AccountStat() {
	}

	/**
	 * 登录成功结果进入延迟处理
	 */
	public static void logDelayStart() {
		Stat.ctCore().evAc("action_login_delay_start").commit();
	}

	/**
	 * 登录后检查游戏服务（内测、未开服）
	 */
	public static void statGameServiceCheck() {
		Stat.ctCore().evAc("action_game_service_check")
				.add("alphaTest", GameData.instance().gameAlphaTest())
				.add("opened", GameData.instance().gameServiceOpened()).commit();
	}
}

package cn.uc.gamesdk.account.unified.login.utils;

/**
 * 历史记录获取的方式
 * 
 */
public enum SyncHistoryMode {
	/**获取所有类型的账号**/
	ALL,
	/**仅获取UC账号历史**/
	UC,
	/**仅获取手机账号类型的历史**/
	PHONE
}

/*
 * code() equals the declaration order, so reordering the constants changes every column index.
 */
package cn.uc.gamesdk.account.unified.uc.stat;

/**
 * 登录界面上的功能入口，用作AccountViewStat中统计id表的列。
 */
public enum AccountViewFeature {
	REGISTER,
	ONEKEY,
	REGISTER_ONEKEY,
	NONE,
	INVALID;

	/**
	 * 统计id表的列下标，必须小于values().length
	 */
	public int code() {
		return ordinal();
	}
}

/*
 * Maps each login screen and view feature, plus the account type for clicks, to a numeric
 * statistics business ID, and commits click or show events for those IDs through Stat. The static
 * block fills six lookup tables once. Every cell it does not set stays 0, and a 0 ID means no
 * event is sent and the getters return 0. The click, show and select methods commit events
 * themselves, while the submit, detail and action getters only return the ID for the caller to
 * use.
 */
package cn.uc.gamesdk.account.unified.uc.stat;

import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.log.api.Stat;

import java.util.Arrays;
import java.util.List;

public class AccountViewStat {

	/**
	 * Screen indexes used as the first table dimension; a ui value outside 0..UI_COUNT-1 is
	 * rejected before any lookup.
	 */
	public static final int UI_PRIMARY = 0;
	public static final int UI_SECONDARY = 1;
	public static final int UI_TERTIARY = 2;
	public static final int UI_QUATERNARY = 3;
	private static final int UI_COUNT = UI_QUATERNARY + 1;

	/**
	 * The position of an account type in this list is the third index into CLICK_BIZ_IDS, so type
	 * 3 maps to 0 and type 0 maps to 1. The list must be declared before the static block, which
	 * calls indexOfAccountType while the class initializes.
	 */
	private static final List<Integer> ACCOUNT_TYPES = Arrays.asList(3, 0);

	//每个登录界面点击的id
	private static final int[][][] CLICK_BIZ_IDS = new int[UI_COUNT][AccountViewFeature.values().length][ACCOUNT_TYPES.size()];
	//每个登陆界面展示的 id
	private static final int[][] SHOW_BIZ_IDS = new int[UI_COUNT][AccountViewFeature.values().length];
	/**
	 * Like the tables above, the second dimension is sized by AccountViewFeature.values().length
	 * and indexed by code(), so every feature's code must fall inside that range.
	 */
	private static final int[][] DETAIL_BIZ_IDS = new int[UI_COUNT][AccountViewFeature.values().length];
	/**
	 * Single-row tables: select and action IDs are stored under UI_PRIMARY, including the select
	 * IDs written next to the UI_TERTIARY entries, and their readers always pass UI_PRIMARY.
	 */
	private static final int[][] ACTION_BIZ_IDS = new int[1][AccountViewFeature.values().length];
	private static final int[][] SELECT_BIZ_IDS = new int[1][AccountViewFeature.values().length];
	private static final int[][] SUBMIT_BIZ_IDS = new int[UI_COUNT][AccountViewFeature.values().length];

	static {
		// Explicit zeros mark combinations that send no click event: on the primary screen only
		// account type 0 is counted, and on the tertiary screen only type 3.
		CLICK_BIZ_IDS[UI_PRIMARY][AccountViewFeature.REGISTER.code()][indexOfAccountType(3)] = 0;
		CLICK_BIZ_IDS[UI_PRIMARY][AccountViewFeature.REGISTER.code()][indexOfAccountType(0)] = 102004;

		SHOW_BIZ_IDS[UI_PRIMARY][AccountViewFeature.REGISTER.code()] = 102001;
		SUBMIT_BIZ_IDS[UI_PRIMARY][AccountViewFeature.REGISTER.code()] = 102003;
		DETAIL_BIZ_IDS[UI_PRIMARY][AccountViewFeature.REGISTER.code()] = 102009;
		ACTION_BIZ_IDS[UI_PRIMARY][AccountViewFeature.REGISTER.code()] = 102002;


		CLICK_BIZ_IDS[UI_PRIMARY][AccountViewFeature.ONEKEY.code()][indexOfAccountType(3)] = 0;
		CLICK_BIZ_IDS[UI_PRIMARY][AccountViewFeature.ONEKEY.code()][indexOfAccountType(0)] = 118005;

		SHOW_BIZ_IDS[UI_PRIMARY][AccountViewFeature.ONEKEY.code()] = 118001;
		SUBMIT_BIZ_IDS[UI_PRIMARY][AccountViewFeature.ONEKEY.code()] = 118003;
		DETAIL_BIZ_IDS[UI_PRIMARY][AccountViewFeature.ONEKEY.code()] = 118009;
		ACTION_BIZ_IDS[UI_PRIMARY][AccountViewFeature.ONEKEY.code()] = 118002;


		CLICK_BIZ_IDS[UI_PRIMARY][AccountViewFeature.REGISTER_ONEKEY.code()][indexOfAccountType(3)] = 0;
		CLICK_BIZ_IDS[UI_PRIMARY][AccountViewFeature.REGISTER_ONEKEY.code()][indexOfAccountType(0)] = 103005;

		SHOW_BIZ_IDS[UI_PRIMARY][AccountViewFeature.REGISTER_ONEKEY.code()] = 103001;
		SUBMIT_BIZ_IDS[UI_PRIMARY][AccountViewFeature.REGISTER_ONEKEY.code()] = 103003;
		DETAIL_BIZ_IDS[UI_PRIMARY][AccountViewFeature.REGISTER_ONEKEY.code()] = 103010;
		ACTION_BIZ_IDS[UI_PRIMARY][AccountViewFeature.REGISTER_ONEKEY.code()] = 103002;


		CLICK_BIZ_IDS[UI_PRIMARY][AccountViewFeature.NONE.code()][indexOfAccountType(3)] = 0;
		CLICK_BIZ_IDS[UI_PRIMARY][AccountViewFeature.NONE.code()][indexOfAccountType(0)] = 117004;

		SHOW_BIZ_IDS[UI_PRIMARY][AccountViewFeature.NONE.code()] = 117001;
		SUBMIT_BIZ_IDS[UI_PRIMARY][AccountViewFeature.NONE.code()] = 117003;
		DETAIL_BIZ_IDS[UI_PRIMARY][AccountViewFeature.NONE.code()] = 117008;
		ACTION_BIZ_IDS[UI_PRIMARY][AccountViewFeature.NONE.code()] = 117002;

		// The secondary screen is filled only for INVALID, and it is the one screen that counts
		// clicks for both account types.
		CLICK_BIZ_IDS[UI_SECONDARY][AccountViewFeature.INVALID.code()][indexOfAccountType(3)] = 101008;
		CLICK_BIZ_IDS[UI_SECONDARY][AccountViewFeature.INVALID.code()][indexOfAccountType(0)] = 101009;
		SHOW_BIZ_IDS[UI_SECONDARY][AccountViewFeature.INVALID.code()] = 101001;
		SUBMIT_BIZ_IDS[UI_SECONDARY][AccountViewFeature.INVALID.code()] = 101002;
		DETAIL_BIZ_IDS[UI_SECONDARY][AccountViewFeature.INVALID.code()] = 101007;

		CLICK_BIZ_IDS[UI_TERTIARY][AccountViewFeature.REGISTER.code()][indexOfAccountType(3)] = 104004;
		CLICK_BIZ_IDS[UI_TERTIARY][AccountViewFeature.REGISTER.code()][indexOfAccountType(0)] = 0;
		SHOW_BIZ_IDS[UI_TERTIARY][AccountViewFeature.REGISTER.code()] = 104001;
		SELECT_BIZ_IDS[UI_PRIMARY][AccountViewFeature.REGISTER.code()] = 104002;
		SUBMIT_BIZ_IDS[UI_TERTIARY][AccountViewFeature.REGISTER.code()] = 104003;
		DETAIL_BIZ_IDS[UI_TERTIARY][AccountViewFeature.REGISTER.code()] = 104009;

		CLICK_BIZ_IDS[UI_TERTIARY][AccountViewFeature.ONEKEY.code()][indexOfAccountType(3)] = 107005;
		CLICK_BIZ_IDS[UI_TERTIARY][AccountViewFeature.ONEKEY.code()][indexOfAccountType(0)] = 0;
		SHOW_BIZ_IDS[UI_TERTIARY][AccountViewFeature.ONEKEY.code()] = 107001;
		SELECT_BIZ_IDS[UI_PRIMARY][AccountViewFeature.ONEKEY.code()] = 107002;
		SUBMIT_BIZ_IDS[UI_TERTIARY][AccountViewFeature.ONEKEY.code()] = 107003;
		DETAIL_BIZ_IDS[UI_TERTIARY][AccountViewFeature.ONEKEY.code()] = 107009;

		CLICK_BIZ_IDS[UI_TERTIARY][AccountViewFeature.REGISTER_ONEKEY.code()][indexOfAccountType(3)] = 105005;
		CLICK_BIZ_IDS[UI_TERTIARY][AccountViewFeature.REGISTER_ONEKEY.code()][indexOfAccountType(0)] = 0;
		SHOW_BIZ_IDS[UI_TERTIARY][AccountViewFeature.REGISTER_ONEKEY.code()] = 105001;
		SELECT_BIZ_IDS[UI_PRIMARY][AccountViewFeature.REGISTER_ONEKEY.code()] = 105002;
		SUBMIT_BIZ_IDS[UI_TERTIARY][AccountViewFeature.REGISTER_ONEKEY.code()] = 105003;
		DETAIL_BIZ_IDS[UI_TERTIARY][AccountViewFeature.REGISTER_ONEKEY.code()] = 105010;


		CLICK_BIZ_IDS[UI_TERTIARY][AccountViewFeature.NONE.code()][indexOfAccountType(3)] = 106004;
		CLICK_BIZ_IDS[UI_TERTIARY][AccountViewFeature.NONE.code()][indexOfAccountType(0)] = 0;
		SHOW_BIZ_IDS[UI_TERTIARY][AccountViewFeature.NONE.code()] = 106001;
		SELECT_BIZ_IDS[UI_PRIMARY][AccountViewFeature.NONE.code()] = 106002;
		SUBMIT_BIZ_IDS[UI_TERTIARY][AccountViewFeature.NONE.code()] = 106003;
		DETAIL_BIZ_IDS[UI_TERTIARY][AccountViewFeature.NONE.code()] = 106008;
	}

	private AccountViewStat() {
	}

	/**
	 * Returns the index of the account type in ACCOUNT_TYPES. A type missing from the list falls
	 * back to index 0 and is counted like type 3: for 7, indexOf gives -1, which becomes 0.
	 */
	private static int indexOfAccountType(int accountType) {
		int index = ACCOUNT_TYPES.indexOf(Integer.valueOf(accountType));
		if (index < 0) {
			index = 0;
		}
		return index;
	}

	/**
	 * Example: UI_PRIMARY, REGISTER and account type 0 give index 1 and ID 102004, so a click is
	 * committed; type 3 gives index 0 and ID 0, so nothing is sent. Any Throwable, including one
	 * from Stat, is caught and logged, so the caller never sees it.
	 */
	public static void commitSelectAccountClick(int ui, AccountViewFeature viewFeature, int accountType) {
		try {
			if (ui < 0 || ui >= UI_COUNT || viewFeature == null) {
				return;
			}
			int accountIndex = indexOfAccountType(accountType);
			int bizID = CLICK_BIZ_IDS[ui][viewFeature.code()][accountIndex];
			if (bizID > 0) {
				Stat.biz(bizID)
						.typeOfClick()
						.commit();
			}
		} catch (Throwable t) {
			UCLog.warn("", "statSelectAccountClick",
					t.getMessage() + ", ui:" + ui + ", viewFeature:" + viewFeature + ", accountType:" + accountType);
		}
	}



	/**
	 * Shared reader for the two-dimensional tables. It returns 0 for an out-of-range screen, a
	 * null feature or any exception while indexing, and otherwise the stored value, which is 0 for
	 * cells never set.
	 */
	private static int lookupBizId(int[][] bizIDTable, int ui, AccountViewFeature viewFeature) {
		int bizID = 0;
		if (ui < 0 || ui >= UI_COUNT || viewFeature == null) {
			return bizID;
		}
		try {
			bizID = bizIDTable[ui][viewFeature.code()];
		} catch (Throwable t) {
			UCLog.warn("", "stat", t.getMessage() + ", ui:" + ui + ", viewFeature:" + viewFeature);
		}
		return bizID;
	}

	/**
	 * Only the lookup is guarded here; an exception thrown by Stat itself reaches the caller.
	 */
	private static void commitBizClick(int bizIDTable[][], int ui, AccountViewFeature viewFeature) {
		int bizID = lookupBizId(bizIDTable, ui, viewFeature);
		if (bizID > 0) {
			Stat.biz(bizID)
					.typeOfClick()
					.commit();
		}
	}

	/**
	 * Skips cells left at 0; as in commitBizClick, errors from Stat are not caught.
	 */
	public static void commitBizShow(int ui, AccountViewFeature viewFeature) {
		int bizID = lookupBizId(SHOW_BIZ_IDS, ui, viewFeature);
		if (bizID > 0) {
			Stat.biz(bizID)
					.typeOfShow()
					.commit();
		}
	}


	/**
	 * Select IDs exist only in row UI_PRIMARY, so no screen argument is taken.
	 */
	public static void commitSelectClick(AccountViewFeature viewFeature) {
		commitBizClick(SELECT_BIZ_IDS, UI_PRIMARY, viewFeature);
	}


	/**
	 * A result of 0 means no ID is defined for that screen and feature.
	 */
	public static int getSubmitBizId(int ui, AccountViewFeature viewFeature) {
		return lookupBizId(SUBMIT_BIZ_IDS, ui, viewFeature);
	}

	public static int getDetailBizId(int ui, AccountViewFeature viewFeature) {
		return lookupBizId(DETAIL_BIZ_IDS, ui, viewFeature);
	}


	/**
	 * Always reads row UI_PRIMARY, the only row ACTION_BIZ_IDS has.
	 */
	public static int getActionBizId(AccountViewFeature viewFeature) {
		return lookupBizId(ACTION_BIZ_IDS, UI_PRIMARY, viewFeature);
	}

	
}

/*
 * Lazily created singleton that remembers the last login type, stored in Prefs, and the last
 * account, stored in LastAccountStore, and wraps queries on the login history table. The
 * constructor calls restore, so both values are loaded on first getInstance. For cloud games
 * getAccountType always reports UC and saveAccount writes nothing.
 */
package cn.uc.gamesdk.account.unified.login;

import cn.uc.gamesdk.account.unified.login.model.history.LoginHistory;
import cn.uc.gamesdk.account.unified.login.model.LoginModelStore;
import cn.uc.gamesdk.account.unified.login.utils.LastAccountStore;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.utils.collection.CollectionUtil;
import cn.uc.gamesdk.utils.settings.Prefs;

import java.util.ArrayList;
import java.util.List;

public class LoginRecordManager {

	/**
	 * Mirrors the Prefs key cn.uc.gamesdk.useraccounttype, and is UNKNOWN when nothing was saved.
	 */
	private int accountType;

	/**
	 * Starts as "" and is never set to null, since saveAccount maps null to "", so equals calls on
	 * it cannot throw.
	 */
	private String lastAccount;

	private LastAccountStore store;

	private LoginRecordManager() {
		this.lastAccount = "";
		restore();
	}

	/**
	 * Holder idiom: the instance is built the first time getInstance touches this class, and JVM
	 * class initialization runs that only once.
	 */
	private static class InstanceHolder {
		private static LoginRecordManager instance = new LoginRecordManager();
	}

	public static LoginRecordManager getInstance() {
		return InstanceHolder.instance;
	}

	private void restore() {
		this.accountType = Prefs.get("cn.uc.gamesdk.useraccounttype", LoginType2.UNKNOWN);
		// The last account is read only when a type was saved; otherwise it stays "".
		if (this.accountType != LoginType2.UNKNOWN) {
			this.lastAccount = getStore().getLastAccount(accountType);
		}
	}

	/**
	 * 获取上次登录方式，云游戏固定为UC
	 */
	public int getAccountType() {
		return GameData.instance().isCloudGame() ? LoginType2.UC : accountType;
	}

	private LastAccountStore getStore() {
		if (store == null) {
			store = new LastAccountStore();
		}
		return store;
	}

	/**
	 * 保存登录方式及账号，云游戏不保存
	 */
	public void saveAccount(int type, String account) {
		if (GameData.instance().isCloudGame()) {
			return;
		}
		// Prefs is written only when the type changes.
		if (this.accountType != type) {
			this.accountType = type;
			Prefs.put("cn.uc.gamesdk.useraccounttype", type);
		}
		// The store is rewritten only when the account differs from the cached one, and it uses
		// the type already updated above.
		if (!lastAccount.equals(account)) {
			this.lastAccount = account == null ? "" : account;
			getStore().saveAccount(accountType, account);
		}
	}

	public LoginHistory findRecord(int accountType, String token) {
		// Returns the first row matching both the token and the type, or null when none match.
		List<LoginHistory> result = new ArrayList<>(1);
		LoginModelStore.getInstance().getLoginHistoryTable().where("access_token", "==", token)
				.and("account_type", "==", String.valueOf(accountType)).query(result);
		return result.isEmpty() ? null : CollectionUtil.head(result);
	}

	public List<LoginHistory> queryRecords(int accountType) {
		List<LoginHistory> result = new ArrayList<LoginHistory>();
		LoginModelStore.getInstance().getLoginHistoryTable().where("account_type", "==", String.valueOf(accountType))
				.orderByDesc("last_login_time").query(result);
		// Rows come newest first by last_login_time; an empty result is returned as null, not as
		// an empty list.
		return result.isEmpty() ? null : result;
	}

	public void deleteRecord(int accountType, LoginHistory record) {
		// Deletes the rows whose type matches and whose access_token equals record.getAccount().
		LoginModelStore.getInstance().getLoginHistoryTable().where("account_type", "==", String.valueOf(accountType))
				.and("access_token", "==", record.getAccount()).delete();
	}

	public void updateRecord(LoginHistory record) {
		LoginModelStore.getInstance().getLoginHistoryTable().where("account_type", "==", String.valueOf(record.accountType))
				.and("access_token", "==", record.getAccount()).updateForcibly(record);
	}

	public String getLastAccount() {
		return lastAccount;
	}
}

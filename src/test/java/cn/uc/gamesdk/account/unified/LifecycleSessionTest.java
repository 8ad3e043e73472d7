/*
 * Tests the session after a real login on the login page: sid and account queries, logout, forced
 * and scheduled sid refresh, heartbeats, and clearing stored login data. start() resets and seeds
 * the account server, applies the given system config and inits the module. login() then works the
 * page as a user would and returns the sid from the last result. An @After hook logs out after
 * every test, so the static session in User does not carry into the next test.
 */
package cn.uc.gamesdk.account.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.CheckBox;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.uc.gamesdk.account.unified.login.LoginRecordManager;
import cn.uc.gamesdk.account.unified.login.model.history.LoginHistory;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.lib.network.server.AccountServer;
import cn.uc.gamesdk.lib.sdk.User;
import cn.uc.gamesdk.shell.even.EventPublisher;

/** The session messages after a login made on the login page. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleSessionTest {
	static final String PHONE = "13800000001", PASSWORD = "secret1";

	/** Loads the module with a registered user and the given system config, and inits it. */
	static ModuleHost start(String syscfg) throws Exception {
		AccountServer.reset();
		AccountServer.seed("user=alice,password=" + PASSWORD + ",phone=" + PHONE);
		ModuleHost host = ModuleHost.load();
		// The config is set before init, so init reads it.
		FrameworkFacade.setSysConfig(new JSONObject(syscfg));
		host.send("account_unified_init", new Bundle());
		return host;
	}

	/** Logs in as the user would, on the login page's password tab; returns the sid the game got. */
	static String login(ModuleHost host) {
		host.send("account_unified_login_from_cp", new Bundle());
		// Whichever of these buttons is on screen is clicked, so the password tab is reached from
		// either starting page.
		for (String other : new String[] { "btn_other", "ac_pullup_tv_other" }) {
			if (host.find(other) != null) {
				host.click(other);
			}
		}
		host.type("ac_phone_num_input#2", PHONE);
		host.type("ac_pwd_input", PASSWORD);
		// A click toggles the box, so it is clicked only when it is not yet ticked.
		if (!((CheckBox) host.find("cb_check_licence")).isChecked()) {
			host.click("cb_check_licence");
		}
		host.click("ac_btn_pwd_login");
		// The newest result belongs to this login, and the test needs status_code 0 from it.
		Bundle result = host.results.get(host.results.size() - 1);
		assertEquals(0, result.getInt("status_code"));
		return result.getString("message");
	}

	static String sid(ModuleHost host) {
		return host.send("account_unified_get_current_sid", new Bundle()).getString("sid");
	}

	/** The account the server stand-in knows by this sid. */
	static String serverAccount(String sid) throws Exception {
		JSONObject reply = new JSONObject(AccountServer.serve(new JSONObject().put("service", "unifiedAccount.getUserSimpleInfo")
				.put("data", new JSONObject().put("sid", sid)).toString()));
		// Code 1 gives the account id; any other code gives null.
		return reply.getInt("code") == 1 ? reply.getJSONObject("data").getString("aid") : null;
	}

	static void passTime(ModuleHost host, long seconds) {
		// Moves the main looper's clock forward so delayed posts come due, then lets the module's
		// other loopers catch up.
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
		host.idle();
	}

	private ModuleHost host;

	@After
	public void logout() {
		host.send("account_unified_logout", new Bundle());
	}

	@Test
	public void currentAccountAndSidAreThoseTheServerIssued() throws Exception {
		host = start("{}");
		String sid = login(host);
		assertEquals(sid, sid(host));
		assertEquals(User.getAccountId(), serverAccount(sid));
		assertEquals(PHONE, host.send("get_current_account_unified", new Bundle()).getString("account"));
	}

	@Test
	public void logoutClearsTheSessionAndTellsTheListener() throws Exception {
		host = start("{}");
		host.send("account_unified_set_logout_callback", new Bundle());
		login(host);
		host.results.clear();
		int events = EventPublisher.instance().published().size();
		host.send("account_unified_logout", new Bundle());
		assertEquals("退出登录！", host.results.get(0).getString("message"));
		assertEquals(13, EventPublisher.instance().published().get(events)[0]);
		assertEquals("", sid(host));
		assertFalse(User.hasLogin());
	}

	@Test
	public void forcedSidUpdateAsksTheServerAndRefreshingGoesOnAfterANewLogin() throws Exception {
		host = start("{}");
		String first = login(host);
		host.send("account_unified_force_sid_update", new Bundle());
		String forced = sid(host);
		assertNotEquals(first, forced);
		assertEquals(User.getAccountId(), serverAccount(forced));
		// one forced update per 15 minutes
		host.send("account_unified_force_sid_update", new Bundle());
		// A second request inside that window leaves the sid unchanged.
		assertEquals(forced, sid(host));

		host.send("account_unified_logout", new Bundle());
		String second = login(host);
		// 7200 - 15 * 60 = 6300 seconds pass after the second login; by then the sid must have
		// been refreshed.
		passTime(host, 7200 - 15 * 60);
		String refreshed = sid(host);
		assertNotEquals(second, refreshed);
		assertEquals(User.getAccountId(), serverAccount(refreshed));
	}

	static List<String> beats() {
		List<String> beats = new ArrayList<String>();
		for (String m : FrameworkFacade.sentMessages()) {
			if (m.startsWith("behavior_heart_beat")) {
				// Keeps only the upload-type digits of each heartbeat message, so one beat of type
				// 3 gives [3].
				beats.add(m.replaceAll(".*behavior_event_upload_type=(\\d+).*", "$1"));
			}
		}
		return beats;
	}

	@Test
	public void heartbeatsRunFromLoginToLogout() throws Exception {
		// login_delay 5 makes the first beat due 5 seconds after login, not at once.
		host = start("{heart_beat_delay_config: {login_delay: 5}}");
		login(host);
		assertTrue(beats().isEmpty());
		passTime(host, 5);
		assertEquals("[3]", beats().toString());
		// 120 more seconds bring the total to three beats.
		passTime(host, 120);
		assertEquals(3, beats().size());
		host.send("account_unified_logout", new Bundle());
		passTime(host, 120);
		// After logout no more beats are sent, so the count stays 3.
		assertEquals(3, beats().size());
	}

	@Test
	public void clearLoginDataEmptiesTheHistoryAndTheLoginModelStore() throws Exception {
		host = start("{}");
		login(host);
		// A second login record, of type 4 with a token, so both stores hold data before the
		// clear.
		LoginHistory authLogin = new LoginHistory();
		authLogin.accountType = "4";
		authLogin.accessToken = "token-4399";
		LoginRecordManager.getInstance().updateRecord(authLogin);
		assertTrue(AccountHistoryModel.getInstance().hasAccounts());
		assertNotNull(LoginRecordManager.getInstance().queryRecords(4));

		host.send("account_unified_clear_login_data", new Bundle());
		assertFalse(AccountHistoryModel.getInstance().hasAccounts());
		assertTrue(AccountHistoryModel.getInstance().loadHistory(true).isEmpty());
		assertNull(LoginRecordManager.getInstance().queryRecords(4));
		// With history cleared there is no current account, and the query answers null instead of
		// a bundle.
		assertNull(host.send("get_current_account_unified", new Bundle()));
	}
}

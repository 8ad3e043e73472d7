/*
 * Tests module messages that need no login, each on a freshly loaded ModuleHost. The areas covered
 * are: the loader choosing a brand adapter from a system property; init applying the system config
 * and loading stored accounts; the H5 callback actions; sid pushes from outside; logout without a
 * login or in a cloud-game trial; the forced exit on kick-out; forwarding of injected pull-up
 * info; and the deleted-table statistics. Tests that change static state (system properties,
 * BrandAdapter fields, GameData's instance, User's sid) set it back at the end, so later tests
 * start from the defaults.
 */
package cn.uc.gamesdk.account.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.GMessage;
import cn.brivovia.genericframework.basic.RegisterMessage;
import cn.uc.gamesdk.account.unified.brand.BrandAdapter;
import cn.uc.gamesdk.account.unified.brand.policy.PullUpPageProvider;
import cn.uc.gamesdk.account.unified.login.LoginRecordManager;
import cn.uc.gamesdk.account.unified.login.LoginSettings;
import cn.uc.gamesdk.account.unified.uc.ng.cache.AccountInfo;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.account.unified.uc.ucidlogin.UCLoginVM;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.sdk.User;
import cn.uc.gamesdk.log.api.Stat;
import cn.uc.gamesdk.shell.even.EventPublisher;

/** The module's lifecycle and session messages that need no login. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

	@Test
	public void loaderInstallsTheBrandAdapterOfTheBrandSetting() throws Exception {
		ModuleHost host = ModuleHost.load();
		// The loader answers with no bundle; its effect shows in BundleApp and BrandAdapter.
		assertNull(host.send("account_unified_loader", new Bundle()));
		assertSame(host.app, BundleApp.getInstance());
		assertTrue(BrandAdapter.getBrandInstance() instanceof PullUpPageProvider);
		// Without account.brand, the default brand is used and the pull-up page provider is
		// installed.
		assertTrue(BrandAdapter.isUsingDefault());

		// A second load with a brand property set picks a different navigable class and leaves the
		// default.
		System.setProperty("account.brand", "ZFB");
		try {
			ModuleHost.load();
			assertEquals(UCLoginVM.class, BrandAdapter.getNavigableClass());
			assertFalse(BrandAdapter.isUsingDefault());
		} finally {
			System.clearProperty("account.brand");
			// BrandAdapter keeps its choice in static fields, so they are reset by reflection: the
			// boolean goes back to true and the other fields to null.
			for (String name : new String[] { "navigableClass", "viewClass", "useDefaultBrand" }) {
				Field f = BrandAdapter.class.getDeclaredField(name);
				f.setAccessible(true);
				f.set(null, f.getType() == boolean.class ? Boolean.TRUE : null);
			}
		}
	}

	@Test
	public void initAppliesTheSystemConfigAndLoadsTheStoredHistory() throws Exception {
		ModuleHost host = ModuleHost.load();
		// The assertions below show the scaling: loginTipsShowTime 5 becomes a 5000 ms timeout and
		// aggLoop 30 becomes 30000 ms.
		FrameworkFacade.setSysConfig(new JSONObject("{loginTipsShowTime: '5', phoneLoginSwitch: '0',"
				+ " randomPasswdUpdate: {force: 20, remind: 8}, phoneLoginConfig: {loopTime: {aggLoop: 30}}}"));
		AccountHistoryModel model = AccountHistoryModel.getInstance();
		int count = model.getAccounts().size();
		AccountInfo stored = new AccountInfo();
		stored.setAid("1000009");
		stored.setUid("200000009");
		stored.setAccount("13800000009");
		// The account is written straight into the store, so the model's count stays the same
		// until init reloads it.
		model.getAccountDb().getStore().addAccount(stored);
		assertEquals(count, model.getAccountCount());

		host.send("account_unified_init", new Bundle());

		LoginSettings settings = LoginSettings.getInstance();
		assertEquals(5000, settings.getTimeoutMillis());
		assertFalse(settings.isEnabled());
		assertEquals(20, settings.getMaxLoginCount());
		// remind 8 is the threshold: 9 exceeds it and 8 does not.
		assertTrue(settings.exceedsSuggestionLoginCount(9));
		assertFalse(settings.exceedsSuggestionLoginCount(8));
		assertEquals(30000, settings.getLoginConfig().allCheckingTimeout);
		// checkInterval is not in the config, so 3000 is the value init leaves in place.
		assertEquals(3000, settings.getLoginConfig().checkInterval);
		assertEquals(count + 1, model.getAccountCount());
		assertEquals("13800000009", model.findAccountById("1000009").getAccount());
		// Removes the stored account so later tests see the original count.
		model.deleteAccount(stored);
	}

	/**
	 * Sends one H5 action with its JSON text. A null answer bundle becomes null; otherwise the
	 * result string is parsed.
	 */
	private static JSONObject h5(ModuleHost host, String action, String json) throws Exception {
		Bundle call = new Bundle();
		call.putString("action", action);
		call.putString("json", json);
		Bundle answer = host.send("account_unified_h5_callback", call);
		return answer == null ? null : new JSONObject(answer.getString("result"));
	}

	@Test
	public void h5CallbackActionsAnswerInTheReturnedBundle() throws Exception {
		ModuleHost host = ModuleHost.load();
		JSONObject config = h5(host, "getLoginConfig", null).getJSONObject("data");
		// Before anything is stored, the last account type is 0 and auto login is on.
		assertEquals(0, config.getInt("lastAccountType"));
		assertTrue(config.getBoolean("isAutoLogin"));
		assertFalse(config.getBoolean("allowGameLogin"));

		assertTrue(h5(host, "setAutoLoginState", "{isAutoLogin: false}").getBoolean("success"));
		assertFalse(h5(host, "getLoginConfig", null).getJSONObject("data").getBoolean("isAutoLogin"));
		// An empty object turns auto login back on, so the flag counts as true when it is absent.
		h5(host, "setAutoLoginState", "{}");
		assertTrue(LoginSettings.getInstance().isAutoLoginEnabled());

		// code 1 marks the user as logged in.
		assertTrue(h5(host, "loginNotifyCp", "{code: 1}").getBoolean("success"));
		assertTrue(User.hasLogin());
		assertTrue(h5(host, "logoutNotifyCp", "{account: 'alice'}").getBoolean("success"));
		assertFalse(User.hasLogin());
		// logoutNotifyCp stores the account it was given as the last account.
		assertEquals("alice", LoginRecordManager.getInstance().getLastAccount());
		assertFalse(LoginSettings.getInstance().isForceShowLogin());
		h5(host, "logoutNotifyCp", "{code: 0}");
		// A payload with code 0 sets force-show-login, which is cleared again for later tests.
		assertTrue(LoginSettings.getInstance().isForceShowLogin());
		LoginSettings.getInstance().setForceShowLogin(false);

		// login and changePassword answer nothing, while logout answers success.
		assertNull(h5(host, "login", null));
		assertTrue(h5(host, "logout", null).getBoolean("success"));
		JSONObject jump = h5(host, "jumpToLoginWidget", "{uiBusiness: 'loginWidget', data: {username: 'alice'}}");
		// With data present, msg is absent or null; without data, the action reports the missing
		// parameter.
		assertTrue(jump.isNull("msg"));
		assertEquals("缺少参数", h5(host, "jumpToLoginWidget", "{uiBusiness: 'loginWidget'}").getString("msg"));
		assertNull(h5(host, "changePassword", null));
	}

	@Test
	public void sidPushedFromOutsideBecomesTheCurrentSid() {
		ModuleHost host = ModuleHost.load();
		assertEquals("", host.send("account_unified_get_current_sid", new Bundle()).getString("sid"));
		assertNull(host.send("get_current_account_unified", new Bundle()));

		Bundle push = new Bundle();
		push.putString("sid", "sid-from-outside");
		push.putInt("sid_timeout", 3600);
		host.send("account_unified_update_sid", push);
		assertEquals("sid-from-outside", host.send("account_unified_get_current_sid", new Bundle()).getString("sid"));

		// an empty push is only reported: the current sid stays
		push.putString("sid", "");
		host.send("account_unified_update_sid", push);
		assertEquals("sid-from-outside", host.send("account_unified_get_current_sid", new Bundle()).getString("sid"));
		// Resets the static sid for the tests that follow.
		User.setSID("");
	}

	@Test
	public void logoutWithoutLoginOnlyTellsTheGame() {
		ModuleHost host = ModuleHost.load();
		host.send("account_unified_set_logout_callback", new Bundle());
		Bundle push = new Bundle();
		push.putString("sid", "sid-kept");
		host.send("account_unified_update_sid", push);
		int events = EventPublisher.instance().published().size();
		host.send("account_unified_logout", new Bundle());
		List<Object[]> published = EventPublisher.instance().published();
		assertEquals(events + 1, published.size());
		Object[] event = published.get(events);
		// With no login, the game gets exactly one event, 14 with -11 as its first argument. No
		// result reaches the callback, and the pushed sid stays.
		assertEquals(14, event[0]);
		assertEquals(-11, ((Object[]) event[1])[0]);
		assertTrue(host.results.isEmpty());
		assertEquals("sid-kept", User.getSID());
		User.setSID("");
	}

	@Test
	public void logoutIsRefusedInACloudGameTrial() throws Exception {
		System.setProperty("account.cloudGame", "true");
		// The cached sInstance is cleared before and after, so no instance made without the
		// property is used here and none made with it outlives the test.
		Field game = GameData.class.getDeclaredField("sInstance");
		game.setAccessible(true);
		game.set(null, null);
		try {
			ModuleHost host = ModuleHost.load();
			host.send("account_unified_set_logout_callback", new Bundle());
			int events = EventPublisher.instance().published().size();
			host.send("account_unified_logout", new Bundle());
			assertEquals("试玩状态下，无法登出，请下载游戏", ShadowToast.getTextOfLatestToast());
			// No event and no result: the refusal is a toast only.
			assertEquals(events, EventPublisher.instance().published().size());
			assertTrue(host.results.isEmpty());
		} finally {
			System.clearProperty("account.cloudGame");
			game.set(null, null);
		}
	}

	@Test
	public void sysKickOutAsksForTheForcedExit() {
		ModuleHost host = ModuleHost.load();
		host.send("account_unified_sys_kick_out", new Bundle());
		// The exit request is matched on the message's exact printed form, key and Bundle text
		// included.
		assertTrue(FrameworkFacade.sentMessages().contains("exit_show_force_exit Bundle[{key_notice=您的登录状态已过期，请退出重新登录}]"));
	}

	/** Stands for the module that parses the pull-up info. */
	public static class PullUpInfoModule {
		static final List<Bundle> got = new ArrayList<Bundle>();

		/**
		 * Registered with the framework under this message name. Every bundle it receives is added
		 * to the static got list, which is never cleared.
		 */
		@RegisterMessage(name = "parse_aidl_pull_up_info")
		public void parse(GMessage message) {
			got.add(message.bundleData);
		}
	}

	@Test
	public void injectedCpAccountIsSentOnAsACopy() {
		ModuleHost host = ModuleHost.load();
		FrameworkFacade.register("parse_aidl_pull_up_info", new PullUpInfoModule(), "parse");
		Bundle info = new Bundle();
		info.putString("pullup_info", "{\"serviceTicket\":\"st1\"}");
		host.send("account_unified_inject_cp_account_from_ng", info);
		Bundle sent = PullUpInfoModule.got.get(0);
		// The parser gets a different Bundle object carrying the same pullup_info text.
		assertNotSame(info, sent);
		assertEquals("{\"serviceTicket\":\"st1\"}", sent.getString("pullup_info"));
	}

	@Test
	public void updateDeletedTableRecordsRequestWaitAndAction() {
		ModuleHost host = ModuleHost.load();
		// Only stats committed from here on are examined.
		int before = Stat.committed().size();
		host.send("account_unified_update_deleted_table", new Bundle());
		host.send("account_unified_update_deleted_table", new Bundle());
		List<Map<String, String>> stats = Stat.committed().subList(before, Stat.committed().size());
		Map<String, String> last = stats.get(stats.size() - 1);
		assertEquals("account_deleted_table", last.get("@ct"));
		assertEquals("update", last.get("action"));
		// Two sends give a last stat with at least 2 requests, and wait is never negative.
		assertTrue(Integer.parseInt(last.get("requests")) >= 2);
		assertTrue(Long.parseLong(last.get("wait")) >= 0);
	}
}

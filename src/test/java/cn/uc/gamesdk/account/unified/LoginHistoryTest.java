/*
 * Tests the history page shown on a later start when saved login records exist: listing and
 * deleting records, the licence check, and logging in with a stored ticket. It also covers the
 * fallback to manual login when the server refuses a record. Records are planted by calling the
 * server directly and saving its answer as the module would, with a clock move so alice's ticket
 * has expired. The static helpers pages, remember, accountOf, remarkOf and inWindows are shared
 * with the choose and auto login tests.
 */
package cn.uc.gamesdk.account.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.uc.gamesdk.account.unified.login.LoginRecordManager;
import cn.uc.gamesdk.account.unified.login.LoginSettings;
import cn.uc.gamesdk.account.unified.uc.ng.cache.AccountInfo;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.account.unified.uc.ng.model.LoginFrom;
import cn.uc.gamesdk.account.unified.uc.ng.vmstack.AccountLoginWM;
import cn.uc.gamesdk.account.unified.uc.ng.vmstack.NGHistoryLoginVM;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.network.server.AccountServer;
import cn.uc.gamesdk.lib.ui.navigation.INavigable;
import cn.uc.gamesdk.lib.ui.navigation.stack.NavigationStack;

/** The history page of a second start. */
@RunWith(RobolectricTestRunner.class)
public class LoginHistoryTest {

	private ModuleHost host;
	/**
	 * bob's passportId from remember(), compared with the aid the server reports for his sid.
	 */
	private String bobAid;

	/** A start whose store holds bob's login and, newer, alice's whose ticket has expired since. */
	private void start() throws Exception {
		AccountServer.reset();
		AccountServer.seed("user=alice,password=secret1,phone=13800000001;user=bob,password=secret2,phone=13900000002");
		host = LoginChooseTest.load();
		JSONObject alice = serverLogin("13800000001", "secret1");
		// alice logs in, then the clock moves 31 days; her ticket is expired while bob's, taken
		// after the move, is not.
		ShadowSystemClock.advanceBy(Duration.ofDays(31));
		bobAid = remember(host, serverLogin("13900000002", "secret2"));
		// A 2 ms gap makes alice's record save later than bob's, so hers is the newer, last login
		// record.
		Thread.sleep(2);
		remember(host, alice);
		// init and login_from_cp come only after both records are saved, so the start finds them.
		host.send("account_unified_init", new Bundle());
		host.send("account_unified_login_from_cp", new Bundle());
	}

	/** Leaves the module as found: no saved account, nobody logged in, auto login allowed. */
	@After
	public void forget() {
		// the logout saves the account once more: delete after it
		host.send("account_unified_logout", new Bundle());
		for (AccountInfo a : new ArrayList<AccountInfo>(AccountHistoryModel.getInstance().loadHistory(true))) {
			AccountHistoryModel.getInstance().deleteAccount(a);
		}
		// Turns forceShowLogin off again so the next test's start may auto login.
		LoginSettings.getInstance().setForceShowLogin(false);
	}

	@Test
	public void historyPageListsDeletesAndLogsInWithATicket() throws Exception {
		start();

		// the auto login with alice's expired ticket falls back to the history page, once
		assertEquals("登录凭证已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		// Counts NGHistoryLoginVM pages on the stack; exactly one shows the fallback pushed the
		// page once.
		int historyPages = 0;
		for (INavigable page : pages(host.find("ac_ls_history"))) {
			historyPages += page instanceof NGHistoryLoginVM ? 1 : 0;
		}
		assertEquals(1, historyPages);
		ListView list = (ListView) host.find("ac_ls_history");
		// Two records with alice first, her phone shown masked as 1380****001.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("1380****001", ((TextView) list.getChildAt(0).findViewById(host.find("tv_phone").getId())).getText().toString());

		// picking an account needs the licence
		list.performItemClick(list.getChildAt(1), 1, 1);
		host.idle();
		assertEquals("请先阅读并勾选同意相关协议", ShadowToast.getTextOfLatestToast());
		assertTrue(host.results.isEmpty());

		// deleting alice removes her from the list and the store
		host.click("cb_check_licence");
		// The close icon on alice's row opens a confirmation dialog in its own window, hence
		// inWindows for its text and ok button.
		list.getChildAt(0).findViewById(host.find("ac_iv_close").getId()).performClick();
		host.idle();
		assertEquals("确定要删除账号1380****001?", ((TextView) inWindows("tv_content")).getText().toString());
		inWindows("btn_ok").performClick();
		host.idle();
		// After ok, both the list and the store hold bob only.
		assertEquals(1, list.getAdapter().getCount());
		List<AccountInfo> stored = AccountHistoryModel.getInstance().loadHistory(true);
		assertEquals(1, stored.size());
		assertEquals(bobAid, stored.get(0).getAid());

		// picking bob logs in with his ticket
		list.performItemClick(list.getChildAt(0), 0, 0);
		host.idle();
		assertEquals(1, host.results.size());
		assertEquals(0, host.results.get(0).getInt("status_code"));
		assertEquals(bobAid, accountOf(host.results.get(0).getString("message")));
	}

	@Test
	public void pickingARecordTheServerRefusesDropsItForManualLogin() throws Exception {
		start();
		host.click("cb_check_licence");
		// Clears the start's toast so the expiry toast asserted below must come from the pick.
		ShadowToast.reset();
		ListView list = (ListView) host.find("ac_ls_history");
		list.performItemClick(list.getChildAt(0), 0, 0);
		host.idle();
		assertEquals("登录凭证已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		// Row 0 is alice's expired record. It is dropped, leaving one stored record, and the
		// manual login page is shown with no result.
		assertEquals(1, AccountHistoryModel.getInstance().loadHistory(true).size());
		assertTrue(pages(host.find("layout_license_bar")).peek() instanceof AccountLoginWM);
		assertTrue(host.results.isEmpty());
	}

	@Test
	public void aRefusedSmsRecordShowsItsPhoneOnTheSmsTab() throws Exception {
		AccountServer.reset();
		AccountServer.seed("user=alice,password=secret1,phone=13800000001");
		host = LoginChooseTest.load();
		host.send("account_unified_init", new Bundle());
		host.send("account_unified_login_from_cp", new Bundle());
		LoginChooseTest.smsLogin(host, "13800000001");
		host.waitFor(2700000); // the ticket expires
		// Drops the first login's result so results.get(0) below is the new login.
		host.results.clear();
		host.send("account_unified_login_from_cp", new Bundle());
		// Picking the refused SMS record puts its phone number into the SMS tab's input.
		host.pick("ac_ls_history#1");
		assertEquals("13800000001", ((TextView) host.find("ac_phone_num_input")).getText().toString());
		host.click("ac_btn_get_sms_code");
		host.type("ac_sms_code_input", AccountServer.smsCode("13800000001"));
		assertEquals(0, host.results.get(0).getInt("status_code"));
	}

	/** The pages of the stack that shows this view, bottom first. */
	static Stack<INavigable> pages(View shown) {
		// The view must sit inside a NavigationStack; the walk climbs parents until it reaches
		// one.
		View v = shown;
		while (!(v instanceof NavigationStack)) {
			v = (View) v.getParent();
		}
		return ((NavigationStack) v).getNavigator().allNavigables();
	}

	/** A login the server answered, saved as the module saves a login (history record, last account type). */
	static String remember(ModuleHost host, JSONObject login) {
		// Saves a password-login record keyed by the mobile, then the last account through
		// LoginRecordManager, and idles so any posted work finishes.
		AccountHistoryModel.getInstance().saveLoginRecord(login.optString("mobile"), LoginFrom.PASSWD, login);
		LoginRecordManager.getInstance().saveAccount(0, login.optString("mobile"));
		host.idle();
		return login.optString("passportId");
	}

	static JSONObject serverLogin(String mobile, String password) throws Exception {
		// Logs in at the server directly, bypassing the module's UI; the reply's data carries
		// mobile and passportId for remember().
		return serve("unifiedAccount.loginByMobilePassword", new JSONObject().put("mobile", mobile).put("password", password));
	}

	/** The game account the server holds behind a sid. */
	static String accountOf(String sid) throws Exception {
		return serve("unifiedAccount.getUserSimpleInfo", new JSONObject().put("sid", sid)).optString("aid");
	}

	/** The remark of the game account the server holds behind a sid, read through the stored ticket. */
	static String remarkOf(String sid) throws Exception {
		// The last login record's ticket key serves as the service ticket to list the user's game
		// accounts.
		String st = AccountHistoryModel.getInstance().getLastLoginRecord().getTicketKey();
		JSONObject info = serve("unifiedAccount.getUcIdAccountInfo", new JSONObject().put("serviceTickets", st))
				.getJSONArray("accountInfoList").getJSONObject(0);
		// Only the first accountInfoList entry is read, so the assert checks it is the sid's
		// account before its remark is returned.
		assertEquals(accountOf(sid), info.optString("accountId"));
		return info.optString("accountRemark");
	}

	private static JSONObject serve(String service, JSONObject data) throws Exception {
		JSONObject req = new JSONObject().put("service", service).put("data", data)
				.put("game", new JSONObject().put("gameId", GameData.instance().gameID()));
		// Returns only the reply's data object; the reply code is not checked here.
		return new JSONObject(AccountServer.serve(req.toString())).getJSONObject("data");
	}

	/** The shown view with this id in the topmost window that has one (dialogs, the status bar). */
	static View inWindows(String idName) throws Exception {
		// Resolves the id by name in the cn.uc.gamesdk.accountUnified package, because the wanted
		// views live in windows other than the host's.
		int id = FrameworkFacade.getContext().getResources().getIdentifier(idName, "id", "cn.uc.gamesdk.accountUnified");
		// Reads WindowManagerGlobal's mViews by reflection to reach every attached window root,
		// dialogs and the status bar included.
		List<View> roots = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
				Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews");
		// Walks from the last root, the most recently added window, back to the first, so the
		// topmost shown match wins and hidden views are skipped.
		for (int i = roots.size() - 1; i >= 0; i--) {
			View v = roots.get(i).findViewById(id);
			if (v != null && v.isShown()) {
				return v;
			}
		}
		// null when no shown view has the id, which tests use to assert that a window has closed.
		return null;
	}
}

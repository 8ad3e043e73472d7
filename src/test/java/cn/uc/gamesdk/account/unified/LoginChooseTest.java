/*
 * Tests the choose-account page the module shows when the server holds several game accounts for
 * one user: paging the list, searching it by name, and creating a new account. The helpers load(),
 * smsLogin(host, phone) and Host are shared with the history and auto login tests. The @After hook
 * logs out and empties the saved history so each test starts with no record.
 */
package cn.uc.gamesdk.account.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.uc.gamesdk.account.unified.uc.chooseaid.ChooseAidVM;
import cn.uc.gamesdk.account.unified.uc.ng.cache.AccountInfo;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.network.server.AccountServer;

/** The server answers 214 with several game accounts and the user picks one. */
@RunWith(RobolectricTestRunner.class)
public class LoginChooseTest {
	/**
	 * Set by smsLogin() and used by forget(), so every test here must call smsLogin() first.
	 */
	private ModuleHost host;

	/** ModuleHost whose idle() goes on until no looper has work left (loopers post to each other). */
	static class Host extends ModuleHost {
		@Override
		public void idle() {
			// Repeats until one pass finds every looper idle, because running one looper can post
			// work to another that was idle a moment earlier.
			for (boolean settled = false; !settled; ) {
				super.idle();
				settled = true;
				for (Looper looper : ShadowLooper.getAllLoopers()) {
					try {
						// AND-ing keeps settled false if any looper still has work; a looper that
						// has quit is counted as idle.
						settled &= Shadows.shadowOf(looper).isIdle();
					} catch (IllegalStateException quit) {
						// its thread has ended
					}
				}
			}
		}
	}

	/** A start: the module loaded as the framework loads it. */
	static ModuleHost load() {
		Host host = new Host();
		// Borrows the app of a normally loaded ModuleHost, so Host changes only how idle works.
		host.app = ModuleHost.load().app;
		return host;
	}

	/** An SMS login by hand on the manual page: licence, phone, "get code", the code the server sent. */
	static void smsLogin(ModuleHost host, String phone) {
		host.click("cb_check_licence");
		host.type("ac_phone_num_input", phone);
		host.click("ac_btn_get_sms_code");
		// Typing the code is the last step; callers expect the login to go on from here without
		// another click.
		host.type("ac_sms_code_input", AccountServer.smsCode(phone));
	}

	/** Alice, who has 12 game accounts in this game, logs in by SMS code. */
	private void smsLogin() {
		// Resets the server store so each test seeds alice afresh with 12 accounts.
		AccountServer.reset();
		AccountServer.seed("user=alice,password=secret1,phone=13800000001,accounts=12");
		host = load();
		host.send("account_unified_init", new Bundle());
		host.send("account_unified_login_from_cp", new Bundle());
		smsLogin(host, "13800000001");
	}

	/** Leaves the module as found: no saved account, nobody logged in. */
	@After
	public void forget() {
		// the logout saves the account once more: delete after it
		host.send("account_unified_logout", new Bundle());
		for (AccountInfo a : new ArrayList<AccountInfo>(AccountHistoryModel.getInstance().loadHistory(true))) {
			AccountHistoryModel.getInstance().deleteAccount(a);
		}
	}

	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	private void waitForSearch() {
		// 200 ms on the main looper lets a delayed search or page load run, then idle settles the
		// other loopers.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		host.idle();
	}

	/** The game got 0 and a sid that the server holds for the game account with this remark. */
	private void loggedInAs(String remark) throws Exception {
		assertEquals(1, host.results.size());
		assertEquals(0, host.results.get(0).getInt("status_code"));
		assertEquals(remark, LoginHistoryTest.remarkOf(host.results.get(0).getString("message")));
	}

	/** The shown row of a list whose title reads so. */
	private View row(ListView list, String title) {
		// The title id comes from a shown view of that name; each laid-out child of the list is
		// then checked.
		int titleId = host.find("ac_tv_title").getId();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(titleId);
			if (t != null && title.contentEquals(t.getText())) {
				return list.getChildAt(i);
			}
		}
		// Only rows currently laid out are searched; if none has the title, the test fails.
		throw new AssertionError("no row " + title);
	}

	@Test
	public void choosePageListsPagesAndPicks() throws Exception {
		smsLogin();
		assertTrue(LoginHistoryTest.pages(host.find("ac_ls_history")).peek() instanceof ChooseAidVM);
		assertEquals("请选择13800000001下的账号", text("tv_page_title"));
		assertNull(host.find("btn_switch_account"));
		ListView list = (ListView) host.find("ac_ls_history");
		assertEquals(10, list.getAdapter().getCount() - 1); // the footer follows the rows

		// scrolling to the end loads the next page
		list.setSelection(list.getAdapter().getCount() - 1);
		waitForSearch();
		// 12 accounts: the first page shows 10, and the second adds the last 2.
		assertEquals(12, list.getAdapter().getCount() - 1);
		assertTrue(host.results.isEmpty());
		// Picking a row is what logs in; no result exists before it.
		row(list, "小号12").performClick();
		host.idle();
		loggedInAs("小号12");
	}

	@Test
	public void searchFindsAnAccountByName() throws Exception {
		smsLogin();
		host.click("btn_search_bottom");
		host.type("et_search", "大号");
		waitForSearch();
		// 大号 matches no account, so the empty view repeats the query.
		assertTrue(text("tv_search_result_empty").contains("大号"));
		host.type("et_search", "小号7");
		waitForSearch();
		assertEquals("共找到1个账号", text("tv_search_result_count"));
		row((ListView) host.find("ac_ls_history"), "小号7").performClick();
		host.idle();
		loggedInAs("小号7");
	}

	@Test
	public void createNewGameAccount() throws Exception {
		smsLogin();
		host.click("btn_other");
		// The name field starts as 小号13, one past alice's twelve accounts.
		assertEquals("小号13", text("et_name"));
		host.type("et_name", "");
		// Clearing the name shows the empty-name tip from the module's resources, and commit then
		// gives no result.
		assertEquals(FrameworkFacade.getContext().getString(R.string.ac_regist_aid_nickname_tip_empty), text("tv_tip"));
		host.click("tv_commit");
		assertTrue(host.results.isEmpty());
		host.type("et_name", "新号");
		host.click("tv_commit");
		loggedInAs("新号");
	}
}

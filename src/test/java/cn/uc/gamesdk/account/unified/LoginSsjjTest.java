/*
 * Runs the SSJJ brand's 4399 login through the module. The config names a 4399 third-party entry
 * with its load URL, and the login request shows the 4399 page. Adding an account opens an auth
 * page in a WebView, and starting a page that carries a minted state token logs the user in.
 * Logins are stored as records under 701 in LoginRecordManager, shown again when auto login is
 * off, and chosen or removed in a history dialog. Tests find views by their shown text and let
 * delayed work run with settle(). forget() clears the session, records, settings and GameData
 * after each test.
 */
package cn.uc.gamesdk.account.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.uc.gamesdk.account.unified.login.LoginRecordManager;
import cn.uc.gamesdk.account.unified.login.LoginSettings;
import cn.uc.gamesdk.account.unified.login.model.history.LoginHistory;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.network.server.AccountServer;
import cn.uc.gamesdk.shell.even.EventPublisher;

/** Brand SSJJ: the old state machine (ThirdPartyController) with the 4399 login view, auth page and history dialog. */
@RunWith(RobolectricTestRunner.class)
public class LoginSsjjTest {
	private static final String AUTH_URL = "https://auth.example.test/4399/login";

	@Test
	public void loginThroughThe4399AuthPageThenWithTheHistoryRecord() throws Exception {
		System.setProperty("account.brand", "SSJJ");
		AccountServer.seed("user=alice,password=secret1,phone=13800000001");
		ModuleHost host = ModuleHost.load();
		FrameworkFacade.setSysConfig(new JSONObject("{\"thirdPartyConfig\":[{\"loginType\":\"4399\",\"title\":\"4399\",\"loadUrl\":\""
				+ AUTH_URL + "\"}]}"));
		host.send("account_unified_init", new Bundle());
		host.send("account_unified_login_from_cp", new Bundle());
		// With no record, the page shows the empty-history text.
		assertNotNull(text(host, "亲爱的玩家,\n没有找到您的4399绑定历史~"));

		// a new 4399 account: the auth page opens the configured address
		text(host, "添加新4399号").performClick();
		host.idle();
		assertNotNull(text(host, "4399账号登录"));
		WebView web = first(host.top.getWindow().getDecorView(), WebView.class);
		// The auth page loads exactly the loadUrl from thirdPartyConfig.
		assertEquals(AUTH_URL, Shadows.shadowOf(web).getLastLoadedUrl());
		// the page's back button without page history leaves the auth page; the game hears nothing
		((ViewGroup) text(host, "4399账号登录").getParent()).getChildAt(2).performClick();
		host.idle();
		assertNotNull(text(host, "添加新4399号"));
		assertTrue(host.results.isEmpty());

		// the 4399 page, once the user signs in, goes to the address carrying the token
		text(host, "添加新4399号").performClick();
		host.idle();
		web = first(host.top.getWindow().getDecorView(), WebView.class);
		String token = AccountServer.mint("thirdparty", "alice");
		// Starting a page whose state holds a token minted for alice, together with a uid and
		// username, stands for the end of the 4399 sign-in; the module logs in from that address.
		Shadows.shadowOf(web).getWebViewClient().onPageStarted(web,
				"https://game.example.test/back?state=" + token + "&uid=4399001&username=alice4399", null);
		host.idle();
		assertEquals(1, host.results.size());
		assertEquals(0, host.results.get(0).getInt("status_code"));
		assertSession(host.results.get(0).getString("message"));
		// One record is saved under 701 for the new account.
		assertEquals(1, LoginRecordManager.getInstance().queryRecords(701).size());
		settle(host);

		// the user center turns auto login off: the next login shows the record
		host.send("account_unified_logout", new Bundle());
		Bundle h5 = new Bundle();
		h5.putString("action", "setAutoLoginState");
		h5.putString("json", "{\"isAutoLogin\":false}");
		host.send("account_unified_h5_callback", h5);
		// With auto login off, the next request shows the page with the saved record alice4399
		// instead of logging in.
		host.send("account_unified_login_from_cp", new Bundle());
		assertNotNull(text(host, "alice4399"));
		// the history box opens the dialog listing the record; picking it keeps it selected
		((View) text(host, "alice4399").getParent().getParent()).performClick();
		host.idle();
		ListView list = dialogList();
		assertEquals(1, list.getAdapter().getCount());
		View item = list.getAdapter().getView(0, null, list);
		assertNotNull(findText(item, "alice4399"));
		// Picking position 0 keeps alice4399 selected; the enter-game button then logs in with it,
		// giving the second result.
		list.performItemClick(item, 0, 0);
		host.idle();
		text(host, "进入游戏").performClick();
		host.idle();
		assertEquals(2, host.results.size());
		assertEquals(0, host.results.get(1).getInt("status_code"));
		assertSession(host.results.get(1).getString("message"));
		settle(host);

		// removing the record in the dialog empties the list and the store
		host.send("account_unified_logout", new Bundle());
		host.send("account_unified_login_from_cp", new Bundle());
		((View) text(host, "alice4399").getParent().getParent()).performClick();
		host.idle();
		list = dialogList();
		item = list.getAdapter().getView(0, null, list);
		// The × in the item deletes the record, after which queryRecords returns null rather than
		// an empty list.
		findText(item, "×").performClick();
		host.idle();
		assertNull(LoginRecordManager.getInstance().queryRecords(701));
		assertNotNull(text(host, "亲爱的玩家,\n没有找到您的4399绑定历史~"));

		// the back key on the auth page goes back to the 4399 page; there it cancels the login
		text(host, "添加新4399号").performClick();
		host.idle();
		// The first back key leaves the auth page for the 4399 page with no new result. The second
		// cancels the login and answers status 1 as the third result.
		host.act("back");
		assertNotNull(text(host, "添加新4399号"));
		assertEquals(2, host.results.size());
		host.act("back");
		assertEquals(1, host.results.get(2).getInt("status_code"));
		List<Object[]> events = EventPublisher.instance().published();
		// The last published event must be 5 after the cancel.
		assertEquals(5, events.get(events.size() - 1)[0]);
	}

	/** A game that forbids switching users gets an auto login's result after the linger time; 切换账号 during it. */
	@Test
	public void heldBackAutoLoginResultAndSwitchAccountDuringIt() throws Exception {
		// The property is set before resetGameData clears the cached GameData, and forget() clears
		// both again.
		System.setProperty("account.enableSwitchUser", "false");
		resetGameData();
		ModuleHost host = start();
		addAccount(host, "alice");
		// the auto login's result is held back for the linger time, then reaches the game on the UI thread
		host.send("account_unified_logout", new Bundle());
		host.send("account_unified_login_from_cp", new Bundle());
		// Right after the request, only the first login's result is present; the auto login's
		// answer is held back.
		assertEquals(1, host.results.size());
		settle(host);
		// After the ten seconds of settle, the held-back result arrives as alice, and no page is
		// left on top.
		assertEquals("alice", player(host.results.get(1)));
		assertNull(host.top);

		// 切换账号 while the result is held back: the 4399 page, another account; the held-back result never comes
		host.send("account_unified_logout", new Bundle());
		host.send("account_unified_login_from_cp", new Bundle());
		// One second is less than the linger, so the auto login's result is still held when the
		// switch button is clicked.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		host.click("btn_switch_account");
		assertNotNull(text(host, "alice4399"));
		addAccount(host, "bob");
		// Three results with bob last show that the held-back alice answer was never delivered.
		assertEquals(3, host.results.size());
		assertEquals("bob", player(host.results.get(2)));
	}

	/** With the 4399 game center installed, a new 4399 account still logs in. */
	@Test
	public void newAccountWithThe4399GameCenterInstalled() throws Exception {
		ModuleHost host = start();
		host.act("app:com.m4399.gamecenter:100");
		addAccount(host, "bob");
		assertEquals("bob", player(host.results.get(0)));
	}

	/** Leaves the module as found: nobody logged in, no 4399 record, auto login on, switching allowed. */
	@After
	public void forget() throws Exception {
		// Sends the logout through FrameworkFacade directly, since each test keeps its host in a
		// local variable.
		FrameworkFacade.sendMessageSyncForResult("account_unified_logout", new Bundle(), null);
		List<LoginHistory> records = LoginRecordManager.getInstance().queryRecords(701);
		// queryRecords returns null when there are no records, so a null list is treated as empty.
		for (LoginHistory r : records == null ? new ArrayList<LoginHistory>() : records) {
			LoginRecordManager.getInstance().deleteRecord(701, r);
		}
		// Restores auto login and turns forced showing off, undoing what the first test's
		// setAutoLoginState callback changed.
		LoginSettings.getInstance().setAutoLoginEnabled(true);
		LoginSettings.getInstance().setForceShowLogin(false);
		System.clearProperty("account.enableSwitchUser");
		resetGameData();
	}

	/**
	 * Every call resets the server and seeds alice and bob, each with a nick equal to the name
	 * that player() returns.
	 */
	private static ModuleHost start() throws Exception {
		System.setProperty("account.brand", "SSJJ");
		AccountServer.reset();
		AccountServer.seed("user=alice,password=secret1,phone=13800000001,nick=alice;user=bob,password=secret2,phone=13800000002,nick=bob");
		ModuleHost host = ModuleHost.load();
		FrameworkFacade.setSysConfig(new JSONObject("{\"thirdPartyConfig\":[{\"loginType\":\"4399\",\"title\":\"4399\",\"loadUrl\":\""
				+ AUTH_URL + "\"}]}"));
		host.send("account_unified_init", new Bundle());
		host.send("account_unified_login_from_cp", new Bundle());
		return host;
	}

	/** "添加新4399号" on the shown 4399 page, then the auth page signs this user in; lets the page close. */
	private static void addAccount(ModuleHost host, String user) {
		host.click("@添加新4399号");
		// The auth page then starts an address with a token minted for this user, and the username
		// becomes user4399, the name the history shows.
		host.act("page:https://game.example.test/back?state=" + AccountServer.mint("thirdparty", user) + "&username=" + user + "4399");
		settle(host);
	}

	/** The game's login result: 0 and a sid, whose player's nick is returned. */
	private static String player(Bundle result) throws Exception {
		assertEquals(0, result.getInt("status_code"));
		// Looks up the sid on the server and returns its nickName, which start() seeds equal to
		// the user name.
		return new JSONObject(AccountServer.serve("{\"service\":\"unifiedAccount.getUserSimpleInfo\",\"data\":{\"sid\":\""
				+ result.getString("message") + "\"}}")).getJSONObject("data").getString("nickName");
	}

	private static void resetGameData() throws Exception {
		// Nulls GameData's private static sInstance by reflection, dropping the instance that
		// earlier code made.
		Field game = GameData.class.getDeclaredField("sInstance");
		game.setAccessible(true);
		game.set(null, null);
	}

	private static void assertSession(String sid) throws Exception {
		JSONObject reply = new JSONObject(AccountServer.serve(
				"{\"service\":\"unifiedAccount.getUserSimpleInfo\",\"data\":{\"sid\":\"" + sid + "\"}}"));
		assertEquals(1, reply.getInt("code"));
	}

	/** Lets the delayed work after a login run (the page closes, the status bar lingers and hides). */
	private static void settle(ModuleHost host) {
		// Ten seconds of main looper time, then host.idle, is enough here for the page to close
		// and the status bar to hide.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		host.idle();
	}

	private static ListView dialogList() {
		return first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
	}

	/** The first shown view of this type under v. */
	private static <T extends View> T first(View v, Class<T> type) {
		List<View> found = new ArrayList<View>();
		ModuleHost.byType(v, type, found);
		// Returns null when no view of the type is found; ModuleHost.byType fills the list.
		return found.isEmpty() ? null : type.cast(found.get(0));
	}

	private static View text(ModuleHost host, String text) {
		// Returns null when no activity is on top, so callers can assert that a page is gone.
		return host.top == null ? null : findText(host.top.getWindow().getDecorView(), text);
	}

	/** The shown view with this text. */
	private static View findText(View v, String text) {
		// Hidden views and their subtrees never match; the search is depth-first and returns the
		// first exact match of the whole text.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = findText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}

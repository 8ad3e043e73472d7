/*
 * Tests the hot switch, where the companion app moves the running game to another account. Each
 * test logs in one seeded user, sends the switch message with a code minted for a second user,
 * then answers for the game through the switch callback message. Success with the new sid
 * completes the switch and closes the NavigationStackDialog. Failure opens a dialog that offers to
 * give up or try again. No answer within wait_cp_callback_timeout opens a timeout dialog. Event 23
 * carries the new sid as its first argument, and lastGameEvent() reads it back.
 */
package cn.uc.gamesdk.account.unified;

import static cn.uc.gamesdk.account.unified.AccountGameHost.send;
import static cn.uc.gamesdk.account.unified.AccountGameHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.uc.gamesdk.account.unified.uc.switchlogin.NavigationStackDialog;
import cn.uc.gamesdk.lib.network.server.AccountServer;
import cn.uc.gamesdk.lib.sdk.User;
import cn.uc.gamesdk.shell.even.EventPublisher;

/** The companion app switches the game to another account while it runs. */
@RunWith(RobolectricTestRunner.class)
public class HotSwitchJobTest {

	@Test
	public void switchIsPreLoggedToldToTheGameAndCompletedByItsCallback() throws Exception {
		AccountServer.seed("user=hank,password=secret1,phone=13800000051;user=ivy,password=secret2,phone=13800000052");
		ModuleHost host = AccountGameHost.loggedIn("hank", new JSONObject());
		// Taken before the switch so the new sid can be shown to differ from it.
		String before = User.getSID();
		send(host, "account_unified_switch_cp_account_from_ng", switchTo("ivy"));
		Dialog page = AccountGameHost.dialog();
		assertTrue(page instanceof NavigationStackDialog);
		// Event 23's second element is an Object[] whose first entry is the sid the game is told
		// about.
		String sid = (String) ((Object[]) lastGameEvent(23)[1])[0];
		assertFalse(sid.equals(before));
		// the inner logout (3049) has cleared the old login before the game's callback completes the new one
		assertEquals("", User.getSID());

		Bundle done = new Bundle();
		done.putBoolean("success", true);
		done.putString("sid", sid);
		// The account id is any text the game returns. The test checks only the sid and that the
		// page closed.
		done.putString("account_id", "game-42");
		send(host, "account_unified_set_switch_account_callback", done);
		assertFalse(page.isShowing());
		assertEquals(sid, User.getSID());
		assertTrue(FrameworkFacade.sentMessages().toString().contains("take_last_pull_up_info_by_biz"));
	}

	@Test
	public void switchIsRefusedWhenOffAndAFailedCallbackShowsTheSwitchDialog() throws Exception {
		AccountServer.seed("user=jack,password=secret1,phone=13800000053;user=kate,password=secret2,phone=13800000054");
		JSONObject syscfg = new JSONObject().put("switch_cp_account_cfg",
				new JSONObject().put("enable_hot_switch_cp_account", false));
		ModuleHost host = AccountGameHost.loggedIn("jack", syscfg);
		send(host, "account_unified_switch_cp_account_from_ng", switchTo("kate"));
		// With enable_hot_switch_cp_account false, the request shows no dialog at all.
		assertNull(AccountGameHost.dialog());

		// The switch is turned on in the same config object the host was started with, and the
		// same request is sent again.
		syscfg.getJSONObject("switch_cp_account_cfg").put("enable_hot_switch_cp_account", true);
		send(host, "account_unified_switch_cp_account_from_ng", switchTo("kate"));
		Dialog page = AccountGameHost.dialog();
		Bundle failed = new Bundle();
		failed.putBoolean("success", false);
		send(host, "account_unified_set_switch_account_callback", failed);
		Dialog error = AccountGameHost.dialog();
		// Dialog views are found by resource name through id().
		assertEquals("账号登录失败", ((TextView) error.findViewById(id("tv_title"))).getText().toString());
		error.findViewById(id("btn_cancel")).performClick(); // "不切了，回游戏"
		settle(host);
		assertFalse(error.isShowing());
		assertFalse(page.isShowing());
	}

	@Test
	public void switchAgainAfterAFailedAnswerSwitchesWithTheSameTicket() throws Exception {
		AccountServer.seed("user=liam,password=secret1,phone=13800000055;user=mona,password=secret2,phone=13800000056");
		ModuleHost host = AccountGameHost.loggedIn("liam", new JSONObject());
		send(host, "account_unified_switch_cp_account_from_ng", switchTo("mona"));
		// The sid from the first attempt, kept to compare with the retry's.
		String first = (String) ((Object[]) lastGameEvent(23)[1])[0];
		Bundle failed = new Bundle();
		failed.putBoolean("success", false);
		send(host, "account_unified_set_switch_account_callback", failed);
		AccountGameHost.dialog().findViewById(id("btn_ok")).performClick(); // "再切一次"
		settle(host);
		String sid = (String) ((Object[]) lastGameEvent(23)[1])[0];
		// The test sends no new code: the retry runs from the click alone and publishes event 23
		// again with a new sid.
		assertFalse(sid.equals(first));

		Bundle done = new Bundle();
		done.putBoolean("success", true);
		done.putString("sid", sid);
		done.putString("account_id", "game-43");
		send(host, "account_unified_set_switch_account_callback", done);
		// The completed retry also shows through the ordinary sid query.
		assertEquals(sid, send(host, "account_unified_get_current_sid", new Bundle()).getString("sid"));
	}

	@Test
	public void aGameThatDoesNotAnswerGetsTheTimeoutDialogAfterTheConfiguredWait() throws Exception {
		ModuleHost host = switchWithWait(3000);
		assertTrue(AccountGameHost.dialog() instanceof NavigationStackDialog);
		// More time passes than the configured wait, then settle lets the timeout dialog open.
		host.waitFor(4);
		settle(host);
		Dialog timeout = AccountGameHost.dialog();
		// These button labels tell the timeout dialog apart from the failure dialog in the earlier
		// test.
		assertEquals("退出游戏", ((TextView) timeout.findViewById(id("btn_cancel"))).getText().toString());
		assertEquals("返回九游", ((TextView) timeout.findViewById(id("btn_ok"))).getText().toString());
	}

	@Test
	public void aSwitchThatUsedUpTheWaitGetsTheTimeoutDialogAtOnce() throws Exception {
		// A wait of 0 is used up as soon as the switch starts, so the timeout dialog follows the
		// first settle with no time passing.
		ModuleHost host = switchWithWait(0);
		settle(host);
		assertEquals("返回九游", ((TextView) AccountGameHost.dialog().findViewById(id("btn_ok"))).getText().toString());
	}

	/** Nina logged in, the companion app switches to otto; the module waits this long for the game's answer. */
	private static ModuleHost switchWithWait(int millis) throws Exception {
		AccountServer.seed("user=nina,password=secret1,phone=13800000057;user=otto,password=secret2,phone=13800000058");
		JSONObject syscfg = new JSONObject().put("switch_cp_account_cfg",
				new JSONObject().put("wait_cp_callback_timeout", millis));
		ModuleHost host = AccountGameHost.loggedIn("nina", syscfg);
		send(host, "account_unified_switch_cp_account_from_ng", switchTo("otto"));
		return host;
	}

	/**
	 * These tests send only the token and the nickname with a switch.
	 */
	private static Bundle switchTo(String user) {
		Bundle data = new Bundle();
		data.putString("token", AccountServer.mint("verify", user));
		data.putString("nickname", user);
		return data;
	}

	/** The last event the game got with this id, as {id, args}. */
	private static Object[] lastGameEvent(int id) {
		// Searches from the newest event backwards, so after a retry the latest sid is returned.
		// If the id was never published, the test fails with an AssertionError.
		List<Object[]> events = EventPublisher.instance().published();
		for (int i = events.size() - 1; i >= 0; i--) {
			// id is boxed to Integer for equals, so the stored id must also be an Integer for a
			// match.
			if (events.get(i)[0].equals(id)) {
				return events.get(i);
			}
		}
		throw new AssertionError("no event " + id);
	}

	/**
	 * Resource ids are looked up by name in the module's package; an unknown name gives 0.
	 */
	private static int id(String name) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "cn.uc.gamesdk.accountUnified");
	}
}

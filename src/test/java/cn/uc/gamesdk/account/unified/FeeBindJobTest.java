/*
 * Tests phone binding in a game flagged as selling items. The flag is set as a system property in
 * a static block, so it is in place before any test loads the module. One test binds with a wrong
 * SMS code and then the right one, and shows that a bound account is answered at once. One test
 * closes the page after ticking the no-longer-display box. One test shows that a login in such a
 * game first asks to bind the account and holds the game's result until that is confirmed.
 */
package cn.uc.gamesdk.account.unified;

import static cn.uc.gamesdk.account.unified.AccountGameHost.click;
import static cn.uc.gamesdk.account.unified.AccountGameHost.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.uc.gamesdk.lib.network.server.AccountServer;

/** Fee binding in a game that sells in-game items (account.feeGame). */
@RunWith(RobolectricTestRunner.class)
public class FeeBindJobTest {
	static {
		System.setProperty("account.feeGame", "true");
	}

	@Test
	public void phoneBindingWithSmsCodeThenNotDueAnyMore() throws Exception {
		AccountServer.seed("user=erin,password=secret1,phone=13800000031");
		ModuleHost host = ModuleHost.load();
		send(host, "account_unified_init", new Bundle());
		send(host, "account_unified_fee_bind_by_phone", new Bundle());
		host.type("et_phone_number", "13800000031");
		click(host, "btn_getsmscode");
		// The code is read from the server after the click has settled, which is when the SMS
		// request has been served.
		String code = AccountServer.smsCode("13800000031");

		// One added digit makes a code that cannot match, so the page stays and no result is
		// delivered.
		host.type("et_smscode", code + "9");
		click(host, "btn_login");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(host.results.isEmpty());

		host.type("et_smscode", code);
		click(host, "btn_login");
		assertEquals("绑定手机号成功", ShadowToast.getTextOfLatestToast());
		assertNull(host.top);
		// Result codes in these tests: 1 after a successful bind, 2 when binding is no longer due,
		// 0 when the page is closed.
		assertEquals(1, host.results.get(0).getInt("code"));

		// bound: the next request is answered 2 at once, without a page
		send(host, "account_unified_fee_bind_by_phone", new Bundle());
		assertNull(host.top);
		assertEquals(2, host.results.get(1).getInt("code"));
	}

	@Test
	public void closedWithNoLongerDisplayGivesZeroThenTwo() throws Exception {
		ModuleHost host = ModuleHost.load();
		send(host, "account_unified_fee_bind_by_phone", new Bundle());
		click(host, "cb_no_longer_display");
		click(host, "iv_close_btn");
		// Closing with the box ticked reports 0 now, and the next request is answered with 2
		// without a page.
		assertEquals(0, host.results.get(0).getInt("code"));
		send(host, "account_unified_fee_bind_by_phone", new Bundle());
		assertEquals(2, host.results.get(1).getInt("code"));
	}

	@Test
	public void loginInAFeeGameAsksToBindTheAccountBeforeTheGameHearsOfIt() throws Exception {
		AccountServer.seed("user=frank,password=secret1,phone=13800000032");
		ModuleHost host = AccountGameHost.loggedIn("frank", new JSONObject());
		assertTrue(((TextView) host.find("tv_confirm_content")).getText().toString().startsWith("已使用"));
		assertTrue(host.results.isEmpty());

		click(host, "btn_confirm_ok");
		assertEquals("绑定账号成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, host.results.get(0).getInt("status_code"));

		// bound: the next login goes straight through
		AccountGameHost.login(host, "frank");
		assertNull(host.find("tv_confirm_content"));
		assertEquals(0, host.results.get(1).getInt("status_code"));
	}
}

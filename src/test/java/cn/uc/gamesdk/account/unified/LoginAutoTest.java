/*
 * Covers auto login across restarts of the module. A first start logs in by SMS and saves the
 * record. Each later start begins an auto login with the stored ticket while the status bar offers
 * "switch account". The 60-second status bar time from the sys config is why tests idle the main
 * looper 60 seconds before expecting a result. An @After hook wipes the server store and saved
 * history so tests do not see each other's logins.
 */
package cn.uc.gamesdk.account.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.uc.gamesdk.account.unified.uc.chooseaid.ChooseAidVM;
import cn.uc.gamesdk.account.unified.uc.ng.cache.AccountInfo;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.account.unified.uc.ng.vmstack.AccountLoginWM;
import cn.uc.gamesdk.lib.network.server.AccountServer;

/** A start with a last login record logs in by itself with the stored ticket. */
@RunWith(RobolectricTestRunner.class)
public class LoginAutoTest {

	/** A start; the status bar lingers 60 s after an auto login starts (config loginTipsShowTime). */
	private static ModuleHost start() throws Exception {
		ModuleHost host = LoginChooseTest.load();
		// Set after the load and before init, so the config is in place when the login messages
		// are sent.
		FrameworkFacade.setSysConfig(new JSONObject().put("loginTipsShowTime", "60"));
		return host;
	}

	private static ModuleHost login(ModuleHost host) {
		// init must come before login_from_cp; every start in this class sends both in this order.
		host.send("account_unified_init", new Bundle());
		host.send("account_unified_login_from_cp", new Bundle());
		return host;
	}

	/** Each test starts without a saved login record or the last test's server store. */
	@After
	public void forget() {
		AccountServer.reset();
		// Iterates a copy, so deleting accounts cannot disturb the list being walked.
		for (AccountInfo a : new ArrayList<AccountInfo>(AccountHistoryModel.getInstance().loadHistory(true))) {
			AccountHistoryModel.getInstance().deleteAccount(a);
		}
	}

	@Test
	public void autoLoginThenSwitchAccountOnTheStatusBar() throws Exception {
		// the first start: a login by hand, which the module saves to its history
		AccountServer.seed("user=alice,password=secret1,phone=13800000001");
		ModuleHost host = login(start());
		LoginChooseTest.smsLogin(host, "13800000001");
		String aid = LoginHistoryTest.accountOf(host.results.get(0).getString("message"));

		// the second start logs in with the stored ticket: the auto-login page shows the ready advert,
		// the status bar offers "switch account" while it logs in
		host = login(start());
		assertNotNull(((ImageView) host.find("iv_adv")).getDrawable());
		assertNotNull(LoginHistoryTest.inWindows("btn_switch_account"));
		// No result yet: the auto login is held until the 60 seconds pass.
		assertTrue(host.results.isEmpty());
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		host.idle();
		assertEquals(1, host.results.size());
		assertEquals(0, host.results.get(0).getInt("status_code"));
		assertEquals(aid, LoginHistoryTest.accountOf(host.results.get(0).getString("message")));
		// Once the result is out, no window shows the switch button any longer.
		assertNull(LoginHistoryTest.inWindows("btn_switch_account"));

		// the third start logs in with the same record; "switch account" on the status bar stops it
		host = login(start());
		// Tapping switch before the 60 seconds end opens the account choice page. Its own switch
		// button leads on to the manual login page, and the held auto login then never reports.
		LoginHistoryTest.inWindows("btn_switch_account").performClick();
		host.idle();
		assertTrue(LoginHistoryTest.pages(host.find("btn_switch_account")).peek() instanceof ChooseAidVM);
		host.click("btn_switch_account");
		assertTrue(LoginHistoryTest.pages(host.find("layout_license_bar")).peek() instanceof AccountLoginWM);
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		host.idle();
		assertTrue(host.results.isEmpty());
	}

	@Test
	public void switchListDuringAutoLoginPicksAnotherAccount() throws Exception {
		AccountServer.seed("user=alice,password=secret1,phone=13800000001,accounts=3");
		ModuleHost host = login(start());
		LoginChooseTest.smsLogin(host, "13800000001");
		// With accounts=3 the SMS login ends on the choose page; this pick completes the first
		// login and saves its record.
		host.click("ll_container#2");

		// "switch account" during the auto login lists the user's game accounts from the held ticket
		host = login(start());
		LoginHistoryTest.inWindows("btn_switch_account").performClick();
		host.idle();
		// No tv_error_msg: the account list was fetched with the held ticket without an error.
		assertNull(host.find("tv_error_msg"));
		host.click("ll_container#3");
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		host.idle();
		assertEquals(0, host.results.get(0).getInt("status_code"));
		String sid = host.results.get(0).getString("message");
		// remarkOf reads the remark through the stored ticket; after picking #3 it must be 小号3.
		assertEquals("小号3", LoginHistoryTest.remarkOf(sid));
		// The module's current sid must equal the one it handed to the game.
		assertEquals(sid, host.send("account_unified_get_current_sid", new Bundle()).getString("sid"));
	}
}

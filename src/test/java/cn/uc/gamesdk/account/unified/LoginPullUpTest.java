/*
 * Covers quick login through the companion app. The module, set up by the brand system property
 * and a thirdPartyConfig, starts an activity for result in the companion package with a Base64
 * JSON payload. The test plays the app's part by answering with a result code and a verify code.
 * The fake AccountServer mints verify codes and answers getUserSimpleInfo, so tests can check
 * which account a returned sid belongs to. Packages are installed in the shadow package manager so
 * the module sees which apps exist, and a launcher answer registered with FrameworkFacade decides
 * whether an install is needed.
 */
package cn.uc.gamesdk.account.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.uc.gamesdk.account.unified.brand.policy.ThirdPartyLoginProvider;
import cn.uc.gamesdk.account.unified.login.model.AuthLoginConfigManager;
import cn.uc.gamesdk.account.unified.uc.ng.bean.LoginFromItem;
import cn.uc.gamesdk.account.unified.uc.ng.cache.AccountInfo;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.account.unified.uc.ng.model.LoginFrom;
import cn.uc.gamesdk.account.unified.uc.ng.pullup.PullUpLoginUtil;
import cn.uc.gamesdk.lib.activity.ForResultActivity;
import cn.uc.gamesdk.lib.network.server.AccountServer;

/** Quick login: the module pulls up the companion app, which answers with a verify code (brand JY; NGBOX, WM). */
@RunWith(RobolectricTestRunner.class)
public class LoginPullUpTest {

	@Test
	public void quickLoginPullsUpTheCompanionApp() throws Exception {
		System.setProperty("account.brand", "JY");
		AccountServer.seed("user=alice,password=secret1,phone=13800000001");
		install("cn.brivovia.gamemanager");
		install("com.tencent.mobileqq");
		ModuleHost host = ModuleHost.load();
		// The config lists one UC entry with qq_pullup, which gives the page its QQ entry.
		FrameworkFacade.setSysConfig(new JSONObject("{\"thirdPartyConfig\":[{\"loginType\":\"UC\",\"authType\":\"qq_pullup\"}]}"));
		host.send("account_unified_init", new Bundle());
		host.send("account_unified_login_from_cp", new Bundle());

		// the quick login page; without the licence accepted nothing is pulled up
		host.click("ac_pullup_login");
		assertEquals("请先阅读并勾选同意相关协议", ShadowToast.getTextOfLatestToast());
		// No result activity was started, so the top activity is not a ForResultActivity.
		assertFalse(host.top instanceof ForResultActivity);
		host.click("cb_check_licence");

		// cancelled in the companion app: back on the quick login page, the game hears nothing
		host.click("ac_pullup_login");
		// Result code 0 with no verify code: the page stays and no result reaches the game.
		companionAnswers(host, "uc", 0, null);
		assertNotNull(host.find("ac_pullup_login"));
		// the QQ entry: the companion app is too old for QQ, so the launcher is asked to install it;
		// a failed install leaves the page, once none is needed the companion app is pulled up
		Bundle launcher = new Bundle();
		// Launcher result 2 takes the failed-install branch; the same bundle is set to 0 before
		// the second tap.
		launcher.putInt("result", 2);
		FrameworkFacade.answer("uni_launcher_on_request_pullup", launcher);
		// The QQ entry is found by its tag, which is the ordinal of LoginFrom.QQ_PULLUP.
		host.top.getWindow().getDecorView().findViewWithTag(LoginFrom.QQ_PULLUP.ordinal()).performClick();
		host.idle();
		assertTrue(FrameworkFacade.sentMessages().toString().contains("QQ快捷登录，需要下载九游APP"));
		assertNotNull(host.find("ac_pullup_login"));
		launcher.putInt("result", 0);
		host.top.getWindow().getDecorView().findViewWithTag(LoginFrom.QQ_PULLUP.ordinal()).performClick();
		host.idle();
		// Result code 1001 from the companion app also returns to the quick login page.
		companionAnswers(host, "qq", 1001, null);
		assertNotNull(host.find("ac_pullup_login"));
		// a code the server does not know: the server's message, back on the page
		host.click("ac_pullup_login");
		companionAnswers(host, "uc", 1000, "no-such-code");
		// The server's refusal text follows the page's failure prefix, and nothing is answered to
		// the game.
		assertEquals("登录失败: 登录凭证无效", ShadowToast.getTextOfLatestToast());
		assertTrue(host.results.isEmpty());

		host.click("ac_pullup_login");
		companionAnswers(host, "uc", 1000, AccountServer.mint("verify", "alice"));
		assertEquals(1, host.results.size());
		assertEquals(0, host.results.get(0).getInt("status_code"));
		// The returned sid is looked up on the server; the reply code must be 1, and its aid is
		// compared below.
		JSONObject reply = new JSONObject(AccountServer.serve("{\"service\":\"unifiedAccount.getUserSimpleInfo\",\"data\":{\"sid\":\""
				+ host.results.get(0).getString("message") + "\"}}"));
		assertEquals(1, reply.getInt("code"));
		assertTrue(AccountHistoryModel.getInstance().hasAccounts());
		// the saved record names the account the server answered
		assertEquals(String.valueOf(reply.getJSONObject("data").getLong("aid")),
				host.send("get_current_account_unified", new Bundle()).getString("account"));
	}

	/** The companion app's content provider names a user for a silent login: one tap logs that user in. */
	@Test
	public void silentLoginAsTheProviderNames() throws Exception {
		System.setProperty("account.brand", "JY");
		AccountServer.seed("user=alice,password=secret1,phone=13800000001,nick=Alice");
		install("cn.brivovia.gamemanager");
		ModuleHost host = ModuleHost.load();
		// The provider answers are set before init, so the page built by the login request can
		// name the user on the quick login button.
		host.act("provider:silent_login_info:success=true,displayName=alice,authToken=t1");
		host.act("provider:silent_login_ticket:success=true,code=@mint:silent:alice");
		host.send("account_unified_init", new Bundle());
		host.send("account_unified_login_from_cp", new Bundle());
		// The button text starts with the provider's displayName followed by a line break.
		assertTrue(((TextView) host.find("ac_pullup_login")).getText().toString().startsWith("alice\n"));
		host.click("cb_check_licence");
		host.click("ac_pullup_login");
		// A single tap with the licence ticked logs in; no companion activity is answered in this
		// test.
		assertEquals(0, host.results.get(0).getInt("status_code"));
		JSONObject reply = new JSONObject(AccountServer.serve("{\"service\":\"unifiedAccount.getUserSimpleInfo\",\"data\":{\"sid\":\""
				+ host.results.get(0).getString("message") + "\"}}"));
		// The nick comes from the seed, so the sid belongs to the seeded alice account.
		assertEquals("Alice", reply.getJSONObject("data").getString("nickName"));
		// leaves no saved account for the other tests
		host.send("account_unified_logout", new Bundle());
		for (AccountInfo a : new ArrayList<AccountInfo>(AccountHistoryModel.getInstance().loadHistory(true))) {
			AccountHistoryModel.getInstance().deleteAccount(a);
		}
	}

	/** What the brands sharing these pages (NGBOX, WM) change: the box app enables quick login, WM hides two entries. */
	@Test
	public void sharedPagesPerBrand() {
		ModuleHost.load();
		install("cn.brivovia.box.cards");
		System.setProperty("account.brand", "JY");
		// With the box app installed, JY still reports quick login unavailable, while NGBOX
		// reports it available.
		assertFalse(PullUpLoginUtil.isQuickLoginAvailable());
		System.setProperty("account.brand", "NGBOX");
		assertTrue(PullUpLoginUtil.isQuickLoginAvailable());

		System.setProperty("account.brand", "WM");
		// Three pullup entries are configured; under WM the provider keeps only QQ_PULLUP.
		AuthLoginConfigManager.getInstance().updateConfig("[{\"loginType\":\"UC\",\"authType\":\"alipay_pullup\"},"
				+ "{\"loginType\":\"UC\",\"authType\":\"taobao_pullup\"},{\"loginType\":\"UC\",\"authType\":\"qq_pullup\"}]");
		List<LoginFrom> froms = new ArrayList<LoginFrom>();
		for (LoginFromItem item : new ThirdPartyLoginProvider().getThirdPartyEntries()) {
			froms.add(item.loginFrom);
		}
		assertEquals("[QQ_PULLUP]", froms.toString());
	}

	/**
	 * Installs a stub package of this name with version code 2000 into the shadow package manager.
	 */
	static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.setLongVersionCode(2000);
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * The companion app's part: it is asked to log in for this game (login type in the payload) and
	 * answers the result code with a verify code.
	 */
	static void companionAnswers(ModuleHost host, String loginType, int resultCode, String verifyCode) throws Exception {
		// Takes the next activity the top activity started for result; if the module started none,
		// asked is null and the test fails here.
		ShadowActivity.IntentForResult asked = Shadows.shadowOf(host.top).getNextStartedActivityForResult();
		Uri uri = asked.intent.getData();
		assertEquals("cn.brivovia.gamemanager", asked.intent.getPackage());
		assertEquals("login", uri.getQueryParameter("action"));
		// The parasms query parameter holds Base64 of UTF-8 JSON, which must name the login type
		// and this app's package.
		JSONObject payload = new JSONObject(new String(Base64.decode(uri.getQueryParameter("parasms"), Base64.DEFAULT), "UTF-8"));
		assertEquals(loginType, payload.getString("loginType"));
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), payload.getString("pkg"));
		Intent answer = new Intent();
		// verifyCode may be null, as in the cancel case; showName is always alice.
		answer.putExtra("verifyCode", verifyCode);
		answer.putExtra("showName", "alice");
		// Delivers the answer to the top activity as the result of the asked intent, then idles so
		// the module handles it.
		Shadows.shadowOf(host.top).receiveResult(asked.intent, resultCode, answer);
		host.idle();
		// The answer must not make the module start any further activity.
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}

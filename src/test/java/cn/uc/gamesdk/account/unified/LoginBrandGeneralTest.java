/*
 * Checks the general third-party login for brands chosen through the account.brand system
 * property. The module loads the matching loadUrl from thirdPartyConfig into a WebView, and the
 * page ends the flow through the bridge's exitSDK call. A call without a token only shows the
 * server's message and keeps the same page. A call with a token minted for a user logs that user
 * in. Users are told apart by asking the account server for the sid's nickname.
 */
package cn.uc.gamesdk.account.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.uc.gamesdk.lib.network.server.AccountServer;
import cn.uc.gamesdk.webview.bridge.webview.BridgeWebView;

/** Brands LD and QQES: the general third-party auth page; the page hands over a token that logs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginBrandGeneralTest {
	/**
	 * Maps each loginType to its title and auth url; LD is expected to open the leidian entry and
	 * QQES the 7723 one.
	 */
	private static final String CONFIG = "{\"thirdPartyConfig\":["
			+ "{\"loginType\":\"leidian\",\"title\":\"雷电\",\"loadUrl\":\"https://auth.example.test/leidian\"},"
			+ "{\"loginType\":\"7723\",\"title\":\"7723\",\"loadUrl\":\"https://auth.example.test/7723\"}]}";

	@Test
	public void authPageTokenLogsIn() throws Exception {
		AccountServer.seed("user=alice,password=secret1,phone=13800000001,nick=alice;user=bob,password=secret2,phone=13800000002,nick=bob");
		// Set before start(), which loads the module and opens the auth page.
		System.setProperty("account.brand", "LD");
		ModuleHost host = start();
		assertEquals("https://auth.example.test/leidian", Shadows.shadowOf(authPage(host)).getLastLoadedUrl());
		// a page handing over no token: the server's message, and the auth page again
		bridge(host).exitSDK("{}");
		// One second on the main looper lets what exitSDK posted run, then host.idle settles the
		// rest before the toast is read.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		host.idle();
		assertEquals("缺少授权凭证", ShadowToast.getTextOfLatestToast());
		assertTrue(host.results.isEmpty());
		assertEquals("https://auth.example.test/leidian", Shadows.shadowOf(authPage(host)).getLastLoadedUrl());
		pageHandsOver(host, "alice");
		assertEquals(1, host.results.size());
		assertEquals(0, host.results.get(0).getInt("status_code"));
		assertEquals("alice", userOf(host.results.get(0).getString("message")));

		// QQES: its account type picks the 7723 page; another user signs in there
		host.send("account_unified_logout", new Bundle());
		System.setProperty("account.brand", "QQES");
		host = start();
		assertEquals("https://auth.example.test/7723", Shadows.shadowOf(authPage(host)).getLastLoadedUrl());
		pageHandsOver(host, "bob");
		assertEquals(1, host.results.size());
		assertEquals("bob", userOf(host.results.get(0).getString("message")));
	}

	/**
	 * The sys config goes in after load and before init; no result may exist yet, because the
	 * login waits on the auth page.
	 */
	private static ModuleHost start() throws Exception {
		ModuleHost host = ModuleHost.load();
		FrameworkFacade.setSysConfig(new JSONObject(CONFIG));
		host.send("account_unified_init", new Bundle());
		host.send("account_unified_login_from_cp", new Bundle());
		assertTrue(host.results.isEmpty());
		return host;
	}

	private static WebView authPage(ModuleHost host) {
		// The WebView is taken as the first child of fl_web_container.
		return (WebView) ((ViewGroup) host.find("fl_web_container")).getChildAt(0);
	}

	/** The third party's page, once its user signed in, calls the bridge's exitSDK with a token. */
	private static void pageHandsOver(ModuleHost host, String user) {
		// The token comes from AccountServer.mint for the thirdparty kind and is wrapped in JSON
		// as the page passes it.
		bridge(host).exitSDK("{\"token\":\"" + AccountServer.mint("thirdparty", user) + "\"}");
		host.idle();
	}

	private static BridgeWebView.Bridge bridge(ModuleHost host) {
		// Fetches the object the WebView exposes under BRIDGE_NAME, so the test calls exitSDK as
		// page script would.
		return (BridgeWebView.Bridge) Shadows.shadowOf(authPage(host)).getJavascriptInterface(BridgeWebView.BRIDGE_NAME);
	}

	/** The account server's nickname of the session's user. */
	private static String userOf(String sid) throws Exception {
		JSONObject reply = new JSONObject(AccountServer.serve(
				"{\"service\":\"unifiedAccount.getUserSimpleInfo\",\"data\":{\"sid\":\"" + sid + "\"}}"));
		// Code 1 is the reply the server gives for a known sid; a missing nickName yields an empty
		// string.
		assertEquals(1, reply.getInt("code"));
		return reply.getJSONObject("data").optString("nickName");
	}
}

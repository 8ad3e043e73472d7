/*
 * Walks brand ZFB's Alipay entry on the login page through three taps. Without the licence it
 * shows the licence tip. With the licence but no Alipay answer it shows the failure toast. After
 * host.act supplies an answer for alice it logs her in. Only the last tap yields a result, checked
 * against the server's nickname.
 */
package cn.uc.gamesdk.account.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.network.server.AccountServer;

/** Brand ZFB: the Alipay login page; the Alipay app's answer (given by the start) logs its user in or is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginBrandZfbTest {

	@Test
	public void alipayAuthorizationLogsIn() throws Exception {
		System.setProperty("account.brand", "ZFB");
		AccountServer.seed("user=alice,password=secret1,phone=13800000001,nick=Alice");
		ModuleHost host = ModuleHost.load();
		host.send("account_unified_init", new Bundle());
		host.send("account_unified_login_from_cp", new Bundle());
		assertNotNull(host.find("ac_phone_num_input"));
		// the Alipay entry (the tap lands on the brand view around its label)
		View alipay = (View) host.find("ll_content").getParent();
		// First tap, with the licence still unchecked.
		alipay.performClick();
		host.idle();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ac_label_license_tips), ShadowToast.getTextOfLatestToast());
		assertTrue(host.results.isEmpty());

		host.click("cb_check_licence");
		// no answer from the Alipay app: the user left it, the module's failure path
		alipay.performClick();
		host.idle();
		assertEquals("支付宝授权失败", ShadowToast.getTextOfLatestToast());
		assertTrue(host.results.isEmpty());

		// Sets the answer the Alipay app gives on the next tap; its auth_code refers to a
		// thirdparty code for alice.
		host.act("alipay:9000:result_code=200,auth_code=@mint:thirdparty:alice");
		alipay.performClick();
		host.idle();
		assertEquals(1, host.results.size());
		assertEquals(0, host.results.get(0).getInt("status_code"));
		JSONObject reply = new JSONObject(AccountServer.serve("{\"service\":\"unifiedAccount.getUserSimpleInfo\",\"data\":{\"sid\":\""
				+ host.results.get(0).getString("message") + "\"}}"));
		// Code 1 means the server knows the sid; nickName Alice matches the seed's nick.
		assertEquals(1, reply.getInt("code"));
		assertEquals("Alice", reply.getJSONObject("data").getString("nickName"));
	}
}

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

/** Brand ZFB: the Alipay login page; the Alipay stand-in's authorization logs in with a token. */
@RunWith(RobolectricTestRunner.class)
public class LoginBrandZfbTest {

	@Test
	public void alipayAuthorizationLogsIn() throws Exception {
		System.setProperty("account.brand", "ZFB");
		ModuleHost host = ModuleHost.load();
		host.send("account_unified_init", new Bundle());
		host.send("account_unified_login_from_cp", new Bundle());
		assertNotNull(host.find("ac_phone_num_input"));
		// the Alipay entry (the tap lands on the brand view around its label)
		View alipay = (View) host.find("ll_content").getParent();
		alipay.performClick();
		host.idle();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ac_label_license_tips), ShadowToast.getTextOfLatestToast());
		assertTrue(host.results.isEmpty());

		host.click("cb_check_licence");
		alipay.performClick();
		host.idle();
		assertEquals(1, host.results.size());
		assertEquals(0, host.results.get(0).getInt("status_code"));
		JSONObject reply = new JSONObject(AccountServer.serve("{\"service\":\"unifiedAccount.getUserSimpleInfo\",\"data\":{\"sid\":\""
				+ host.results.get(0).getString("message") + "\"}}"));
		assertEquals(1, reply.getInt("code"));
		assertTrue(reply.getJSONObject("data").getLong("ucid") > 0);
	}
}

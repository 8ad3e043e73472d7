/*
 * Runs brand SX's UC-id login end to end. An H5 callback with the jumpToLoginWidget action fills
 * the account field. A wrong password gets a toast and no result, and the right one returns a sid
 * whose nickname the account server confirms. A companion package is installed before the module
 * loads.
 */
package cn.uc.gamesdk.account.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.uc.gamesdk.lib.network.server.AccountServer;

/** Brand SX: the UC-id login page (account name and password), opened by an H5 page's login widget. */
@RunWith(RobolectricTestRunner.class)
public class LoginBrandUcIdTest {

	@Test
	public void ucIdLoginWithNameAndPassword() throws Exception {
		System.setProperty("account.brand", "SX");
		AccountServer.seed("user=alice,password=secret1,phone=13800000001,nick=alice");
		// Registered with the shadow package manager, at version code 2000, before
		// ModuleHost.load.
		PackageInfo companion = new PackageInfo();
		companion.packageName = "cn.brivovia.gamemanager";
		companion.setLongVersionCode(2000);
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(companion);
		ModuleHost host = ModuleHost.load();
		host.send("account_unified_init", new Bundle());
		host.send("account_unified_login_from_cp", new Bundle());
		// an H5 page found the user's account and jumps to the login widget with it
		Bundle h5 = new Bundle();
		h5.putString("action", "jumpToLoginWidget");
		h5.putString("json", "{\"uiBusiness\":\"loginWidget\",\"data\":{\"username\":\"alice\",\"type\":0}}");
		host.send("account_unified_h5_callback", h5);
		assertEquals("alice", ((TextView) host.find("et_login_account")).getText().toString());

		// The licence is ticked first, so the failure below comes from the password alone.
		host.click("cb_check_licence");
		host.type("et_login_psd", "wrong1");
		host.click("btn_login");
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(host.results.isEmpty());
		// Typing replaces the wrong password; the second click must then give exactly one result.
		host.type("et_login_psd", "secret1");
		host.click("btn_login");
		assertEquals(1, host.results.size());
		assertEquals(0, host.results.get(0).getInt("status_code"));
		JSONObject reply = new JSONObject(AccountServer.serve("{\"service\":\"unifiedAccount.getUserSimpleInfo\",\"data\":{\"sid\":\""
				+ host.results.get(0).getString("message") + "\"}}"));
		assertEquals("alice", reply.getJSONObject("data").getString("nickName"));
	}
}

/*
 * Drives the account service the way another app would. It binds CaResService with a signature
 * claimed in the intent, then sends actions through a Messenger while Robolectric's calling uid
 * selects the installed app whose certificate is checked. Each call settles the module's loopers
 * and returns the newest reply. The test covers heartbeat, the SDK environment, auto-login with
 * good and empty params, and a switch that waits for the game to return to the foreground.
 */
package cn.uc.gamesdk.account.unified;

import static cn.uc.gamesdk.account.unified.AccountGameHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;

import java.util.ArrayList;
import java.util.List;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.uc.gamesdk.account.service.CaResService;
import cn.uc.gamesdk.account.unified.uc.switchlogin.NavigationStackDialog;
import cn.uc.gamesdk.lib.network.server.AccountServer;
import cn.uc.gamesdk.lib.sdk.User;

/** Another app (signed with a certificate on the cross_app_conf white list) talks to the account service. */
@RunWith(RobolectricTestRunner.class)
public class CrossAppJobTest {
	/**
	 * COMPANION is the certificate on the white list in cross_app_conf; OTHER is absent from it.
	 */
	private static final String COMPANION = "c0ffee01", OTHER = "0badf00d";
	/**
	 * The uid set as the Binder calling uid on each send; signedApp installs a package signed with
	 * the chosen certificate under it.
	 */
	private int sender;
	private final List<Bundle> replies = new ArrayList<Bundle>();
	/**
	 * Replies arrive on the main looper, so they are recorded only once settle runs it; the list
	 * keeps every reply ever received.
	 */
	private final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			replies.add(msg.getData());
		}
	});

	@Test
	public void whiteListedCallerGetsRepliesAndOthersAreRefused() throws Exception {
		AccountServer.seed("user=liam,password=secret1,phone=13800000061;user=mia,password=secret2,phone=13800000062");
		JSONObject conf = new JSONObject().put("enable", true)
				.put("whiteList", new JSONArray().put(new JSONObject().put("releaseSignature", COMPANION)));
		ModuleHost host = AccountGameHost.loggedIn("liam", new JSONObject().put("cross_app_conf", conf));
		CaResService service = Robolectric.buildService(CaResService.class).create().get();
		// Binding is judged only on the intent's claimed signature, so OTHER gets no binder at
		// all.
		assertNull(service.onBind(new Intent().putExtra("signatures", OTHER)));
		IBinder binder = service.onBind(new Intent().putExtra("signatures", COMPANION));
		Messenger messenger = new Messenger(binder);
		// the signature named in the intent is the caller's word: an app signed otherwise gets no answer
		sender = ModuleHost.signedApp(OTHER);
		// This null depends on replies still being empty; after any earlier reply, call would hand
		// back that stale one.
		assertNull(call(host, messenger, 1, "heartBeat", null));
		sender = ModuleHost.signedApp(COMPANION);

		Bundle reply = call(host, messenger, 1, "heartBeat", null);
		assertEquals("SUCCESS", reply.getString("ret"));
		assertEquals(1, reply.getInt("id"));

		JSONObject env = new JSONObject(call(host, messenger, 2, "getSdkEnv", null).getString("data"));
		assertEquals("JY", env.getString("sdkBrand"));
		assertEquals(User.getAccountId(), env.getString("sdkAccountId"));

		JSONObject login = new JSONObject().put("appUcid", "1").put("appAccountId", "2").put("appNickName", "mia")
				.put("taskId", "t1").put("vCode", AccountServer.mint("verify", "mia"));
		assertEquals("SUCCESS", call(host, messenger, 3, "autoLogin", login).getString("ret"));
		assertTrue(FrameworkFacade.sentMessages().toString().contains("parse_aidl_pull_up_info"));
		// Empty params carry none of the login fields, so the reply reports an error code instead
		// of SUCCESS.
		assertEquals("10001", call(host, messenger, 4, "autoLogin", new JSONObject()).getString("errorCode"));

		// a switch waits until the game comes back to the foreground, then starts the hot switch
		assertEquals("SUCCESS", call(host, messenger, 5, "switchAccount", login.put("vCode", AccountServer.mint("verify", "mia"))).getString("ret"));
		AccountGameHost.toBackground();
		settle(host);
		// While the game stays in the background, no dialog may open yet.
		assertNull(AccountGameHost.dialog());
		AccountGameHost.game.restart().resume();
		settle(host);
		assertTrue(AccountGameHost.dialog() instanceof NavigationStackDialog);
	}

	private Bundle call(ModuleHost host, Messenger messenger, int id, String action, JSONObject params) throws Exception {
		Message msg = Message.obtain();
		Bundle data = new Bundle();
		data.putString("handler", "SdkAccountApiHandler");
		data.putInt("id", id);
		data.putString("action", action);
		if (params != null) {
			data.putString("params", params.toString());
		}
		msg.setData(data);
		msg.replyTo = replyTo;
		// Set before sending; the static calling uid stays in effect while settle delivers the
		// message.
		ShadowBinder.setCallingUid(sender);
		messenger.send(msg);
		settle(host);
		// Returns the newest reply, which may belong to an earlier call if this one got none.
		return replies.isEmpty() ? null : replies.get(replies.size() - 1);
	}
}

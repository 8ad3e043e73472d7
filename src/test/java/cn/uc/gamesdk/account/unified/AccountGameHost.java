/*
 * Test helpers that bring the account module up as a game would and log it in. start() loads the
 * module, tracks started Activities through lifecycle callbacks, sets a game Activity as the shell
 * Activity, adds config defaults and sends init. loggedIn() then has the game ask for a login with
 * a freshly minted code. send() and click() wrap the ModuleHost calls with settle(), so background
 * work lands before a test asserts. The game Activity and the started list are static and shared
 * by every test in a run.
 */
package cn.uc.gamesdk.account.unified;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.uc.gamesdk.lib.activity.ActivityCache;
import cn.uc.gamesdk.lib.network.server.AccountServer;

/**
 * Jobs that start after a login: the module loaded with the game's Activity on top (the owner of
 * the module's dialogs), then a login with the one-time code the companion app hands to the game
 * (login_from_cp with "token", taken as the companion app's login state when ng_login_state_config
 * allows it).
 */
final class AccountGameHost {
	/** The game's Activity. */
	static ActivityController<Activity> game;
	/** Activities started and not stopped (the game's and the module's pages). */
	private static final List<Activity> started = new ArrayList<Activity>();

	private AccountGameHost() {
	}

	/** Loads the module with the game's Activity and this system config (plus the login-state switch). */
	static ModuleHost start(JSONObject syscfg) throws Exception {
		ModuleHost host = ModuleHost.load();
		// The list is cleared first so that toBackground() does not stop Activities left over from
		// an earlier test.
		started.clear();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Lifecycle());
		game = Robolectric.buildActivity(Activity.class).setup();
		ActivityCache.shellActivityCache = game.get();
		// This default is used only when the caller leaves the key out, so a test can set its own
		// value.
		if (!syscfg.has("loginTipsShowTime")) {
			syscfg.put("loginTipsShowTime", "0");
		}
		// The login-state switch always goes in and replaces any ng_login_state_config the caller
		// passed. It is written into the caller's own object, which the test still holds.
		FrameworkFacade.setSysConfig(syscfg.put("ng_login_state_config",
				new JSONObject().put("enable_ng_login_state", true).put("remote_support_brands", "JY")));
		send(host, "account_unified_init", new Bundle());
		return host;
	}

	/**
	 * Lets work that background threads started outside ModuleHost.idle() (a click's request, a
	 * picture app's job) land: idle() can see every looper idle while such a thread is still posting.
	 */
	static void settle(ModuleHost host) {
		host.idle();
		host.idle();
	}

	/** host.send, then settle. */
	static Bundle send(ModuleHost host, String name, Bundle extras) {
		Bundle r = host.send(name, extras);
		settle(host);
		return r;
	}

	/** host.click, then settle. */
	static void click(ModuleHost host, String idName) {
		host.click(idName);
		settle(host);
	}

	/** The game asks for a login with a code the companion app minted for this user. */
	static void login(ModuleHost host, String user) {
		Bundle data = new Bundle();
		data.putString("token", AccountServer.mint("verify", user));
		send(host, "account_unified_login_from_cp", data);
	}

	static ModuleHost loggedIn(String user, JSONObject syscfg) throws Exception {
		ModuleHost host = start(syscfg);
		login(host, user);
		return host;
	}

	/** The user leaves the game for another app: every started Activity stops. */
	static void toBackground() {
		game.pause().stop();
		// The loop runs over a copy because each stop fires onActivityStopped, which removes that
		// Activity from started during the loop.
		for (Activity a : new ArrayList<Activity>(started)) {
			InstrumentationRegistry.getInstrumentation().callActivityOnStop(a);
		}
	}

	/**
	 * Keeps started in step with real starts and stops. The other callbacks are required by the
	 * interface and do nothing.
	 */
	private static final class Lifecycle implements Application.ActivityLifecycleCallbacks {
		public void onActivityStarted(Activity a) {
			started.add(a);
		}

		public void onActivityStopped(Activity a) {
			started.remove(a);
		}

		public void onActivityCreated(Activity a, Bundle saved) {
		}

		public void onActivityResumed(Activity a) {
		}

		public void onActivityPaused(Activity a) {
		}

		public void onActivitySaveInstanceState(Activity a, Bundle out) {
		}

		public void onActivityDestroyed(Activity a) {
		}
	}

	/** The dialog shown last, if it is still showing. */
	static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// A dialog that was shown and then dismissed counts as none, so a test can check that a
		// page closed by getting null.
		return d != null && d.isShowing() ? d : null;
	}

	/** The first view of this type under root (depth first). */
	static <T extends View> T first(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		// A view that is not a ViewGroup ends the loop at once. Children are searched in order,
		// each subtree fully before the next, so the first match in layout order wins.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = first(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		// Null when neither root nor any view below it matches.
		return null;
	}
}

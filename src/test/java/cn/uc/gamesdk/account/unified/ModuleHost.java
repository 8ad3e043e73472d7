package cn.uc.gamesdk.account.unified;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.module.ModuleApplication;
import cn.uc.gamesdk.lib.network.server.AccountServer;
import cn.uc.gamesdk.shell.open.UCCallbackListener;

/**
 * The start: does the plug-in framework's part inside Robolectric. Reads ModuleConfig by reflection,
 * creates the module application and each commander, registers each "name_posting@method", then
 * sends messages and prints their results, the messages sent to other modules and the screen shown.
 * mvn -q test-compile exec:exec@host -Dhost.args="account_unified_loader ..."
 * A message's extras follow it as key=value words; "type:ID=TEXT" types into a shown view ("@sms:PHONE"
 * as TEXT: the SMS code the account server stand-in issued), "click:ID" clicks one (ID#N: the N-th shown,
 * @TEXT: the one showing TEXT), "wait:SECONDS" lets time pass.
 * -Dhost.seed="user=NAME,password=P,phone=N" seeds the stand-in; -Dhost.syscfg='{...}' is the system config.
 */
public class ModuleHost {
	public final List<String> log = new ArrayList<String>();
	public final List<Bundle> results = new ArrayList<Bundle>();
	public ModuleApplication app;
	public Activity top;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (org.junit.runner.notification.Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Start {
		@Test
		public void start() throws Exception {
			AccountServer.seed(System.getProperty("host.seed"));
			String syscfg = System.getProperty("host.syscfg", "").trim();
			ModuleHost host = load();
			FrameworkFacade.setSysConfig(new JSONObject(syscfg.isEmpty() ? "{}" : syscfg));
			String args = System.getProperty("host.args", "").trim();
			String[] words = args.isEmpty() ? new String[0] : args.split("\\s+");
			for (int i = 0; i < words.length; i++) {
				String word = words[i];
				if (word.startsWith("type:")) {
					String[] kv = word.substring(5).split("=", 2);
					host.type(kv[0], kv[1].startsWith("@sms:") ? AccountServer.smsCode(kv[1].substring(5)) : kv[1]);
					continue;
				} else if (word.startsWith("wait:")) {
					host.waitFor(Integer.parseInt(word.substring(5)));
					continue;
				} else if (word.startsWith("click:")) {
					host.click(word.substring(6));
					continue;
				}
				Bundle extras = new Bundle();
				while (i + 1 < words.length && words[i + 1].contains("=") && !words[i + 1].contains(":")) {
					String[] kv = words[++i].split("=", 2);
					extras.putString(kv[0], kv[1]);
				}
				host.send(word, extras);
			}
			for (String line : host.log) {
				System.out.println(line);
			}
		}
	}

	/**
	 * The shown view with this id name (e.g. "btn_login"; "btn_login#2" the second one shown, as on
	 * paged tabs; "@TEXT" the text view that shows TEXT), or null.
	 */
	public View find(String name) {
		String[] parts = name.split("#");
		int id = parts[0].startsWith("@") ? 0 : RuntimeEnvironment.getApplication().getResources()
				.getIdentifier(parts[0], "id", "cn.uc.gamesdk.accountUnified");
		List<View> found = new ArrayList<View>();
		for (View root : windows()) {
			find(root, id, parts[0].substring(1), found);
		}
		int n = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
		return found.size() < n ? null : found.get(n - 1);
	}

	private static void find(View v, int id, String text, List<View> found) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (id != 0 ? v.getId() == id : v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			found.add(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			find(((ViewGroup) v).getChildAt(i), id, text, found);
		}
	}

	/** Types into a shown text field (a row of one-character boxes takes one each) as a user would. */
	public void type(String name, String text) {
		View v = shown(name);
		if (v instanceof TextView) {
			((TextView) v).setText(text);
		} else {
			for (int i = 0, k = 0; i < ((ViewGroup) v).getChildCount() && k < text.length(); i++) {
				if (((ViewGroup) v).getChildAt(i) instanceof TextView) {
					((TextView) ((ViewGroup) v).getChildAt(i)).setText(text.substring(k, ++k));
				}
			}
		}
		log.add("typed " + name + " = " + text);
		after();
	}

	/** Lets time pass (countdowns, delayed work), then lets the module run. */
	public void waitFor(int seconds) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
		log.add("waited " + seconds + " s");
		after();
	}

	/** Clicks a shown view as a user would, then lets the module run. */
	public void click(String name) {
		shown(name).performClick();
		log.add("clicked " + name);
		after();
	}

	private View shown(String idName) {
		View v = find(idName);
		if (v == null) {
			throw new IllegalStateException("no shown view #" + idName);
		}
		return v;
	}

	/** Loads the module as the framework does. */
	public static ModuleHost load() {
		ModuleHost host = new ModuleHost();
		FrameworkFacade.attach(RuntimeEnvironment.getApplication());
		// other modules' plain answers: the real-name check passes for an adult
		Bundle realName = new Bundle();
		realName.putBoolean("success", true);
		FrameworkFacade.answer("start_real_name_authenticate", realName);
		try {
			Object config = Class.forName("com.norrirel.gundam.modules.ModuleConfig").newInstance();
			host.app = (ModuleApplication) Class.forName((String) config.getClass().getField("application").get(config))
					.newInstance();
			host.app.onCreate();
			host.log.add("loaded " + host.app.getClass().getName());
			for (Field f : config.getClass().getFields()) {
				if (!f.getName().endsWith("_controller")) {
					continue;
				}
				Object commander;
				try {
					commander = Class.forName((String) f.get(config)).newInstance();
				} catch (ClassNotFoundException e) {
					host.log.add("not in the build: " + f.get(config));
					continue;
				}
				String prefix = f.getName().substring(0, f.getName().length() - "_controller".length());
				for (String entry : (String[]) config.getClass().getField(prefix + "_messages").get(config)) {
					String[] parts = entry.split("@");
					String name = parts[0].substring(0, parts[0].length() - "_posting".length());
					FrameworkFacade.register(name, commander, parts[1]);
					host.log.add("registered " + name + " -> " + commander.getClass().getSimpleName() + "." + parts[1]);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return host;
	}

	/** Sends one message as another module would, with a result listener, and runs what it posts. */
	public Bundle send(final String name, Bundle extras) {
		final List<Bundle> got = new ArrayList<Bundle>();
		Bundle r = FrameworkFacade.sendMessageSyncForResult(name, extras, new Listener(name));
		log.add("sent " + name + " " + extras + " -> returned " + r);
		after();
		return r;
	}

	private int sent;

	/** Runs what the module posted, then logs what it sent out and the screen shown. */
	private void after() {
		idle();
		List<String> out = FrameworkFacade.sentMessages();
		for (String m : new ArrayList<String>(out.subList(Math.min(sent, out.size()), out.size()))) {
			log.add("  to other module: " + m);
		}
		sent = out.size();
		if (top != null) {
			log.add("  screen " + top.getClass().getName());
		}
		for (View root : windows()) {
			dump(root, "    ");
		}
	}

	/** The sender's result listener: the module hands results to it as either type. */
	class Listener implements IResultListener, UCCallbackListener<Object> {
		private final String name;

		Listener(String name) {
			this.name = name;
		}

		@Override
		public void onResult(Bundle result) {
			results.add(result);
			log.add("  " + name + " result listener: " + result);
		}

		@Override
		public void callback(int code, Object data) {
			Bundle result = new Bundle();
			result.putInt("code", code);
			result.putString("data", String.valueOf(data));
			onResult(result);
		}
	}

	/** Runs posted work and starts the activities the module asked for. */
	public void idle() {
		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < 100; j++) {
				// idle() waits for a background looper's running task too; isIdle() alone would not
				for (Looper looper : ShadowLooper.getAllLoopers()) {
					try {
						Shadows.shadowOf(looper).idle();
					} catch (IllegalStateException quit) {
						// its thread has ended meanwhile
					}
				}
				boolean busy = false;
				for (Looper looper : ShadowLooper.getAllLoopers()) {
					busy |= looper.getThread().isAlive() && !Shadows.shadowOf(looper).isIdle();
				}
				if (!busy) {
					break;
				}
			}
			Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				break;
			}
			if (next.getComponent() == null) {
				log.add("  other app asked for: " + next);
				continue;
			}
			try {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				activities.add(Robolectric.buildActivity(type, next).setup().get());
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
		top = null;
		for (Activity a : activities) {
			if (!a.isFinishing()) {
				top = a;
			}
		}
	}

	/** The shown windows' views, the top activity's first, then dialogs and floating bars over it. */
	public List<View> windows() {
		List<View> roots = new ArrayList<View>();
		if (top != null) {
			roots.add(top.getWindow().getDecorView());
		}
		List<View> under = new ArrayList<View>();
		for (Activity a : activities) {
			under.add(a.getWindow().getDecorView());
		}
		WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
		for (String name : wm.getViewRootNames()) {
			View root = wm.getRootView(name);
			if (root != null && !roots.contains(root) && !under.contains(root) && root.isAttachedToWindow()) {
				roots.add(root);
			}
		}
		return roots;
	}

	private void dump(View v, String indent) {
		String id = v.getId() > 0 ? idName(v.getId()) : "";
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		String shown = v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
		log.add(indent + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text + shown);
		if (v instanceof ViewGroup && shown.isEmpty()) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dump(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}

	private static String idName(int id) {
		try {
			return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return String.valueOf(id);
		}
	}
}

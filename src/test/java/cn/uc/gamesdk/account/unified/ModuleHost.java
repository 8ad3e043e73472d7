package cn.uc.gamesdk.account.unified;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.module.ModuleApplication;
import cn.uc.gamesdk.account.service.CaResService;
import cn.uc.gamesdk.account.unified.model.SwitchCpAccountInfo;
import cn.uc.gamesdk.lib.activity.ActivityCache;
import cn.uc.gamesdk.lib.alipay.MyAuthTask;
import cn.uc.gamesdk.lib.network.server.AccountServer;
import cn.uc.gamesdk.lib.sdk.model.BusinessEntryCollection;
import cn.uc.gamesdk.lib.sdk.model.SDKUrlNavigableConfigHolder;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPublisher;
import cn.uc.gamesdk.shell.even.EventPublisher;
import cn.uc.gamesdk.shell.open.UCCallbackListener;
import cn.uc.gamesdk.webview.bridge.webview.BridgeWebView;

/**
 * The start: does the plug-in framework's part inside Robolectric. Reads ModuleConfig by reflection,
 * creates the module application and each commander, registers each "name_posting@method", then
 * sends messages and prints their results, the messages sent to other modules and the screen shown.
 * mvn -q test-compile exec:exec@host -Dhost.args="account_unified_loader ..."
 * The game's Activity lies under the module's pages. A message's extras follow it as key=value words.
 * Action words: "type:ID=TEXT" types into a shown view; "click:ID" clicks one (or its clickable parent;
 * ID#N: the N-th shown, @TEXT: the one showing TEXT, ID>N: the N-th clickable view inside ID);
 * "item:ID#N" picks the N-th row of a shown list ("#N": the first list shown), "scroll:ID#N" only
 * shows it; "wait:SECONDS" lets time pass; "app:PACKAGE:VERSIONCODE" installs an app; "grant:PERMISSION"
 * is the user allowing the app a permission (e.g. android.permission.WRITE_EXTERNAL_STORAGE);
 * "result:CODE:k=v,..." is the other app's answer to the pending activity-for-result; "page:URL" takes
 * the shown web page to URL; "bridge:JSON" is the page calling the JS bridge's exitSDK;
 * "answer:MESSAGE:k=v,..." sets another module's answer to MESSAGE; "service:SIGNATURE:ACTION[:JSON]" is an
 * app signed with that certificate (hex) bound to CaResService sending ACTION (params JSON, no spaces), its reply printed;
 * "provider:PATH:k=v,..." is the companion app's content provider answering a query whose path holds PATH
 * with one row, the fields' JSON; "alipay:STATUS:k=v,..." is the Alipay app's answer to the next
 * authorization (none given: the user leaves it, 6001); "entry:BIZ=URL" is the SDK's start-up putting a
 * business entry's address ("entry:BIZ={JSON}" its page's UI config);
 * "back" is the back key on the shown page; "publish:ID:k=v,..." is another module publishing global
 * event ID with those extras; "link:TEXT" taps the link inside a shown text that shows TEXT;
 * "background" and "foreground" take the game to the background and back.
 * Extras and answers: whole numbers as int, true/false as boolean, the rest as text. A value
 * "@sms:PHONE" stands for the SMS code the account server stand-in issued, "@mint:KIND:USER" for a
 * one-time code it mints, "@switchsid" for the sid of the hot switch under way.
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
			// the game's Activity, under the module's pages (floating bars and dialogs show over it)
			host.activities.add(Robolectric.buildActivity(Activity.class).setup().get());
			ActivityCache.shellActivityCache = host.activities.get(0);
			FrameworkFacade.setSysConfig(new JSONObject(syscfg.isEmpty() ? "{}" : syscfg));
			String args = System.getProperty("host.args", "").trim();
			String[] words = args.isEmpty() ? new String[0] : args.split("\\s+");
			try {
				for (int i = 0; i < words.length; i++) {
					if (host.act(words[i])) {
						continue;
					}
					String name = words[i];
					Bundle extras = new Bundle();
					while (i + 1 < words.length && words[i + 1].contains("=") && !isAction(words[i + 1])) {
						String[] kv = words[++i].split("=", 2);
						put(extras, kv[0], value(kv[1]));
					}
					host.send(name, extras);
				}
			} finally {
				for (String line : host.log) {
					System.out.println(line);
				}
			}
		}
	}

	private static final String[] ACTIONS = {"type:", "click:", "item:", "scroll:", "wait:", "app:", "result:", "page:",
			"bridge:", "answer:", "service:", "grant:", "provider:", "alipay:", "entry:", "publish:", "link:"};

	static boolean isAction(String word) {
		for (String a : ACTIONS) {
			if (word.startsWith(a)) {
				return true;
			}
		}
		return false;
	}

	/** A value word: "@sms:PHONE" the SMS code issued to PHONE, "@mint:KIND:USER" a code minted for USER. */
	static String value(String v) {
		if (v.equals("@switchsid")) {
			return SwitchCpAccountInfo.getInstance().getSid();
		} else if (v.startsWith("@sms:")) {
			return AccountServer.smsCode(v.substring(5));
		} else if (v.startsWith("@mint:")) {
			String[] p = v.split(":", 3);
			return AccountServer.mint(p[1], p[2]);
		}
		return v;
	}

	/** "k=v,..." as a Bundle: whole numbers as int, true/false as boolean, the rest as text. */
	static Bundle bundle(String kvs) {
		Bundle b = new Bundle();
		for (String field : kvs.isEmpty() ? new String[0] : kvs.split(",")) {
			String[] kv = field.split("=", 2);
			put(b, kv[0], value(kv[1]));
		}
		return b;
	}

	private static void put(Bundle b, String k, String v) {
		if (v != null && v.matches("-?\\d{1,9}")) {
			b.putInt(k, Integer.parseInt(v));
		} else if ("true".equals(v) || "false".equals(v)) {
			b.putBoolean(k, Boolean.parseBoolean(v));
		} else {
			b.putString(k, v);
		}
	}

	/** Does an action word of the start; false for a message name. */
	boolean act(String word) {
		String[] p = word.split(":", 3);
		String arg = word.substring(word.indexOf(':') + 1);
		if (word.startsWith("type:")) {
			String[] kv = arg.split("=", 2);
			type(kv[0], value(kv[1]));
		} else if (word.startsWith("click:")) {
			click(arg);
		} else if (word.startsWith("item:")) {
			pick(arg);
		} else if (word.startsWith("scroll:")) {
			scroll(arg);
		} else if (word.startsWith("wait:")) {
			waitFor(Integer.parseInt(arg));
		} else if (word.startsWith("app:")) {
			PackageInfo info = new PackageInfo();
			info.packageName = p[1];
			info.setLongVersionCode(p.length > 2 ? Long.parseLong(p[2]) : 1);
			Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
			log.add("installed " + arg);
		} else if (word.startsWith("result:")) {
			answerForResult(Integer.parseInt(p[1]), bundle(p.length > 2 ? p[2] : ""));
		} else if (word.startsWith("page:")) {
			WebView web = (WebView) shown(WebView.class, null);
			web.loadUrl(arg);
			Shadows.shadowOf(web).getWebViewClient().onPageStarted(web, arg, null);
			Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, arg);
			log.add("page went to " + arg);
			after();
		} else if (word.startsWith("bridge:")) {
			WebView web = (WebView) shown(WebView.class, BridgeWebView.BRIDGE_NAME);
			((BridgeWebView.Bridge) Shadows.shadowOf(web).getJavascriptInterface(BridgeWebView.BRIDGE_NAME)).exitSDK(arg);
			log.add("page called exitSDK " + arg);
			after();
		} else if (word.startsWith("answer:")) {
			Bundle answer = bundle(p.length > 2 ? p[2] : "");
			FrameworkFacade.answer(p[1], answer);
			log.add("other module answers " + p[1] + " with " + answer);
		} else if (word.startsWith("grant:")) {
			Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(arg);
			log.add("granted " + arg);
		} else if (word.startsWith("service:")) {
			callService(word.split(":", 4));
		} else if (word.startsWith("provider:")) {
			Bundle row = bundle(p.length > 2 ? p[2] : "");
			Map<String, Object> fields = new HashMap<String, Object>();
			for (String k : row.keySet()) {
				fields.put(k, row.get(k));
			}
			if (companion == null) {
				ShadowContentResolver.registerProviderInternal("cn.brivovia.gamemanager", companion = new CompanionProvider());
			}
			companion.rows.put(p[1], new JSONObject(fields).toString());
			log.add("companion app's provider answers " + p[1] + " with " + companion.rows.get(p[1]));
		} else if (word.startsWith("alipay:")) {
			StringBuilder result = new StringBuilder();
			for (String field : p.length > 2 ? p[2].split(",") : new String[0]) {
				String[] kv = field.split("=", 2);
				result.append(result.length() == 0 ? "" : "&").append(kv[0]).append('=').append(value(kv[1]));
			}
			MyAuthTask.answer(p[1], result.toString());
			log.add("Alipay app will answer " + p[1] + " " + result);
		} else if (word.startsWith("entry:")) {
			String[] kv = arg.split("=", 2);
			if (kv[1].startsWith("{")) {
				try {
					SDKUrlNavigableConfigHolder.instance().put(kv[0], new JSONObject(kv[1]));
				} catch (org.json.JSONException e) {
					throw new RuntimeException(e);
				}
			} else {
				BusinessEntryCollection.instance().put(kv[0], kv[1]);
			}
			log.add("start-up put business entry " + arg);
		} else if (word.equals("back")) {
			back();
		} else if (word.startsWith("publish:")) {
			Bundle extras = bundle(p.length > 2 ? p[2] : "");
			GlobalEventPublisher.instance().publish(Integer.parseInt(p[1]), extras);
			log.add("other module published event " + p[1] + " " + extras);
			after();
		} else if (word.startsWith("link:")) {
			link(arg);
		} else if (word.equals("background") || word.equals("foreground")) {
			toForeground(word.equals("foreground"));
		} else {
			return false;
		}
		return true;
	}

	private CompanionProvider companion;

	/** The companion app's content provider: a query whose path holds a key the start gave gets its row. */
	static class CompanionProvider extends ContentProvider {
		final Map<String, String> rows = new HashMap<String, String>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			for (Map.Entry<String, String> row : rows.entrySet()) {
				if (uri.getPath().contains(row.getKey())) {
					MatrixCursor cursor = new MatrixCursor(new String[] {"value"});
					cursor.addRow(new Object[] {row.getValue()});
					return cursor;
				}
			}
			return null;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private int serviceCalls;

	/** Installs an app signed with the certificate SIGNATURE (hex); returns its uid. */
	static int signedApp(String signature) {
		PackageInfo info = new PackageInfo();
		info.packageName = "app.signed." + signature;
		info.signatures = new Signature[] {new Signature(signature)};
		int uid = 20000 + (signature.hashCode() & 0xfff);
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackagesForUid(uid, info.packageName);
		return uid;
	}

	/** An app signed with p[1] binds CaResService (refused: null) and sends it action p[2] with params p[3]. */
	private void callService(String[] p) {
		IBinder binder = Robolectric.buildService(CaResService.class).create().get().onBind(new Intent().putExtra("signatures", p[1]));
		log.add("app " + p[1] + " bound the account service: " + (binder == null ? "refused" : "a Messenger"));
		if (binder == null) {
			return;
		}
		Message msg = Message.obtain();
		msg.getData().putString("handler", "SdkAccountApiHandler");
		msg.getData().putInt("id", ++serviceCalls);
		msg.getData().putString("action", p[2]);
		try {
			if (p.length > 3) {
				JSONObject params = new JSONObject(p[3]);
				for (java.util.Iterator<String> k = params.keys(); k.hasNext();) {
					String key = k.next();
					if (params.get(key) instanceof String) {
						params.put(key, value(params.getString(key)));
					}
				}
				msg.getData().putString("params", params.toString());
			}
			msg.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message reply) {
					log.add("  service replied: " + reply.getData());
				}
			});
			log.add("app sent " + p[2] + " " + msg.getData());
			ShadowBinder.setCallingUid(signedApp(p[1]));
			new Messenger(binder).send(msg);
			ShadowBinder.reset();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		idle();
		after();
	}

	/** The back key (pressed and let go) on the shown page: the last dialog over the pages, else the top page. */
	public void back() {
		View page = top.getWindow().getDecorView();
		for (View root : windows()) {
			if (root.getClass().getSimpleName().equals("DecorView")) {
				page = root;
			}
		}
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		log.add("pressed back");
		after();
	}

	/** Taps the link (a clickable part of a shown text) whose words contain this text, as a user would. */
	public void link(String text) {
		List<View> texts = new ArrayList<View>();
		for (View root : windows()) {
			byType(root, TextView.class, texts);
		}
		for (View v : texts) {
			CharSequence s = ((TextView) v).getText();
			for (ClickableSpan span : s instanceof Spanned ? ((Spanned) s).getSpans(0, s.length(), ClickableSpan.class) : new ClickableSpan[0]) {
				if (s.subSequence(((Spanned) s).getSpanStart(span), ((Spanned) s).getSpanEnd(span)).toString().contains(text)) {
					span.onClick(v);
					log.add("tapped link " + text);
					after();
					return;
				}
			}
		}
		throw new IllegalStateException("no shown link " + text);
	}

	private final List<Activity> stopped = new ArrayList<Activity>();

	/** The user leaves the game for another app (every page stops), or comes back to it. */
	public void toForeground(boolean back) {
		android.app.Instrumentation in = InstrumentationRegistry.getInstrumentation();
		for (Activity a : back ? new ArrayList<Activity>(stopped) : activities) {
			if (back && !a.isFinishing()) {
				in.callActivityOnRestart(a);
				in.callActivityOnStart(a);
				in.callActivityOnResume(a);
			} else if (!back && !stopped.contains(a)) {
				in.callActivityOnPause(a);
				in.callActivityOnStop(a);
				stopped.add(a);
			}
		}
		if (back) {
			stopped.clear();
		}
		log.add(back ? "game came back to the foreground" : "game went to the background");
		after();
	}

	/** The other app, asked by the top-most page waiting for one, finishes with this result code and extras. */
	public void answerForResult(int code, Bundle extras) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			ShadowActivity.IntentForResult asked = Shadows.shadowOf(activities.get(i)).getNextStartedActivityForResult();
			if (asked != null) {
				Shadows.shadowOf(activities.get(i)).receiveResult(asked.intent, code, new Intent().putExtras(extras));
				log.add("other app answered " + code + " " + extras);
				after();
				return;
			}
		}
		throw new IllegalStateException("no page waits for another app's result");
	}

	/** Picks a row of a shown list as a user would ("ID#N": the N-th row; "#N": of the first list shown). */
	public void pick(String name) {
		AdapterView<?> list = scroll(name);
		int row = name.contains("#") ? Integer.parseInt(name.split("#")[1]) - 1 : 0;
		list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
		log.add("picked " + name);
		after();
	}

	/** Scrolls a shown list so that its row shows ("ID#N": the N-th row), then lets the module run. */
	public AdapterView<?> scroll(String name) {
		String[] parts = name.split("#");
		AdapterView<?> list = (AdapterView<?>) (parts[0].isEmpty() ? shown(AdapterView.class, null) : shown(parts[0]));
		list.setSelection(parts.length > 1 ? Integer.parseInt(parts[1]) - 1 : 0);
		log.add("scrolled " + name);
		after();
		return list;
	}

	/** The first shown view of this type (in the top window first) that, when named, has that JS interface. */
	private View shown(Class<?> type, String jsName) {
		List<View> found = new ArrayList<View>();
		for (View root : windows()) {
			byType(root, type, found);
		}
		for (View v : found) {
			if (jsName == null || Shadows.shadowOf((WebView) v).getJavascriptInterface(jsName) != null) {
				return v;
			}
		}
		throw new IllegalStateException("no shown " + type.getSimpleName());
	}

	static void byType(View v, Class<?> type, List<View> found) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (type.isInstance(v)) {
			found.add(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			byType(((ViewGroup) v).getChildAt(i), type, found);
		}
	}

	/**
	 * The shown view with this id name (e.g. "btn_login"; "btn_login#2" the second one shown, as on
	 * paged tabs; "@TEXT" the text view that shows TEXT; "ID>N" the N-th clickable view inside it, as
	 * an unlabelled icon in a bar), or null.
	 */
	public View find(String name) {
		if (name.contains(">")) {
			View box = find(name.substring(0, name.indexOf('>')));
			List<View> inside = new ArrayList<View>();
			byType(box == null ? new View(RuntimeEnvironment.getApplication()) : box, View.class, inside);
			for (View v : new ArrayList<View>(inside)) {
				if (!v.isClickable() || v == box) {
					inside.remove(v);
				}
			}
			int n = Integer.parseInt(name.substring(name.indexOf('>') + 1));
			return inside.size() < n ? null : inside.get(n - 1);
		}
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
		View v = shown(name);
		// a tap on a view that takes no clicks lands on its clickable parent
		while (!v.isClickable() && !v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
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
	private Toast toast;

	/** Runs what the module posted, then logs what it sent out and the screen shown. */
	private int gameEvents;

	private void after() {
		idle();
		List<String> out = FrameworkFacade.sentMessages();
		for (String m : new ArrayList<String>(out.subList(Math.min(sent, out.size()), out.size()))) {
			log.add("  to other module: " + m);
		}
		sent = out.size();
		List<Object[]> events = EventPublisher.instance().published();
		for (Object[] e : events.subList(Math.min(events.size(), gameEvents), events.size())) {
			log.add("  event to the game: " + e[0] + " " + java.util.Arrays.deepToString((Object[]) e[1]));
		}
		gameEvents = events.size();
		if (ShadowToast.getLatestToast() != toast && ShadowToast.getLatestToast() != null) {
			toast = ShadowToast.getLatestToast();
			log.add("  toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
		}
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
			for (int j = 0, quiet = 0; j < 100 && quiet < 2; j++) {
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
				quiet = busy ? 0 : quiet + 1;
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
				log.add("  another module's page asked for: " + next);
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
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\""
				: v instanceof WebView ? " " + Shadows.shadowOf((WebView) v).getLastLoadedUrl() : "";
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

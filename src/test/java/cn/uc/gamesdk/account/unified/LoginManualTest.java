/*
 * Drives the account module's manual login page in Robolectric the way a game would. Each test
 * seeds the fake AccountServer, loads the module into a Host, sends the init and login-from-cp
 * messages, then clicks and types through the page by view id. Answers to the game collect in
 * host.results in order, so index 0 is the first answer and index 1 the second. Helpers read the
 * shown windows, fill the SMS code boxes and move the clock. forget() runs after every test to log
 * out and delete saved accounts, because the account history outlives a single test.
 */
package cn.uc.gamesdk.account.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.uc.gamesdk.account.unified.uc.ng.cache.AccountInfo;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.network.server.AccountServer;
import cn.uc.gamesdk.shell.even.EventPublisher;

/** A first login with no history on the manual page (brand JY). */
@RunWith(RobolectricTestRunner.class)
public class LoginManualTest {
	private static final String ALICE = "user=alice,password=secret1,phone=13800000001";
	private Host host;

	/** ModuleHost whose idle() survives a HandlerThread that quits while the loopers are idled. */
	static class Host extends ModuleHost {
		@Override
		public void idle() {
			// Retries super.idle() after an IllegalStateException and rethrows only once i passes
			// 5. That allows seven failures in a row: the first try is i=0, and the seventh, i=6,
			// gives up.
			for (int i = 0; ; i++) {
				try {
					super.idle();
					return;
				} catch (IllegalStateException e) {
					if (i > 5) {
						throw e;
					}
				}
			}
		}
	}

	/** Loads the module, seeds the server and asks for a login as the game does. */
	private void startLogin(String seed) {
		// The countries list is added to every seed; in passwordRulesAndCountryCode, position 1 of
		// the picker is expected to give the 852 prefix of the second entry.
		AccountServer.seed(seed + ";game=" + GameData.instance().gameID() + ",countries=CN:86:中国/HK:852:中国香港");
		host = new Host();
		// Host only adds the retrying idle(), so it takes the app of a freshly loaded ModuleHost
		// instead of loading one of its own.
		host.app = ModuleHost.load().app;
		host.send("account_unified_init", new Bundle());
		host.send("account_unified_login_from_cp", new Bundle());
	}

	@Test
	public void closingTheGameServicePageAnswersTheGame() throws Exception {
		// an alpha-test game: closing the guide page without a login fails the login and closes it
		AccountServer.reset();
		startLogin(ALICE);
		String game = "game=" + GameData.instance().gameID();
		AccountServer.seed(game + ",alpha=1");
		LoginChooseTest.smsLogin(host, "13800000001");
		host.click("iv_close_btn");
		host.waitFor(1);
		// Closing the guide page with no login gives the game status 1 as its first result, and
		// the close button goes away with the page.
		assertEquals(1, host.results.get(0).getInt("status_code"));
		assertNull(host.find("iv_close_btn"));

		// a game not open, on the auto login: the page logs alice in, closing it hands the game her sid
		AccountServer.seed(game + ",status=C");
		host.send("account_unified_login_from_cp", new Bundle());
		host.waitFor(60);
		Bundle h5 = new Bundle();
		h5.putString("action", "loginNotifyCp");
		h5.putString("json", "{\"code\":1}");
		host.send("account_unified_h5_callback", h5);
		host.click("iv_close_btn");
		host.waitFor(1);
		// The second answer carries status 0, and its message must equal the sid the module
		// reports as current.
		assertEquals(0, host.results.get(1).getInt("status_code"));
		assertEquals(host.results.get(1).getString("message"),
				host.send("account_unified_get_current_sid", new Bundle()).getString("sid"));
		assertNull(host.find("iv_close_btn"));
		// Puts the game's status back to A once the checks are done.
		AccountServer.seed(game + ",status=A");
	}

	/** Leaves the module as found: no saved account, nobody logged in. */
	@After
	public void forget() {
		// A test that fails before startLogin leaves host null, and there is then nothing to log
		// out.
		if (host == null) {
			return;
		}
		// the logout saves the account once more: delete after it
		host.send("account_unified_logout", new Bundle());
		// Walks a copy of the history so that deleting accounts cannot disturb the list being
		// iterated.
		for (AccountInfo a : new ArrayList<AccountInfo>(AccountHistoryModel.getInstance().loadHistory(true))) {
			AccountHistoryModel.getInstance().deleteAccount(a);
		}
	}

	private String text(String id) {
		// Casts to TextView, so an id of another view type, or one not found, fails with an
		// exception.
		return ((TextView) host.find(id)).getText().toString();
	}

	/** Types an SMS code into the code boxes one digit each, as a keyboard would. */
	private void typeCode(String code) {
		ViewGroup boxes = (ViewGroup) host.find("ac_sms_code_input");
		// One box per digit: a four-digit code fills children 0 to 3, and a code longer than the
		// group's child count fails on a null child.
		for (int i = 0; i < code.length(); i++) {
			((TextView) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
		}
		// Idling afterwards lets the login started by the full code run before the caller checks
		// results.
		host.idle();
	}

	/** Lets the clock run (countdowns, code lifetimes), then what it started. */
	private void advance(long millis) {
		// Moves the main looper's clock forward by millis and runs what falls due, then idles the
		// host's loopers.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
		host.idle();
	}

	private static Object lastEvent() {
		List<Object[]> events = EventPublisher.instance().published();
		// Returns the first element of the newest published event; with nothing published the
		// index is -1 and the call throws.
		return events.get(events.size() - 1)[0];
	}

	private static String gameSid(Bundle result) {
		// Fails the test unless the answer is status 0, then returns the message, which the tests
		// treat as the session id.
		assertEquals(0, result.getInt("status_code"));
		return result.getString("message");
	}

	/** The manual page's SMS tab logs a new player in; the game gets 0 + sid, the account is saved. */
	@Test
	public void smsCodeLoginOnTheManualPage() {
		startLogin(ALICE);
		for (String id : new String[]{"layout_indicator", "ac_sms_code_input", "ac_pwd_input", "layout_license_bar", "layout_bottom_bar"}) {
			assertNotNull(id, host.find(id));
		}
		host.click("cb_check_licence");
		host.type("ac_phone_num_input", "13800000001");
		host.click("ac_btn_get_sms_code");
		// The get-code button starts a countdown at 60 and stays disabled while it runs.
		assertEquals("60秒后重新获取", text("ac_btn_get_sms_code"));
		assertFalse(host.find("ac_btn_get_sms_code").isEnabled());
		// AccountServer.smsCode gives back the code it issued for this phone, so typing it takes
		// the right-code path.
		typeCode(AccountServer.smsCode("13800000001"));
		assertEquals(1, host.results.size());
		String sid = gameSid(host.results.get(0));
		// The current-sid answer is checked only by its text, so any field holding the sid passes.
		assertTrue(host.send("account_unified_get_current_sid", new Bundle()).toString().contains(sid));
		assertEquals(4, lastEvent());
		assertEquals("13800000001", AccountHistoryModel.getInstance().getAccounts().get(0).getMobile());
	}

	/** The SMS tab's rules: licence, empty phone, wrong and expired codes keep the game waiting. */
	@Test
	public void smsCodeRules() {
		// An empty seed still gets the game and country entries from startLogin.
		startLogin("");
		host.type("ac_phone_num_input", "13900000002");
		host.click("ac_btn_get_sms_code");
		// With the licence not ticked, the request is refused before it reaches the server, so no
		// code exists for the phone.
		assertEquals("请先阅读并勾选同意相关协议", ShadowToast.getTextOfLatestToast());
		assertNull(AccountServer.smsCode("13900000002"));
		host.click("cb_check_licence");
		host.type("ac_phone_num_input", "");
		assertFalse(host.find("ac_btn_get_sms_code").isEnabled());
		host.click("ac_btn_get_sms_code");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		host.type("ac_phone_num_input", "13900000002");
		host.click("ac_btn_get_sms_code");
		String code = AccountServer.smsCode("13900000002");
		// Types whichever of 0000 and 1111 differs from the issued code, so the attempt is wrong
		// whatever the server drew.
		typeCode(code.equals("0000") ? "1111" : "0000");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// Six minutes on the clock puts the issued code past its lifetime before it is typed.
		advance(6 * 60000);
		typeCode(code);
		assertEquals("验证码已过期", ShadowToast.getTextOfLatestToast());
		// None of the failures answered the game; it is still waiting for its first result.
		assertTrue(host.results.isEmpty());
		// a new code still logs in (the number is new: the server makes its account)
		host.click("ac_btn_get_sms_code");
		typeCode(AccountServer.smsCode("13900000002"));
		gameSid(host.results.get(0));
	}

	/** The password tab's page (the pager holds both tabs' views, with the same ids), licence accepted. */
	private View passwordTab() {
		host.click("cb_check_licence");
		// Clicks every view that reads 密码登录, since byText can return several matches, hidden views
		// included.
		for (View v : byText(host.top.getWindow().getDecorView(), "密码登录")) {
			v.performClick();
		}
		host.idle();
		// The password field's parent is the password page. Callers search it with findViewById
		// because the same ids also exist on the SMS page.
		return (View) host.find("layout_pwd_input").getParent();
	}

	private void passwordLogin(View page, String phone, String password) {
		((TextView) page.findViewById(R.id.ac_phone_num_input)).setText(phone);
		host.type("ac_pwd_input", password);
		host.click("ac_btn_pwd_login");
	}

	/** Phone and password on the password tab. */
	@Test
	public void passwordLogin() {
		startLogin(ALICE);
		passwordLogin(passwordTab(), "13800000001", "secret1");
		assertFalse(gameSid(host.results.get(0)).isEmpty());
	}

	/** Wrong password shows the server's message, a short one the page's; the country picker sets the prefix sent. */
	@Test
	public void passwordRulesAndCountryCode() {
		startLogin("user=carol,password=secret3,phone=61234567,country=852;user=dave,password=secret4,phone=13800000004");
		View page = passwordTab();
		// A wrong password long enough to pass the page reaches the server, whose message is
		// shown. Three letters fail the page's length check before any request is sent.
		passwordLogin(page, "13800000004", "wrong44");
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		passwordLogin(page, "13800000004", "abc");
		assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
		assertTrue(host.results.isEmpty());
		// The area code opens the country dialog, where position 1 is picked and confirmed; the
		// field must then read 852 to match carol's seeded country.
		page.findViewById(R.id.ac_phone_num_area_code).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.recyclerView);
		list.getAdapter().getView(1, null, list).performClick();
		dialog.findViewById(R.id.tvConfirm).performClick();
		host.idle();
		assertEquals("852", ((TextView) page.findViewById(R.id.ac_phone_num_area_code)).getText().toString());
		passwordLogin(page, "61234567", "secret3");
		gameSid(host.results.get(0));
	}

	/** A game not open yet: after the login the guide page loads the address the SDK's start-up put, with its query. */
	@Test
	public void gameServiceGuidePage() {
		// Status N with message soon seeds a game not yet open; the two entry actions supply the
		// guide address and its title bar config before the login.
		startLogin(ALICE + ";game=" + GameData.instance().gameID() + ",status=N,message=soon");
		host.act("entry:game_not_open=https://guide.example/notopen?from=sdk");
		host.act("entry:notOpen={\"topBar\":{\"text\":\"Guide\"}}");
		passwordLogin(passwordTab(), "13800000001", "secret1");
		assertEquals("Guide", text("tv_title"));
		String url = ((WebView) ((ViewGroup) host.find("fl_web_container")).getChildAt(0)).getUrl();
		// The loaded address keeps the configured query, appends fields, and ends with the code
		// and the seeded message soon.
		assertTrue(url, url.startsWith("https://guide.example/notopen?from=sdk&") && url.endsWith("&code=7&nonOpenMsg=soon"));
		assertTrue(host.results.isEmpty());
		// Puts the game's status back to A.
		AccountServer.seed("game=" + GameData.instance().gameID() + ",status=A");
	}

	/** The login-code page takes a code the server issued. */
	@Test
	public void loginCodePage() {
		startLogin(ALICE);
		host.click("btn_login_code");
		host.click("cb_check_licence");
		// AccountServer.mint issues a login code for alice, which the page sends as typed.
		host.type("etLoginCode", AccountServer.mint("login", "alice"));
		host.click("btnLogin");
		gameSid(host.results.get(0));
	}

	/** The forgotten-password page (another module's) hands back a login token as event 5019; a bad one is refused. */
	@Test
	public void loginAfterPasswordReset() {
		startLogin(ALICE);
		passwordTab();
		host.click("btn_forget_pwd");
		// The forget link is answered by a displayWebPage message to the framework rather than a
		// page of this module.
		assertTrue(FrameworkFacade.sentMessages().toString().contains("displayWebPage"));
		// A token the server never minted is refused with a toast and no answer to the game.
		host.act("publish:5019:loginToken=not-minted");
		assertEquals("登录凭证无效", ShadowToast.getTextOfLatestToast());
		assertTrue(host.results.isEmpty());
		host.act("publish:5019:loginToken=" + AccountServer.mint("forgot", "alice"));
		gameSid(host.results.get(0));
		assertEquals("13800000001", AccountHistoryModel.getInstance().getAccounts().get(0).getMobile());
	}

	/** The licence bar's agreements open over the page with the game's ids; 不同意 leaves the box, 同意 ticks it. */
	@Test
	public void licenceLinks() {
		startLogin(ALICE);
		host.act("link:用户协议");
		assertEquals("用户协议", text("ac_tv_title"));
		assertTrue(Shadows.shadowOf((WebView) host.find("ac_wv_content")).getLastLoadedUrl()
				.matches("https://www\\.portal\\.example/tpl/pc/app/legalnotice\\.html\\?.*pGameId=0.*"));
		// Cancel closes the agreement and leaves the licence box unticked; confirm, in the second
		// round, ticks it.
		host.click("ac_btn_cancel");
		assertNull(host.find("ac_tv_title"));
		assertFalse(((CheckBox) host.find("cb_check_licence")).isChecked());
		host.act("link:隐私权政策");
		host.click("ac_btn_confirm");
		assertNull(host.find("ac_tv_title"));
		assertTrue(((CheckBox) host.find("cb_check_licence")).isChecked());
	}

	/** The status bar over the game says "登录中..." with a switch button while logging in, then welcomes. */
	@Test
	public void statusBarWhileLoggingInAndAfter() {
		// A resumed plain activity is set up before the login for the status bar windows to show
		// over.
		Robolectric.buildActivity(Activity.class).setup();
		startLogin(ALICE);
		passwordLogin(passwordTab(), "13800000001", "secret1");
		assertTrue(windowTexts().contains("欢迎回来"));
		// A second login request while alice is logged in shows the logging-in text and the switch
		// button in the status window.
		host.send("account_unified_login_from_cp", new Bundle());
		assertTrue(windowTexts().contains("登录中..."));
		assertTrue(windowTexts().contains("切换账号"));
		// Advances one second at a time, at most ten times, and stops as soon as the second result
		// arrives.
		for (int i = 0; i < 10 && host.results.size() < 2; i++) {
			advance(1000);
		}
		gameSid(host.results.get(1));
		assertTrue(windowTexts().contains("欢迎回来"));
		assertFalse(windowTexts().contains("切换账号"));
	}

	/** An empty TRYPLAY token fails at once and frees the module; a second request while one runs is dropped. */
	@Test
	public void secondLoginIgnoredAndEmptyTryplayToken() {
		// The brand is set only while startLogin runs and is cleared in finally, so TRYPLAY cannot
		// leak into later tests even if startLogin throws.
		System.setProperty("account.brand", "TRYPLAY");
		try {
			startLogin(ALICE);
		} finally {
			System.clearProperty("account.brand");
		}
		// Under TRYPLAY the login fails at once with status 1, and no page is left on top.
		assertEquals(1, host.results.get(0).getInt("status_code"));
		assertEquals(5, lastEvent());
		assertNull(host.top);
		host.send("account_unified_login_from_cp", new Bundle());
		// The page opened by this request is kept, and a further request must leave the same
		// activity on top.
		Activity page = host.top;
		assertNotNull(host.find("ac_btn_pwd_login"));
		host.send("account_unified_login_from_cp", new Bundle());
		assertEquals(page, host.top);
		passwordLogin(passwordTab(), "13800000001", "secret1");
		// Two results in all: the dropped request never answered the game.
		assertEquals(2, host.results.size());
		gameSid(host.results.get(1));
	}

	private static List<View> byText(View v, String text) {
		List<View> found = new ArrayList<View>();
		// contentEquals compares the CharSequence from getText directly; unlike collect, this
		// matches views whatever their visibility.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			found.add(v);
		}
		// The loop condition checks the type on every pass, so a leaf view runs no iterations.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			found.addAll(byText(((ViewGroup) v).getChildAt(i), text));
		}
		return found;
	}

	/** Texts shown in windows over the activities (the status bar). */
	static List<String> windowTexts() {
		List<String> texts = new ArrayList<String>();
		try {
			// Reads WindowManagerGlobal's private mViews list by reflection; it holds the root
			// view of each added window, the status bar window included.
			Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
			java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
			views.setAccessible(true);
			// Iterates over a copy so that windows added or removed during collection cannot
			// disturb the walk.
			for (Object v : new ArrayList<Object>((List<?>) views.get(global))) {
				collect((View) v, texts);
			}
		} catch (ReflectiveOperationException e) {
			// A reflection failure, such as a missing mViews field, is rethrown unchecked and
			// fails the test.
			throw new RuntimeException(e);
		}
		return texts;
	}

	private static void collect(View v, List<String> texts) {
		// A view that is not VISIBLE hides its whole subtree, so nothing under it is collected.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			texts.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), texts);
		}
	}
}

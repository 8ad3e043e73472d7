/*
 * Drives the login-advert jobs through module messages. pickadv filters the persisted advert list
 * and only stores a ready advert once its picture is in place. download_loginadv fetches the
 * pictures and commits stat events. The next auto login shows the ready advert and opens its click
 * page. The order pickadv, download, pickadv matters: the ready advert appears only after the
 * download.
 */
package cn.uc.gamesdk.account.unified;

import static cn.uc.gamesdk.account.unified.AccountGameHost.send;
import static cn.uc.gamesdk.account.unified.AccountGameHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.uc.gamesdk.account.unified.uc.loginadv.AdvItem;
import cn.uc.gamesdk.lib.network.server.AccountServer;
import cn.uc.gamesdk.lib.persist.PersistedObjs;
import cn.uc.gamesdk.log.api.Stat;

/** Login adverts from the persisted config, their pictures, and the next auto login. */
@RunWith(RobolectricTestRunner.class)
public class LoginAdvJobTest {

	@Test
	public void readyAdvertShowsDuringTheNextAutoLoginAndOpensItsPage() throws Exception {
		AccountServer.seed("user=gina,password=secret1,phone=13800000041");
		// A real 30x20 PNG in the cache dir, so the advert view later has a decodable picture
		// behind a file uri.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "adv-a1.png");
		Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(picture);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Only a1 should survive filtering: old ended in 2001 and nopic has an empty url. Their
		// priority 9 over a1's 1 therefore never decides anything.
		JSONArray items = new JSONArray()
				.put(advert("a1", Uri.fromFile(picture).toString(), "2099-01-01 00:00:00", 1))
				.put(advert("old", Uri.fromFile(picture) + "?old", "2001-01-01 00:00:00", 9))
				.put(advert("nopic", "", "2099-01-01 00:00:00", 9));
		// loginTipsShowTime 60 matches the 60-second main-looper idle further down, after which
		// the auto login reports.
		ModuleHost host = AccountGameHost.start(new JSONObject().put("loginTipsShowTime", "60")
				.put("login_adv_config", new JSONObject().put("items", items)));

		// the picture is not there yet: the list is kept without the expired and picture-less ones
		send(host, "account_unified_pickadv", new Bundle());
		assertNull(PersistedObjs.getInstance().getParcelable("cn.uc.gamesdk.readyloginadv"));
		List<AdvItem> kept = PersistedObjs.getInstance().getBundle("cn.uc.gamesdk.loginadvlist")
				.getParcelableArrayList("cn.uc.gamesdk.loginadvlist");
		assertEquals(1, kept.size());
		assertEquals("a1", kept.get(0).advId);

		send(host, "account_unified_download_loginadv", new Bundle());
		// The download request must name a1's picture url; sent() matches the framework's message
		// log.
		assertTrue(sent("download_pic_list", "download_url=" + Uri.fromFile(picture)));
		assertEquals(2, downloadStats()); // start and end

		send(host, "account_unified_pickadv", new Bundle());
		assertEquals("a1", ((AdvItem) PersistedObjs.getInstance().getParcelable("cn.uc.gamesdk.readyloginadv")).advId);

		// After this login the shown page's iv_adv must hold a drawable built from the PNG, and a
		// click must start GameAdvActivity with a1's on_click url.
		AccountGameHost.login(host, "gina");
		ImageView advert = (ImageView) host.find("iv_adv");
		assertNotNull(advert.getDrawable());
		advert.performClick();
		Intent page = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("cn.uc.gamesdk.core.advertise.GameAdvActivity", page.getComponent().getClassName());
		assertEquals("http://adv.test/a1", page.getStringExtra("url"));

		// The result is only delivered once the 60 seconds pass; settle then runs what that
		// posted, and status_code 0 is the success the other tests also expect.
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		settle(host);
		assertEquals(0, host.results.get(0).getInt("status_code"));
	}

	private static JSONObject advert(String id, String url, String end, int priority) throws Exception {
		return new JSONObject().put("id", id).put("url", url).put("start_time", "2000-01-01 00:00:00")
				.put("end_time", end).put("priority", priority).put("on_click", "http://adv.test/" + id);
	}

	private static int downloadStats() {
		int n = 0;
		for (Map<String, String> event : Stat.committed()) {
			n += "901303".equals(event.get("@biz")) ? 1 : 0;
		}
		return n;
	}

	private static boolean sent(String name, String part) {
		// Scans a copy of the sent-message log so new messages cannot disturb the loop; a match
		// needs the name plus a space at the start and the part anywhere.
		for (String m : new ArrayList<String>(FrameworkFacade.sentMessages())) {
			if (m.startsWith(name + " ") && m.contains(part)) {
				return true;
			}
		}
		return false;
	}
}

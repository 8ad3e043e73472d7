// Replacement for the SDK library: Android's WebView with the SDK's JS bridge — the page calls
// window.ucgamesdk.exitSDK(json) to leave, and SdkWebViewEvent events reach every live bridge page
// as DOM events.
package cn.uc.gamesdk.webview.bridge.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BridgeWebView extends WebView {
	public static final String BRIDGE_NAME = "ucgamesdk";
	private static final List<WeakReference<BridgeWebView>> sLive = new ArrayList<WeakReference<BridgeWebView>>();

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public BridgeWebView(Context context) {
		super(context);
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		addJavascriptInterface(new Bridge(), BRIDGE_NAME);
		synchronized (sLive) {
			sLive.add(new WeakReference<BridgeWebView>(this));
		}
	}

	/** The page asked to leave the SDK page; subclasses act on it. */
	public void onExitSDK(JSONObject paramObj) {
	}

	@Override
	public void destroy() {
		synchronized (sLive) {
			for (int i = sLive.size() - 1; i >= 0; i--) {
				if (sLive.get(i).get() == null || sLive.get(i).get() == this) {
					sLive.remove(i);
				}
			}
		}
		super.destroy();
	}

	/** Dispatches a DOM event named event on the window of every live bridge page. */
	public static void dispatchEvent(String event) {
		String js = "window.dispatchEvent(new CustomEvent(" + JSONObject.quote(event) + "));";
		List<BridgeWebView> views = new ArrayList<BridgeWebView>();
		synchronized (sLive) {
			for (WeakReference<BridgeWebView> ref : sLive) {
				if (ref.get() != null) {
					views.add(ref.get());
				}
			}
		}
		for (BridgeWebView view : views) {
			view.evaluateJavascript(js, null);
		}
	}

	/** Object the page sees as window.ucgamesdk; calls arrive on a binder thread and move to the main looper. */
	public class Bridge {
		@JavascriptInterface
		public void exitSDK(final String json) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					JSONObject obj;
					try {
						obj = json == null || json.length() == 0 ? new JSONObject() : new JSONObject(json);
					} catch (Exception e) {
						obj = new JSONObject();
					}
					onExitSDK(obj);
				}
			});
		}
	}
}

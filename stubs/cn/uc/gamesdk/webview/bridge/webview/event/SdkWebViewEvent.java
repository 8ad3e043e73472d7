// Replacement for the SDK library: fires a named event to the open SDK web pages.
package cn.uc.gamesdk.webview.bridge.webview.event;

import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.webview.bridge.webview.BridgeWebView;

public class SdkWebViewEvent {

	public static void fireEvent(final String event) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				BridgeWebView.dispatchEvent(event);
			}
		});
	}
}

// Replacement for the SDK library: the bridge web view of NG pages; the page's exit goes to the
// IExitSDKListener unless a subclass handles onExitSDK itself.
package cn.uc.gamesdk.webview.bridge.webview.preload;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

import cn.uc.gamesdk.webview.bridge.webview.BridgeWebView;
import cn.uc.gamesdk.webview.bridge.webview.IExitSDKListener;

public class NGWebView extends BridgeWebView {
	private IExitSDKListener exitSDKListener;

	public NGWebView(Context context, WebViewType type) {
		super(context);
	}

	public void disableLongClick() {
		setLongClickable(false);
		setHapticFeedbackEnabled(false);
		setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}

	public void setExitSDKListener(IExitSDKListener listener) {
		exitSDKListener = listener;
	}

	@Override
	public void onExitSDK(JSONObject paramObj) {
		if (exitSDKListener != null) {
			exitSDKListener.onExitSDK(paramObj);
		}
	}
}

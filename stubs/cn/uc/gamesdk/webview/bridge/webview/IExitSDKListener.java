// Replacement for the SDK library: told when a bridge page asks to leave (e.g. auth done, with a token).
package cn.uc.gamesdk.webview.bridge.webview;

import org.json.JSONObject;

public interface IExitSDKListener {
	void onExitSDK(JSONObject paramObj);
}

// Replacement for the SDK library: kinds of SDK web view.
package cn.uc.gamesdk.webview.bridge.webview.preload;

public enum WebViewType {
	BRIDGE
}

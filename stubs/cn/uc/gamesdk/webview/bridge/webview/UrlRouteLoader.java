// Replacement for the SDK library: opens a URL through the SDK router, i.e. hands it to the SDK's
// web page module with the framework message "open_sdk_view".
package cn.uc.gamesdk.webview.bridge.webview;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;

public class UrlRouteLoader {

	public static class Builder {
		private String url;

		public Builder() {
		}

		public Builder url(String url) {
			this.url = url;
			return this;
		}

		public void load() {
			if (url == null || url.length() == 0) {
				return;
			}
			Bundle params = new Bundle();
			params.putString("open_sdk_view_url", url);
			FrameworkFacade.sendMessage("open_sdk_view", params);
		}
	}
}

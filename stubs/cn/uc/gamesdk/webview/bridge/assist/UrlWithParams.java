// Replacement for the SDK library: appends the SDK's common parameters (sid, game id, channel) to a URL.
package cn.uc.gamesdk.webview.bridge.assist;

import android.net.Uri;

import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.sdk.User;

public class UrlWithParams {
	private static final UrlWithParams sInstance = new UrlWithParams();

	public static UrlWithParams getInstance() {
		return sInstance;
	}

	/** Adds sid, gameId and ch unless the URL has them already or they are empty. */
	public String appendParamsForUrl(String url) {
		if (url == null || url.length() == 0) {
			return url;
		}
		Uri uri = Uri.parse(url);
		Uri.Builder b = uri.buildUpon();
		GameData game = GameData.instance();
		String[][] params = { { "sid", User.getSID() }, { "gameId", String.valueOf(game.gameID()) },
				{ "ch", game.channelID() } };
		for (String[] p : params) {
			if (p[1] != null && p[1].length() > 0 && uri.getQueryParameter(p[0]) == null) {
				b.appendQueryParameter(p[0], p[1]);
			}
		}
		return b.build().toString();
	}
}

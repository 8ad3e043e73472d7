// Replacement for the SDK library: the tracking id shared across apps (refreshed from pull-ups).
package cn.uc.gamesdk.lib.utils;

import java.util.UUID;

public class UniUtTraceIdHelper {
	private static volatile String sTrackId;

	/** The current id; a new one is made when none was set. */
	public static synchronized String getTrackId() {
		if (sTrackId == null || sTrackId.length() == 0) {
			sTrackId = UUID.randomUUID().toString();
		}
		return sTrackId;
	}

	public static synchronized void refreshTrackId(String trackId) {
		if (trackId != null && trackId.length() > 0) {
			sTrackId = trackId;
		}
	}
}

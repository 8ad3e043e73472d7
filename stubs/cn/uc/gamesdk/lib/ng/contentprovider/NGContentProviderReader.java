// Stand-in for the companion app's content provider reader: queries the uri through the
// ContentResolver and gives the first row's "value" column (or its first column); null when no
// provider answers or it has no row.
package cn.uc.gamesdk.lib.ng.contentprovider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class NGContentProviderReader {

	public static RawDataInfo query(Context context, String uri) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Uri.parse(uri), null, null, null, null);
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}
			int column = cursor.getColumnIndex("value");
			RawDataInfo info = new RawDataInfo();
			info.value = cursor.getString(column < 0 ? 0 : column);
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}

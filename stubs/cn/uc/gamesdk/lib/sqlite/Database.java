// Replacement for the SDK library: an SQLite database file by name (Android's SQLiteOpenHelper);
// tables are created by Table on first use.
package cn.uc.gamesdk.lib.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.brivovia.genericframework.basic.FrameworkFacade;

public class Database {
	private final SQLiteOpenHelper helper;

	public Database(Context context, String dbName) {
		helper = new SQLiteOpenHelper(context != null ? context : FrameworkFacade.getContext(), dbName, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}
}

// Replacement for the SDK library: the module's assets. getConfig opens a file, getDrawable reads
// an image (name as given, or name + ".png"), getString looks the name up in strings.json (an
// object of name -> text); each gives null when absent.
package cn.uc.gamesdk.lib.res;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SDkAssetResources {
	private final AssetManager mAssets;
	private JSONObject mStrings;

	public SDkAssetResources(AssetManager assets) {
		mAssets = assets;
	}

	public InputStream getConfig(String jsonFileName) {
		try {
			return mAssets.open(jsonFileName);
		} catch (IOException e) {
			return null;
		}
	}

	public Drawable getDrawable(String name) {
		InputStream in = getConfig(name);
		if (in == null) {
			in = getConfig(name + ".png");
		}
		if (in == null) {
			return null;
		}
		try {
			return Drawable.createFromStream(in, name);
		} finally {
			close(in);
		}
	}

	public synchronized String getString(String name) {
		if (mStrings == null) {
			mStrings = new JSONObject();
			InputStream in = getConfig("strings.json");
			if (in != null) {
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
					mStrings = new JSONObject(out.toString("UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					close(in);
				}
			}
		}
		return mStrings.has(name) ? mStrings.optString(name) : null;
	}

	private static void close(InputStream in) {
		try {
			in.close();
		} catch (IOException ignored) {
		}
	}
}

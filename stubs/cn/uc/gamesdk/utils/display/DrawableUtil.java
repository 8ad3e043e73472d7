// Replacement for the SDK library: drawables from assets and files, and normal/pressed state lists.
package cn.uc.gamesdk.utils.display;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import cn.brivovia.genericframework.basic.FrameworkFacade;

public class DrawableUtil {

	/** Pressed (and focused) state shows pressed, every other state shows normal. */
	public static Drawable composeStateDrawable(Drawable normal, Drawable pressed) {
		if (pressed == null) {
			return normal;
		}
		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[] { android.R.attr.state_pressed }, pressed);
		sld.addState(new int[] { android.R.attr.state_focused }, pressed);
		sld.addState(new int[] { android.R.attr.state_selected }, pressed);
		if (normal != null) {
			sld.addState(new int[0], normal);
		}
		return sld;
	}

	public static Drawable getAssetDrawable(AssetManager assets, String path) {
		if (assets == null || path == null || path.length() == 0) {
			return null;
		}
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		try {
			return decode(assets.open(path));
		} catch (IOException e) {
			return null;
		}
	}

	public static Drawable getFileDrawable(String path) {
		if (path == null || path.length() == 0) {
			return null;
		}
		if (path.startsWith("file://")) {
			path = path.substring("file://".length());
		}
		try {
			return decode(new FileInputStream(path));
		} catch (IOException e) {
			return null;
		}
	}

	/** A compiled nine-patch keeps its chunk; a raw .9.png decodes as a plain bitmap. */
	private static Drawable decode(InputStream in) throws IOException {
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				return null;
			}
			Resources res = FrameworkFacade.getContext().getResources();
			byte[] chunk = bitmap.getNinePatchChunk();
			if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
				return new NinePatchDrawable(res, bitmap, chunk, new Rect(), null);
			}
			return new BitmapDrawable(res, bitmap);
		} finally {
			in.close();
		}
	}
}

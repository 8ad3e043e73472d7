// Stand-in for the image crop tool: centre-crops the picture at a file:/content: Uri to the asked
// size and returns the cropped picture's file: Uri in the app's cache dir (null when it cannot read it).
package cn.uc.gamesdk.webview.bridge.ngJsBridge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.webkit.ValueCallback;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import cn.brivovia.genericframework.basic.FrameworkFacade;

public class ImageCropActivity {

	public static void startImageCrop(final Uri source, final int width, final int height, ValueCallback<Uri> callback) {
		PictureApps.run(new PictureApps.Job() {
			@Override
			public Uri run() throws IOException {
				InputStream in = "file".equals(source.getScheme()) ? new FileInputStream(source.getPath())
						: FrameworkFacade.getContext().getContentResolver().openInputStream(source);
				Bitmap original;
				try {
					original = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
				if (original == null || width <= 0 || height <= 0) {
					return null;
				}
				// 按目标宽高比取中间区域
				int w = original.getWidth(), h = original.getHeight();
				int cropW = Math.min(w, h * width / height);
				int cropH = Math.min(h, w * height / width);
				Rect from = new Rect((w - cropW) / 2, (h - cropH) / 2, (w + cropW) / 2, (h + cropH) / 2);
				Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				new Canvas(cropped).drawBitmap(original, from, new Rect(0, 0, width, height), null);
				return PictureApps.writeToCache(cropped, "crop_");
			}
		}, callback);
	}
}

// Stand-in for the gallery app: the user "picks" a picture, which is copied into the app's cache
// dir; the callback gets its file: Uri.
package cn.uc.gamesdk.webview.bridge.ngJsBridge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.webkit.ValueCallback;

import java.io.IOException;

public class DefaultFileChooser {

	public DefaultFileChooser() {
	}

	public void chooseImageToCache(ValueCallback<Uri> callback) {
		PictureApps.run(new PictureApps.Job() {
			@Override
			public Uri run() throws IOException {
				Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(picture);
				canvas.drawColor(Color.rgb(60, 170, 110));
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(Color.WHITE);
				canvas.drawRect(200, 150, 600, 450, paint);
				return PictureApps.writeToCache(picture, "gallery_");
			}
		}, callback);
	}
}

// Stand-in for the camera app: "takes" a photo (a picture it draws) and returns its file: Uri in
// the app's cache dir.
package cn.uc.gamesdk.webview.bridge.ngJsBridge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.webkit.ValueCallback;

import java.io.IOException;

public class CameraHelper {

	public CameraHelper() {
	}

	/** crop: the caller crops the photo afterwards; the camera itself returns it whole. */
	public void openCamera(boolean crop, ValueCallback<Uri> callback) {
		PictureApps.run(new PictureApps.Job() {
			@Override
			public Uri run() throws IOException {
				Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(photo);
				canvas.drawColor(Color.rgb(90, 140, 200));
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(Color.rgb(250, 220, 120));
				canvas.drawCircle(320, 240, 150, paint);
				return PictureApps.writeToCache(photo, "camera_");
			}
		}, callback);
	}
}

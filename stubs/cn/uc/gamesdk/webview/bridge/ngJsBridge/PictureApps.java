// Stand-in for other apps (camera, gallery, crop tool): their work runs on a background looper, the
// pictures they make go into the app's cache dir, and their answer (a file: Uri, or null) comes back
// on the main looper.
package cn.uc.gamesdk.webview.bridge.ngJsBridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.webkit.ValueCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cn.brivovia.genericframework.basic.FrameworkFacade;

class PictureApps {
	private static Handler sWorker;

	interface Job {
		Uri run() throws IOException;
	}

	static synchronized Handler worker() {
		if (sWorker == null) {
			HandlerThread thread = new HandlerThread("PictureApps");
			thread.start();
			sWorker = new Handler(thread.getLooper());
		}
		return sWorker;
	}

	/** Runs job in the background and hands its Uri (null when it failed) to callback on the main looper. */
	static void run(final Job job, final ValueCallback<Uri> callback) {
		worker().post(new Runnable() {
			@Override
			public void run() {
				Uri result;
				try {
					result = job.run();
				} catch (Exception e) {
					result = null;
				}
				final Uri answer = result;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onReceiveValue(answer);
						}
					}
				});
			}
		});
	}

	/** Writes the bitmap as JPEG into the cache dir; returns its file: Uri. */
	static Uri writeToCache(Bitmap bitmap, String prefix) throws IOException {
		File file = new File(FrameworkFacade.getContext().getCacheDir(), prefix + System.currentTimeMillis() + ".jpg");
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
		return Uri.fromFile(file);
	}
}

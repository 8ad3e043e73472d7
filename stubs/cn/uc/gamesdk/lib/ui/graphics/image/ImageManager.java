// Replacement for the SDK library: bitmap loader with a memory cache. It reads local images only
// (file paths and file: URIs, assets, content:/android.resource: URIs); a remote URL is not fetched,
// so its observer is never called and views keep their placeholder.
package cn.uc.gamesdk.lib.ui.graphics.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.LruCache;

import java.io.FileInputStream;
import java.io.InputStream;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.uc.gamesdk.lib.pattern.Observable;
import cn.uc.gamesdk.lib.pattern.Observer;

public class ImageManager {
	private static final String ASSET_PREFIX = "file:///android_asset/";
	private static ImageManager sInstance;

	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Handler workHandler;

	public static synchronized ImageManager getInstance() {
		if (sInstance == null) {
			sInstance = new ImageManager();
		}
		return sInstance;
	}

	/** Loads on the calling thread; the observer gets the bitmap there. */
	public void load(String url, Observer<Bitmap> observer) {
		Bitmap bitmap = get(url);
		if (bitmap != null && observer != null) {
			deliver(observer, bitmap);
		}
	}

	/** Loads on a background looper; the observer gets the bitmap on the main looper. */
	public void asyncLoad(final String url, final Observer<Bitmap> observer) {
		worker().post(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = get(url);
				if (bitmap != null && observer != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							deliver(observer, bitmap);
						}
					});
				}
			}
		});
	}

	private static void deliver(Observer<Bitmap> observer, Bitmap bitmap) {
		Observable<Bitmap> observable = new Observable<Bitmap>();
		observable.register(observer, false);
		observable.set(bitmap);
	}

	private synchronized Handler worker() {
		if (workHandler == null) {
			HandlerThread thread = new HandlerThread("ImageManager");
			thread.start();
			workHandler = new Handler(thread.getLooper());
		}
		return workHandler;
	}

	private Bitmap get(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		Bitmap bitmap = cache.get(url);
		if (bitmap == null) {
			bitmap = decode(url);
			if (bitmap != null) {
				cache.put(url, bitmap);
			}
		}
		return bitmap;
	}

	private static Bitmap decode(String url) {
		Context ctx = FrameworkFacade.getContext();
		InputStream in = null;
		try {
			String lower = url.toLowerCase();
			if (lower.startsWith("http:") || lower.startsWith("https:")) {
				return null;
			} else if (url.startsWith(ASSET_PREFIX)) {
				in = ctx.getAssets().open(url.substring(ASSET_PREFIX.length()));
			} else if (lower.startsWith("asset://") || lower.startsWith("assets://")) {
				in = ctx.getAssets().open(url.substring(url.indexOf("://") + 3));
			} else if (lower.startsWith("file:")) {
				in = new FileInputStream(Uri.parse(url).getPath());
			} else if (lower.startsWith("content:") || lower.startsWith("android.resource:")) {
				in = ctx.getContentResolver().openInputStream(Uri.parse(url));
			} else if (url.startsWith("/")) {
				in = new FileInputStream(url);
			} else {
				in = ctx.getAssets().open(url);
			}
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}
}

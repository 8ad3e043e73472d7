// Replacement for the SDK library: ImageView that shows the image at a URI, loaded through
// ImageManager; until it arrives (or for a remote URI) it keeps its placeholder drawable.
package cn.uc.gamesdk.lib.ui.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.uc.gamesdk.lib.pattern.Observable;
import cn.uc.gamesdk.lib.pattern.Observer;
import cn.uc.gamesdk.lib.ui.graphics.image.ImageManager;

public class ImageViewWrapper extends ImageView {
	private final Drawable placeholder;
	private String uri;

	public ImageViewWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
		placeholder = getDrawable();
	}

	public void setImageUri(final String uri) {
		if (uri != null && uri.equals(this.uri)) {
			return;
		}
		this.uri = uri;
		setImageDrawable(placeholder);
		if (uri == null || uri.length() == 0) {
			return;
		}
		ImageManager.getInstance().asyncLoad(uri, new Observer<Bitmap>() {
			@Override
			public void onUpdate(Observable<Bitmap> observable, Bitmap data) {
				// 已换成别的图片时丢弃
				if (uri.equals(ImageViewWrapper.this.uri)) {
					setImageBitmap(data);
				}
			}
		});
	}
}

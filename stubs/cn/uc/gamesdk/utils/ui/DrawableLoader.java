// Replacement for the SDK library: loads drawables by name from the module's assets (or a file path);
// two names give a normal/pressed state drawable.
package cn.uc.gamesdk.utils.ui;

import android.graphics.drawable.Drawable;

import java.io.File;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.uc.gamesdk.utils.display.DrawableUtil;

public abstract class DrawableLoader {

	/** imagePaths[0] is the normal image, imagePaths[1] (optional) the pressed one. */
	public Drawable load(String... imagePaths) {
		if (imagePaths == null || imagePaths.length == 0 || isEmpty(imagePaths[0])) {
			return null;
		}
		Drawable normal = createDrawable(imagePaths[0], true);
		if (imagePaths.length > 1 && !isEmpty(imagePaths[1])) {
			return DrawableUtil.composeStateDrawable(normal, createDrawable(imagePaths[1], false));
		}
		return normal;
	}

	/** One image: an absolute file path or a name in the module's assets. */
	public Drawable createDrawable(String imageName, boolean isNormal) {
		if (imageName.startsWith("file:") || new File(imageName).isAbsolute() && new File(imageName).exists()) {
			return DrawableUtil.getFileDrawable(imageName);
		}
		return DrawableUtil.getAssetDrawable(FrameworkFacade.getContext().getAssets(), imageName);
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}

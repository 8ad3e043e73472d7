/*
 * Supplies drawables for the account module through a replaceable shared loader instance. The name
 * "roundShape" yields a capsule shape built in code, with a transparent fill for the normal state
 * and a grey fill for the pressed state. Any other name is read from the module's asset resources.
 * load adds a pressed background to a lone "roundShape" entry by composing the base loader's
 * result with the pressed capsule through DrawableUtil.
 */
package cn.uc.gamesdk.account.unified.view.drawable;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import cn.uc.gamesdk.account.unified.resource.ModuleResources;
import cn.uc.gamesdk.lib.res.SDkAssetResources;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.display.DrawableUtil;
import cn.uc.gamesdk.utils.display.ResolutionUtil;
import cn.uc.gamesdk.utils.graphics.CapsuleShapeDrawable;
import cn.uc.gamesdk.utils.ui.DrawableLoader;

/**
 * 
 * 帐号模块图片资源加载器
 */
public class AccountDrawableLoader extends DrawableLoader{
	
	private static final int STROKE_COLOR = Color.parseColor("#88ffffff");
	private static final int FILL_COLOR_PRESSED = Color.parseColor("#ff888888");
	
	/**
	 * Shared instance returned by getDefault; setDefault can swap in any DrawableLoader, and every
	 * caller that goes through getDefault afterwards gets the replacement.
	 */
	private static DrawableLoader defaultLoader = new AccountDrawableLoader();
	private static final int DEFAULT_STATE = 1;
	
	public static DrawableLoader getDefault(){
		return defaultLoader;
	}
	
	private  AccountDrawableLoader() {
		;
	}

	public static void setDefault(DrawableLoader loader){
		defaultLoader = loader;
	}

	
	public Drawable createCapsuleDrawable(
			int strokeColor, int fillColor, int strokeWidth){
		CapsuleShapeDrawable drawableNormal = new CapsuleShapeDrawable();
		drawableNormal.setStrokeColor(strokeColor);
		drawableNormal.setColor(fillColor);
		drawableNormal.setStrokeWidth(strokeWidth);
		return drawableNormal;
	}
	
	@Override
	public Drawable load(String... imagesPath) {
		Drawable ret = super.load(imagesPath);
		
		//圆角按钮，特殊处理
		if("roundShape".equalsIgnoreCase(imagesPath[0])) {
			// Counts non-null entries, so load("roundShape", null) still counts as one image and
			// gets the pressed background; the array needs at least one entry, since index 0 is
			// read above.
			int count = 0;
			for(int i = 0; i < imagesPath.length; i++) {
				if(imagesPath[i] != null) {
					count++;
				}
			}
			if(count == 1) {
				//只有一张图片时，补上按下时的背景
				Drawable pressedDrawable = createDrawable(imagesPath[0], false);
				ret = DrawableUtil.composeStateDrawable(ret, pressedDrawable);
			}
		}
		return ret;
	}
	
	public Drawable createDrawable(String imageName, boolean isNormal) {
		Drawable ret = null;
		if(imageName.equalsIgnoreCase("roundShape")) {
			// One dip converted to pixels, kept at no less than 1 so that a conversion rounding to
			// 0 still draws an outline.
			int strokeWidth = Math.max(1, ResolutionUtil.dip2Px(1));
			if(isNormal) {	//正常背景
				ret = createCapsuleDrawable(STROKE_COLOR, Color.TRANSPARENT, strokeWidth);
			} else {	//按下背景
				ret = createCapsuleDrawable(STROKE_COLOR, FILL_COLOR_PRESSED, strokeWidth);
			}
		} else {	//加载asset库图片
			// A failed asset load is passed to Check.d and null is returned instead of an
			// exception.
			try {
				SDkAssetResources resources = ModuleResources.getResources();
				ret = resources.getDrawable(imageName);
			} catch (Exception e) {
				Check.d(e);
			}
		}
		return ret;
	}
}

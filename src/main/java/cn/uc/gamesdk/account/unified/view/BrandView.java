package cn.uc.gamesdk.account.unified.view;

import android.graphics.drawable.Drawable;

/**
 * NoopBrandView in BrandAdapter is the default, whose isAvailable returns false.
 */
public interface BrandView {
    void prepare();

    Drawable getAdvDrawable();

    boolean isAvailable();

    void onAdvClick();

    void onBackClick();

    void onAdvShown();
}

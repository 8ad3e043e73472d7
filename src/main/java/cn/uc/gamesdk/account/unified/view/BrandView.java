package cn.uc.gamesdk.account.unified.view;

import android.graphics.drawable.Drawable;

/**
 * NoopBrandView in BrandAdapter is the default, whose isEnabled returns false.
 */
public interface BrandView {
    void init();

    Drawable getBackground();

    boolean isEnabled();

    void start();

    void stop();

    void release();
}

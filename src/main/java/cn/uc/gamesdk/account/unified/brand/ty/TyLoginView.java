/*
 * Login view that takes all behavior from BrandLoginAdaptView and only supplies the ty_login
 * layout for it to inflate.
 */
package cn.uc.gamesdk.account.unified.brand.ty;

import android.content.Context;

import cn.uc.gamesdk.account.unified.brand.share.login.BrandLoginAdaptView;
import cn.uc.gamesdk.accountUnified.R;

public class TyLoginView extends BrandLoginAdaptView {

    public TyLoginView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.ty_login;
    }
}

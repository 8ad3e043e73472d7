/*
 * Plain container that inflates the alipay_v2_auth_login layout into itself when constructed; it
 * holds no state and no logic.
 */
package cn.uc.gamesdk.account.unified.brand.zfb;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.uc.gamesdk.accountUnified.R;

public class AlipayV2BrandLoginView extends FrameLayout {

    public AlipayV2BrandLoginView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.alipay_v2_auth_login, this, true);
    }
}

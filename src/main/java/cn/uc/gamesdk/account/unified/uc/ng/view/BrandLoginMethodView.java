/*
 * Builds a login-method panel: it inflates a pull-up layout and fills its container with a view
 * created by reflection from the class that BrandAdapter supplies. Clicking that view calls the
 * view model's login through a PermissionClickListener wrapper. If no class is registered, a
 * warning is logged and the panel is returned empty.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.uc.gamesdk.account.unified.brand.BrandAdapter;
import cn.uc.gamesdk.account.unified.permission.PermissionClickListener;
import cn.uc.gamesdk.account.unified.uc.ng.viewmodel.BrandLoginViewModel;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.utils.log.UCLog;

import java.lang.reflect.Constructor;

public class BrandLoginMethodView extends LoginMethodView<BrandLoginViewModel> {

    public BrandLoginMethodView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.layout_brand_login_pull_up, null, false);
        LinearLayout brandPullupContainer = (LinearLayout) content.findViewById(R.id.ll_brand_pullup_container);
        View view = null;
        Class<? extends View> viewClass = BrandAdapter.getPullUpViewClass();
        if (viewClass == null) {
            UCLog.warn("BrandPullUpView", "getLoginView", "Should init BrandAdapter.mBrandPullUpViewClass !!!");
        } else {
            try {
                // getConstructor finds only public constructors, so the registered class must
                // declare a public constructor taking a single Context.
                Constructor<?> constructor = viewClass.getConstructor(Context.class);
                // Any reflective failure, such as a missing constructor or an exception in it, is
                // swallowed, leaving view null so nothing is added.
                view = (View) constructor.newInstance(getContext());
            } catch (Exception e) {
            }

            if (view != null) {
                brandPullupContainer.addView(view);
                view.setOnClickListener(new PermissionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getViewModel().login();
                    }
                }));
            }
        }
        // The inflated layout is returned in every case, even when the container stayed empty.
        return content;
    }

    @Override
    public String getTitle() {
        return "快速登录";
    }
}

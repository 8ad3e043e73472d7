/*
 * Builds the brand quick-login page. It inflates a container layout and creates the brand view
 * whose class BrandAdapter supplies, calling that class's single-Context constructor through
 * reflection. A click on that view calls the bound view model's startBrandLogin. If no class is
 * registered, a warning is logged and the container stays empty.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.uc.gamesdk.account.unified.brand.BrandAdapter;
import cn.uc.gamesdk.account.unified.uc.ng.viewmodel.BrandPullupViewModel;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.utils.log.UCLog;

import java.lang.reflect.Constructor;

public class BrandPullUpView extends LoginMethodView<BrandPullupViewModel> {
    public BrandPullUpView(Context context) {
        super(context);

    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_brand_login_pull_up, null, false);
        LinearLayout brandPullupContainer = view.findViewById(R.id.ll_brand_pullup_container);
        Class<? extends View> viewClass = BrandAdapter.getViewClass();
        View brandPullupView = null;
        if (viewClass == null) {
            UCLog.warn("BrandPullUpView", "getLoginView", "Should init BrandAdapter.mBrandPullUpViewClass !!!");
        } else {
            try {
                // The class needs a public constructor that takes only a Context. Any exception
                // from the lookup or the construction leaves brandPullupView null, so the page is
                // returned without a brand view.
                Constructor<?> constructor = viewClass.getConstructor(Context.class);
                brandPullupView = (View) constructor.newInstance(getContext());
            } catch (Exception e) {
            }
            if (brandPullupView != null) {
                brandPullupContainer.addView(brandPullupView);
                brandPullupView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Relies on bindData having supplied the view model before the user can
                        // click.
                        getViewModel().startBrandLogin();
                    }
                });
            }
        }

        return view;
    }

    @Override
    public String getPageName() {
        return "快速登录";
    }
}

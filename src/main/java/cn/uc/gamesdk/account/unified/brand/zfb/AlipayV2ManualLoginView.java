/*
 * Login page view that shows the available login methods as vertically paged screens under a tab
 * indicator. It also hosts the license checkbox bar and a bottom bar supplied by the model. The
 * model calls setLoginMethods first, which builds the indicator and the pager, links them both
 * ways and feeds both the same list of method views. After that, setCurrentPage, setThirdLoginBar
 * and the license queries act on the views already built. Page selections are reported back
 * through the listener the model registers, and the chosen method view's onShow is invoked.
 */
package cn.uc.gamesdk.account.unified.brand.zfb;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatLogger;
import cn.uc.gamesdk.account.unified.uc.ng.view.LoginMethodView;
import cn.uc.gamesdk.account.unified.uc.ng.view.OnLoginSelectListener;
import cn.uc.gamesdk.account.unified.uc.ng.view.license.LicenseManager;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.ui.view.LoadingIndicatorView;
import cn.uc.gamesdk.lib.vm.annotation.VMBindTo;
import cn.uc.gamesdk.utils.display.DisplayUtil;
import cn.uc.gamesdk.utils.display.ResolutionUtil;

import com.mosect.indicator.FixedIndicatorView;
import com.mosect.indicator.Indicator;
import com.mosect.indicator.slidebar.ColorBar;
import com.mosect.indicator.transition.OnTransitionTextListener;
import com.mosect.looppager.LoopPager;
import com.mosect.looppager.PageHolder;
import com.mosect.looppager.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

@VMBindTo(value = "actionBackPressed")
public class AlipayV2ManualLoginView extends FrameLayout {

    /**
     * Owns the license checkbox state; isLicenseChecked and updateLicense both delegate to it.
     */
    private final LicenseManager licenseHelper = new LicenseManager();

    /**
     * Set by the model and called with the page position each time a page is selected; it may be
     * null, which is checked before each call.
     */
    private OnLoginSelectListener loginSelectListener;

    /**
     * Stays null until setLoginMethods runs; the page-selection callback checks it before use.
     */
    private LoginMethodPagerAdapter pagerAdapter;

    /**
     * Stays null until setLoginMethods runs, so setCurrentPage ignores calls made before then.
     */
    private LoopPager viewPager;

    private FixedIndicatorView indicator;

    @VMBindTo(value = "loadingIndicatorVisibility")
    private final LoadingIndicatorView loadingIndicator;

    @VMBindTo(value = "NGMAIN_LOGIN_ACTION_FORGOT_BTN_CLICK")
    private final View forgotButton;

    public AlipayV2ManualLoginView(Context context) {
        super(context);

        // The portrait and landscape layouts must both contain every id looked up in this class.
        if (DisplayUtil.isPortrait()) {
            LayoutInflater.from(context).inflate(R.layout.layout_alipay_v2_main_login_portrait, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.layout_alipay_v2_main_login, this);
        }
        loadingIndicator = (LoadingIndicatorView) findViewById(R.id.loading_view);
        forgotButton = findViewById(R.id.btn_forgot);
    }

    public void setOnLoginSelectListener(OnLoginSelectListener loginSelectListener) {
        this.loginSelectListener = loginSelectListener;
    }

    public void setLoginMethods(List<LoginMethodView> methodViews) {
        // Fresh adapters are built on each call, so a repeat call rebuilds the tabs and pages from
        // the new list.
        TabIndicatorAdapter indicatorAdapter = new TabIndicatorAdapter(getContext());
        indicator = (FixedIndicatorView) findViewById(R.id.layout_indicator);
        setupIndicator(getContext(), indicator, indicatorAdapter);

        pagerAdapter = new LoginMethodPagerAdapter();
        viewPager = (LoopPager) findViewById(R.id.layout_view_pager);
        setupPager(viewPager);
        // The listeners are wired before any data arrives, and setting the adapter last means the
        // pages are created with the list already in place.
        bindPagerAndIndicator(viewPager, indicator);

        // Both adapters keep the same list reference, so tab positions and page positions match
        // one to one.
        indicatorAdapter.setMethodViews(methodViews);
        pagerAdapter.setMethodViews(methodViews);
        viewPager.setAdapter(pagerAdapter);
        indicator.setVisibility(VISIBLE);
        // The visit stat is logged on every call, not only the first.
        LoginStatLogger.logAlipayLoginVisit();
    }

    private void setupIndicator(Context context, Indicator indicator, Indicator.IndicatorAdapter adapter) {
        int selectColor = getResources().getColor(R.color.color_main_grey_1);
        int unSelectColor = getResources().getColor(R.color.color_main_grey_3);

        Typeface selectTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
        Typeface unSelectTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);

        indicator.setAdapter(adapter);

        // The selected-tab bar is 3dp thick and 12dp wide. Text stays 12 in both states, and only
        // the color and the bold weight change with selection.
        int weight = ResolutionUtil.dip2Px(3f);
        int length = ResolutionUtil.dip2Px(12f);

        ColorBar colorBar = new ColorBar(context, selectColor, weight);
        colorBar.setWidth(length);

        indicator.setScrollBar(colorBar);

        OnTransitionTextListener onTransitionListener = new OnTransitionTextListener()
                .setColor(selectColor, unSelectColor)
                .setSize(12, 12)
                .setStyle(selectTypeface, unSelectTypeface);
        indicator.setOnTransitionListener(onTransitionListener);
    }

    public void setCurrentPage(final int index) {
        // Out-of-range requests are dropped: with 2 pages, index 2 or -1 does nothing. Posting the
        // call defers the animated switch until the pager has processed pending layout.
        if (viewPager != null && viewPager.getAdapter() != null && index != -1 && index < viewPager.getAdapter().getPageCount()) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentPage(index, true);
                }
            });
        }
    }

    public void setThirdLoginBar(View barView) {
        ViewGroup agreementLayout = (ViewGroup) findViewById(R.id.layout_license_bar);
        licenseHelper.setCheckBoxDrawable(R.drawable.cb_choose_dark);
        // Shows the license checkbox inside the license bar, using the dark checkbox drawable set
        // just before.
        licenseHelper.showLicense(this, agreementLayout);

        ViewGroup bottomBarLayout = (ViewGroup) findViewById(R.id.layout_bottom_bar);
        // Old children are cleared first, so calling this again replaces the bottom bar instead of
        // stacking bars.
        if (bottomBarLayout.getChildCount() > 0) {
            bottomBarLayout.removeAllViews();
        }
        bottomBarLayout.addView(barView);
    }

    public boolean isLicenseChecked() {
        return licenseHelper.isLicenseAccepted();
    }

    public void updateLicense() {
        licenseHelper.restoreCheckState();
    }

    public void setupPager(LoopPager pager) {
        float velocityRatio = 1500;
        // Converts 1500dp into pixels for the smooth-scroll velocity; on a density of 2 this is
        // 3000 px.
        float velocity = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, velocityRatio, getResources().getDisplayMetrics());

        pager.setOrientation(1);
        pager.setLoop(0);
        pager.setPageLimit(1, 1);
        pager.setSmoothVelocity(velocity);
        pager.setTouchScroll(true);
    }

    private void bindPagerAndIndicator(final LoopPager pager, final Indicator indicator) {
        // Pager scrolling drives the indicator's bar offset. A settled page updates the tab with
        // animation, notifies the listener and shows that method view.
        pager.setOnPageChangedListener(new LoopPager.OnPageChangedListener() {
            @Override
            public void onPageScroll(LoopPager view, int pagePosition, int pageOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(pagePosition, pageOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(LoopPager view, int pagePosition) {
                indicator.setCurrentItem(pagePosition, true);
                if (loginSelectListener != null) {
                    loginSelectListener.onLoginSelected(pagePosition);
                }
                // The bounds check keeps onShow from running when the position falls outside the
                // method list.
                if (pagerAdapter != null && pagerAdapter.methodViews != null
                        && pagePosition >= 0 && pagePosition < pagerAdapter.methodViews.size()) {
                    pagerAdapter.methodViews.get(pagePosition).onShow();
                }
            }
        });

        // A tab tap jumps the pager to that page without animation.
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                pager.setCurrentPage(select, false);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Serves the already-built method views as pages. The page type is the view's layout id, so
     * views sharing a layout share a type.
     */
    class LoginMethodPagerAdapter extends PagerAdapter {

        List<LoginMethodView> methodViews = new ArrayList<>();

        @Override
        public int getPageCount() {
            return methodViews.size();
        }

        @Override
        public int getPageType(int position) {
            LoginMethodView methodView = methodViews.get(position);
            return methodView.getLayoutId();
        }

        @Override
        protected PageHolder onCreatePage(ViewGroup parent, int type) {
            LoginMethodView methodView = findMethodView(type);
            View v = methodView.getView();
            return new PageHolder(v);
        }

        // Falls back to the last entry when no view matches the type
        private LoginMethodView findMethodView(int type) {
            LoginMethodView result = null;
            for (int i = 0, size = methodViews.size(); i < size; i++) {
                result = methodViews.get(i);
                if (result.getLayoutId() == type) {
                    break;
                }
            }
            return result;
        }

        @Override
        protected void onBindPage(int position, PageHolder holder) {
            // Each bind clears the title resource and restores state from an empty bundle, so a
            // page shown again starts from that reset state.
            LoginMethodView methodView = findMethodView(holder.getType());
            methodView.setTitleRes(0);
            methodView.restoreState(Bundle.EMPTY);
        }

        /**
         * Only the reference is stored and no refresh is triggered; setLoginMethods calls this
         * before the adapter is attached to the pager.
         */
        public void setMethodViews(List<LoginMethodView> data) {
            this.methodViews = data;
        }
    }

    /**
     * Supplies one tab per method view, in list order, and labels it with the view's page name.
     */
    private class TabIndicatorAdapter extends Indicator.IndicatorAdapter {

        List<LoginMethodView> methodViews = new ArrayList<>();
        private final Context context;

        public TabIndicatorAdapter(Context context) {
            this.context = context;
        }

        /**
         * Unlike the pager adapter, this one notifies its indicator right away.
         */
        public void setMethodViews(List<LoginMethodView> data) {
            this.methodViews = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return methodViews.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as is; the tab layout's root must be a TextView for the
            // cast below.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_ng_main_login_tab_top, parent, false);
            }
            TextView titleView = (TextView) convertView;
            // Each tab is fixed at 76dp wide whatever the length of its label.
            titleView.setWidth(ResolutionUtil.dip2Px(76f));
            titleView.setText(methodViews.get(position).getPageName());
            return convertView;
        }
    }

}

/*
 * Main login screen. It hosts the login pages in a LoopPager with a tab indicator, plus close,
 * forgot and login-code buttons, a loading indicator, a license bar and a bottom bar.
 * setLoginMethods hands the same page list to the indicator adapter and the pager adapter, so
 * their positions match, and setCurrentPage does nothing before it. Pager movement drives the
 * indicator and notifies the OnLoginSelectListener. Tab taps move the pager and call onShow and
 * onHide on the pages. Attach and detach are recorded through NGAccountChain.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.uc.config.AccountFeatureConfig;
import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatLogger;
import cn.uc.gamesdk.account.unified.uc.ng.view.license.LicenseManager;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.config.SystemConfig;
import cn.uc.gamesdk.lib.ui.view.LoadingIndicatorView;
import cn.uc.gamesdk.lib.vm.annotation.VMBindTo;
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

@VMBindTo("actionBackPressed")
public class NGMainLoginView extends FrameLayout {

    /**
     * Owns the license UI. Both isLicenseAccepted and setThirdLoginBar go through it.
     */
    private final LicenseManager licenseHelper = new LicenseManager();
    @VMBindTo({"NGMAIN_LOGIN_ACTION_CLOSE_BTN_CLICK", "NGMAIN_LOGIN_ACTION_CLOSE_BTN_VISIBILITY"})
    private final View closeBtn;
    @VMBindTo("NGMAIN_LOGIN_ACTION_FORGOT_BTN_CLICK")
    private final View forgotBtn;
    @VMBindTo("NGMAIN_LOGIN_ACTION_LOGIN_CODE_CLICK")
    private final View loginCodeBtn;
    @VMBindTo("loadingIndicatorVisibility")
    private final LoadingIndicatorView loadingIndicatorView;
    /**
     * indicatorView and loopPager are assigned in setLoginMethods, so they stay null until that
     * call.
     */
    private FixedIndicatorView indicatorView;
    private LoopPager loopPager;
    private View mainContentView;
    /**
     * Optional. While it is null, page selections only update the indicator and the stats.
     */
    private OnLoginSelectListener loginSelectListener;
    private TextView titleView;

    public NGMainLoginView(Context context) {
        super(context);
        // Inflates into this FrameLayout itself, so every findViewById below searches the inflated
        // tree.
        LayoutInflater.from(context).inflate(R.layout.layout_ng_main_login, this);

        mainContentView = findViewById(R.id.main_content);
        loadingIndicatorView = findViewById(R.id.loading_view);
        closeBtn = findViewById(R.id.btn_close);
        forgotBtn = findViewById(R.id.btn_forgot);
        final AccountFeatureConfig accountFeatureConfig = SystemConfig.instance().get(AccountFeatureConfig.class);
        // The forgot button's visibility comes from showCustomerBtn and the login-code button's
        // from showLoginCode. Both are read at construction, though setLoginCodeVisible can change
        // the latter later.
        if (accountFeatureConfig.showCustomerBtn) {
            forgotBtn.setVisibility(VISIBLE);
        } else {
            forgotBtn.setVisibility(GONE);
        }
        loginCodeBtn = findViewById(R.id.btn_login_code);
        setLoginCodeVisible(accountFeatureConfig.showLoginCode);
        titleView = findViewById(R.id.tv_title);
    }

    public void setOnLoginSelectListener(OnLoginSelectListener listener) {
         this.loginSelectListener = listener;
    }

    public void setLoginMethods(List<LoginMethodView> methodViews) {
        final TabIndicatorAdapter indicatorAdapter = new TabIndicatorAdapter(getContext());
        indicatorView = findViewById(R.id.layout_indicator);
        setupIndicator(getContext(), indicatorView, indicatorAdapter);

        LoginPagerAdapter pagerAdapter = new LoginPagerAdapter();

        loopPager = findViewById(R.id.layout_view_pager);
        setupPager(loopPager);
        bindPagerAndIndicator(loopPager, indicatorView, pagerAdapter);


        // Both adapters receive the same list instance, so index i in the tabs and in the pager
        // refer to the same page.
        indicatorAdapter.setData(methodViews);
        pagerAdapter.setViews(methodViews);
        loopPager.setAdapter(pagerAdapter);
        // The starting page gets no tab-selection callback from this code, so its onShow is called
        // directly.
        if (pagerAdapter.views.size() > 0) {
            LoginMethodView view = methodViews.get(0);
            if (view != null) {
                view.onShow();
            }
        }
        // With exactly one page, the tab strip is hidden and the page name is shown as the title.
        // With zero or several pages, the indicator is shown and the title is hidden.
        if (methodViews.size() == 1) {
            indicatorView.setVisibility(GONE);
            String loginName = methodViews.get(0).getPageName();
            titleView.setText(loginName);
            titleView.setVisibility(VISIBLE);
        } else {
            indicatorView.setVisibility(VISIBLE);
            titleView.setVisibility(GONE);
        }
    }

    public boolean isLicenseAccepted() {
        return licenseHelper.isLicenseAccepted();
    }

    public void setThirdLoginBar(View barView) {
        final ViewGroup licenseContainer = findViewById(R.id.layout_license_bar);
        // The license is set up in its own container before the bar is added. Each call adds
        // another barView to the bottom container.
        licenseHelper.showLicense(this, licenseContainer);
        final ViewGroup bottomBarContainer = findViewById(R.id.layout_bottom_bar);
        bottomBarContainer.addView(barView);
    }

    private void setupIndicator(Context context, Indicator indicator, Indicator.IndicatorAdapter fragAdp) {
        // 获取选中颜色
        int color = getResources().getColor(R.color.ng_main_login_tab_select);
        int colorNormal = getResources().getColor(R.color.ng_main_login_tab_normal);
        int textColorSelect = getResources().getColor(R.color.ng_main_login_tab_text_select);
        int textColorNormal = getResources().getColor(R.color.ng_main_login_tab_text_normal);
        // 设置适配器
        indicator.setAdapter(fragAdp);

        // The slide bar under the selected tab is 12dp wide and 3dp high. Tab text stays at size
        // 12 in both states, and only its color changes between selected and normal.
        int barHeight = ResolutionUtil.dip2Px(3f);
        int barWidth = ResolutionUtil.dip2Px(12f);
         ColorBar slideBar = new ColorBar(context, color, barHeight);
        slideBar.setWidth(barWidth);
        indicator.setScrollBar(slideBar);

        OnTransitionTextListener onTrans = new OnTransitionTextListener()
                .setColor(textColorSelect, textColorNormal)
                .setSize(12, 12);
        indicator.setOnTransitionListener(onTrans);
    }

    public void setCurrentPage(final int index) {
        // Ignored before setLoginMethods, for -1, and for an index past the last page. The
        // animated jump is posted to the UI thread's queue instead of running inside the caller.
        if (loopPager != null && loopPager.getAdapter() != null && index != -1 && index < loopPager.getAdapter().getPageCount()) {
            loopPager.post(new Runnable() {
                @Override
                public void run() {
                    loopPager.setCurrentPage(index, true);
                }
            });
        }
    }

    public void setupPager(LoopPager pager) {
        // 1500dp is converted to pixels for this display; for example, a density of 3.0 gives
        // 4500px.
        float smoothVelocity = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1500f, getResources().getDisplayMetrics());
        pager.setOrientation(1);
        pager.setLoop(0);
        pager.setPageLimit(1, 1);
        pager.setSmoothVelocity(smoothVelocity);
        pager.setTouchScroll(true);
    }


    /**
     * 设置ViewPager与指示器关联
     */
    private void bindPagerAndIndicator(final LoopPager pager,
                                       final Indicator indicator, final LoginPagerAdapter adapter) {
        // Pager events feed the indicator. Scroll offsets move the tab bar. When a page is
        // selected, its tab is marked, the page type from getLayoutId is logged, and the listener
        // gets the position.
        pager.setOnPageChangedListener(new LoopPager.OnPageChangedListener() {
            @Override
            public void onPageScroll(LoopPager view, int pagePosition,
                                     int pageOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(pagePosition, pageOffset,
                        positionOffsetPixels);
            }

            @Override
            public void onPageSelected(LoopPager view, int pagePosition) {
                indicator.setCurrentItem(pagePosition, true);
                LoginStatLogger.logLoginCodeButton("2201",adapter.getPageType(pagePosition));
                if (loginSelectListener != null) {
                    loginSelectListener.onLoginSelected(pagePosition);
                }
            }
        });
        // 设置指示器选中监听
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select,
                                       int preSelect) {
                // A tab tap jumps the pager without animation, then shows the new page before
                // hiding the previous one. Both adapter calls ignore positions outside the list.
                pager.setCurrentPage(select, false);
                adapter.showPage(select);
                adapter.hidePage(preSelect);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Records in the account chain log that the screen was shown. onDetachedFromWindow records
        // the matching removal under its own chain id.
        NGAccountChain.builder()
                .chainType(NGAccountChain.CT.LADEN_UI)
                .accessChannel(NGAccountChain.AC.SHOW)
                .chainLog("展示主登录界面")
                .chainId("attach_login_main_view")
                .commit();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NGAccountChain.builder()
                .chainType(NGAccountChain.CT.LADEN_UI)
                .accessChannel(NGAccountChain.AC.SHOW)
                .chainLog("移除主登录界面")
                .chainId("detach_login_main_view")
                .commit();
    }

    private void scrollToCurrentPage(int newWidth) {
        if (loopPager != null) {
            int index = loopPager.getCurrentPage();
            // getAdapter is used without a null check, so this needs setLoginMethods to have set
            // the adapter first.
            int pageCount = loopPager.getAdapter().getPageCount();
            if (index >= 0 && index < pageCount) {
                // Each page is as wide as the pager minus its horizontal padding. For example,
                // index 2 with newWidth 1080 and 20px padding on each side scrolls to x = 2 * 1040
                // = 2080.
                int dstX = index * (newWidth - loopPager.getPaddingLeft() - loopPager.getPaddingRight());
                int dstY = 0;
                loopPager.smoothPagerScrollTo(dstX, dstY);
            }
        }
    }

    public void setLoginCodeVisible(boolean show) {
        if(show){
            loginCodeBtn.setVisibility(VISIBLE);
        }else {
            loginCodeBtn.setVisibility(GONE);
        }
    }

    /**
     * Builds one tab per page and reuses a recycled convertView. Because of the cast below, the
     * tab layout's root must be a TextView.
     */
    private class TabIndicatorAdapter extends Indicator.IndicatorAdapter {

        List<LoginMethodView> views = new ArrayList<>();
        private final Context context;

        public TabIndicatorAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<LoginMethodView> data) {
            // Keeps the caller's list rather than a copy, then asks the indicator to rebuild its
            // tabs.
            this.views = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_ng_main_login_tab_top, parent, false);
            }

            TextView textView = (TextView) convertView;
            // Every tab is 76dp wide and shows the page name as its text.
            textView.setWidth(ResolutionUtil.dip2Px(76));
            textView.setText(views.get(position).getPageName());
            return convertView;
        }


    }

    /**
     * Serves the LoginMethodView pages to the LoopPager. It finds the view that owns a page by
     * matching the page type against each view's getLayoutId.
     */
    class LoginPagerAdapter extends PagerAdapter {
        List<LoginMethodView> views = new ArrayList<>();

        @Override
        public int getPageCount() {
            return views.size();
        }

        public int getPageType(int position){
            // The type is the view model's login-from ordinal, or -1 for a page that is not bound
            // yet.
            return views.get(position).getLayoutId();
        }
        public void showPage(int position){
            if (position >= 0 && position < views.size()) {
                LoginMethodView view = views.get(position);
                if (view != null) {
                    view.onShow();
                }
            }
        }

        public void hidePage(int position){
            if (position >= 0 && position < views.size()) {
                LoginMethodView view = views.get(position);
                if (view != null) {
                    view.onHide();
                }
            }
        }

        @Override
        protected PageHolder onCreatePage(ViewGroup parent, int type) {
            // Calls the matched view's getView, so each created page inflates a fresh layout and
            // points that view's fields at it.
            LoginMethodView loginMethodView = findViewByType(type);
            View view = loginMethodView.getView();
            PageHolder holder = new PageHolder(view);
            return holder;
        }

        private LoginMethodView findViewByType(int type) {
            final int size = views.size();
            LoginMethodView loginMethodView = null;
            // Takes the first view whose layout id equals type.
            for (int i = 0; i < size; i++) {
                loginMethodView = views.get(i);
                if (loginMethodView.getLayoutId() == type) {
                    break;
                }
            }
            return loginMethodView;
        }

        @Override
        protected void onBindPage(int position, PageHolder holder) {
            LoginMethodView loginMethodView = findViewByType(holder.getType());
            // Bundle.EMPTY adds no arguments, so binding only reruns the view's onArgumentsApplied
            // hook with the arguments it already holds.
            loginMethodView.restoreState(Bundle.EMPTY);
        }

        public void setViews(List<LoginMethodView> data) {
            // Shares the caller's list, and getPageCount reads its size directly.
            views = data;
        }
    }

}

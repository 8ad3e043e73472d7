/*
 * Base view model for account screens that fetch one JSON response from a remote service. A
 * subclass sets serviceName and requestParams, then asks to load one of the three response
 * properties. The inner LoadingDataSource fills each of these properties by sending that service
 * name with those parameters. Loading callbacks switch loadingVisibility, and its binding halts
 * the view model while the indicator shows and releases it once hidden. Entering the screen
 * reports a display statistic and, on a fresh entry, also calls onEnterFresh.
 */
package cn.uc.gamesdk.account.unified.uc.baseVM;

import android.view.View;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.brand.BrandAdapter;
import cn.uc.gamesdk.account.unified.constants.CaptchaPurpose;
import cn.uc.gamesdk.account.unified.stats.LoginStat;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.data.IJSONObject;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.network.SdkRequest;
import cn.uc.gamesdk.lib.ng.NgPullupHelper;
import cn.uc.gamesdk.lib.ui.navigation.BaseNavigableViewModel;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.lib.vm.Property;
import cn.uc.gamesdk.lib.vm.annotation.VMBindTo;
import cn.uc.gamesdk.lib.vm.annotation.VMProp;
import cn.uc.gamesdk.lib.vm.data.iface.ILoadingListener;
import cn.uc.gamesdk.lib.vm.data.remote.RemoteDataSource;
import cn.uc.gamesdk.lib.vm.data.remote.RemoteResponse;
import cn.uc.gamesdk.lib.vm.view.utils.ViewProperty;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.collection.CollectionUtil;
import cn.uc.gamesdk.utils.text.StringUtil;

import org.json.JSONObject;

public abstract class AccountLoadingVM extends BaseNavigableViewModel implements ILoadingListener<RemoteResponse<JSONObject>> {
    private static final String TAG = "AccountLoadingVM";
    public static final String REMOTE_PRE_LOGIN_RESPONSE = "remotePreLoginResponse";
    public static final String REMOTE_LOGIN_RESPONSE = "remoteLoginResponse";
    public static final String REMOTE_COMMON_RESPONSE = "remoteCommonResponse";
    public static final String LOADING_INDICATOR_VISIBILITY = "loadingIndicatorVisibility";
    /** 要调用的接口名称  */
    protected String serviceName;
    /**
     * Sent as the request body by LoadingDataSource; it must be non-null before any of the three
     * response properties is loaded.
     */
    protected IJSONObject requestParams;
    /**
     * Set by subclasses together with serviceName and passed on into login response handling by
     * BaseLoginVM.
     */
    protected CaptchaPurpose captchaPurpose;

    public AccountLoadingVM(INavigator navigator) {
        super(navigator);
    }

    /**
     * 预登录结果
     */
    @VMProp(dataSource = LoadingDataSource.class, name = REMOTE_PRE_LOGIN_RESPONSE, load = 16)
    protected Property<RemoteResponse<JSONObject>> preLoginResponse = new Property<RemoteResponse<JSONObject>>();

    /**
     * 通用结果
     */
    @VMProp(dataSource = LoadingDataSource.class, name = REMOTE_COMMON_RESPONSE, load = 16)
    protected Property<RemoteResponse<JSONObject>> commonResponse = new Property<RemoteResponse<JSONObject>>();

    /**
     * 登录结果
     */
    @VMProp(dataSource = LoadingDataSource.class, name = REMOTE_LOGIN_RESPONSE, load = 16)
    protected Property<RemoteResponse<JSONObject>> loginResponse = new Property<RemoteResponse<JSONObject>>();

    /**
     * 加载框的状态
     */
    @VMProp(name = LOADING_INDICATOR_VISIBILITY)
    protected ViewProperty.Visibility loadingVisibility = new ViewProperty.Visibility(View.GONE);

    /**
     * When any of the three remote response properties is requested and serviceName is empty or
     * requestParams is null, it reports through Check.d and returns. In that case no requested
     * name loads, even unrelated ones in the same call. Other requests go straight to the base
     * loader.
     */
    @Override
    protected void loadPropertyData(String... propNames) {
        if (CollectionUtil.contains(propNames, REMOTE_LOGIN_RESPONSE)
                || CollectionUtil.contains(propNames, REMOTE_PRE_LOGIN_RESPONSE)
                || CollectionUtil.contains(propNames, REMOTE_COMMON_RESPONSE)) {
            if (StringUtil.isEmpty(serviceName)) {
                Check.d(false, "Service name cannot be empty.");
                return;
            }
            if (null == requestParams) {
                Check.d(false, "Request parameters cannot be null.");
                return;
            }
        }
        super.loadPropertyData(propNames);
    }

    /**
     * Stopping a remote response load hides the indicator, which through applyLoadingVisibility
     * also releases the halted view model; other names only reach the base method.
     */
    @Override
    protected void stopLoading(String... propNames) {
        if (CollectionUtil.contains(propNames, REMOTE_LOGIN_RESPONSE)
                || CollectionUtil.contains(propNames, REMOTE_PRE_LOGIN_RESPONSE)
                || CollectionUtil.contains(propNames, REMOTE_COMMON_RESPONSE)) {
            loadingVisibility.set(View.GONE);
        }
        super.stopLoading(propNames);
    }

    /**
     * Showing the indicator here triggers applyLoadingVisibility, which halts the view model until
     * onLoaded or stopLoading hides the indicator again.
     */
    @Override
    public void onBegin(String propName) {
        loadingVisibility.set(View.VISIBLE);

        //如果使用默认品牌，拉起九游客户端
        if (BrandAdapter.isUsingDefault() && getNavigator() != null && getContext() != null) {
            NgPullupHelper.startupBrivoViaClientApp(getContext());
        }
    }

    @Override
    public void onProgress(String propertyName, int progress) {
    }

    /**
     * Hides the indicator for every property and returns true; BaseLoginVM does its own handling
     * first and calls this at the end.
     */
    @Override
    public boolean onLoaded(String propName, boolean succ, RemoteResponse<JSONObject> data) {
        loadingVisibility.set(View.GONE);
        return true;
    }

    /**
     * Receives each value of the indicator property: VISIBLE halts the view model, any other
     * non-null value releases it, and null changes nothing.
     */
    @VMBindTo(LOADING_INDICATOR_VISIBILITY)
    protected void applyLoadingVisibility(Integer visibility) {
        if (visibility != null) {
            if (visibility == View.VISIBLE) {
                //显示加载动画的时候，暂停VM的响应。
                halt();
                UCLog.debug(TAG, "", "ViewModel halt.",
                        BundleApp.getInstance().getPackageSimpleName());
            } else {
                release();
                UCLog.debug(TAG, "", "ViewModel halt release.",
                        BundleApp.getInstance().getPackageSimpleName());
            }
        }
    }

    @Override
    public void bind(Object host) {
        super.bind(host);

        // Only a View host gets the actionBackPressed view property bound; any other host gets
        // just the base binding.
        if (host instanceof View) {
            bindViewProperty((View) host, new String[]{"actionBackPressed"});
        }
    }

    /**
     * - 在登录中，不可后退。
     *
     * @return 加载中时返回true，返回键交由goBack处理。
     */
    public boolean canGoBack() {
        // True only while the indicator is VISIBLE, so a back press during a request is sent to
        // goBack, which ignores it.
        return loadingVisibility.get() == View.VISIBLE;
    }

    public void goBack(Params params) {
        //加载被按下返回键。 不处理。
    }

    /**
     * Reads serviceName and requestParams when the request is built, so the values set just before
     * loadPropertyData are the ones sent.
     */
    protected class LoadingDataSource extends RemoteDataSource {
        public LoadingDataSource() {
        }

        @Override
        protected String getService() {
            return serviceName;
        }

        @Override
        protected SdkRequest fillJson(SdkRequest request) {
            request.IJSONObject(requestParams);
            return request;
        }
    }

    @Override
    public void onEntering(boolean enterByBack, Class fromClaz, Params params) {
        super.onEntering(enterByBack, fromClaz, params);

        // A fresh entry calls onEnterFresh after the base entering logic. The display statistic is
        // reported for both fresh and back entries, keyed by the view model alias or, when that is
        // empty, by the class name.
        if (!enterByBack) {
            // reset data when fresh.
            onEnterFresh();
        }

        String alias = getVMAlias();
        if (StringUtil.isEmpty(alias)) {
            alias = getClass().getName();
        }
        LoginStat.reportAlertShow(alias, enterByBack);
    }

    /**
     * Empty hook for subclasses to reset their state on a fresh entry.
     */
    protected void onEnterFresh() {

    }
}

/*
 * Supplies the bottom row of alternate login entries and the navigation behind them. getEntries
 * adds fixed entries chosen by the current account type, then appends one icon for each auth-login
 * config from AuthLoginConfigManager whose account type is allowed and has an icon mapping.
 * navigate opens the page for a chosen type. allowedTypes filters both kinds of entry, and the
 * animated flag set beforehand is reused for every navigation.
 */
package cn.uc.gamesdk.account.unified.brand.uc;

import android.text.TextUtils;
import android.util.SparseArray;

import cn.uc.gamesdk.account.unified.brand.routing.LoginEntryProvider;
import cn.uc.gamesdk.account.unified.login.model.AuthLoginConfig;
import cn.uc.gamesdk.account.unified.login.model.AuthLoginConfigManager;
import cn.uc.gamesdk.account.unified.uc.ng.bean.LoginFromItem;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.account.unified.uc.phonelogin.PhoneLoginVM;
import cn.uc.gamesdk.account.unified.uc.share.AccountEntryItem;
import cn.uc.gamesdk.account.unified.uc.ucidlogin.UCLoginVM;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.sdk.model.Brand;
import cn.uc.gamesdk.lib.sdk.model.SwitchCollection;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.collection.CollectionUtil;
import cn.uc.gamesdk.webview.bridge.webview.UrlRouteLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 根据类型生成入口条目
 */
public class BottomAccountEntries implements LoginEntryProvider {
    private static final String TAG = "UCBottomAccountEntries";
    /**
     * Passed to goForward on each navigation; transitions are animated by default.
     */
    private boolean animated = true;
    private Collection<AuthLoginConfig> loginConfigs;
    /**
     * Null means no filter; after the first addAllowedTypes call, only the listed types pass.
     */
    private Set<Integer> allowedTypes;   // 允许显示的账号类型
    /**
     * Shared by all instances; a type with no mapping here gets no icon in fillIconEntries.
     */
    private static final SparseArray<Integer> iconResIds;  // 账号类型-->图标
    static {
        iconResIds = new SparseArray<Integer>();
    }

    public void  setAnimated(boolean pop) {
        this.animated   = pop;
    }

    /**
     * 添加允许展示的账号。
     */
    public void addAllowedTypes(int... accountTypes) {
        // The set is created lazily and only grows; a call with no arguments still creates it
        // empty, which then rejects every type.
        if (this.allowedTypes == null) {
            this.allowedTypes   = new HashSet<Integer>();
        }

        for (int type : accountTypes) {
            this.allowedTypes.add(type);
        }
    }

    private boolean isAllowed(int accountType) {
        if (this.allowedTypes == null) {
            return true;
        }

        return this.allowedTypes.contains(accountType);
    }

    public AccountEntryItem createEntry(int accountType) {
        AccountEntryItem entry = null;
        // Only types 0 and 3 are supported; any other type fails Check.d and returns null, so
        // callers should pass only these two.
        switch (accountType) {
            case 0:
                // for JY
                if ("JY".equals(Brand.current())) {
                    // The logo depends on Brand.current(): "JY" gets its own drawable, and every
                    // other brand gets the uc one.
                    entry = new AccountEntryItem(0, R.drawable.jy_logo);
                } else {
                    entry = new AccountEntryItem(0, R.drawable.uc);
                }
                break;
            case 3:
                entry = new AccountEntryItem(3,resolvePhoneIcon());
                break;
            default:
                Check.d(false, "Invalid account type:" + accountType);
                break;
        }

        return entry;
    }

    private int resolvePhoneIcon() {
        int iconID  = R.drawable.phone;
        // The empty-phone icon is used only when the smsCodeSwitch flag is off and no login time
        // is recorded; either condition alone keeps the normal icon.
        if (!SwitchCollection.get("smsCodeSwitch")
                && AccountHistoryModel.getInstance().getLastLoginTime() == 0L) {
            iconID = R.drawable.phone_none;
        }
        return iconID;
    }

    private int fillIconEntries(List<AccountEntryItem> items) {
        Collection<AuthLoginConfig> configs    = AuthLoginConfigManager.getInstance().getConfigs();

        if (CollectionUtil.isEmpty(configs)) {
            return 0;
        }

        for (AuthLoginConfig config : configs) {
            // Config login types are mapped to account types first, so allowedTypes and iconResIds
            // are both keyed by account type.
            int accountType = AuthLoginConfigManager.getInstance().getAccountType(config.loginType);
            if (isAllowed(accountType)) {
                Integer iconID  = iconResIds.get(accountType);
                if (iconID != null) {
                    items.add(new AccountEntryItem(accountType, iconID));
                }
            }
        }
        // Counts all configs, including skipped ones, rather than the items added; getEntries
        // ignores the value.
        return configs.size();
    }

    @Override
    public List<AccountEntryItem> getEntries(int currentAccountType) {
        List<AccountEntryItem> items   = new ArrayList<AccountEntryItem>();

        // Fixed entries come first and config icons after, in config iteration order. For example,
        // type -1 with everything allowed gives the phone entry, then type 0, then the config
        // icons.
        switch (currentAccountType) {
            case 0:
                // UC账号登录
                if (isAllowed(3)) {
                    items.add(createEntry(3));
                }
                fillIconEntries(items);
                break;
            case 3:
                // 手机登录
                if (isAllowed(0)) {
                    // Built directly with the uc drawable, so unlike createEntry(0) this entry
                    // does not depend on Brand.current().
                    items.add(new AccountEntryItem(0, R.drawable.uc));
                }
                fillIconEntries(items);
                break;
            case 802:
                fillIconEntries(items);
                break;
            case -1:
                if (isAllowed(3)) {
                    items.add(createEntry(3));
                }
                if (isAllowed(0)) {
                    items.add(new AccountEntryItem(0, R.drawable.uc));
                }
                fillIconEntries(items);
                break;
            default:
                // An unknown type only logs and gets an empty list.
                UCLog.debug(TAG, "", "BottomAccountEntries Invalid account type:"+ currentAccountType);
        }

        loginConfigs    = AuthLoginConfigManager.getInstance().getConfigs();
        return items;
    }

    @Override
    public void navigate(INavigator navigator, int targetType, Params params) {
        // A null navigator trips Check.d and is otherwise ignored.
        if (navigator == null) {
            Check.d(false);
            return;
        }

        Class clz   = null;
        // Only types 0 and 3 lead anywhere; any other target type does nothing.
        switch (targetType) {
            case 0:    // 统一账号登录
                clz = UCLoginVM.class;
                navigator.goForward(clz, params, animated);
                break;
            case 3:  // 手机登录
                clz = PhoneLoginVM.class;
                navigator.goForward(clz, params, animated);
                break;
            default:
                break;
        }
    }

    @Override
    public List<LoginFromItem> getThirdPartyEntries() {
        // Collections.emptyList is immutable, so callers must not add to it.
        return Collections.emptyList();
    }

    private void openUrl(String jumpUrl) {
        if (TextUtils.isEmpty(jumpUrl) || !jumpUrl.contains("sdk_param_str=")) {
            AppContextHelper.toast("该登录方式暂不可用");
            return;
        }

        new UrlRouteLoader.Builder().url(jumpUrl).load();
    }

    private AuthLoginConfig findConfig(int targetType) {
        if (loginConfigs == null || loginConfigs.isEmpty()) {
            return null;
        }

        for (AuthLoginConfig config : loginConfigs) {
            if (targetType != AuthLoginConfigManager.getInstance().getAccountType(config.loginType)) {
                continue;
            }
            return config;
        }
        return null;
    }
}

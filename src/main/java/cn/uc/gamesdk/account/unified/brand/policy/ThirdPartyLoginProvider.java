/*
 * Builds the third-party login entries from the configs held by AuthLoginConfigManager. Each
 * config's authType is mapped to a LoginFrom value. Values that map to INVAILD, or that are hidden
 * for the current brand, are dropped. The rest become LoginFromItem objects with an icon from a
 * static table and the config's jump settings, in the order of the config collection.
 */
package cn.uc.gamesdk.account.unified.brand.policy;

import android.util.SparseIntArray;

import cn.uc.gamesdk.account.unified.brand.uc.BottomAccountEntries;
import cn.uc.gamesdk.account.unified.login.model.AuthLoginConfig;
import cn.uc.gamesdk.account.unified.login.model.AuthLoginConfigManager;
import cn.uc.gamesdk.account.unified.uc.ng.bean.LoginFromItem;
import cn.uc.gamesdk.account.unified.uc.ng.model.LoginFrom;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.sdk.model.Brand;
import cn.uc.gamesdk.utils.collection.CollectionUtil;
import cn.uc.gamesdk.utils.text.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 获取第三方登录入口
 */
public class ThirdPartyLoginProvider extends BottomAccountEntries {

    /**
     * Maps LoginFrom ordinals to drawable ids and is filled once, when the class loads.
     */
    private static final SparseIntArray iconByFrom = new SparseIntArray();

    static {
        iconByFrom.append(LoginFrom.QQ_PULLUP.ordinal(), R.drawable.ac_login_qq_account_icon);
        iconByFrom.append(LoginFrom.WECHAT_PULLUP.ordinal(), R.drawable.ac_login_wechat_account_icon);
        iconByFrom.append(LoginFrom.TAOBAO_PULLUP.ordinal(), R.drawable.ac_login_tb_account_icon);
        iconByFrom.append(LoginFrom.ALIPAY_PULLUP.ordinal(), R.drawable.ac_login_alipay_account_icon);
    }

    @Override
    public List<LoginFromItem> getThirdPartyEntries() {
        List<LoginFromItem> list;

        Collection<AuthLoginConfig> authLoginConfigs = AuthLoginConfigManager.getInstance().getConfigs();

        if (CollectionUtil.isEmpty(authLoginConfigs)) {
            // A null or empty config collection yields an immutable empty list, so callers cannot
            // add to it.
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            for (AuthLoginConfig config : authLoginConfigs) {
                LoginFrom from = toLoginFrom(config);
                if (!isAvailable(from)) {
                    continue;
                }

                // Only the four mapped pull-up values reach this line, and each has an icon in the
                // table.
                int iconID = iconByFrom.get(from.ordinal());

                LoginFromItem loginFromItem = new LoginFromItem(from, iconID);

                // Only jumpType 2 sets the flag to true; for example, jumpType 1 passes false with
                // the same target.
                loginFromItem.setJumpInfo(config.jumpType == 2, config.jumpTarget);

                list.add(loginFromItem);
            }
        }

        return list;
    }

    private boolean isAvailable(LoginFrom from) {
        // Covers configs with an empty or unrecognised authType.
        if (from == LoginFrom.INVAILD) {
            return false;
        }

        // WM 品牌下不展示支付宝、淘宝拉登入口
        if ("WM".equals(Brand.current()) && (from == LoginFrom.ALIPAY_PULLUP || from == LoginFrom.TAOBAO_PULLUP)) {
            // Under brand "WM", Alipay and Taobao configs are dropped, while QQ and WeChat entries
            // remain.
            return false;
        }

        return true;
    }

    /**
     * 配置类型 -> 登录来源
     */
    private LoginFrom toLoginFrom(AuthLoginConfig config) {
        // An empty authType maps straight to INVAILD, so the entry is dropped later.
        if (StringUtil.isEmpty(config.authType)) {
            return LoginFrom.INVAILD;
        }
        // The match is exact and case-sensitive, so "QQ_PULLUP" falls to the default case.
        switch (config.authType) {
            case "qq_pullup":
                return LoginFrom.QQ_PULLUP;
            case "wechat_pullup":
                return LoginFrom.WECHAT_PULLUP;
            case "taobao_pullup":
                return LoginFrom.TAOBAO_PULLUP;
            case "alipay_pullup":
                return LoginFrom.ALIPAY_PULLUP;
            default:
                return LoginFrom.INVAILD;
        }
    }
}

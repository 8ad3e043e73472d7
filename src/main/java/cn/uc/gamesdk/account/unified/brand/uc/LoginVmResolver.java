/*
 * Chooses the first login page class. getPageClass reports whether this is a first launch, then
 * tries the configured login orders in findPreferredVm. If no order yields a page, it falls back
 * to the history rules in chooseByCondition. The LoginOrder config is read once in the constructor
 * and reused for every call.
 */
package cn.uc.gamesdk.account.unified.brand.uc;

import cn.uc.gamesdk.account.unified.brand.routing.StartPageProvider;
import cn.uc.gamesdk.account.unified.login.LoginRecordManager;
import cn.uc.gamesdk.account.unified.login.LoginSettings;
import cn.uc.gamesdk.account.unified.uc.LoginOrder;
import cn.uc.gamesdk.account.unified.uc.baseVM.AccountLoadingVM;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.account.unified.uc.phonelogin.PhoneLoginVM;
import cn.uc.gamesdk.account.unified.uc.ucidlogin.UCLoginVM;
import cn.uc.gamesdk.lib.config.SystemConfig;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.log.api.Stat;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择登录页面的VM。
 */
public class LoginVmResolver implements StartPageProvider {
    private final LoginOrder loginOrder;

    private static final String TAG = LoginVmResolver.class.getSimpleName();

    public LoginVmResolver() {
        loginOrder  = SystemConfig.instance().get(LoginOrder.class);
    }

    @Override
    public Class<? extends AccountLoadingVM> getPageClass() {
        // The first-launch flag is only reported here; the choice below reads it again on its own.
        boolean isGuest = AccountHistoryModel.getInstance().isFirstLaunch();
        Stat.biz(100002L)
                .typeOfJudge()
                .result(isGuest)
                .commit();
        Class<? extends AccountLoadingVM> vmclz  = findPreferredVm();
        if (vmclz == null) {
            vmclz   = chooseByCondition();
            if (vmclz != null) {
                UCLog.debug(TAG, "", "Choose Login VM by condition:"+ vmclz);
            }
        }
        return vmclz;
    }

    public Class<? extends AccountLoadingVM> findPreferredVm() {
        // Orders are tried by priority: preferred first, then the guest or old-user order
        // depending on first launch, then the default. Each array must be non-null, since
        // vmFromOrder reads its length.
        List<int[]> configs = new ArrayList<int[]>();
        configs.add(loginOrder.mPreferred);
        if (AccountHistoryModel.getInstance().isFirstLaunch()) {
            configs.add(loginOrder.mForGuest);
        } else {
            configs.add(loginOrder.mForOldUser);
        }
        configs.add(loginOrder.mDefaultConfig);

        Class<? extends AccountLoadingVM> loginVMClz;
        int i   = 0;
        for (int[] config : configs) {
            loginVMClz  = vmFromOrder(config);
            // i is the 1-based position of the order that matched and is used only in the log.
            i   += 1;
            if (loginVMClz != null) {
                UCLog.debug(TAG, "", "Choose Login VM "+ i + " : "+ loginVMClz);
                return loginVMClz;
            }
        }

        return null;
    }

    private Class<? extends AccountLoadingVM> vmFromOrder(int[] loginOrder) {
        // Scans left to right and returns on the first usable indicator: 2 always gives UCLoginVM,
        // 1 gives PhoneLoginVM only while phone login is enabled, and other values are skipped.
        // For example, {1, 2} with phone login disabled returns UCLoginVM, and {1} returns null.
        for (int i = 0; i < loginOrder.length; ++i) {
            int vmIndicator = loginOrder[i];
            switch (vmIndicator) {
                case 2:
                    return UCLoginVM.class;
                case 1:
                    if (isPhoneLoginEnabled()) {
                        return PhoneLoginVM.class;
                    }
                    break;
            }
        }
        return null;
    }

    /**
     * 根据条件选择VM。逻辑是：
     * a) 若为首次启动，则跳转到手机登录VM
     * b) 若之前登录过，上次为统一账号登录则跳转到统一账号登录，否则跳转到手机登录VM
     * c) 否则跳转到统一账号登录
     */
    public Class<? extends AccountLoadingVM> chooseByCondition() {
        boolean isGuest = AccountHistoryModel.getInstance().isFirstLaunch();
        // Every branch returns a class, so this method never returns null and getPageClass always
        // ends with a page.
        if (isGuest) {
            return PhoneLoginVM.class;
        }

        // 判断上次是否是统一账号登录。
        boolean isFirstLogin    = AccountHistoryModel.getInstance().hasNotLoggedIn();
        if (!isFirstLogin) {
            int lastLoginType   = LoginRecordManager.getInstance().getAccountType();
            boolean isLastUcLogin = (lastLoginType == 0);
            return isLastUcLogin ? UCLoginVM.class : PhoneLoginVM.class;
        }
        // 否则之前没有登录过，跳转到统一账号登录
        return UCLoginVM.class;
    }

    private boolean isPhoneLoginEnabled() {
        return LoginSettings.getInstance().isEnabled();
    }
}

/*
 * Chooses the start page of a pull-up login as an AccountLoadingVM class. It shows the history
 * login page if the history model has accounts, the pull-up login page if PullUpLoginUtil reports
 * quick login available, and the manual login page otherwise. Each outcome commits an
 * NGAccountChain judge record with its own step name.
 */
package cn.uc.gamesdk.account.unified.brand.policy;

import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.brand.uc.LoginVmResolver;
import cn.uc.gamesdk.account.unified.uc.baseVM.AccountLoadingVM;
import cn.uc.gamesdk.account.unified.uc.ng.listener.LoginConfig;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.account.unified.uc.ng.pullup.PullUpLoginUtil;
import cn.uc.gamesdk.account.unified.uc.ng.vmstack.AccountLoginWM;
import cn.uc.gamesdk.account.unified.uc.ng.vmstack.NGHistoryLoginVM;
import cn.uc.gamesdk.account.unified.uc.ng.vmstack.NgPullUpLoginVM;

/**
 * 业务拉登开始页面
 */
public class PullUpPageProvider extends LoginVmResolver implements LoginConfig {

    @Override
    public Class<? extends AccountLoadingVM> getPageClass() {

        // Every branch of the chain below assigns clazz, so the returned value is never null.
        Class<? extends AccountLoadingVM> clazz = null;
        // Checks run in priority order: history first, then quick pull-up, then the manual login
        // page, and the first match wins.
        if (AccountHistoryModel.getInstance().hasAccounts()) {
            NGAccountChain.builder()
                    .type(NGAccountChain.CT.LADEN_CTRL)
                    .action(NGAccountChain.AC.JUDGE)
                    .step("select_history_login")
                    .message("选择历史账号登录界面")
                    .commit();
            clazz = NGHistoryLoginVM.class;

        } else if (PullUpLoginUtil.isQuickLoginAvailable()) {
            NGAccountChain.builder()
                    .type(NGAccountChain.CT.LADEN_CTRL)
                    .action(NGAccountChain.AC.JUDGE)
                    .message("拉登条件已满足")
                    .step("can_ng_pull_up")
                    .commit();
            // This branch is reached only when there is no history and quick login is available.
            clazz = NgPullUpLoginVM.class;
        } else {
            NGAccountChain.builder()
                    .type(NGAccountChain.CT.LADEN_CTRL)
                    .action(NGAccountChain.AC.JUDGE)
                    .message("拉登条件不满足")
                    .step("can_not_ng_pull_up")
                    .commit();
            // This page is the fallback when there is no history and quick login is unavailable.
            clazz = AccountLoginWM.class;
        }
        return clazz;
    }

}

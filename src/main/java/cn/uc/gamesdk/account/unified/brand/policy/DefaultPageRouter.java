/*
 * Picks the first login page when the flow switches from automatic to manual login. When
 * preLoginVal is true it shows the history login page if the history model holds accounts, and
 * otherwise defers to PullUpPageProvider. When preLoginVal is false it shows the choose-aid page.
 * Each branch commits an NGAccountChain record with its own step name before it sets the page, so
 * the log shows which branch was taken.
 */
package cn.uc.gamesdk.account.unified.brand.policy;

import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.brand.routing.PageRouter;
import cn.uc.gamesdk.account.unified.uc.chooseaid.ChooseAidVM;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.account.unified.uc.ng.vmstack.NGHistoryLoginVM;
import cn.uc.gamesdk.lib.ui.navigation.INavigable;

/**
 * {@link cn.uc.gamesdk.account.unified.brand.routing.PageRouter}
 */
public class DefaultPageRouter implements PageRouter {

    @Override
    public Class<? extends INavigable> resolvePage(int loginType, boolean preLoginVal) {
        Class<? extends INavigable> page = null;
        // True here means the earlier automatic login failed, as documented on PageRouter.
        if (preLoginVal) {
            // History wins over every other start page, whatever loginType is.
            if (AccountHistoryModel.getInstance().hasAccounts()) {
                NGAccountChain.builder()
                        .type(NGAccountChain.CT.LADEN_CTRL)
                        .action(NGAccountChain.AC.JUDGE)
                        .message("自动切手动，有历史记录，优先展示登录历史")
                        .step("select_history_view")
                        .commit();
                page = NGHistoryLoginVM.class;
            } else {
                NGAccountChain.builder()
                        .type(NGAccountChain.CT.LADEN_CTRL)
                        .action(NGAccountChain.AC.KEYEVENT)
                        .step("switch_auto_to_manual")
                        .message("自动切手动")
                        .commit();
                // Without history, the choice of page passes to PullUpPageProvider, which falls
                // back to quick login or the manual login page.
                page = new PullUpPageProvider().getPageClass();
            }
        } else {
            NGAccountChain.builder()
                    .type(NGAccountChain.CT.LADEN_CTRL)
                    .action(NGAccountChain.AC.KEYEVENT)
                    .message("自动切手动，展示选择与游戏号列表页面")
                    .step("choose_aid_view")
                    .commit();
            // The choose-aid page is used whenever preLoginVal is false, with no history check.
            page = ChooseAidVM.class;
        }

        return page;
    }

}

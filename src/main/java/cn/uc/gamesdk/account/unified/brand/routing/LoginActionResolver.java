package cn.uc.gamesdk.account.unified.brand.routing;

import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.model.StLoginState;

/**
 * 处理分支流程（比如 service ticket 流程）等导致的业务含义不同的情形
 */
public class LoginActionResolver {

    /**
     * Resolve the action for a login operation.
     *
     * @param accountType account type
     * @param loginParams custom login params
     * @return the action name, or an empty string when there is no custom action.
     */
    public String resolveActionName(int accountType, BaseLoginParams loginParams) {
        // default: no custom actions
        String action = "";

        // A null params object means no custom action, so the empty default is returned.
        if (loginParams == null) {
            return action;
        }

        // for service ticket ( ST )
        if (loginParams instanceof StLoginState) {
            // Only an StLoginState flagged as coming from a service ticket gets the ticket action;
            // all other params keep the empty action.
            if (((StLoginState) loginParams).isFromST()) {
                action = "unifiedAccount.loginByServiceTicket";
            }
        }

        // Callers treat an empty string as "no custom action", never null.
        return action;
    }

}

/*
 * Builds account hint text for login pages from a string template. The params-based hint is only
 * specific for GeneralAuthLoginParams, where it prefers a cached remark for the account ID and
 * then the raw account.
 */
package cn.uc.gamesdk.account.unified.brand.uc;

import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.brand.general.GeneralAuthLoginParams;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.ui.AccountHintProvider;
import cn.uc.gamesdk.lib.sdk.User;

/**
 * 根据params的不同，显示对应的UcidInfo
 */
public class AccountLabelProvider implements AccountHintProvider {
    @Override
    public CharSequence getHint(int accountType) {
        // The account type is ignored; only User.isNew() picks the appendix passed to the
        // template.
        String hintTemplate = "";
        String appendix = User.isNew() ? "" : "";
        return String.format(hintTemplate, "", appendix);
    }

    @Override
    public CharSequence getHint(int accountType, BaseLoginParams params) {
        if (params == null) {
            return formatDescription("");
        }
        // Any other params type falls through to the placeholder description at the end.
        if (params instanceof GeneralAuthLoginParams) {
            String account = params.getAccount();
            String accountId = params.getAccountId();
            if (!TextUtils.isEmpty(accountId) || !TextUtils.isEmpty(account)) {
                // An empty nickname is passed, so the name comes only from the remark cache for
                // accountId; when no remark exists the account is used as is.
                String displayName = AccountNameProvider.buildDisplayName(accountId, "");
                if (!TextUtils.isEmpty(displayName)) {
                    return formatDescription(displayName);
                }
                if (!TextUtils.isEmpty(account)) {
                    return formatDescription(account);
                }
            } else {
                // With neither an ID nor an account, the hint is returned directly without going
                // through the template.
                return "";
            }
        }

        return formatDescription("");
    }

    private String formatDescription(String aid) {
        String hintTpl = "";
        String suffix = "";
        String hintText = String.format(hintTpl, aid, suffix);
        return hintText;
    }
}

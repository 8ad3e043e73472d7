/*
 * Produces the account hint for login pages by switching on the account type: the type-only
 * variant describes the signed-in User, and the params variant describes the login params. Type
 * 520 is handed to AccountLabelProvider in both variants. Display names come from
 * buildDisplayName, which prefers a remark cached per account ID and otherwise masks the nickname.
 * Both variants replace an empty result with a fallback string.
 */
package cn.uc.gamesdk.account.unified.brand.uc;

import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.stragety.UCLogin;
import cn.uc.gamesdk.account.unified.model.UserSimpleCache;
import cn.uc.gamesdk.account.unified.ui.AccountHintProvider;
import cn.uc.gamesdk.account.unified.ui.AccountMaskUtil;
import cn.uc.gamesdk.lib.sdk.User;

/**
 * 根据params的不同，显示对应的UcidInfo
 */
public class AccountNameProvider implements AccountHintProvider {
    @Override
    public CharSequence getHint(int accountType) {
        CharSequence hint   = null;
        // Types 0, 3, 5 and 711 all describe the current user; an unlisted type leaves hint null,
        // which the fallback below replaces.
        switch (accountType) {
            case 0:
                hint = describeCurrentUser();
                break;
            case 3:
                hint = describeCurrentUser();
                break;
            case 5:
                hint = describeCurrentUser();
                break;
            case 711:
                hint = describeCurrentUser();
                break;
            case 520:
                hint = new AccountLabelProvider().getHint(accountType);
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(hint)) {
            if (User.isNew()) {
                hint    = "";
            } else {
                hint    = "";
            }
        }
        return hint;
    }

    @Override
    public CharSequence getHint(int accountType, BaseLoginParams params) {
        CharSequence hint   = null;
        // This switch differs from the one above: 710 and 712 appear only here, and type 5 uses
        // the third-party description instead of the current user.
        switch (accountType) {
            case 0:
                hint    = describeParams(params);
                break;
            case 3:
                hint    = describeParams(params);
                break;
            case 710:
                hint = describeParams(params);
                break;
            case 711:
                hint = describeParams(params);
                break;
            case 712:
                hint = describeParams(params);
                break;
            case 5: {
                hint    = describeThirdPartyLogin(params);
                break;
            }
            case 520:
                hint = new AccountLabelProvider().getHint(accountType, params);
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(hint)) {
            hint = "";
        }
        return hint;
    }

    public CharSequence describeParams(BaseLoginParams params) {
        String hintTemplate = "";
        // params is dereferenced at once, so callers must not pass null; only
        // describeThirdPartyLogin checks for it.
        String account  = params.getAccount();
        String nickname = "";
        if (params instanceof UCLogin.LoginParam) {
            nickname    = ((UCLogin.LoginParam) params).getNickname();
        }

        String accountId    = params.getAccountId();
        // The account only takes part in this emptiness check and is never shown; with only an
        // account set, the check passes but buildDisplayName gets two empty values.
        if (TextUtils.isEmpty(accountId) && TextUtils.isEmpty(account)
                && TextUtils.isEmpty(nickname)) {
            return "";
        }
        String displayName =  buildDisplayName(accountId, nickname);
        return String.format(hintTemplate, displayName, "");
    }

    public static String buildDisplayName(String accountId, String nickname) {
        String displayName = "";
        boolean hasName = false;
        if (!TextUtils.isEmpty(accountId)) {
            // A remark found for the ID wins over the nickname. For example, an ID with no remark
            // plus a nickname gives the masked nickname. With neither, the result is whatever the
            // remark lookup returned, or "" when accountId is empty.
            displayName =  UserSimpleCache.getAccountRemark(accountId);
            if (!TextUtils.isEmpty(displayName)) {
                hasName = true;
            }
        }


        if (!hasName && !TextUtils.isEmpty(nickname)) {
            displayName = AccountMaskUtil.maskAccount(nickname);
        }
        return displayName;
    }

    public CharSequence describeCurrentUser() {
        String hintTemplate = "";
        String accountId    = User.getAccountId();
        if (TextUtils.isEmpty(accountId)) {
            return User.isNew() ? "" : "";
        }

        // No nickname is passed, so only the remark cache names the current user.
        String displayName = buildDisplayName(accountId, "");
        String appendix = User.isNew() ? "" : "";
        return String.format(hintTemplate, displayName, appendix);
    }

    public CharSequence describeThirdPartyLogin(BaseLoginParams params) {
        // Null or non-UCLogin params get the template formatted with no arguments.
        if (params == null || !(params instanceof UCLogin.LoginParam)) {
            String hintTpl = "";
            return String.format(hintTpl);
        }
        // When isFromST() is true, the nickname is shown, falling back to the account when the
        // nickname is empty.
        if (((UCLogin.LoginParam)params).isFromST()) {
            String hintTpl = "";
            String displayName = ((UCLogin.LoginParam)params).getNickname();
            if (TextUtils.isEmpty(displayName)) {
                displayName = ((UCLogin.LoginParam)params).getAccount();
            }
            return String.format(hintTpl, displayName, "");
        }

        String hintTpl = "";
        // Otherwise only the nickname is formatted in, with no fallback.
        String thirdPartyNickname = ((UCLogin.LoginParam)params).getNickname();
        return String.format(hintTpl, thirdPartyNickname);
    }
}

/*
 * Decides whether a login state handed to the SDK can be reused and keeps its token fields to
 * build an account record later. reuseLoginState gates on a remote switch, a non-empty token, the
 * current brand appearing in a remote comma-separated list, and a pid that is empty or equal to
 * this process. Fields are stored only when every gate passes. buildLoginRecord reads those
 * fields, so it must be called on the same instance afterwards. The default factory creates a
 * fresh instance per getInstance call.
 */
package cn.uc.gamesdk.account.unified.uc;

import android.os.Process;
import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.login.model.AccountRecord;
import cn.uc.gamesdk.account.unified.login.model.a.SimpleTokenRecord;
import cn.uc.gamesdk.account.unified.login.model.a.TokenAccountRecord;
import cn.uc.gamesdk.account.unified.uc.config.NGLoginStateConfig;
import cn.uc.gamesdk.account.unified.uc.stat.LoginStats;
import cn.uc.gamesdk.lib.config.SystemConfig;
import cn.uc.gamesdk.lib.sdk.model.Brand;

public class NgLoginStateDetector {

    private static final String TAG = "NgLoginStateDetector";

    public interface Factory {
        NgLoginStateDetector create();
    }

    private static Factory factory = new Factory() {
        @Override
        public NgLoginStateDetector create() {
            return new NgLoginStateDetector();
        }
    };

    private String vcodeToken;
    private String nickname;
    private String accountId;
    private String refreshToken;
    /**
     * Chooses the record type built in buildLoginRecord; false unless a successful reuseLoginState
     * set it.
     */
    private boolean stTokenFlag = false;


    public static void setFactory(Factory creator) {
        factory = creator;
    }

    public static NgLoginStateDetector getInstance() {
        return factory.create();
    }

    protected NgLoginStateDetector() {
        // prevent instantiated
    }


    public boolean reuseLoginState(final String vcodeToken, final String accountId, final String refreshToken, final String nickname, final String pid, boolean isStToken) {
        boolean result;

        // The gates run in order and the first failure decides; only the switch and empty-token
        // failures are logged.
        if (!isRemoteSwitchOn()) {
            LoginStats.log("复用九游登录态, isRemoteSwitchOn false");
            result = false;
        } else if (TextUtils.isEmpty(vcodeToken)) {
            LoginStats.log("复用九游登录态, vcodeToken isEmpty");
            result = false;
        } else if (!isBrandSupported()) {
            result = false;
        } else if (!TextUtils.isEmpty(pid) && !TextUtils.equals(pid, String.valueOf(Process.myPid()))) {
            result = false;
        } else {
            this.vcodeToken = vcodeToken;
            this.nickname = nickname;
            this.stTokenFlag = isStToken;
            this.accountId = accountId;
            this.refreshToken = refreshToken;

            LoginStats.log("复用九游登录态, true");
            result = true;
        }

        return result;
    }

    private boolean isRemoteSwitchOn() {
        NGLoginStateConfig remoteConfig = SystemConfig.instance().get(NGLoginStateConfig.class);
        return remoteConfig.isEnableNgLoginState();
    }

    /**
     * Exact string matches after splitting on commas, with no trimming. Example: the list "a, b"
     * yields " b", which does not match brand "b". A null config is replaced by a default
     * NGLoginStateConfig.
     */
    public static boolean isBrandSupported() {
        NGLoginStateConfig remoteConfig = SystemConfig.instance().get(NGLoginStateConfig.class);
        if (null == remoteConfig) {
            remoteConfig = new NGLoginStateConfig();
        }
        String[] SUPPORT_BRANDS = remoteConfig.remoteSupportBrands.split(",");
        boolean supportPullup = false;
        for (String supportBrand : SUPPORT_BRANDS) {
            if (TextUtils.equals(supportBrand, Brand.current())) {
                supportPullup = true;
                break;
            }
        }
        return supportPullup;
    }


    /**
     * Token records carry token, nickname, account id and refresh token; the vcode path keeps only
     * token and nickname. On an instance where reuse never succeeded, this builds a
     * SimpleTokenRecord with null fields.
     */
    public AccountRecord buildLoginRecord() {
        AccountRecord record = null;
        if (stTokenFlag) {
            // token login
            TokenAccountRecord tokenAccountRecord = new TokenAccountRecord();
            record = tokenAccountRecord;
            tokenAccountRecord.setToken(this.vcodeToken);
            tokenAccountRecord.setNickName(this.nickname);
            tokenAccountRecord.setAid(this.accountId);
            tokenAccountRecord.setRefreshToken(this.refreshToken);
        } else {
            // vcode token login
            SimpleTokenRecord ngVerifyCodeLogin = new SimpleTokenRecord();
            ngVerifyCodeLogin.setToken(this.vcodeToken);
            ngVerifyCodeLogin.setNickName(this.nickname);
            record = ngVerifyCodeLogin;
        }

        return record;
    }

}

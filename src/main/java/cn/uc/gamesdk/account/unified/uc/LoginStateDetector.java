/*
 * Holds one saved login state (token, nickname, account id, refresh token and whether the token is
 * an ST token) and later turns it into a login model. saveLoginState stores the state only when
 * the NG login config is enabled, the token is non-empty, the current brand is listed as
 * supported, and any given pid is the current process id. buildLoginModel then builds a
 * SidLoginModel for ST tokens or a VerifyCodeLoginModel otherwise. Instances come from getInstance
 * through a replaceable factory.
 */
package cn.uc.gamesdk.account.unified.uc;

import android.os.Process;
import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.login.model.LoginRecord;
import cn.uc.gamesdk.account.unified.login.model.impl.SidLoginModel;
import cn.uc.gamesdk.account.unified.login.model.impl.VerifyCodeLoginModel;
import cn.uc.gamesdk.account.unified.uc.config.NGLoginStateConfig;
import cn.uc.gamesdk.lib.config.SystemConfig;
import cn.uc.gamesdk.lib.sdk.model.Brand;

public class LoginStateDetector {
    private static final String TAG = "NgLoginStateDetector";
    //VerifyCode的token
    private String vcodeToken;
    private String nickname;
    //是否为ST的token
    private boolean isStToken = false;
    private String accountId;
    private String refreshToken;

    //模型工厂相关
    private static Factory factory = new Factory() {
        @Override
        public LoginStateDetector create() {
            return new LoginStateDetector();
        }
    };

    /**
     * Replaces the factory for every later getInstance call.
     */
    public static void setFactory(Factory factory) {
        LoginStateDetector.factory = factory;
    }

    /**
     * Nothing is cached: the default factory returns a new, empty detector on each call, so state
     * saved in one instance is not visible through another.
     */
    public static LoginStateDetector getInstance() {
        return factory.create();
    }

    protected LoginStateDetector() {
    }

    /**
     * 保存登录态
     *
     * @param token    Token
     * @param nickname 昵称
     * @param pid      登录时的pid
     * @return 保存成功
     */
    public boolean saveLoginState(String token, String aid, String refreshToken, String nickname, String pid, boolean isStToken) {
        //如果检查不通过, 不要记录登录态
        if (!isNgLoginEnabled() || TextUtils.isEmpty(token) || !isBrandSupported() || (!TextUtils.isEmpty(pid) &&
                !TextUtils.equals(pid, String.valueOf(Process.myPid())))) {
            // A failed check returns false and leaves any earlier saved fields unchanged. An empty
            // pid skips the process check; otherwise it must equal the current pid as a decimal
            // string, e.g. "1234" passes only in process 1234.
            return false;
        }

        this.vcodeToken = token;
        this.nickname = nickname;
        this.isStToken = isStToken;
        this.accountId = aid;
        this.refreshToken = refreshToken;
        return true;
    }

    /**
     * 判断当前的登录NG优化是否可用
     *
     * @return 是否可用
     */
    private boolean isNgLoginEnabled() {
        return SystemConfig.instance().get(NGLoginStateConfig.class).isEnableNgLoginState();
    }

    /**
     * 判断当前品牌是否在支持列表中
     *
     * @return 是否支持
     */
    public static boolean isBrandSupported() {
        NGLoginStateConfig config = SystemConfig.instance().get(NGLoginStateConfig.class);
        if (config == null) {
            config = new NGLoginStateConfig();
        }
        // Brands are matched exactly after splitting on commas, so with "a,b" the brand "b"
        // matches but " b" (with a space) would not.
        String[] castBrands = config.remoteSupportBrands.split(",");
        boolean canPull = false;
        for (String brand : castBrands) {
            if (TextUtils.equals(brand, Brand.current())) {
                canPull = true;
                break;
            }
        }
        return canPull;
    }

    /**
     * 创建Property为当前登录态的Model
     *
     * @return Model
     */
    public LoginRecord buildLoginModel() {
        LoginRecord model;
        // ST tokens carry account id and refresh token into a SidLoginModel; the verify-code model
        // gets only token and nickname. If nothing was saved, isStToken is false and a
        // VerifyCodeLoginModel with null fields is returned.
        if (isStToken) {
            SidLoginModel sidLoginModel = new SidLoginModel();
            model = sidLoginModel;
            sidLoginModel.setToken(vcodeToken);
            sidLoginModel.setNickname(nickname);
            sidLoginModel.setAccountId(accountId);
            sidLoginModel.setRefreshToken(refreshToken);
        } else {
            VerifyCodeLoginModel sidLoginModel = new VerifyCodeLoginModel();
            model = sidLoginModel;
            sidLoginModel.setToken(vcodeToken);
            sidLoginModel.setNickname(nickname);
        }
        return model;
    }

    //模型工厂
    public interface Factory {
        LoginStateDetector create();
    }
}

/*
 * Supplies the hint text for an account state, optionally using login params; the constants are
 * the welcome, welcome-back and logging-in texts.
 */
package cn.uc.gamesdk.account.unified.ui;

import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;

public interface AccountHintProvider {
    String WELCOME_HINT = "欢迎您";
    String WELCOME_BACK_HINT = "欢迎回来";
    String LOGGING_IN_HINT = "登录中...";

    CharSequence getHint(int accountState, BaseLoginParams params);

    CharSequence getHint(int accountState);
}

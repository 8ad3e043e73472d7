/*
 * Enumerates the login modes; UNKNOW is declared first, so its ordinal is 0.
 */
package cn.uc.gamesdk.account.unified.constants;

public enum LoginMode {
    UNKNOW, MANUAL_LOGIN_MANUAL_INPUT_PSW, // 手动登录时, 手动输入密码登录
    MANUAL_LOGIN_AUTO_INPUT_PSW,
    AUTO_LOGIN, // 自动登录
    LOGIN_CODE,
    FORGET_PSW_LOGIN,// 忘记密码
    NG_PULL_UP_SILENT
}

/*
 * Names the captcha purposes; each constant's name() equals its lower-case identifier.
 */
package cn.uc.gamesdk.account.unified.constants;

public enum CaptchaPurpose {
    login,
    reg,
    sendsmscode
}

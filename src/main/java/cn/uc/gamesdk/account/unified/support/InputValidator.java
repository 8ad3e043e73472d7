/*
 * Static checks for account names, passwords, mobile numbers, email addresses and nicknames. Most
 * methods show a toast naming the first rule that failed and then return false. isValidMobile,
 * isValidEmail and isValidNickname only return a boolean and show no toast. The length rules use
 * patterns anchored with ^ and $ and run through find(), where '.' skips line terminators. As a
 * result, text with a line break inside it fails them.
 */
package cn.uc.gamesdk.account.unified.support;

import android.text.TextUtils;

import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.text.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入参数校验
 */
public class InputValidator {
    /**
     * Exactly eleven ASCII digits; isValidMobile applies it with matches() after its own length
     * check.
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("[0-9]{11}");
    /**
     * Letters, digits and underscore, 6 to 20 characters; isValidLetterDigitPassword also applies
     * it to passwords.
     */
    public static final Pattern ACCOUNT_PATTERN = Pattern.compile("^[a-zA-Z0-9_]{6,20}$");
    private static final Pattern PASSWORD_MIN6_PATTERN = Pattern.compile("^.{6,}$");
    private static final Pattern PASSWORD_6_15_PATTERN = Pattern.compile("^.{6,15}$");
    private static final Pattern PASSWORD_6_30_PATTERN = Pattern.compile("^.{6,30}$");
    private static final Pattern ACCOUNT_4_16_PATTERN = Pattern.compile("^.{4,16}$");
    private static final Pattern PASSWORD_6_16_PATTERN = Pattern.compile("^.{6,16}$");
    private static final Pattern TEXT_1_50_PATTERN = Pattern.compile("^.{1,50}$");
    private static final Pattern PASSWORD_1_30_PATTERN = Pattern.compile("^.{1,30}$");
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");   //用户邮箱正则

    public static boolean isValidAccount(int accountType, String account) {
        // Only account type 0 is handled; any other type is reported to Check.d and returns false,
        // with no toast.
        switch (accountType) {
            case 0:
                return isValidAccountName(account);
            default:
                Check.d(false, "AccountType:" + accountType);
                return false;
        }
    }

    public static boolean isValidPassword(int accountType, String password) {
        switch (accountType) {
            case 0:
                return isValidPasswordLength(password);
            default:
                Check.d(false);
                return false;
        }
    }

    /**
     * 规则 是 用户名非空且不含空格
     */
    public static boolean isValidAccountName(String account) {
        if (StringUtil.isEmpty(account)) {
            AppContextHelper.toast("请输入用户名");
            return false;
        }

        // Only the plain space character is rejected, so tabs and other whitespace pass.
        if (account.contains(" ")) {
            AppContextHelper.toast("用户名不能包含空格");
            return false;
        }

        return true;
    }

    /**
     * 验证密码(规则是非空且至少6位)
     */
    public static boolean isValidPasswordLength(String password) {
        if (StringUtil.isEmpty(password)) {
            AppContextHelper.toast("密码不能为空");
            return false;
        }

        // The pattern has no upper bound, so any password of six or more characters passes this
        // check.
        Matcher matcher = PASSWORD_MIN6_PATTERN.matcher(password);
        if (!matcher.find()) {
            AppContextHelper.toast("密码要求6~20位之间");
            return false;
        }
        return true;
    }

    /**
     * 只能为a-z,A-Z,0-9,_的组合，长度6~20位
     */
    public static boolean isValidLetterDigitPassword(String newPassword) {
        if (StringUtil.isEmpty(newPassword)) {
            AppContextHelper.toast("密码不能为空");
            return false;
        }
        Matcher matcher = ACCOUNT_PATTERN.matcher(newPassword);
        if (!matcher.find()) {
            AppContextHelper.toast("密码要求6~20位字母和数字");
            return false;
        }

        return true;
    }

    /**
     * 统一的手机号验证
     */
    public static boolean isValidMobile(String mobile) {
        // Lengths other than eleven are rejected before the pattern runs. For example,
        // "12345678901" passes, while "1234567890a" fails on the pattern.
        if (!TextUtils.isEmpty(mobile)
                && mobile.length() == 11) {
            Matcher matcher = MOBILE_PATTERN.matcher(mobile);
            return matcher.matches() ? true : false;
        } else {
            return false;
        }
    }

    /**
     * 严格验证email格式的合法性
     */
    public static boolean isValidEmail(String email) {
        if (!TextUtils.isEmpty(email)
                && email.contains("@")) {
            Matcher matcher = EMAIL_PATTERN.matcher(email);
            return matcher.matches() ? true : false;
        } else {
            return false;
        }
    }

    /**
     * 校验手机号，不能为空且格式正确
     */
    public static boolean validateMobile(String mobile) {
        if (StringUtil.isEmpty(mobile)) {
            AppContextHelper.toast("请输入正确的手机号");
            return false;
        }
        // Shows the same toast as the empty check above, so the user sees one message for both
        // failures.
        if (!isValidMobile(mobile)) {
            AppContextHelper.toast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * 校验账号，不能为空且6~15位
     */
    public static boolean validateAccountLength(String account) {
        if (StringUtil.isEmpty(account)) {
            AppContextHelper.toast("请输入用户名");
            return false;
        }

        // Accepts 6 to 15 characters of any kind, unlike the restricted character set of
        // ACCOUNT_PATTERN.
        Matcher matcher = PASSWORD_6_15_PATTERN.matcher(account);
        if (!matcher.find()) {
            AppContextHelper.toast("请输入6~15位账号");
            return false;
        }
        return true;
    }

    /**
     * 校验密码，不能为空且6~30位
     */
    public static boolean validatePasswordLength30(String password) {
        if (StringUtil.isEmpty(password)) {
            AppContextHelper.toast("密码不能为空");
            return false;
        }

        Matcher matcher = PASSWORD_6_30_PATTERN.matcher(password);
        if (!matcher.find()) {
            AppContextHelper.toast("请输入6~30位密码");
            return false;
        }
        return true;
    }

    /**
     * 校验账号，不能为空且4~16位
     */
    public static boolean validateAccountLength16(String account) {
        if (StringUtil.isEmpty(account)) {
            AppContextHelper.toast("请输入用户名");
            return false;
        }
        // Any characters are allowed here; only the length, 4 to 16, is checked.
        Matcher matcher = ACCOUNT_4_16_PATTERN.matcher(account);
        if (!matcher.find()) {
            AppContextHelper.toast("请输入4~16位账号");
            return false;
        }
        return true;
    }

    /**
     * 校验密码，不能为空且6~16位
     */
    public static boolean validatePasswordLength16(String password) {
        if (StringUtil.isEmpty(password)) {
            AppContextHelper.toast("密码不能为空");
            return false;
        }
        Matcher matcher = PASSWORD_6_16_PATTERN.matcher(password);
        if (!matcher.find()) {
            AppContextHelper.toast("请输入6~16位密码");
            return false;
        }
        return true;
    }

    /**
     * 验证手机号或者邮箱，不能为空且1~50位
     */
    public static boolean validateAccountOrEmail(String account) {
        if (StringUtil.isEmpty(account)) {
            AppContextHelper.toast("请输入账号");
            return false;
        }

        // Only the length, 1 to 50, is checked; the text does not have to look like a mobile
        // number or an email address.
        Matcher matcher = TEXT_1_50_PATTERN.matcher(account);
        if (!matcher.find()) {
            AppContextHelper.toast("请输入手机号或邮箱");
            return false;
        }
        return true;
    }


    /**
     * 校验密码，不能为空且1~30位
     */
    public static boolean validatePasswordInput(String password) {
        if (StringUtil.isEmpty(password)) {
            AppContextHelper.toast("密码不能为空");
            return false;
        }

        // After the empty check, this mainly rejects input longer than 30 characters.
        Matcher matcher = PASSWORD_1_30_PATTERN.matcher(password);
        if (!matcher.find()) {
            AppContextHelper.toast("请输入密码");
            return false;
        }
        return true;

    }

    /**
     * 验证昵称
     */
    public static boolean isValidNickname(String nickname) {
        // Any non-null string passes, including an empty one, and no toast is shown.
        return nickname != null ? true : false;
    }

    /**
     * Throws even when called through reflection, so no instance can be created.
     */
    private InputValidator() {
        throw new IllegalAccessError("");
    }
}

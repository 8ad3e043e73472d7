/*
 * Masks account strings for display. A valid mobile number keeps its first four and last three
 * digits with four stars between. A valid e-mail keeps two leading word characters and the @domain
 * part, with the rest starred. Other input comes back unchanged. AccountMaskTransformation applies
 * this to a TextView's displayed text, and isMaskedMobile recognises the mobile form of the
 * output.
 */
package cn.uc.gamesdk.account.unified.ui;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import cn.uc.gamesdk.account.unified.support.InputValidator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountMaskUtil {

    static final Pattern ACCOUNT_MASK_PATTERN = Pattern.compile("(\\w{2})(\\w+)(\\w)(@\\w+\\.[a-z0-9A-Z]+(\\.[a-z0-9A-Z]+)?)");
    private static final Pattern MOBILE_MASK_PATTERN = Pattern.compile("\\d{4}\\*{4}\\d{3}");

    public static String maskAccount(String acc) {
        String maskedAcc = acc;
        if (InputValidator.isValidMobile(acc)) {
            // Example: "13812345678" becomes "1381****678".
            maskedAcc = acc.replaceAll("(\\d{4})\\d{4}(\\d{3})", "$1****$2");
        } else if (InputValidator.isValidEmail(acc)) {
            Matcher matcher = ACCOUNT_MASK_PATTERN.matcher(acc);
            // find can match inside the string, so the head comes from the match rather than from
            // the start of acc. A valid e-mail with fewer than four word characters before "@"
            // does not match and stays unmasked.
            if (matcher.find()) {
                maskedAcc = maskMiddle(acc, matcher.group(1), matcher.group(4));
            }
        }
        return maskedAcc;
    }

    public static boolean isMaskedMobile(String acc) {
        // matches needs the whole string to be exactly four digits, four stars and three digits,
        // the shape the mobile mask produces.
        Matcher matcher = MOBILE_MASK_PATTERN.matcher(acc);
        return matcher.matches();
    }

    private static String maskMiddle(String account, String head, String tail) {
        if (account == null) {
            return "";
        }
        int accLen = account.length();
        int headLen = (head == null) ? 0 : head.length();
        int tailLen = (tail == null) ? 0 : tail.length();
        // If head and tail together were longer than the account, tobeMask would be negative and
        // the loop would add no stars.
        int tobeMask = accLen - headLen - tailLen;
        StringBuilder sb = new StringBuilder(head);
        for (int i = 0; i < tobeMask; i++) {
            sb.append("*");
        }
        sb.append(tail);
        return sb.toString();
    }

    public static class AccountMaskTransformation implements TransformationMethod {
        private AccountMaskTransformation() {
        }

        public static AccountMaskTransformation getInstance() {
            return InstanceHolder.INSTANCE;
        }

        @Override
        public CharSequence getTransformation(CharSequence charSequence, View view) {
            // Only the displayed text is masked; the view's stored text stays as typed.
            return maskAccount(charSequence.toString());
        }

        @Override
        public void onFocusChanged(View view, CharSequence charSequence, boolean b, int i, Rect rect) {
        }

        /**
         * The single instance is created by the JVM when getInstance first loads this holder
         * class.
         */
        private static final class InstanceHolder {
            private static AccountMaskTransformation INSTANCE = new AccountMaskTransformation();
        }
    }
}

/*
 * Exposes one static date format with a 24-hour pattern, reading year-month-day then
 * hour:minute:second.
 */
package cn.uc.gamesdk.account.unified.uc.loginadv;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 登录广告起止时间的格式
 */
public class AdvDateFormat {

    public static final DateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
}

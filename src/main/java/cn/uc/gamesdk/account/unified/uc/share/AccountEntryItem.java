/*
 * Immutable pair of an account type and an icon resource id; SwitchAccountView shows the icon and
 * tags it with the type.
 */
package cn.uc.gamesdk.account.unified.uc.share;

/**
 * 切换账号入口：账号类型和图标。
 */
public class AccountEntryItem {
    public final int accountType;
    public final int iconResId;

    public AccountEntryItem(int accountType, int iconResId) {
        this.accountType = accountType;
        this.iconResId = iconResId;
    }
}

/*
 * Holds the title, description and icon resource id for one row of the permission dialog. iconRes
 * stays 0 until set, and the row binder treats 0 as no icon.
 */
package cn.uc.gamesdk.account.unified.permission;

public class PermissionItem {

    private String title;

    private String description;

    private int iconRes;


    public String getTitle() {
        return title;
    }

    public void setTitle(String name) {
        this.title = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int icon) {
        this.iconRes = icon;
    }
}

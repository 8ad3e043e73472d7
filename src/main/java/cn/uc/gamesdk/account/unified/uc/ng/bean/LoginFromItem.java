/*
 * Pairs a login method with a drawable resource id, and both are fixed when the object is built.
 * Jump settings come later through setJumpInfo; until then isJumpApp returns false and getJumpUrl
 * returns null. toString uses loginFrom, so that argument must not be null.
 */
package cn.uc.gamesdk.account.unified.uc.ng.bean;

import cn.uc.gamesdk.account.unified.uc.ng.model.LoginFrom;

public class LoginFromItem {

    public final LoginFrom loginFrom;
    public final int drawableId;
    private boolean jumpApp;
    private String jumpUrl;

    public boolean isJumpApp(){
        return jumpApp;
    }

    public String getJumpUrl(){
        return jumpUrl;
    }

    public LoginFromItem(LoginFrom loginFrom, int drawableId) {
        this.loginFrom = loginFrom;
        this.drawableId = drawableId;
    }

    public void setJumpInfo(boolean jumpApp, String jumpUrl) {
        this.jumpApp = jumpApp;
        this.jumpUrl = jumpUrl;
    }

    @Override
    public String toString() {
        return loginFrom.toString();
    }
}

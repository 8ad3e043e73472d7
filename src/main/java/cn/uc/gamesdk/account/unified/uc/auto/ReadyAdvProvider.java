/*
 * Shows an ad that was stored before login. prepare() reads it from PersistedObjs under
 * "cn.uc.gamesdk.readyloginadv", and the image comes from the AdvItem's picPath file. Shows,
 * background shows and clicks are logged and reported with false as the second AdvStatReporter
 * argument. A click whose onClick link is non-empty opens an ad activity for that link. prepare()
 * must run first, because every other method reads advItem.
 */
package cn.uc.gamesdk.account.unified.uc.auto;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.view.BrandView;
import cn.uc.gamesdk.account.unified.uc.loginadv.AdvItem;
import cn.uc.gamesdk.account.unified.uc.loginadv.LoginAdvLog;
import cn.uc.gamesdk.account.unified.uc.loginadv.stat.AdvStatReporter;
import cn.uc.gamesdk.lib.log.BizStatWrapper;
import cn.uc.gamesdk.lib.persist.PersistedObjs;
import cn.uc.gamesdk.utils.activity.ActivityUtil;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.display.DrawableUtil;
import cn.uc.gamesdk.utils.settings.Prefs;

/**
 * <pre>
 *     登录前下载的广告
 * </pre>
 */
public class ReadyAdvProvider implements BrandView {

    /**
     * Set only by prepare(); the other methods read it without reloading.
     */
    private AdvItem advItem;

    @Override
    public void prepare() {
        advItem = (AdvItem) PersistedObjs.getInstance().getParcelable("cn.uc.gamesdk.readyloginadv");
    }

    @Override
    public Drawable getAdvDrawable() {
        if(advItem == null){
            Check.d(false, "没有prepare就加载图片了？");
        }
        return DrawableUtil.getFileDrawable(advItem.picPath);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void onAdvClick() {
        LoginAdvLog.log("", advItem.toString(), "");
        AdvStatReporter.statClick(advItem, false);
        if (!TextUtils.isEmpty(advItem.onClick)) {
            openFromClick(advItem.onClick);
        }
    }

    @Override
    public void onBackClick() {
        LoginAdvLog.log("下发广告背景", advItem.toString(), "");
        AdvStatReporter.statBackgroundShow(advItem, false);
    }

    @Override
    public void onAdvShown() {
        LoginAdvLog.log("自动登录中，展示广告", advItem.toString());
        // The shown ad's showIndex is saved before the show is reported.
        Prefs.put("cn.uc.gamesdk.lastloginadvshowindex", advItem.showIndex);
        AdvStatReporter.statShow(advItem, false);
    }

    private void openFromClick(String webLink) {
        // The biz-from value is set before the activity is started, so it is already in place when
        // that activity opens.
        BizStatWrapper.setBizFrom(6);
        openAdvActivity(webLink, true);
    }

    /**
     * Builds an Intent whose extras carry the link, the cancelable flag, a full-screen hint and
     * the "login" origin. ActivityUtil then opens the ad activity by class name from the BundleApp
     * context; clicks always pass cancelable true.
     */
    private void openAdvActivity(String webLink, boolean cancelable) {
        Context context = BundleApp.getInstance().getContext();
        Intent intent = new Intent();
        intent.putExtra("followTopActivityFullScreen", true);
        intent.putExtra("url", webLink);
        intent.putExtra("cancelable", cancelable);
        intent.putExtra("from", "login");
        ActivityUtil.openActivity(intent, context, "cn.uc.gamesdk.core.advertise.GameAdvActivity");
    }

}

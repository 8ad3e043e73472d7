/*
 * Continues the post-login handler chain by checking whether the game service is available once
 * the base handler has not already passed. Depending on GameData it either lets the flow go on or
 * sends the user to a web guide page. For an alpha test, or an unopened service outside Yzb, it
 * looks up the business entry URL for a key, lets the brand share config rewrite it, and may
 * append the not-opened message. It then forwards to GameServiceVM, passing the next handler so
 * that the page can continue the chain.
 */
package cn.uc.gamesdk.account.unified.uc.gameservice;

import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.brand.BrandAdapter;
import cn.uc.gamesdk.account.unified.uc.response.AuthHandler;
import cn.uc.gamesdk.account.unified.uc.response.DelegatingHandler;
import cn.uc.gamesdk.account.unified.uc.stat.AccountStat;
import cn.uc.gamesdk.account.unified.model.UserSession;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.sdk.env.SdkEnvironment;
import cn.uc.gamesdk.lib.sdk.model.BusinessEntryCollection;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPublisher;
import cn.uc.gamesdk.utils.url.URLEditor;

import java.net.URLEncoder;

/**
 * Wraps the previous AuthHandler through DelegatingHandler; the constructor only hands it to the
 * base class.
 */
public class GameServiceLoginHandler extends DelegatingHandler {

    public GameServiceLoginHandler(AuthHandler prevHandler) {
        super(prevHandler);
    }

    /**
     * The biz key, either alpha_code or game_not_open, both picks the entry URL and is passed on
     * with the params.
     */
    private void openBusiness(String biz) {
        // In auto login, event 3022 is published before the guide page opens.
        if (isAutoLogin()) {
            GlobalEventPublisher.instance().publish(3022, null);
        }
        // Clears the logged-in flag before leaving the successful login for the guide page.
        UserSession.getInstance().setHasLogined(false);
        final Params params = Params.obtain();
        String url = BusinessEntryCollection.instance().get(biz);
        // The raw entry URL goes through the brand share config first, so the non-open query is
        // added to the URL the brand produced.
        url = BrandAdapter.getShareConfig().buildUrl(url);
        // The non-open message is URL-encoded and added as the "nonOpenMsg" query; if editing the
        // URL fails, the unmodified URL is used.
        if (!GameData.instance().gameServiceOpened()) {
            // 游戏未开通时，附带未开通提示信息
            String nonOpenMsg = GameData.instance().gameServiceNonOpenMsg();
            if (!TextUtils.isEmpty(nonOpenMsg)) {
                try {
                    url = URLEditor.forURL(url)
                            .putQuery("nonOpenMsg", URLEncoder.encode(nonOpenMsg)).toURL();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Keys 7, 5106 and 5102 carry the final URL, the business key and the next handler, in
        // that order.
        params.put(7, url)
                .put(5106, biz)
                .put(5102, getNextHandler());
        // The navigator receives the params during goForward, so they can be recycled right after.
        getNavigator().goForward(GameServiceVM.class, params);
        params.recycle();
    }

    @Override
    public boolean handleSuccess() {
        // Runs only when the base handler did not already pass; an alpha test takes priority over
        // the not-opened check, which is skipped under the Yzb environment.
        if (!super.handleSuccess()) {
            UCLog.debug("", "", "登录后GameServiceChecker响应流程Login Response", BundleApp.getInstance().getPackageSimpleName());
            // The check is counted once on every pass through this branch, whatever the outcome.
            AccountStat.statGameServiceCheck();
            if (GameData.instance().gameAlphaTest()) {//判断内测
                openBusiness("alpha_code");
            } else if (!GameData.instance().gameServiceOpened() && !SdkEnvironment.isYzb()) {//如果服务没有开通，打开引导页面
                openBusiness("game_not_open");
            } else {
                // Returning false means no guide page was opened and this handler did not take
                // over the flow.
                return false;
            }

        }
        // True means either the base handler passed or a guide page now owns the flow and will
        // resume the chain through the next handler.
        return true;
    }

}

/*
 * Drives a web page shown in the login flow when the reason is "alpha_code" or "game_not_open". On
 * a fresh entry it stores the chain callback and the reason from the params. It picks a title from
 * the brand and then from the per-business UI config, and loads the page address from param key 7.
 * Closing, or going back with no earlier page, ends the flow through finishFlow. With no callback,
 * finishFlow finishes the host Activity. Otherwise it reports success or error to the callback
 * based on the login state.
 */
package cn.uc.gamesdk.account.unified.uc.gameservice;

import android.app.Activity;

import cn.uc.gamesdk.account.unified.model.UserSession;
import cn.uc.gamesdk.account.unified.uc.response.AuthHandler;
import cn.uc.gamesdk.lib.collection.Params;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.uc.gamesdk.lib.json.GsonUtil;
import cn.uc.gamesdk.lib.plugin.PluginContextWrapper;
import cn.uc.gamesdk.lib.sdk.User;
import cn.uc.gamesdk.lib.sdk.model.Brand;
import cn.uc.gamesdk.lib.sdk.model.SDKUrlNavigableConfigHolder;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.lib.ui.navigation.NavigableWebViewModel;
import cn.uc.gamesdk.lib.vm.annotation.VMAction;
import cn.uc.gamesdk.lib.vm.annotation.VMProp;
import cn.uc.gamesdk.lib.vm.annotation.VMView;
import cn.uc.gamesdk.lib.vm.view.utils.ViewProperty;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.text.StringUtil;

import org.json.JSONObject;

/*
 * 游戏服务引导页面（内测验证、游戏未开通）
 */
@VMView(view = GameServiceView.class)
public class GameServiceVM extends NavigableWebViewModel {
    /**
     * These names bind the title property and both click actions to GameServiceView.
     */
    public static final String TITLE_TEXT_KEY = "titleText";

    public static final String PROGRESS_KEY = "progress";

    public static final String BACK_BTN_CLICK_KEY = "backBtnClick";
    public static final String CLOSE_BTN_CLICK_KEY = "closeBtnClick";

    /**
     * Starts empty and stays empty when the reason matches neither handled value.
     */
    @VMProp(name = TITLE_TEXT_KEY)
    private final ViewProperty.Text title = new ViewProperty.Text("");

    /**
     * Null when the entry params lack the handler, and finishFlow then takes the Activity-finish
     * branch.
     */
    private AuthHandler loginCallback;
    private String reason;

    public GameServiceVM(INavigator navigator) {
        super(navigator);
        // Creating the page marks the session as not logged in.
        UserSession.getInstance().setHasLogined(false);
    }

    @VMAction(name = BACK_BTN_CLICK_KEY, type = 1)
    private void onBackBtnClick() {
        performGoBack();
    }

    @VMAction(name = CLOSE_BTN_CLICK_KEY, type = 1)
    private void onCloseBtnClick() {
        // For "game_not_open" the user info is kept. For any other reason it is reset first, so
        // the login check in finishFlow runs after the reset.
        if ("game_not_open".equals(reason)) {
            finishFlow();
        } else {
            UserSession.getInstance().resetUserInfo();
            finishFlow();
        }
    }

    /**
     * Returning true makes every back press reach goBack below, even on the first page.
     */
    @Override
    public boolean canGoBack() {
        //总是可以回退，无论是否能回退到上一级页面，都可以退到游戏界面

        return true;
    }

    @Override
    public void goBack(Params params) {

        // The parent's check reports real page history. When there is none, back acts like the
        // close button.
        if (super.canGoBack()) {
            super.goBack(params);
        } else {
            onCloseBtnClick();
        }
    }

    /**
     * Starts from a brand default: "乐玩" for the six listed brands, "乐玩秒玩" for "NGBOX", and ""
     * otherwise. Then a business UI config can override it. Example: brand "NGBOX" with no config
     * for the business gives "乐玩秒玩".
     */
    private String resolveTitle(String biz) {
        String ret = "";
        if ("JY".equals(Brand.current()) || "ZKY".equals(Brand.current()) || "WM".equals(Brand.current())
                || "ZFB".equals(Brand.current()) || "UC".equals(Brand.current()) || "UGC".equals(Brand.current())) {
            ret = "乐玩";
        }

        if ("NGBOX".equals(Brand.current())) {
            ret = "乐玩秒玩";
        }

        JSONObject json = SDKUrlNavigableConfigHolder.instance().getUIConfigByBusiness(biz);
        if (null != json) {
            try {
                UiConfig uic = GsonUtil.fromJson(json.toString(), UiConfig.class);
                if (null != uic) {
                    // A config without topBar throws here and is caught, leaving the brand default
                    // in place.
                    ret = uic.topBar.text;
                }
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public void onEntering(boolean enterByBack, Class fromClaz, Params params) {
        super.onEntering(enterByBack, fromClaz, params);
        // Runs only on a fresh entry, so returning from a later page keeps the stored callback,
        // reason and title.
        if (!enterByBack) {
            // Key 5102 carries the next chain handler and 5106 the reason, both put by
            // GameServiceLoginHandler.openBusiness.
            loginCallback = Params.get(params, 5102, null);
            reason = Params.get(params, 5106, null);
            Check.d(!StringUtil.isEmpty(reason));
            if (StringUtil.equals(reason, "alpha_code")) {//内测游戏，引导进入内测页面
                title.set(resolveTitle("validCode"));
            } else if (StringUtil.equals(reason, "game_not_open")) {//游戏没有开通
                title.set(resolveTitle("notOpen"));
            }
        }
    }

    @Override
    public void onEntered(boolean enterByBack, Params params) {
        super.onEntered(enterByBack, params);
        if (!enterByBack) {
            // Key 7 carries the page address. It is read only on a fresh entry, so coming back
            // does not reload it.
            String url = Params.get(params, 7, null);
            mWebViewUrl.set(url);
        }
    }

    /**
     * Ends the flow. It finishes the attached Activity when there is no callback, and does nothing
     * if the context is not an Activity.
     */
    void finishFlow() {
        if (loginCallback == null) {
            Activity activity = PluginContextWrapper.toActivity(getNavigator().getAttachedContext());
            if (activity != null) {
                activity.finish();
            }
        } else {
            // Posts to the UI handler after 10 ms. Success is dispatched if a user is logged in;
            // otherwise the error is sent with code -11 and an empty message.
            UIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (User.hasLogin()) {
                        loginCallback.dispatchSuccess();
                    } else {
                        loginCallback.dispatchError(-11, "");
                    }
                }
            }, 10L);

        }
    }

    /**
     * Mirrors the config JSON shape {"topBar":{"text":...}} read by resolveTitle.
     */
    public static class UiConfig {

        @Expose
        @SerializedName("topBar")
        TitleConfig topBar;
    }

    public static class TitleConfig {

        @Expose
        @SerializedName("text")
        String text;
    }
}

/*
 * Builds the guide page view. It inflates the auth_login layout for the title bar, then creates a
 * bridge-type NGWebView in code and makes it fill the web container. The VMBindTo keys bind the
 * title text, the back and close clicks and the web URL to GameServiceVM, so this view holds no
 * logic of its own.
 */
package cn.uc.gamesdk.account.unified.uc.gameservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.vm.annotation.VMBindTo;
import cn.uc.gamesdk.utils.ui.layout.LayoutTool;
import cn.uc.gamesdk.webview.bridge.webview.preload.NGWebView;
import cn.uc.gamesdk.webview.bridge.webview.preload.WebViewType;

/**
 * 游戏服务引导页面的视图：标题栏（返回、标题、关闭）和网页。
 */
@VMBindTo("actionBackPressed")
public class GameServiceView extends FrameLayout {

    @VMBindTo(GameServiceVM.TITLE_TEXT_KEY)
    private TextView titleView;
    @VMBindTo(GameServiceVM.BACK_BTN_CLICK_KEY)
    private ImageView backBtn;
    @VMBindTo(GameServiceVM.CLOSE_BTN_CLICK_KEY)
    private ImageView closeBtn;
    /**
     * Bound by the literal key "webURL" rather than by a GameServiceVM constant.
     */
    @VMBindTo("webURL")
    private NGWebView webView;

    public GameServiceView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.auth_login, this, true);
        titleView = findViewById(R.id.tv_title);
        backBtn = findViewById(R.id.iv_back_btn);
        closeBtn = findViewById(R.id.iv_close_btn);
        // The web view is created here rather than in the layout, and color 0 gives it a fully
        // transparent background.
        webView = new NGWebView(context, WebViewType.BRIDGE);
        webView.setBackgroundColor(0);
        // matchParent sizes the web view to fill the whole container.
        LayoutTool.ofFrame((FrameLayout) findViewById(R.id.fl_web_container)).
                let(webView).
                matchParent().
                done();
    }
}

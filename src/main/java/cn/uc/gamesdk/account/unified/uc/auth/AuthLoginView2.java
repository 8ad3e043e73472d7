/*
 * Frame layout that shows the authorization login page in a bridge web view, with a thin progress
 * bar, for AuthLoginVM2. The constructor inflates the layout, hides the title bar and adds the web
 * view and then the progress bar to the container. A token sent by the page through either
 * exit-SDK callback goes to the view model's onAuthSuccess, and key events on the web view go to
 * its onKeyEvent. Loading progress arrives as a 0–100 integer and is scaled to a fraction.
 */
package cn.uc.gamesdk.account.unified.uc.auth;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.ui.view.AdjustResizeForFullScreenViewHelper;
import cn.uc.gamesdk.lib.ui.view.ProgressView;
import cn.uc.gamesdk.lib.vm.IVMSupport;
import cn.uc.gamesdk.lib.vm.annotation.VMBindTo;
import cn.uc.gamesdk.utils.display.ResolutionUtil;
import cn.uc.gamesdk.utils.graphics.LinearProgressDrawable;
import cn.uc.gamesdk.utils.ui.layout.LayoutTool;
import cn.uc.gamesdk.webview.bridge.webview.IExitSDKListener;
import cn.uc.gamesdk.webview.bridge.webview.preload.NGWebView;
import cn.uc.gamesdk.webview.bridge.webview.preload.WebViewType;

import org.json.JSONObject;

@VMBindTo("actionBackPressed")
public class AuthLoginView2 extends FrameLayout implements IVMSupport<AuthLoginVM2> {

    private FrameLayout webContainer;
    /**
     * The web view receives the "webURL" property and the progress-listener property from the view
     * model.
     */
    @VMBindTo({"webURL", AuthLoginVM2.webProgressListenerKey})
    private NGWebView webView;
    private ProgressView progressView;
    private AuthLoginVM2 viewModel;
    private AdjustResizeForFullScreenViewHelper resizeHelper;

    public AuthLoginView2(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.auth_login, this, true);
        findViewById(R.id.rl_title_bar).setVisibility(GONE);
        webContainer = findViewById(R.id.fl_web_container);
        // The web view is added first, so the progress bar added afterwards is drawn on top of it.
        initWebView(context);
        initProgress(context);
    }

    private void initProgress(Context context) {
        progressView = new ProgressView(context);
        progressView.setLinearProgressDrawable(LinearProgressDrawable.defaultLinearBuilder(ResolutionUtil.dip2Px(2f)).build());
        LayoutTool.ofFrame(webContainer).
                let(progressView).
                widthMatchParent().
                done();
    }

    private void initWebView(Context context) {
        // Both the overridden onExitSDK and the listener below pass the "token" field on;
        // optString gives an empty string when the field is absent.
        webView = new NGWebView(context, WebViewType.BRIDGE) {
            public void onExitSDK(JSONObject paramObj) {
                viewModel.onAuthSuccess(paramObj.optString("token"));
            }
        };
        webView.setExitSDKListener(new IExitSDKListener() {
            public void onExitSDK(JSONObject paramObj) {
                // A null payload is ignored on this path.
                if (paramObj != null) {
                    viewModel.onAuthSuccess(paramObj.optString("token"));
                }
            }
        });
        // Color 0 is fully transparent, so the container's background shows through.
        webView.setBackgroundColor(0);

        webView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Before onBindViewModel runs there is no view model, and keys are not consumed.
                if (viewModel != null) {
                    return viewModel.onKeyEvent(keyCode, event);
                }
                return false;
            }
        });

        //禁用长按
        webView.disableLongClick();

        //layout
        LayoutTool.ofFrame(webContainer).
                let(webView).
                matchParent().
                done();
    }

    @VMBindTo(AuthLoginVM2.progressKey)
    private void updateProgress(Integer progress) {
        if (progress != null) {
            // Example: 50 gives 0.5, and 100 gives 1.0, which also stops the progress bar.
            float newProgress = progress.intValue() / 100f;
            progressView.setProgress(newProgress);
            if (newProgress >= 1f) progressView.stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Created lazily on attach; on detach it is destroyed and set to null, so a later attach
        // builds a new one.
        if (resizeHelper == null) {
            resizeHelper = new AdjustResizeForFullScreenViewHelper(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (resizeHelper != null) {
            resizeHelper.destroy();
            resizeHelper = null;
        }
    }

    @Override
    public void onBindViewModel(AuthLoginVM2 viewModel) {
        // The key listener and both exit callbacks use this reference, so they only take effect
        // after binding.
        this.viewModel = viewModel;
    }


}

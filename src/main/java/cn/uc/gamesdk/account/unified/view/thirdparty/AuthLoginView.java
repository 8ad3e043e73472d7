/*
 * Shows a vertical screen with a dark header (a centred title, a back button at the left and a
 * thin progress bar along the bottom) above a JavaScript-enabled bridge web view that hosts a
 * login page. initByParams must be called with a URL, a login type and an AuthLoginConfig; it sets
 * the title and then starts the load. Page starts, back-button taps and hardware back presses are
 * reported to the controller as messages in pooled Params. The controller answers through
 * processCommand, which can step the web view back or destroy it.
 */
package cn.uc.gamesdk.account.unified.view.thirdparty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.account.unified.controller.ui.ParamsInitializable;
import cn.uc.gamesdk.account.unified.login.model.AuthLoginConfig;
import cn.uc.gamesdk.account.unified.view.drawable.AccountDrawableLoader;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.controller.ICommander;
import cn.uc.gamesdk.lib.controller.IController;
import cn.uc.gamesdk.lib.ui.view.WebProgressBar;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.display.DrawableUtil;
import cn.uc.gamesdk.utils.display.ResolutionUtil;
import cn.uc.gamesdk.utils.text.StringUtil;
import cn.uc.gamesdk.utils.ui.ViewHelper;
import cn.uc.gamesdk.webview.bridge.webview.BridgeWebView;

/**
 * Acts as the view half of a two-way link: it posts events to the IController given at
 * construction and accepts commands back from it through ICommander.
 */
public class AuthLoginView extends LinearLayout implements ParamsInitializable, ICommander {

    private TextView titleView;
    private ImageButton backButton;
    private WebProgressBar progressBar;
    private WebView webView;

    /**
     * -1 marks the field as not yet set; initByParams asserts that a real value replaces it, and
     * it is sent with every message to the controller.
     */
    private int loginType = -1;
    private IController controller;
    private AuthLoginConfig loginParams;
    private FrameLayout headerLayout;
    /**
     * Edge length in dp, converted to pixels and used for both the width and the height of the
     * back button.
     */
    public final static int BACK_BUTTON_SIZE = 44;

    public AuthLoginView(Context context, IController controller) {
        super(context);
        this.controller = controller;
        // The views must exist before bindListeners attaches the click and key listeners to them.
        initViews(context);
        bindListeners();
    }

    @SuppressLint("RtlHardcoded")
	private void initViews(final Context context) {

        setOrientation(LinearLayout.VERTICAL);

        headerLayout = new FrameLayout(context);
        headerLayout.setBackgroundColor(Color.parseColor("#282828"));
        headerLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(headerLayout);

        titleView = new TextView(context);
        titleView.setSingleLine();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTextColor(Color.WHITE);
        // 3 dp of padding above and below the title sets the header height, because the header
        // wraps its content.
        int size = ResolutionUtil.dip2Px(3);
        titleView.setPadding(0, size, 0, size);
        titleView.setGravity(Gravity.CENTER);
        ViewHelper.addMatchParentView(headerLayout, titleView);

        progressBar = new WebProgressBar(context, null, android.R.attr.seekBarStyle);
        FrameLayout.LayoutParams lp = ViewHelper.frameLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ResolutionUtil.dip2Px(4));
        lp.gravity = Gravity.BOTTOM;
        // Hidden until a page starts loading; a max of 100 matches the 0 to 100 range that
        // onProgressChanged reports.
        progressBar.setVisibility(View.GONE);
        progressBar.setMax(100);
        headerLayout.addView(progressBar, lp);


        backButton = new ImageButton(context);
        setButtonImages(backButton, "nav_btn_back.png", "nav_btn_back_press.png");
        int backButtonSize = ResolutionUtil.dip2Px(BACK_BUTTON_SIZE);
        lp = ViewHelper.frameParamsWrapContent();
        lp.height = backButtonSize;
        lp.width = backButtonSize;
        // Overlays the left edge of the header FrameLayout, while the title fills the whole width,
        // so the title stays centred on the screen rather than in the space beside the button.
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        backButton.setLayoutParams(lp);
        headerLayout.addView(backButton);

        webView = new BridgeWebView(context);
        // Downloads are not handled inside the web view: the URL is handed to any app that can
        // view it. The NEW_TASK flag lets startActivity work when the context is not an Activity,
        // and any failure, such as no matching app, is printed and dropped.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }catch(Throwable e){
                    e.printStackTrace();
                }
            }
        });
        // Must run after webView is assigned, because setupWebView reads that field.
        setupWebView();
        ViewHelper.addMatchParentViews(this, webView);

    }

    /**
     * Combines the normal and pressed images into one state drawable, so the button swaps images
     * while pressed, and returns the same view it was given.
     */
    private View setButtonImages(View btn, String unPress, String press) {
        Drawable backNoPressed = AccountDrawableLoader.getDefault().load(unPress);
        Drawable backPressed = AccountDrawableLoader.getDefault().load(press);
        ViewHelper.setBackground(btn,DrawableUtil.composeStateDrawable(backNoPressed, backPressed));
        return btn;
    }

    /**
     * On each page start it shows the progress bar and posts message 46 with the URL (key 7), the
     * login type (key 5013) and the config (key 5051). The Params is recycled as soon as
     * handleMessage returns, so the controller must not keep it.
     */
    private WebViewClient pageClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	super.onPageStarted(view, url, favicon);
        	progressBar.setVisibility(View.VISIBLE);
            Params params = Params.obtain();
            params.put(7, url);
            params.put(5013, loginType);
            params.put(5051, loginParams);
            controller.handleMessage(46, params);
            params.recycle();
        };
        
        @Override
        public void onPageFinished(WebView view, String url) {
        	super.onPageFinished(view, url);
        	progressBar.setVisibility(View.GONE);
        };
    };
    
    /**
     * Forwards load progress to the header bar, which onPageStarted and onPageFinished show and
     * hide.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
        }
    };

    @Override
    public void initByParams(Params params) {
        // An empty or missing URL, a missing type (read back as the default -1) or a null config
        // each fails an assertion before anything loads.
        String url = (String) params.get(7, "");
        Check.assertTrue(!StringUtil.isEmpty(url), "必须传递url参数");
        loginType = (Integer) params.get(5013, Integer.valueOf(-1));
        Check.assertTrue(loginType != -1);
        loginParams = (AuthLoginConfig) params.get(5051, null);
        Check.assertTrue(loginParams != null);
        String title = "";
        // Only type 701 gets a title; any other type leaves the header title empty.
        switch(loginType) {
            case 701 :
                title = "4399账号登录";
                break;
            default:
                break;
        }
        titleView.setText(title);
        // Loading comes last, so loginType and loginParams are already set when onPageStarted
        // reads them.
        webView.loadUrl(url);
    }

    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(pageClient);
        webView.setWebChromeClient(chromeClient);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Params paramsForTitle = Params.obtain();
                // Key 2 tells the controller whether the web view has history to step back
                // through.
                paramsForTitle.put(2, webView.canGoBack());
                paramsForTitle.put(5013, loginType);
                controller.handleMessage(45, paramsForTitle);
                paramsForTitle.recycle();
            }
        });
        
        // The view must hold focus, or the key listener below never receives the back key.
        setFocusableInTouchMode(true);
        requestFocus();
        setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Only ACTION_DOWN is checked, so one press sends one message rather than one for
				// the press and one for the release.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					Params paramsForTitle = Params.obtain();
	                paramsForTitle.put(2, webView.canGoBack());
	                paramsForTitle.put(5013, loginType);
	                // The key is consumed only when the controller returns true; otherwise the
	                // default back handling goes on.
	                handled = controller.handleMessage(3, paramsForTitle);
	                paramsForTitle.recycle();
				}
				return handled;
			}
        });
    }

    @Override
    public boolean processCommand(int cmd, Params params) {
        // Returns true for commands 1 and 2 and false for any other, so the caller can tell that
        // the command was not handled here.
        boolean handled = true;
        switch (cmd) {
            case 1:
                webView.goBack();
                break;
            case 2:
                ViewHelper.destroySafely(webView);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

}

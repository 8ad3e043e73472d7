/*
 * Login-code page where the user types or pastes a code. The login button is enabled only while
 * the trimmed text is non-empty, and a click hands the trimmed code to the bound view model's
 * loginWithCode. getView must run first, because it inflates the layout and assigns the input,
 * button and logo fields that the click handler, text watcher and setTitleRes use. Stat events are
 * logged once for the first page appearance, once for the first time the button becomes enabled,
 * and on every login click.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.uc.gamesdk.account.unified.uc.config.AccountFeatureConfig;
import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatLogger;
import cn.uc.gamesdk.account.unified.uc.ng.viewmodel.LoginCodeViewModel;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.config.SystemConfig;
import cn.uc.gamesdk.lib.ui.view.image.ARoundImageView;
import cn.uc.gamesdk.utils.base.AppContextHelper;

public class LoginCodeView extends LoginMethodView<LoginCodeViewModel> implements View.OnClickListener {
    private EditText loginCodeInput;
    private TextView loginButton;
    private ARoundImageView logoView;
    private View pasteBtn;
    /**
     * Guards the one-time enable report in afterTextChanged. It is never reset, so that report
     * fires at most once per view instance.
     */
    private boolean loginEnableReported = false;
    /**
     * Set on the first onShow, so the page-appear stat is logged once even if the page is shown
     * many times.
     */
    private boolean pageShown = false;

    public LoginCodeView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_ng_login_login_code, null, false);
        initViews(view);
        return view;
    }

    @Override
    public String getPageName() {
        return "登录码登录";
    }


    private void initViews(View view) {
        logoView = view.findViewById(R.id.ivLogo);
        AccountFeatureConfig accountFeatureConfig = SystemConfig.instance().get(AccountFeatureConfig.class);
        // Logo visibility follows the feature config. A URL is applied only when it is non-empty;
        // otherwise the layout's own image stays.
        if(accountFeatureConfig.showLogo){
            logoView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(accountFeatureConfig.logoUrl)) {
                logoView.setImageUri(accountFeatureConfig.logoUrl);
            }
        }else {
            logoView.setVisibility(View.GONE);
        }

        loginCodeInput = view.findViewById(R.id.etLoginCode);
        loginCodeInput.addTextChangedListener(textWatcher);
        // Keeps the soft keyboard from switching to full-screen extract mode, for example in
        // landscape.
        loginCodeInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        loginButton = view.findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(this);
        pasteBtn = view.findViewById(R.id.btnPaste);
        pasteBtn.setOnClickListener(this);
    }

    @Override
    public void onShow() {
        super.onShow();
        if (!pageShown) {
            pageShown = true;
            LoginStatLogger.logLoginCodePageAppear();
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.btnLogin) {
            prepareLogin();
            // Uses the same trimmed-non-empty check as the text watcher. An input of three spaces
            // trims to empty, so only the toast is shown.
            if (isLoginCodeValid()) {
                submitLoginCode();
            } else {
                AppContextHelper.toast("请输入正确的登录码");
            }
            // Logged on every login click, valid or not. The license flag is false when no view
            // model is bound.
            LoginStatLogger.logLoginCodeLoginButton("2101", getViewModel() != null && getViewModel().isLicenseAgreed());
        } else if (id == R.id.btnPaste) {
            ClipboardManager clipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData primaryClip = clipboard.getPrimaryClip();
            // Only the first clip item is read, and only non-empty text replaces the input.
            // setText then fires the text watcher, which updates the button state.
            if(primaryClip != null && primaryClip.getItemCount() >= 1){
                ClipData.Item item = primaryClip.getItemAt(0);
                if(item != null){
                    CharSequence text = item.getText();
                    if(!TextUtils.isEmpty(text)){
                        loginCodeInput.setText(text.toString());
                    }
                }
            }
        }
    }

    private void prepareLogin() {
    }

    private boolean isLoginCodeValid() {
        // Because of the trim, leading and trailing spaces neither count toward validity nor reach
        // the view model.
        String loginCode = loginCodeInput.getText().toString().trim();
        return !TextUtils.isEmpty(loginCode);
    }

    private void submitLoginCode() {
        String phone = loginCodeInput.getText().toString().trim();
        getViewModel().loginWithCode(phone);
    }

    /**
     * Created as a field initializer, so it already exists when initViews registers it on the
     * input.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean loginBtnShouldEnable = isLoginCodeValid();
            loginButton.setEnabled(loginBtnShouldEnable);
            // The button state is recomputed on every edit, but the 2201 stat goes out only on the
            // first change to enabled.
            if (loginBtnShouldEnable && !loginEnableReported) {
                loginEnableReported = true;
                LoginStatLogger.logLoginCodeLoginButton("2201", getViewModel() != null && getViewModel().isLicenseAgreed());
            }
        }
    };

    @Override
    public void setTitleRes(int visible) {
        super.setTitleRes(visible);
        if (logoView != null) {
            logoView.setVisibility(visible);
        }
    }
}

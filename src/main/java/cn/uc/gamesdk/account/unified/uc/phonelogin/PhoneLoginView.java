/*
 * Phone-login screen inflated from the phone_login layout. Each widget field is tied by @VMBindTo
 * names to PhoneLoginVM properties and actions; for example, the SMS-code button carries the
 * forgotPsd action plus the enable and text properties. Haltable is implemented through a
 * LicenseManager, so isHalted reports license acceptance and resume restores the checkbox state,
 * which the view model queries before acting.
 */
package cn.uc.gamesdk.account.unified.uc.phonelogin;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.uc.gamesdk.account.unified.brand.BrandAdapter;
import cn.uc.gamesdk.account.unified.uc.baseVM.Haltable;
import cn.uc.gamesdk.account.unified.uc.ng.view.license.LicenseManager;
import cn.uc.gamesdk.account.unified.uc.share.SwitchAccountView;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.ui.view.LoadingIndicatorView;
import cn.uc.gamesdk.lib.vm.annotation.VMBindTo;
import cn.uc.gamesdk.utils.cursor.CursorUtil;
import cn.uc.gamesdk.utils.ui.layout.FrameLayoutTool;
import cn.uc.gamesdk.utils.ui.layout.LayoutTool;

/**
 * 手机登录view
 */
public class PhoneLoginView extends FrameLayout implements Haltable {

    /**
     * Owns the license bar's state, read by isHalted and restored by resume.
     */
    private final LicenseManager licenseHelper = new LicenseManager();


    @VMBindTo("contentVisibility")
    private final View contentView;

    @VMBindTo({"firstInputText", "actionAccountInputChanged"})
    private final EditText accountInput;

    @VMBindTo({"secondInputText", "secondInputDoneKey", "secondInputClick",
                "secondInputFocusChanged", "actionPswInputChanged", "secondInputFocus" })
    private final EditText smsCodeInput;

    @VMBindTo({"pullDownAccountHistory", "pulldownVisibility"})
    private final Button pullDownButton;

    @VMBindTo({"forgotPsd", PhoneLoginVM.SMS_CODE_BTN_ENABLE_KEY, PhoneLoginVM.SMS_CODE_BTN_TEXT_KEY})
    private final Button smsCodeButton;

    @VMBindTo("actionMainBtnClick")
    private final Button loginButton;

    @VMBindTo("switchAccountVM")
    private final SwitchAccountView switchAccountView;

    @VMBindTo("actionHelpClick")
    private final ImageView helpButton;

    @VMBindTo("loadingIndicatorVisibility")
    private final LoadingIndicatorView loadingIndicator;


    public PhoneLoginView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.phone_login, this, true);

        // Runs after inflate. The widgets are looked up inside the content container, not in the
        // whole frame.
        contentView = findViewById(R.id.ll_content);
        accountInput = (EditText)contentView.findViewById(R.id.et_login_account);
        smsCodeInput = (EditText)contentView.findViewById(R.id.et_login_smscode);
        pullDownButton = (Button)contentView.findViewById(R.id.btn_login_pullarrow);
        smsCodeButton = (Button)contentView.findViewById(R.id.btn_login_getsmscode);
        loginButton = (Button)contentView.findViewById(R.id.btn_login);
        switchAccountView = (SwitchAccountView)contentView.findViewById(R.id.switch_account_view);
        helpButton = (ImageView)contentView.findViewById(R.id.iv_logintitle_help);

        ((TextView)contentView.findViewById(R.id.tv_logintitle_title)).setText(getPhoneLoginTitle());

        // Created in code and centered over the whole frame rather than declared in the layout. It
        // is bound to loadingIndicatorVisibility.
        loadingIndicator = new LoadingIndicatorView(context);

        ((FrameLayoutTool) LayoutTool.ofFrame(this).let(loadingIndicator)).center().done();

        CursorUtil.clearEditCursorDrawable(accountInput, smsCodeInput);

        BrandAdapter.getBrandTools().applyLogo( (ImageView)contentView.findViewById(R.id.iv_logintitle_logo));

        // The license bar is optional in the layout. It is shown only when showLicense reports
        // success.
        ViewGroup licenseContainer = (ViewGroup)findViewById(R.id.layout_license_bar);
        if (licenseContainer != null) {
            licenseHelper.setDartMode(true);
            boolean success = licenseHelper.showLicense(this, licenseContainer);
            licenseContainer.setVisibility(success ? VISIBLE : GONE);
        }
    }

    private SpannableString getPhoneLoginTitle() {
        final Context context = getContext();
        // Title text comes from the brand tools, so each brand supplies its own wording.
        return BrandAdapter.getBrandTools().buildHintText(context);
    }

    @Override
    public boolean isHalted() {
        // True means the license was accepted, and PhoneLoginVM reads it that way in
        // isUserAgreeLicense.
        return licenseHelper.isLicenseAccepted();
    }

    @Override
    public void resume() {
        licenseHelper.restoreCheckState();
    }
}

/*
 * Builds the phone-and-password login page: it inflates the layout, shows or hides the logo and
 * the two help links from AccountFeatureConfig, and keeps the login button and the divider colours
 * in step with both inputs through one shared text watcher. A login click logs a stat, checks the
 * phone length for the chosen area code and the password length, then hands the trimmed values to
 * the view model. The area code starts as 86/CN; when ForeignIpPhoneModel reports a non-empty
 * country list the code picker appears, and choosing a country in the dialog changes both the code
 * and the phone length limit. Views are bound in getView, so the click, key and watcher handlers
 * assume getView has already run.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.uc.gamesdk.account.unified.message.MessageBuilder;
import cn.uc.gamesdk.account.unified.support.InputValidator;
import cn.uc.gamesdk.account.unified.uc.config.AccountFeatureConfig;
import cn.uc.gamesdk.account.unified.uc.ng.bean.CountryInfo;
import cn.uc.gamesdk.account.unified.uc.ng.model.ForeignIpPhoneModel;
import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatLogger;
import cn.uc.gamesdk.account.unified.uc.ng.view.country.CountryCodeDialog;
import cn.uc.gamesdk.account.unified.uc.ng.view.country.CountryListCallback;
import cn.uc.gamesdk.account.unified.uc.ng.viewmodel.NGPwdViewModel;
import cn.uc.gamesdk.account.unified.uc.stat.LoginStatistics;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.config.SystemConfig;
import cn.uc.gamesdk.lib.ui.view.image.ARoundImageView;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.gamesdk.utils.collection.CollectionUtil;

import java.util.List;

public class PasswordLoginView extends LoginMethodView<NGPwdViewModel> implements View.OnClickListener, CountryListCallback {

    public static final int PASSWORD_MIN_LENGTH = 6;
    public static final int DEFAULT_PHONE_MIN_LENGTH = 4;
    private static final int PHONE_MIN_LENGTH = 4;
    private static final int CN_PHONE_LENGTH = 11;
    private static final int INTL_PHONE_MAX_LENGTH = 20;
    private static final int INTL_PHONE_MIN_LENGTH = 4;

    private ARoundImageView avatarView;
    private EditText pwdInput;
    private EditText phoneInput;
    private View pwdLayout;
    private View phoneDivider;
    private View pwdDivider;
    private TextView forgetPwdView;
    private TextView forgetPhoneView;
    private TextView loginButton;
    /**
     * Set the first time both fields hold text, so the login-ready stat is logged at most once per
     * view instance.
     */
    private boolean loginReadyReported = false;
    /**
     * Guards the page-visit stat in onShow, so showing the same instance again does not log it
     * again.
     */
    private boolean statReported = false;
    /**
     * Whether the forget-phone link is configured; the text watcher re-shows it when the phone
     * field is emptied.
     */
    private boolean forgetButtonsShown;

    private TextView areaCodeView;
    private TextView areaCodePrefix;
    /**
     * Last non-empty country list delivered by onCountriesLoaded.
     */
    private List<CountryInfo> countryCodes;
    /**
     * Built lazily on the first area-code click and reused afterwards, so its dismiss listener is
     * installed once.
     */
    private CountryCodeDialog countryDialog;

    private View rootView;

    public PasswordLoginView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // Inflated without a parent; each call builds a fresh view tree and rebinds every field to
        // it.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_ng_login_password, null, false);
        bindViews(contentView);
        return contentView;
    }

    @Override
    public String getPageName() {
        return "密码登录";
    }

    private void bindViews(View contentView) {
        this.rootView = contentView;
        avatarView = (ARoundImageView) contentView.findViewById(R.id.ac_ic_avatar);
        // The logo and both help links are driven by this config read, and later clicks read it
        // again for the URLs.
        AccountFeatureConfig config = SystemConfig.instance().get(AccountFeatureConfig.class);
        if (config.showLogo) {
            avatarView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(config.logoUrl)) {
                avatarView.setImageUri(config.logoUrl);
            }
        } else {
            avatarView.setVisibility(View.GONE);
        }

        phoneInput = (EditText) contentView.findViewById(R.id.ac_phone_num_input);
        // The same watcher is attached to the password field below, so an edit to either field
        // recomputes the whole button and divider state.
        phoneInput.addTextChangedListener(inputWatcher);
        phoneInput.setOnKeyListener(keyListener);
        phoneInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        areaCodePrefix = (TextView) contentView.findViewById(R.id.ac_phone_num_area_code_pre);
        areaCodeView = (TextView) contentView.findViewById(R.id.ac_phone_num_area_code);
        // Default area code: isPhoneValid and the dismiss handler apply the exactly-11-characters
        // rule to "86", and the tag holds the matching short name that is passed back to the
        // dialog.
        areaCodeView.setText("86");
        areaCodeView.setTag("CN");
        areaCodeView.setOnClickListener(this);

        phoneDivider = contentView.findViewById(R.id.view_account_divider);
        pwdLayout = contentView.findViewById(R.id.layout_pwd_input);
        pwdInput = (EditText) contentView.findViewById(R.id.ac_pwd_input);
        pwdInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        pwdDivider = contentView.findViewById(R.id.view_pwd_divider);
        forgetPhoneView = (TextView) contentView.findViewById(R.id.ac_iv_forget_phone);
        forgetPhoneView.setOnClickListener(this);

        // Kept so the watcher can bring the link back after the phone field is emptied.
        forgetButtonsShown = config.showForgetPhoneBtn;
        if (forgetButtonsShown) {
            forgetPhoneView.setVisibility(View.VISIBLE);
            forgetPhoneView.setText(config.forgetPhoneBtnText);
            LoginStatLogger.logPhoneWordProblem("2201");
        } else {
            forgetPhoneView.setVisibility(View.GONE);
        }

        forgetPwdView = (TextView) contentView.findViewById(R.id.btn_forget_pwd);
        forgetPwdView.setOnClickListener(this);

        if (config.showForgetPwdBtn) {
            forgetPwdView.setVisibility(View.VISIBLE);
            forgetPwdView.setText(config.forgetPwdBtnText);
            LoginStatLogger.logPhoneWordForgetPassword("2201");
        } else {
            forgetPwdView.setVisibility(View.GONE);
        }

        loginButton = (TextView) contentView.findViewById(R.id.ac_btn_pwd_login);
        pwdInput.addTextChangedListener(inputWatcher);
        loginButton.setOnClickListener(this);

        // Registers this view as the CountryListCallback target before asking for the status;
        // onDestroyView unregisters it.
        ForeignIpPhoneModel.getInstance().registerView(this);
        ForeignIpPhoneModel.getInstance().checkStatus();
    }

    @Override
    public void onShow() {
        super.onShow();
        if (!statReported) {
            statReported = true;
            LoginStatLogger.logPhoneWordVisit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ForeignIpPhoneModel.getInstance().unregisterView(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.ac_btn_pwd_login) {
            hideKeyboard();
            // Logged on every click, before validation, with the current license-agreement flag.
            LoginStatLogger.logPhoneWordLoginClick(getViewModel().isLicenseAgreed());
            // Nothing is sent when validation fails, because validateInput has already shown a
            // toast.
            if (validateInput()) {
                submitLogin();
            }
        } else if (id == R.id.ac_iv_forget_phone) {
            LoginStatLogger.logPhoneWordProblem("2101");
            final AccountFeatureConfig config = SystemConfig.instance().get(AccountFeatureConfig.class);
            String url = config.forgetPhoneUrl;
            MessageBuilder.openSdkView("displayWebPage", url, null);
        } else if (id == R.id.btn_forget_pwd) {
            LoginStatLogger.logPhoneWordForgetPassword("2101");
            final AccountFeatureConfig config = SystemConfig.instance().get(AccountFeatureConfig.class);
            String userName = phoneInput.getText().toString().trim();
            String areaCode = areaCodeView.getText().toString().trim();
            // Parameters are joined with '&', so the configured forget-password URL is expected to
            // already contain a query string; for example, area code 86 and phone 12345678901
            // append "&areaCode=86&mobile=12345678901".
            String url = config.forgetPwdUrl + "&areaCode=" + areaCode + "&mobile=" + userName;
            MessageBuilder.openSdkView("displayWebPage", url, null);
        } else if (id == R.id.ac_phone_num_area_code) {
            LoginStatLogger.logPhoneWordCountry();
            showCountryDialog();
        }
    }

    /**
     * Clears focus from the password field and asks the input method to hide the keyboard for its
     * window; it is skipped if the view was never bound.
     */
    private void hideKeyboard() {
        if (pwdInput != null) {
            pwdInput.clearFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(pwdInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Checks the phone first and stops at the first failure, so only one toast is shown. Both
     * values are trimmed, so a password of "abc12 " counts as 5 characters and fails the
     * 6-character minimum.
     */
    private boolean validateInput() {

        String phone = phoneInput.getText().toString().trim();
        if (!isPhoneValid(phone)) {
            AppContextHelper.toast("请输入正确的手机号");
            return false;
        }
        String pwd = pwdInput.getText().toString().trim();
        if (pwd.length() < PASSWORD_MIN_LENGTH) {
            AppContextHelper.toast(getContext().getString(R.string.ac_login_passwd_too_shot));
            return false;
        }
        return true;
    }

    /**
     * 提交登录请求
     */
    private void submitLogin() {
        String phone = phoneInput.getText().toString().trim();
        String pwd = pwdInput.getText().toString().trim();
        String areaCode = areaCodeView.getText().toString().trim();
        // The area code is sent as the digits shown in the picker, without the tag's short name.
        getViewModel().loginWithPhonePwd(areaCode, phone, pwd);
    }

    /**
     * The argument is a View visibility constant, applied to the avatar as well as to the title.
     */
    @Override
    public void setTitleRes(int visible) {
        super.setTitleRes(visible);
        if (avatarView != null) {
            avatarView.setVisibility(visible);
        }
    }


    @Override
    public void onCountriesLoaded(final List<CountryInfo> countryCodeDTOS) {
        // Posted to the UI handler because this callback touches views and may arrive off the main
        // thread.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null or empty list hides the code and its prefix and leaves any earlier
                // countryCodes in place.
                boolean show = !CollectionUtil.isEmpty(countryCodeDTOS);
                areaCodeView.setVisibility(show ? View.VISIBLE : View.GONE);
                areaCodePrefix.setVisibility(show ? View.VISIBLE : View.GONE);
                if (show) {
                    countryCodes = countryCodeDTOS;
                    LoginStatistics.logCountryCodeShown();
                }
            }
        });
    }

    /**
     * Before each show the dialog is pointed at the code and short name on display, so reopening
     * it highlights the last choice.
     */
    private void showCountryDialog() {
        if (countryDialog == null) {
            countryDialog = new CountryCodeDialog(getContext());
            countryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // On dismiss the selection is copied back into the area-code view. "86" caps
                    // the phone at 11 characters and any other code at 20, matching the lengths
                    // isPhoneValid accepts.
                    if (countryDialog != null) {
                        areaCodeView.setText(countryDialog.getSelectedCode());
                        areaCodeView.setTag(countryDialog.getSelectedShortName());
                        if (TextUtils.equals(countryDialog.getSelectedCode(), "86")) {
                            setPhoneMaxLength(CN_PHONE_LENGTH);
                        } else {
                            setPhoneMaxLength(INTL_PHONE_MAX_LENGTH);
                        }
                    }
                }
            });
            // The list is set only here, when the dialog is first created.
            countryDialog.setCountryList(countryCodes);
        }
        if (!countryDialog.isShowing()) {
            String tag = (String) areaCodeView.getTag();
            countryDialog.setSelectedCountry(areaCodeView.getText().toString(), tag);
            countryDialog.updateListHeight();
            countryDialog.show();
        }
    }

    /**
     * 设置手机号最大长度
     */
    private void setPhoneMaxLength(int length) {
        // Replaces every filter on the field with a single length filter; a non-positive length
        // leaves the filters unchanged.
        if (phoneInput != null && length > 0) {
            InputFilter[] filters = {new InputFilter.LengthFilter(length)};
            phoneInput.setFilters(filters);
        }
    }

    /**
     * An empty area code is treated like 86. For example, code "86" needs exactly 11 characters,
     * while code "44" accepts 4 to 20, so "12345" passes there but fails for 86. Only length is
     * checked, not whether the characters are digits.
     */
    private boolean isPhoneValid(String phone) {
        String areaCode = areaCodeView.getText().toString().trim();
        if (TextUtils.isEmpty(areaCode) || TextUtils.equals(areaCode, "86")) { // cn
            return phone.length() == CN_PHONE_LENGTH; // verify china mainland phone length
        } else {
            return phone.length() >= INTL_PHONE_MIN_LENGTH && phone.length() <= INTL_PHONE_MAX_LENGTH;
        }
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Runs after any edit to either field. Emptiness is judged on trimmed text, so a field of
        // spaces counts as empty and keeps the button disabled.
        @Override
        public void afterTextChanged(Editable s) {
            boolean loginEnable;

            String phone = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                // Drops any transformation on an empty phone field so that new input shows as
                // typed.
                if (phoneInput.getTransformationMethod() != null) {
                    phoneInput.setTransformationMethod(null);
                }
                // The link comes back only if the config enabled it, and it is hidden again as
                // soon as the phone field has text.
                if (forgetButtonsShown) {
                    forgetPhoneView.setVisibility(View.VISIBLE);
                }
                phoneDivider.setBackgroundColor(phoneDivider.getResources().getColor(R.color.account_text_main));
            } else {
                forgetPhoneView.setVisibility(View.GONE);
                phoneDivider.setBackgroundColor(phoneDivider.getResources().getColor(R.color.account_text_force));
            }
            String pwd = pwdInput.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                pwdDivider.setBackgroundColor(pwdDivider.getResources().getColor(R.color.account_text_main));
            } else {
                pwdDivider.setBackgroundColor(pwdDivider.getResources().getColor(R.color.account_text_force));
            }

            loginEnable = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd);
            if (loginEnable && !loginReadyReported) {
                loginReadyReported = true;
                // Logged once, with the agreement flag treated as false when no view model is set.
                LoginStatLogger.logPhoneWordLoginEvent(getViewModel() != null && getViewModel().isLicenseAgreed());
            }
            loginButton.setEnabled(loginEnable);
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only a delete key on a phone field with a transformation is considered. If the
            // trimmed text is a valid mobile number or email, the whole field is cleared and its
            // transformation removed, and returning true consumes the key so that no single
            // character is deleted; any other key returns false.
            String inputUid = phoneInput.getText().toString().trim();
            boolean isHandle = false;
            // 如果用户删除字符时，直接将Uid输入框设置为通用的editText
            if (KeyEvent.KEYCODE_DEL == keyCode
                    && null != phoneInput.getTransformationMethod()) {
                if (InputValidator.isValidMobile(inputUid) || InputValidator.isValidEmail(inputUid)) {
                    phoneInput.setTransformationMethod(null);
                    phoneInput.getText().clear();
                    isHandle = true;
                }
            }
            return isHandle;
        }
    };

}

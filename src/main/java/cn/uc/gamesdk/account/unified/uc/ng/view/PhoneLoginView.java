/*
 * Runs the phone-number login screen, where the user enters a number, picks an area code, requests
 * an SMS code and types it in. The code is entered in a four-box MultiEditLayout and submitted on
 * its own once complete. getView inflates the layout and initViews binds every field, so it must
 * run before any view-model or country callback reaches this view. PhoneViewModel drives the flow
 * through the show* callbacks, which toggle the shared smsWaiting flag; the text watcher reads
 * that flag when deciding whether the get-code button is enabled. Area codes come from
 * ForeignIpPhoneModel through onCountriesLoaded and feed the country dialog, whose choice sets how
 * isPhoneValid checks the number and the input length limit.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.uc.gamesdk.account.unified.message.MessageBuilder;
import cn.uc.gamesdk.account.unified.support.InputValidator;
import cn.uc.gamesdk.account.unified.ui.AccountMaskUtil;
import cn.uc.gamesdk.account.unified.uc.config.AccountFeatureConfig;
import cn.uc.gamesdk.account.unified.uc.ng.bean.CountryInfo;
import cn.uc.gamesdk.account.unified.uc.ng.login.LoginCallback;
import cn.uc.gamesdk.account.unified.uc.ng.model.ForeignIpPhoneModel;
import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatLogger;
import cn.uc.gamesdk.account.unified.uc.ng.view.country.CountryCodeDialog;
import cn.uc.gamesdk.account.unified.uc.ng.view.country.CountryListCallback;
import cn.uc.gamesdk.account.unified.uc.ng.view.sms.SmsCodeLoginView;
import cn.uc.gamesdk.account.unified.uc.ng.view.widget.MultiEditLayout;
import cn.uc.gamesdk.account.unified.uc.ng.viewmodel.PhoneViewModel;
import cn.uc.gamesdk.account.unified.uc.stat.LoginStatistics;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.config.SystemConfig;
import cn.uc.gamesdk.lib.ui.view.image.ARoundImageView;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.gamesdk.utils.collection.CollectionUtil;

import java.util.List;

public class PhoneLoginView extends LoginMethodView<PhoneViewModel> implements View.OnClickListener,
        CountryListCallback, SmsCodeLoginView {
    /**
     * Number of boxes MultiEditLayout is set up with; codeInputListener fires once all of them are
     * filled.
     */
    private static final int SMS_CODE_LENGTH = 4;
    /**
     * Exact length isPhoneValid requires when the area code is "86" or empty, and the input limit
     * set after "86" is chosen in the dialog.
     */
    private static final int CN_PHONE_LENGTH= 11;
    /**
     * Upper bound isPhoneValid accepts for other area codes, and the input limit set after
     * choosing any code other than "86".
     */
    private static final int MAX_PHONE_LENGTH = 20;
    /**
     * Lower bound isPhoneValid accepts for area codes other than "86".
     */
    private static final int MIN_PHONE_LENGTH = 4;
    private EditText phoneInput;
    private MultiEditLayout smsCodeInput;
    private TextView getSmsCodeButton;
    private TextView areaCodeText;
    private TextView areaCodePrefix;
    private TextView forgetPhoneButton;
    private View phoneDivider;
    private ARoundImageView avatarView;
    
    /**
     * True from the SMS request until the countdown reaches zero, login fails or showError runs;
     * while true the text watcher keeps the get-code button disabled even for a valid number.
     */
    private boolean smsWaiting = false;
    private View rootView;
    private CountryCodeDialog countryDialog;
    /**
     * Set only when onCountriesLoaded receives a non-empty list; it is handed to the country
     * dialog only when that dialog is first built.
     */
    private List<CountryInfo> countryCodes;
    /**
     * Copied from config in initViews; while true the text watcher shows the forget button only
     * when the number field is empty.
     */
    private boolean showForgetButton;

    /**
     * Reads the number and area code at the moment the last box is filled and submits only if
     * isPhoneValid passes; for example, area "86" with 10 digits submits nothing.
     */
    private MultiEditLayout.OnEditCompleteListener codeInputListener = new MultiEditLayout.OnEditCompleteListener() {
        @Override
        public void onInputComplete(String input) {
            // Auto-submit when SMS code is complete
            String phoneNum = phoneInput.getText().toString().trim();
            String areaCode = areaCodeText.getText().toString().trim();
            if (isPhoneValid(phoneNum)) {
                submitSmsLogin(phoneNum, input, areaCode);
            }
        }
    };

    public PhoneLoginView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent; initViews then binds every field used by the listeners and
        // callbacks below.
        View view = inflater.inflate(R.layout.layout_ng_login_phone, null, false);
        initViews(view);
        return view;
    }

    /**
     * Runs after each edit and recomputes the forget-button visibility, the divider colour and the
     * get-code button state from the trimmed text.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // check text
            String phoneNum = phoneInput.getText().toString().trim();
            if (showForgetButton) {
                forgetPhoneButton.setVisibility(TextUtils.isEmpty(phoneNum) ? View.VISIBLE : View.GONE);
            }
            if (TextUtils.isEmpty(phoneNum)) {
                // Once the field is emptied the mask set by fillPhoneNumber is dropped, so the
                // next number typed is shown as typed.
                if (phoneInput.getTransformationMethod() != null) {
                    phoneInput.setTransformationMethod(null);
                }
                phoneDivider.setBackgroundColor(phoneDivider.getResources().getColor(R.color.account_text_main));
            } else {
                phoneDivider.setBackgroundColor(phoneDivider.getResources().getColor(
                        R.color.account_text_force));
            }

            // Example: area "86", 11 characters and no pending request enables the button; during
            // a countdown it stays disabled whatever the input.
            boolean phoneValid = !smsWaiting && isPhoneValid(phoneNum);
            getSmsCodeButton.setEnabled(phoneValid);
        }
    };

    /**
     * A delete key on a masked, valid number clears the whole field and removes the mask, and
     * returning true consumes the key; otherwise the key is handled normally.
     */
    private View.OnKeyListener phoneKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            String phoneNum = phoneInput.getText().toString().trim();
            if (keyCode == KeyEvent.KEYCODE_DEL
                    && phoneInput.getTransformationMethod() != null
                    && InputValidator.isValidMobile(phoneNum)) {
                phoneInput.setTransformationMethod(null);
                phoneInput.getText().clear();
                return true;
            }
            return false;
        }
    };

    private Resources getAppResources() {
        return getContext().getResources();
    }

    private void initViews(View view) {
        rootView = view;
        avatarView = view.findViewById(R.id.ac_ic_avatar);
        // One config object supplies the logo settings here and the forget-button settings below.
        AccountFeatureConfig config = SystemConfig.instance().get(AccountFeatureConfig.class);
        if (config.showLogo) {
            avatarView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(config.logoUrl)) {
                avatarView.setImageUri(config.logoUrl);
            }

        } else {
            avatarView.setVisibility(View.GONE);
        }
        phoneInput = view.findViewById(R.id.ac_phone_num_input);
        phoneInput.addTextChangedListener(phoneTextWatcher);
        phoneInput.setOnKeyListener(phoneKeyListener);
        phoneInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        forgetPhoneButton = view.findViewById(R.id.ac_phone_forget);
        showForgetButton = config.showForgetPhoneBtn;
        if (showForgetButton) {
            forgetPhoneButton.setVisibility(View.VISIBLE);
            forgetPhoneButton.setText(config.forgetPhoneBtnText);
            // Logs a phone-code stat with code "2201" when the forget button is shown at setup.
            LoginStatLogger.logPhoneCodeProblem("2201");
        } else {
            forgetPhoneButton.setVisibility(View.GONE);
        }

        // The click listener is attached even when the button starts hidden.
        forgetPhoneButton.setOnClickListener(this);

        phoneDivider = view.findViewById(R.id.view_phone_divider);

        smsCodeInput = view.findViewById(R.id.ac_sms_code_input);
        smsCodeInput.setupEditTexts(SMS_CODE_LENGTH, codeInputListener);
        getSmsCodeButton = view.findViewById(R.id.ac_btn_get_sms_code);
        // Starts disabled; the text watcher enables it once the number passes isPhoneValid.
        getSmsCodeButton.setEnabled(false);
        getSmsCodeButton.setOnClickListener(this);

        areaCodePrefix = view.findViewById(R.id.ac_phone_num_area_code_pre);
        areaCodeText = view.findViewById(R.id.ac_phone_num_area_code);
        // Default area code "86"; the tag holds the short name "CN", which showCountryDialog
        // passes on as the current selection.
        areaCodeText.setText("86");
        areaCodeText.setTag("CN");
        areaCodeText.setOnClickListener(this);
        // Registers for country-code results before asking for them; onDestroyView unregisters.
        ForeignIpPhoneModel.getInstance().registerView(this);
        ForeignIpPhoneModel.getInstance().checkStatus();

    }

    /**
     * Ensures the visit stat is logged once per instance no matter how often onShow runs.
     */
    private boolean statReported = false;

    @Override
    public void onShow() {
        super.onShow();
        if (!statReported) {
            statReported = true;
            LoginStatLogger.logPhoneCodeVisit();

        }
    }

    @Override
    public void showReLogin() {
        getSmsCodeButton.setVisibility(View.VISIBLE);
        getSmsCodeButton.setText(R.string.ac_login_phone_re_get_sms_code);
    }

    @Override
    public void showRequestingSmsCode() {
        // Marks the request as pending so text edits cannot re-enable the button while it runs.
        getSmsCodeButton.setEnabled(false);
        smsWaiting = true;
    }

    @Override
    public void showSmsCodeSent() {
        getSmsCodeButton.setVisibility(View.VISIBLE);
        getSmsCodeButton.setEnabled(false);
        smsCodeInput.setVisibility(View.VISIBLE);
        smsWaiting = true;
    }

    @Override
    public void showGettingSmsCode() {
        // Posted to the view's queue so focus is requested after the current UI work instead of
        // immediately.
        smsCodeInput.post(new Runnable() {
            @Override
            public void run() {
                smsCodeInput.focusFirst();
            }
        });
        getViewModel().startCountDown(new PhoneViewModel.CountdownListener() {
            @Override
            public void onTick(long secsUntilFinished) {
                // A nonzero tick, say 30, shows the waiting string with "30" and keeps the button
                // disabled; the zero tick restores the re-get text, enables the button and clears
                // smsWaiting.
                if (secsUntilFinished != 0) {
                    getSmsCodeButton.setText(getAppResources().getString(
                            R.string.ac_login_phone_wait_sms_code, secsUntilFinished + ""));
                    if (getSmsCodeButton.isEnabled()) {
                        getSmsCodeButton.setEnabled(false);
                    }
                } else {
                    getSmsCodeButton.setText(R.string.ac_login_phone_re_get_sms_code);
                    getSmsCodeButton.setEnabled(true);
                    smsWaiting = false;
                }
            }
        });
        smsWaiting = true;
    }

    @Override
    public void showVerifying() {
        // INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
        getSmsCodeButton.setVisibility(View.INVISIBLE);
        getSmsCodeButton.setEnabled(false);
        smsCodeInput.setVisibility(View.VISIBLE);
        smsWaiting = true;
    }

    @Override
    public void onLoginFailed() {
        getSmsCodeButton.setVisibility(View.VISIBLE);
        getSmsCodeButton.setEnabled(true);
        getSmsCodeButton.setText(R.string.ac_login_phone_re_get_sms_code);
        smsCodeInput.setVisibility(View.VISIBLE);
        // Clears any partly typed code and puts focus on the first box for a fresh entry.
        smsCodeInput.setText("");
        smsCodeInput.focusFirst();
        // This, showError and the end of the countdown clear smsWaiting, which lets the
        // text watcher enable the button again.
        smsWaiting = false;
    }

    @Override
    public void showError(String errMsg, int errCode, Bundle errData) {
        // Re-enables the button whatever the current number is; the text watcher only re-checks
        // validity on the next edit.
        AppContextHelper.toast(errMsg);
        getSmsCodeButton.setEnabled(true);
        smsWaiting = false;
    }

    @Override
    public void showVerifyFailed() {
        // Leaves smsWaiting and the button's enabled state unchanged, so a running countdown still
        // controls when a new code can be requested.
        smsCodeInput.setText("");
        smsCodeInput.focusFirst();
        getSmsCodeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ac_btn_get_sms_code) {
            String phoneNum = phoneInput.getText().toString().trim();
            // Checked again on click, since the button state only reflects the last edit; an
            // invalid number shows a toast instead.
            if (isPhoneValid(phoneNum)) {
                String phoneNumber = phoneInput.getText().toString().trim();
                String areaCode = areaCodeText.getText().toString().trim();
                requestSmsCode(phoneNumber, areaCode);
            } else {
                AppContextHelper.toast("请输入正确的手机号");
            }
        } else if (id == R.id.ac_phone_num_area_code) {
            LoginStatLogger.logPhoneCodeCountry();
            showCountryDialog();
        } else if (id == R.id.ac_phone_forget) {
            //埋点
            LoginStatLogger.logPhoneCodeProblem("2101");
            // Opens the configured forget-phone URL through the SDK's "displayWebPage" view after
            // logging stat code "2101".
            AccountFeatureConfig config = SystemConfig.instance().get(AccountFeatureConfig.class);
            String url = config.forgetPhoneUrl;
            MessageBuilder.openSdkView("displayWebPage", url, null);
        }
    }

    /**
     * Does nothing here; SMS login goes through submitSmsLogin and the view model.
     */
    @Override
    public void login(Bundle params, LoginCallback callback) {
    }

    @Override
    public void showFirstLogin() {
    }

    @Override
    public void showLoginSuccess() {
    }

    @Override
    public void showCountryCodes(List<CountryInfo> countryCodes) {
        // Delegates to onCountriesLoaded so both callbacks update the views the same way.
        onCountriesLoaded(countryCodes);
    }

    @Override
    public void onArgumentsApplied() {
        // Binds this view to the view model before any prefill, so the model can call the show*
        // methods.
        getViewModel().setLoginView(this);
        // PhoneNumber
        if (arguments.containsKey("login_name")) {
            String mobile = arguments.getString("login_name");
            fillPhoneNumber(mobile);
        }
    }

    public void onPause() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ForeignIpPhoneModel.getInstance().unregisterView(this);
    }

    /**
     * Only a non-empty number that passes isValidMobile is filled in and masked; other non-empty
     * input leaves the field text as it is and only drops the mask, and null or empty does
     * nothing. Setting the text fires the text watcher, which updates the get-code button.
     */
    private void fillPhoneNumber(String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            if (InputValidator.isValidMobile(mobile)) {
                phoneInput.setText(mobile);
                phoneInput.setTransformationMethod(AccountMaskUtil.AccountMaskTransformation.getInstance());
            } else {
                phoneInput.setTransformationMethod(null);
            }
        }
    }

    private void requestSmsCode(String phoneNum, String areaCode) {
        // The view model answers through showRequestingSmsCode, showGettingSmsCode or showError.
        getViewModel().startSmsCodeRequest(phoneNum, areaCode);
    }

    private void submitSmsLogin(String phoneNum, String smsCode, String areaCode) {
        // Results come back through showVerifying, onLoginFailed, showVerifyFailed or
        // showLoginSuccess.
        getViewModel().startSmsVerification(phoneNum, smsCode, areaCode);
    }

    @Override
    public void onCountriesLoaded(final List<CountryInfo> countryCodeDTOS) {
        // Posted through UIHandler so the view changes run there whichever thread calls this. A
        // null or empty list hides both area-code views and keeps any earlier list.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean visible = !CollectionUtil.isEmpty(countryCodeDTOS);
                areaCodeText.setVisibility(visible ? View.VISIBLE : View.GONE);
                areaCodePrefix.setVisibility(visible ? View.VISIBLE : View.GONE);
                if (visible) {
                    PhoneLoginView.this.countryCodes = countryCodeDTOS;
                    LoginStatistics.logAreaCodeShown();
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return "验证码登录";
    }

    @Override
    public void setTitleRes(int visible) {
        super.setTitleRes(visible);
        // The argument is a visibility value applied to the avatar as well; the null check covers
        // calls made before initViews has bound it.
        if(avatarView != null)
        {
            avatarView.setVisibility(visible);
        }
    }

    private void showCountryDialog() {
        // The dialog is built once and reused; its dismiss listener copies the selected code and
        // short name back and sets the length limit to 11 for "86" and 20 for anything else.
        if (countryDialog == null) {
            countryDialog = new CountryCodeDialog(getContext());
            countryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (countryDialog != null) {
                        areaCodeText.setText(countryDialog.getSelectedCode());
                        // tag save area code short name;
                        areaCodeText.setTag(countryDialog.getSelectedShortName());
                        if (TextUtils.equals(countryDialog.getSelectedCode(), "86")) {
                            setPhoneMaxLength(CN_PHONE_LENGTH);
                        } else {
                            setPhoneMaxLength(MAX_PHONE_LENGTH);
                        }
                    }
                }
            });
            countryDialog.setCountryList(countryCodes);
        }
        if (!countryDialog.isShowing()) {
            // Each time it is shown, the dialog is seeded with the current code and short-name tag
            // so the current choice is highlighted.
            String shortName = (String) areaCodeText.getTag();
            countryDialog.setSelectedCountry(areaCodeText.getText().toString(), shortName);
            countryDialog.updateListHeight();
            countryDialog.show();
        }
    }

    private void setPhoneMaxLength(int maxLength) {
        if (phoneInput != null && maxLength > 0) {
            // Replaces every existing filter on the field with this single length filter; a
            // non-positive length or an unbound field leaves the filters unchanged.
            phoneInput.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(maxLength)
            });
        }
    }

    /**
     * Counts characters only and does not check that they are digits: with "86" or an empty code
     * exactly 11 passes, and with any other code, for example "44", 4 to 20 characters pass.
     */
    private boolean isPhoneValid(String phoneNum){
        String areaCode = areaCodeText.getText().toString().trim();
        if (!TextUtils.isEmpty(areaCode) && !TextUtils.equals(areaCode, "86")) {
            return (phoneNum.length() >= MIN_PHONE_LENGTH
                    && phoneNum.length() <= MAX_PHONE_LENGTH);
        } else {
            return phoneNum.length() == CN_PHONE_LENGTH;
        }
    }

}

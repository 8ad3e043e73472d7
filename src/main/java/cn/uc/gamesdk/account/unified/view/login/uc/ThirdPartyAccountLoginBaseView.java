/*
 * Builds a vertical login panel with a title bar, an optional tips line, account and password
 * inputs, register and login buttons, and a bottom register link. Sizes and styling come from the
 * UI-config annotations on the fields. Subclasses supply the child views through createChildViews,
 * initLayout arranges them in a fixed order, and bindListeners wires the login, forgot-password
 * and Enter-key handling. A saved record's ticket key can stand in for a typed password and is
 * shown as a masked placeholder. Actions go to the injected controller as numbered messages
 * carrying Params.
 */
package cn.uc.gamesdk.account.unified.view.login.uc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.account.unified.brand.AccountTypes;
import cn.uc.gamesdk.account.unified.brand.BrandAdapter;
import cn.uc.gamesdk.account.unified.constants.LoginMode;
import cn.uc.gamesdk.account.unified.controller.ui.ParamsInitializable;
import cn.uc.gamesdk.account.unified.loginstat.LoginStat;
import cn.uc.gamesdk.account.unified.login.model.AccountLoginHistory;
import cn.uc.gamesdk.account.unified.login.model.AccountRecord;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.model.a.UcidHistory;
import cn.uc.gamesdk.account.unified.login.stragety.UCLogin;
import cn.uc.gamesdk.account.unified.support.InputValidator;
import cn.uc.gamesdk.account.unified.view.textstyle.TextStyler;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.controller.IController;
import cn.uc.gamesdk.lib.sdk.model.Brand;
import cn.uc.gamesdk.lib.ui.view.InputWidget;
import cn.uc.gamesdk.lib.uiconfig.UIConfigable;
import cn.uc.gamesdk.lib.uiconfig.annotations.ButtonConfig;
import cn.uc.gamesdk.lib.uiconfig.annotations.CheckBoxConfig;
import cn.uc.gamesdk.lib.uiconfig.annotations.EditTextConfig;
import cn.uc.gamesdk.lib.uiconfig.annotations.ImageViewConfig;
import cn.uc.gamesdk.lib.uiconfig.annotations.InputWidgetConfig;
import cn.uc.gamesdk.lib.uiconfig.annotations.TextConfig;
import cn.uc.gamesdk.lib.uiconfig.annotations.ViewConfig;
import cn.uc.gamesdk.lib.uiconfig.data.ConfigDataSource;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.device.KeyboardUtil;
import cn.uc.gamesdk.utils.display.ResolutionUtil;
import cn.uc.gamesdk.utils.net.NetWorkUtil;
import cn.uc.gamesdk.utils.text.StringUtil;
import cn.uc.gamesdk.utils.ui.ViewHelper;

/**
 * The -1 and -2 sizes used in these annotations equal Android's LayoutParams.MATCH_PARENT and
 * WRAP_CONTENT values.
 */
@SuppressLint("InlinedApi")
@ViewConfig(width = 320, height = -2,
    bgNormalPath = "bg.9.png", name = "ucLogin.json")
public abstract class ThirdPartyAccountLoginBaseView extends LinearLayout implements
    ParamsInitializable, IController, UIConfigable {
  /**
   * Shown in place of a stored ticket or encrypted password. On login, field text equal to this
   * string makes the code send the record's ticket key instead of the text.
   */
  private static final String MASKED_PASSWORD = "**********";
  @ViewConfig(name = "titleBarConfig", height = 30, width = -1,
      topMargin = 9, leftPadding = PADDING_DP, rightPadding = PADDING_DP)
  protected LinearLayout titleBarLayout;
  @ImageViewConfig(height = -1, width = 50, name = "logoImageViewConfig",
      leftMargin = 6, src = "logo.png")
  protected ImageView logoImageView;
  @TextConfig(name = "titleConfig", width = -2,
      height = -1, textColor = "#ffffff", textSize = 16, text = "uc_login",
      leftMargin = 8)
  protected TextView titleText;
  @ImageViewConfig(name = "titleLineConfig", bgColor = "#20ffffff",
      width = -1, height = 1, topMargin = 9)
  protected ImageView titleLine;
  /**
   * Hidden by default, and attached by addTipsView only when a subclass has created it.
   */
  @TextConfig(name = "tipsConfig", width = -2, height = 26,
      textSize = 12, textColor = "#a0a0a0", textPressColor = "#ffffff", leftMargin = 6,
      topMargin = 10, leftPadding = PADDING_DP, rightPadding = PADDING_DP, visible = false)
  protected TextView tipsText;
  @ViewConfig(name = "inputWidgetsLayout", height = -2,
      width = -1, leftMargin = MARGIN_DP, topMargin = 8,
      rightMargin = MARGIN_DP)
  protected LinearLayout inputWidgetsLayout;
  @InputWidgetConfig(name = "usernameInputWidgetConf",
      width = -1, height = 44,
      bgNormalPath = "", bgFocusPath = "",
      inputEditTextConfig =
      @EditTextConfig(height = -1, layoutWeight = 1.0f, textSize = 16,
          leftPadding = PADDING_DP, textColor = "#000000", hintTextColor = "#b5b5b5",
          hint = "uc_login_hints"),
      checkBoxConfig = @CheckBoxConfig(visible = false),
      labelTextViewConfig = @TextConfig(visible = false),
      rightLabelTextViewConfig = @TextConfig(visible = false),
      rightButtonConfig = @ButtonConfig(width = 40, height = 30,
          bgNormalPath = "input_icon_Arrow.9.png", textSize = 12,
          textColor = "#000000", textPressColor = "#ffffff", rightMargin = 5))
  protected InputWidget accountInput;
  /**
   * The input type hides typed characters. bindListeners makes the right button open the
   * forgot-password flow.
   */
  @InputWidgetConfig(name = "passwordInputWidgetConf",
      width = -1, height = 44,
      bgNormalPath = "", bgFocusPath = "",
      inputEditTextConfig =
          @EditTextConfig(height = -1, layoutWeight = 1.0f, textSize = 16,
              leftPadding = PADDING_DP, textColor = "#000000", hintTextColor = "#b5b5b5",
              inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
              hint = "input_password"),
      checkBoxConfig = @CheckBoxConfig(visible = false),
      labelTextViewConfig = @TextConfig(visible = false),
      rightLabelTextViewConfig = @TextConfig(visible = false),
      rightButtonConfig = @ButtonConfig(width = 66, height = 33,
          bgNormalPath = "btn_white.9.png", bgFocusPath = "btn_white_press.9.png", textSize = 10,
          text = "forget_password", textColor = "#000000", rightMargin = 5))
  protected InputWidget passwordInput;
  @ViewConfig(name = "actionButtonLayoutConfig", height = 44,
      width = -1, leftPadding = PADDING_DP,
      rightPadding = PADDING_DP, topMargin = 14)
  protected LinearLayout actionButtonLayout;
  /**
   * Width 0 with weight 1, like regButton, so the two buttons split the action row equally.
   */
  @ButtonConfig(name = "loginButtonConfig", width = 0, height = -1,
      bgNormalPath = "btn_orange.9.png", bgFocusPath = "btn_orange_press.9.png",
      textColor = "#ffffff", textSize = 16, text = "login", layoutWeight = 1.0f)
  protected Button loginButton;
  @ButtonConfig(name = "regButtonConfig", width = 0, height = -1,
      bgNormalPath = "btn_black.9.png", bgFocusPath = "btn_black_press.9.png",
      textColor = "#ffffff", textSize = 16, text = "onekey_reg", layoutWeight = 1.0f,
      rightMargin = 5)
  protected Button regButton;
  @ViewConfig(name = "bottomLayoutConfig", width = -1,
      height = -2, topMargin = 15, bottomMargin = 15,
      leftPadding = PADDING_DP, rightPadding = PADDING_DP)
  protected LinearLayout bottomLayout;
  @TextConfig(name = "registerConfig", width = -2,
      height = 30, textSize = 12, textColor = "#a0a0a0", textPressColor = "#ffffff",
      text = "quick_reg", icon = "arrow_right.png", iconDirection = 2,
      bgNormalPath = "roundShape", bgFocusPath = "roundShape",
      iconPadding = 5, leftPadding = PADDING_DP, rightPadding = PADDING_DP + 5)
  protected TextView registerText;

  /**
   * Record the panel was filled from. When it is an AccountLoginHistory, buildLoginParams takes
   * its stored login info and ignores the typed account and password.
   */
  protected AccountRecord loginRecord;
  /**
   * Set by bindRecord when a non-empty ticket key sits behind the placeholder. Cleared when the
   * password field gains focus, so any edit is treated as manual input.
   */
  protected boolean passwordAutoFilled = false;

  /**
   * Referenced by the field annotations above. Compile-time constants may be used before their
   * declaration.
   */
  private static final int PADDING_DP = 10;
  private static final int MARGIN_DP = 10;


  protected OnClickListener loginClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      // With no network, a toast is shown and nothing is sent.
      if (!NetWorkUtil.isNetworkAvailable()) {
        AppContextHelper.toast("没有网络!");
        return;
      }

      final int accountType = AccountTypes.getAccountType(Brand.current());
      String password = "";
      LoginMode loginMode = LoginMode.UNKNOW;
      // inputWidgetsLayout is non-null only when createInputWidgets found at least one input, so
      // the password is read only in that case.
      if (inputWidgetsLayout != null) {
        password = passwordInput.getEditText();
        // For example, a record with a ticket key while the field shows the ten-asterisk
        // placeholder sends the ticket key in AUTO_INPUT mode. Typing the placeholder by hand has
        // the same effect while a record is bound.
        if (loginRecord != null && (passwordAutoFilled || MASKED_PASSWORD.equals(password))) {
          password = loginRecord.getTicketKey();
          loginMode = LoginMode.MANUAL_LOGIN_AUTO_INPUT_PSW;
        } else {
          password = passwordInput.getEditText();
          loginMode = LoginMode.MANUAL_LOGIN_MANUAL_INPUT_PSW;
          // An invalid password ends the click without sending anything.
          if (!InputValidator.isValidPassword(accountType, password)) {
            return;
          }
        }
      }
      String account = "";
      // A hidden account input leaves the account empty and skips validation.
      if ((accountInput != null) && (accountInput.getVisibility() == View.VISIBLE)) {
        account = accountInput.getEditText().trim();
        if (!InputValidator.isValidAccount(accountType, account)) {
          return;
        }
      }


      LoginStat.reportLoginEnter("thirdpartyLogin");
      cn.uc.gamesdk.account.unified.stats.LoginStat.reportManualLogin(accountType, "thirdPartyLogin");
      // The keys are 5011 for the login params, 5013 for the account type and 1 for the view type,
      // sent as message 25. The Params is recycled as soon as handleMessage returns.
      Params params = Params.obtain();
      final BaseLoginParams parameter = buildLoginParams(accountType, account, password);
      // This overrides the MANUAL default that buildLoginParams writes, so the auto-filled case is
      // reported with its own mode.
      parameter.setLoginMode(loginMode);
      params.put(5011, parameter);
      params.put(5013, accountType);
      params.put(1, getViewType());
      controller.handleMessage(25, params);
      params.recycle();
    }
  };

  protected OnClickListener forgetPasswordClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      // Forgot-password carries no data, only message 41 with empty Params.
      Params params = Params.obtain();
      controller.handleMessage(41, params);
      params.recycle();
    }
  };
  protected IController controller;


  public ThirdPartyAccountLoginBaseView(Context context, IController controller) {
    super(context);
    this.controller = controller;
  }

  /**
   * The order matters. Child views must exist before the create methods attach them, and each
   * addView appends below the last, which gives the top-to-bottom order.
   */
  protected void initLayout(Context context) {
    setOrientation(LinearLayout.VERTICAL);
    createChildViews(context);
    createTitleViews(context);
    addTipsView(context);
    createInputWidgets(context);
    createActionButtons(context);
    createRegisterView(context);
  }

  @Override
  public void initByParams(Params params) {
    Check.d(params != null);
    // Key 5011 carries prefilled credentials. A plain-text password (encrypt type 0, not a
    // combined password) is shown as-is. Any other password shows the placeholder, which login
    // later recognises by text when loginRecord is set.
    BaseLoginParams parameter = (BaseLoginParams) Params.get(params, 5011,
        null);
    if (parameter != null) {
      accountInput.setEditText(parameter.getAccount());
      if (!StringUtil.isEmpty(parameter.getPassword())) {
        String password;
        if(parameter.getPasswordEncryptType() == 0
            && !UcidHistory.isCombinedPassword(parameter.getPassword())) {
          password = parameter.getPassword();
        } else {
          password = MASKED_PASSWORD;
        }
        passwordInput.setEditText(password);
      }
    }
  }

  /**
   * Fills only the password field and the flag. loginRecord itself is not assigned here.
   */
  protected void bindRecord(AccountRecord record) {
    passwordAutoFilled = !StringUtil.isEmpty(record.getTicketKey());
    if(passwordAutoFilled) {
      passwordInput.mEditText.setText(MASKED_PASSWORD);
    } else {
      passwordInput.mEditText.setText(record.getTicketKey());
    }
  }

  protected void bindListeners() {
    if (loginButton != null) {
      loginButton.setOnClickListener(loginClickListener);
    }
    if (passwordInput != null) {
      passwordInput.mRightButton.setOnClickListener(forgetPasswordClickListener);
      // Clears the masked password as soon as the user starts editing it
      passwordInput.mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          if(hasFocus && passwordAutoFilled) {
            passwordAutoFilled = false;
            passwordInput.mEditText.setText("");
          }
        }
      });
      // Only the first ACTION_DOWN of Enter (repeat count 0) triggers login, so holding the key
      // does not send repeated logins. Other keys return false and keep their normal handling.
      passwordInput.mEditText.setOnKeyListener(new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
          boolean handled = false;
          if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            switch (event.getKeyCode()) {
              case KeyEvent.KEYCODE_ENTER:
                loginClickListener.onClick(loginButton);
                handled = true;
                break;
            }
          }
          return handled;
        }
      });
    }
  }

  @Override
  public void onApplied(ConfigDataSource configSource) {
    // Runs after the config is applied and replaces the configured logo.png with the current
    // brand's logo.
    BrandAdapter.getBrandTools().applyLogo(logoImageView);
  }

  @Override
  public void onChildApplied(View child, ConfigDataSource childConfigSource) {
    String key = null;
    // A TextView passes its current text as the key. An InputWidget instead gets its hint
    // translated here.
    if (child instanceof TextView) {
      key = ((TextView) child).getText().toString();
    } else if (child instanceof InputWidget) {
      TextStyler.translateHint((InputWidget) child);
    }
    applyChildStyle(child, key);
    if (child == registerText) {
      // Resizes the register link's arrow icon to 6 by 10 dp, converted to pixels.
      ViewHelper.correctCompoundIcon((TextView) child, ResolutionUtil.dip2Px(6.0f),
          ResolutionUtil.dip2Px(10.0f));
    } else if(child == passwordInput) {
      if(passwordInput.mRightButton != null) {
        passwordInput.mRightButton.setPadding(0, child.getPaddingTop(), 0, getPaddingBottom());
      }
    }
  }

  /**
   * Always builds new title views, replacing any assigned in createChildViews, so the annotated
   * title fields take the instances created here.
   */
  protected void createTitleViews(Context context) {
    titleBarLayout = new LinearLayout(context);
    titleBarLayout.setOrientation(HORIZONTAL);
    logoImageView = new ImageView(context);
    titleBarLayout.addView(logoImageView);
    titleText = new TextView(context);
    titleText.setGravity(Gravity.CENTER_VERTICAL);
    titleBarLayout.addView(titleText);
    addView(titleBarLayout);
    titleLine = new ImageView(context);
    addView(titleLine);
  }

  protected void addTipsView(Context context) {
    if (tipsText != null) {
      addView(tipsText);
    }
  }

  protected void createInputWidgets(Context context) {
    if (accountInput != null || passwordInput != null) {
      // The returned container is kept in inputWidgetsLayout, which the login listener checks
      // before reading the password.
      inputWidgetsLayout = TextStyler.wrapInContainer(this, accountInput, passwordInput);
    }
  }

  protected void createActionButtons(Context context) {
    actionButtonLayout = new LinearLayout(context);
    actionButtonLayout.setOrientation(HORIZONTAL);
    // The register button is added first, so it sits on the left and login on the right.
    if (regButton != null) {
      LinearLayout.LayoutParams btnLP =
          new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
      actionButtonLayout.addView(regButton, btnLP);
    }
    if (loginButton != null) {
      LinearLayout.LayoutParams btnLP =
          new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
      actionButtonLayout.addView(loginButton, btnLP);
    }
    addView(actionButtonLayout);
  }

  protected void createRegisterView(Context context) {
    if (registerText != null) {
      bottomLayout = new LinearLayout(context);
      bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
      LinearLayout.LayoutParams leftLP =
          new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
      // An empty view with weight 1 takes up the free width and pushes registerText to the right
      // edge.
      bottomLayout.addView(new View(context), leftLP);
      if (registerText != null) {
        registerText.setSingleLine();
        registerText.setGravity(Gravity.CENTER);
        ViewHelper.addWrapContentView(bottomLayout, registerText);
      }
      addView(bottomLayout);
    }
  }

  /**
   * Translates the text of the title, the password widget's button, the login button (as HTML) and
   * the register link. Other children are left as they are.
   */
  protected void applyChildStyle(View view, String key) {
    if (view == titleText) {
      TextStyler.translateText(titleText);
    } else if (view == passwordInput) {
      TextStyler.translateButtonText(passwordInput);
    } else if (view == loginButton) {
      TextStyler.translateToHtml((TextView) view);
    } else if (view == registerText) {
      TextStyler.translateText(registerText);
    }
  }

  /**
   * Used by command 85. Clears the field, focuses it and opens the soft keyboard.
   */
  private void focusPasswordInput() {
    if (passwordInput != null) {
      passwordInput.mEditText.setText("");
      passwordInput.mEditText.requestFocus();
      KeyboardUtil.showInputMethod(passwordInput.mEditText);
    }
  }

  /**
   * Uses a history record's saved login info when there is one. Otherwise only account type 0
   * builds params from the typed values. Any other type fails the Check.d assertion and returns
   * null.
   */
  private BaseLoginParams buildLoginParams(final int accountType, String account, String password) {
    BaseLoginParams parameter = null;
    LoginMode loginMode = LoginMode.MANUAL_LOGIN_MANUAL_INPUT_PSW;
    if (loginRecord instanceof AccountLoginHistory) {
      parameter = UCLogin.LoginParam.from(((AccountLoginHistory) loginRecord).getLoginInfo());
    } else {
      switch (accountType) {
        case 0:
          parameter = UCLogin.LoginParam.fromOriginal(account, password);
          break;
        default:
          Check.d(false, "4399和阿里云不使用这个界面");
          break;
      }
    }
    if (parameter != null) {
      parameter.loginMode = loginMode;
    }
    return parameter;
  }

  /**
   * For message 48 the view type is added under key 5082. Every message, 48 or not, is then
   * forwarded to the controller, whose result is returned.
   */
  @Override
  public boolean handleMessage(int what, Params params) {
    switch (what) {
      case 48:
        params.put(5082, getViewType());
        break;
      default:
        break;
    }
    return controller.handleMessage(what, params);
  }

  /**
   * Returns true only for command 85 and false for every other command.
   */
  @Override
  public boolean processCommand(int command, Params params) {
    boolean isProcessFinished = true;
    switch (command) {
      case 85:
        focusPasswordInput();
        break;
      default:
        isProcessFinished = false;
        break;
    }
    return isProcessFinished;
  }


  /**
   * Must create the annotated child views. addTipsView, createInputWidgets, createActionButtons
   * and createRegisterView skip fields left null.
   */
  protected abstract void createChildViews(Context context);

  /**
   * Sent with login params under key 1 and with message 48 under key 5082.
   */
  protected abstract int getViewType();
}

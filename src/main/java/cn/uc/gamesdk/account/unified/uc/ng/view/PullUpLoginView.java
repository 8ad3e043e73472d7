/*
 * Quick-login page that logs in through another app via the bound NGPullupViewModel. If a pull-up
 * result is already held, the login button tries a silent login; otherwise it starts a new
 * pull-up. The other link dismisses the pull-up path. updateButtonText switches the button between
 * a two-line label carrying the held display name and a plain label.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cn.uc.gamesdk.account.unified.uc.ng.pullup.LoginCallback;
import cn.uc.gamesdk.account.unified.uc.ng.pullup.PullupAuthData;
import cn.uc.gamesdk.account.unified.uc.ng.pullup.PullupLoginData;
import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatLogger;
import cn.uc.gamesdk.account.unified.uc.ng.viewmodel.NGPullupViewModel;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.sdk.model.Brand;

public class PullUpLoginView extends LoginMethodView<NGPullupViewModel> implements View.OnClickListener {

    private Button loginButton;

    public PullUpLoginView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_ng_login_pull_up, null, false);
        loginButton = view.findViewById(R.id.ac_pullup_login);
        loginButton.setOnClickListener(this);
        view.findViewById(R.id.ac_pullup_tv_other).setOnClickListener(this);
        // The label depends on whether the current brand equals exactly "NGBOX".
        if ("NGBOX".equals(Brand.current())) {
            loginButton.setText("九游秒玩版快速登录");
        } else {
            loginButton.setText("九游APP快速登录");
        }

        // The visit stat is logged on every getView call, that is, each time the pager creates
        // this page.
        LoginStatLogger.logQuickLoginVisit();
        return view;
    }

    @Override
    public String getPageName() {
        return "快速登录";
    }

    /**
     * Needs getView to have run first, since getView assigns loginButton, and needs a bound view
     * model.
     */
    public void updateButtonText() {
        if (getViewModel().hasPullUpResult()) {
            PullupAuthData silentLoginInfo = getViewModel().getPullUpResult();
            SpannableString spannableString = new SpannableString(silentLoginInfo.displayName + "\n九游APP一键授权登录");
            // The spans index into the display name, a newline, and an 11-character label. For a
            // name of length 3, the name spans 0..3 at 16dp, the newline sits at 3, and the label
            // spans 4..15 with 10dp text and the foreground color.
            int nameLength = silentLoginInfo.displayName.length();
            AbsoluteSizeSpan nameSpan = new AbsoluteSizeSpan(16, true);
            spannableString.setSpan(nameSpan, 0, nameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan labelSpan = new AbsoluteSizeSpan(10, true);
            spannableString.setSpan(labelSpan, nameLength + 1, nameLength + 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#CCFFFFFF"));
            spannableString.setSpan(foregroundColorSpan, nameLength + 1, nameLength + 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            loginButton.setText(spannableString);
        } else {
            loginButton.setText("九游APP快速登录");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_pullup_login:
                // With a held result, silent login is tried first. On a null or unsuccessful
                // reply, the held result is dropped and a fresh pull-up starts with true. Without
                // a held result, pullUpLogin is called with false.
                if (getViewModel().hasPullUpResult()) {
                    getViewModel().requestSilentLogin(getContext(), new LoginCallback<PullupLoginData>() {
                        @Override
                        public void onResult(PullupLoginData data) {
                            if (data != null && data.success) {
                                getViewModel().silentLoginWithCode(data.code);
                            } else {
                                getViewModel().clearPullUpResult();
                                getViewModel().pullUpLogin(true);
                            }
                        }
                    });
                } else {
                    getViewModel().pullUpLogin(false);
                }
                break;
            case R.id.ac_pullup_tv_other:
                // Tells the view model the pull-up was dismissed and records the click through
                // LoginStatLogger.
                getViewModel().onPullUpDismissed();
                LoginStatLogger.logQuickLoginPhoneCode();
                break;
            default:
                break;
        }
    }
}

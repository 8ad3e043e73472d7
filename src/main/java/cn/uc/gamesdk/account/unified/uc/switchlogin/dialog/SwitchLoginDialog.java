/*
 * Shows a non-cancelable dialog after an account switch fails, with its text and buttons chosen
 * from an error code. showErrorDialog maps the code to an ErrorCommand, wraps it in a
 * DialogViewHolder that builds the view and binds the buttons, and puts that view into one reused
 * SdkDialog. Each click goes through handleCommand, which logs a stat and then closes the dialog,
 * retries the switch, exits the game or launches another app. The DismissCallback is fired once
 * and then cleared, and while it is unset a click cannot close the dialog.
 */
package cn.uc.gamesdk.account.unified.uc.switchlogin.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.tools.BundleBuilder;
import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.brand.BrandAdapter;
import cn.uc.gamesdk.account.unified.model.SwitchCpAccountInfo;
import cn.uc.gamesdk.account.unified.uc.switchlogin.stat.SwitchLoginStat;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.activity.ActivityCache;
import cn.uc.gamesdk.lib.dialog.SdkDialog;
import cn.uc.gamesdk.lib.ng.pullup.scheme.NGSchemeLauncher;
import cn.uc.gamesdk.utils.display.DisplayUtil;
import cn.uc.gamesdk.utils.display.ResolutionUtil;

public class SwitchLoginDialog {

    /**
     * Cleared after its first use in dismissDialog. While it is null, dismissDialog does nothing.
     */
    private DismissCallback listener;

    /**
     * Created on the first showErrorDialog and reused, so later calls only replace its content
     * view.
     */
    private SdkDialog dialog;

    /**
     * Codes read by createDialogStyle. Any other value falls through to the retry layout.
     */
    public interface ErrorCode {

        int CODE_FROZEN = 1;            //账号被冻结

        int CODE_ANTI_ADDICTION = 2;    //账号防沉迷

        int CODE_LOGIN_FAILED = 3;      //登录游戏失败

        int CODE_CALLBACK_FAILED = 4;   //游戏回调失败

        int CODE_EXIT_GAME = 5;         //退出游戏

        int CODE_ABNORMAL = 6;       //账号异常

        int CODE_ABNORMAL_DEFAULT = 6;  //账号异常

    }

    public SwitchLoginDialog() {

    }

    /**
     * Codes 1 to 5 pass errorInfo to their command. The abnormal code ignores it and uses a fixed
     * message. Any other code, such as 0 or 7, gets a LoginRetryCommand with an empty string, so
     * that command falls back to its built-in retry text.
     */
    public DialogStyle createDialogStyle(int errorCode, String errorInfo) {
        ErrorCommand command = null;
        switch (errorCode) {
            case ErrorCode.CODE_ABNORMAL:
                command = new AbnormalAccountCommand();
                break;
            case ErrorCode.CODE_LOGIN_FAILED:
                command = new LoginFailedCommand(errorInfo);
                break;
            case ErrorCode.CODE_ANTI_ADDICTION:
                command = new AntiAddictionCommand(errorInfo);
                break;
            case ErrorCode.CODE_FROZEN:
                command = new FrozenAccountCommand(errorInfo);
                break;
            case ErrorCode.CODE_CALLBACK_FAILED:
                command = new CallbackFailedCommand(errorInfo);
                break;
            case ErrorCode.CODE_EXIT_GAME:
                command = new ExitGameCommand(errorInfo);
                break;
            default:
                command = new LoginRetryCommand("");
                break;
        }
        return new DialogViewHolder(command);
    }

    /**
     * Returns without showing anything unless the cached shell object is an Activity, because
     * SdkDialog is built on one. Back-key and outside-tap cancelling are turned off, so only the
     * buttons can close the dialog.
     */
    public void showErrorDialog(int errorCode, String errorInfo) {
        if (ActivityCache.shellActivityCache == null
                || !(ActivityCache.shellActivityCache instanceof Activity)) {
            return;
        }
        if (dialog == null) {
            dialog = new SdkDialog((Activity) ActivityCache.shellActivityCache);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        // A new content view is built on every call, so each showing sends its button exposure
        // stats again.
        DialogStyle style = createDialogStyle(errorCode, errorInfo);
        View contentView = style.getContentView();
        // The holder's fixed size is applied to the root view before the view goes into the
        // dialog.
        contentView.setLayoutParams(style.getLayoutParams());
        dialog.setContentView(contentView);
        dialog.show();
    }


    /**
     * Every click is logged before its action runs. Each action first calls dismissDialog, so the
     * callback fires before any exit, retry or app launch.
     */
    private void handleCommand(int cmdAction, boolean isCallbackTimeout, String errorInfo) {
        SwitchLoginStat.reportFailureClick(cmdAction,isCallbackTimeout,errorInfo);
        switch (cmdAction) {
            case ErrorCommand.ACTION_CLOSE:
                dismissDialog();
                break;
            case ErrorCommand.ACTION_BACK_TO_APP:
                dismissDialog();
                launchNgScheme();
                break;
            case ErrorCommand.ACTION_RETRY:
                dismissDialog();
                onDismiss();
                break;
            case ErrorCommand.ACTION_EXIT:
                dismissDialog();
                exitGame();
                break;
            default:
                break;
        }
    }

    /**
     * Retries by sending the switch bundle stored in SwitchCpAccountInfo as a framework message.
     * If no bundle is stored, it calls dismissDialog. On the retry path that call returns false,
     * because the callback was already cleared just before.
     */
    private void onDismiss() {
        if (SwitchCpAccountInfo.getInstance().getBundle() == null) {
            dismissDialog();
        } else {
            Bundle retryBundle = new BundleBuilder()
                    .putAll(SwitchCpAccountInfo.getInstance().getBundle())
                    .create();
            FrameworkFacade.sendMessage("account_unified_switch_cp_account_from_ng", retryBundle);
        }
    }

    /**
     * With no callback set, returns false and leaves the dialog on screen. Otherwise it notifies
     * the callback, clears it so that a second call cannot notify twice, and dismisses the dialog
     * if one was created.
     */
    private boolean dismissDialog() {
        if (listener == null) {
            return false;
        } else {
            listener.onDismiss();
            listener = null;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        return true;
    }

    /**
     * The message names this dialog as the source of the forced exit.
     */
    private void exitGame() {
        Bundle params = new Bundle();
        params.putString("from", "switch_cp_error_dialog");
        FrameworkFacade.sendMessage("exit_force_exit", params);
    }


    /**
     * Reached only through ACTION_BACK_TO_APP, which ExitGameCommand offers only when
     * BrandAdapter.isUsingDefault() is true.
     */
    private void launchNgScheme() {
        new NGSchemeLauncher().pullUp();
    }

    /**
     * Must be set before a button is clicked, or the click cannot close the dialog. It is used
     * only once.
     */
    public void setDismissCallback(DismissCallback listener) {
        this.listener = listener;
    }


    /**
     * Describes one dialog layout: a title, a message, and two buttons, each with text and an
     * action code. An empty button text hides that button, and ACTION_NONE means the button has
     * nothing to run.
     */
    public interface ErrorCommand {

        int ACTION_NONE = -1;
        int ACTION_CLOSE = 0;
        int ACTION_RETRY = 1;
        int ACTION_EXIT = 2;
        int ACTION_BACK_TO_APP = 3;

        String getTitle();

        String getMessage();

        String getLeftText();

        String getRightText();

        int getLeftAction();

        int getRightAction();

    }

    /**
     * The message is fixed. The right button's text is empty, so only the left, closing button is
     * shown.
     */
    class AbnormalAccountCommand implements ErrorCommand {

        private String message = "账号异常，无法使用该账号启动游戏";

        public AbnormalAccountCommand() {

        }

        @Override
        public String getTitle() {
            return "账号切换失败";
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public String getLeftText() {
            return "不切了，用原账号登录";
        }

        @Override
        public String getRightText() {
            return "";
        }

        @Override
        public int getLeftAction() {
            return ACTION_CLOSE;
        }

        @Override
        public int getRightAction() {
            return ACTION_RETRY;
        }
    }

    /**
     * Uses errorInfo as the message when it is non-empty, else a default frozen-account text. Only
     * the right, closing button is shown.
     */
    class FrozenAccountCommand implements ErrorCommand {

        private String errorInfo;

        public FrozenAccountCommand(String errorInfo) {
            this.errorInfo = errorInfo;
        }

        @Override
        public String getTitle() {
            return "账号切换失败";
        }


        @Override
        public String getMessage() {
            return TextUtils.isEmpty(errorInfo) ? "该账号已被冻结，无法使用该账号启动游戏"
                    : errorInfo;
        }

        @Override
        public String getLeftText() {
            return "";
        }

        @Override
        public String getRightText() {
            return "不切了，用原账号登录";
        }

        @Override
        public int getLeftAction() {
            return ACTION_NONE;
        }

        @Override
        public int getRightAction() {
            return ACTION_CLOSE;
        }
    }

    /**
     * Same buttons as the frozen case, with a default anti-addiction message.
     */
    class AntiAddictionCommand implements ErrorCommand {

        private String errorInfo;

        public AntiAddictionCommand(String errorInfo) {
            this.errorInfo = errorInfo;
        }

        @Override
        public String getTitle() {
            return "账号切换失败";
        }


        @Override
        public String getMessage() {
            return TextUtils.isEmpty(errorInfo) ? "该账号处于防沉迷限制中，无法使用该账号启动游戏"
                    : errorInfo;

        }

        @Override
        public String getLeftText() {
            return "";
        }

        @Override
        public String getRightText() {
            return "不切了，用原账号登录";
        }

        @Override
        public int getLeftAction() {
            return ACTION_NONE;
        }

        @Override
        public int getRightAction() {
            return ACTION_CLOSE;
        }
    }

    /**
     * The right button keeps its retry action, but its empty text hides it, so only the closing
     * button is shown.
     */
    class LoginFailedCommand implements ErrorCommand {

        private String errorInfo;

        public LoginFailedCommand(String errorInfo) {
            this.errorInfo = errorInfo;
        }

        @Override
        public String getTitle() {
            return "账号登录失败";
        }


        @Override
        public String getMessage() {
            return TextUtils.isEmpty(errorInfo) ? "账号登录游戏失败" : errorInfo;
        }

        @Override
        public String getLeftText() {
            return "不切了，用原账号登录";
        }

        @Override
        public String getRightText() {
            return "";
        }

        @Override
        public int getLeftAction() {
            return ACTION_CLOSE;
        }

        @Override
        public int getRightAction() {
            return ACTION_RETRY;
        }
    }

    /**
     * Shows both buttons: close on the left and retry on the right. DialogViewHolder checks for
     * this type to tag its stats as callback_failed.
     */
    class CallbackFailedCommand implements ErrorCommand {

        private String errorInfo;


        public CallbackFailedCommand(String errorInfo) {
            this.errorInfo = errorInfo;
        }

        @Override
        public String getTitle() {
            return "账号登录失败";
        }


        @Override
        public String getMessage() {
            return TextUtils.isEmpty(errorInfo) ? "账号登录游戏失败，请重试" : errorInfo;
        }

        @Override
        public String getLeftText() {
            return "不切了，回游戏";
        }

        @Override
        public String getRightText() {
            return "再切一次";
        }

        @Override
        public int getLeftAction() {
            return ACTION_CLOSE;
        }

        @Override
        public int getRightAction() {
            return ACTION_RETRY;
        }
    }

    /**
     * Has the same texts and actions as CallbackFailedCommand. Its stats are tagged switch_failed,
     * because the holder checks only for CallbackFailedCommand.
     */
    class LoginRetryCommand implements ErrorCommand {

        private String errorInfo;

        public LoginRetryCommand(String errorInfo) {
            this.errorInfo = errorInfo;
        }

        @Override
        public String getTitle() {
            return "账号登录失败";
        }


        @Override
        public String getMessage() {
            return TextUtils.isEmpty(errorInfo) ? "账号登录游戏失败，请重试" : errorInfo;

        }

        @Override
        public String getLeftText() {
            return "不切了，回游戏";
        }

        @Override
        public String getRightText() {
            return "再切一次";
        }

        @Override
        public int getLeftAction() {
            return ACTION_CLOSE;
        }

        @Override
        public int getRightAction() {
            return ACTION_RETRY;
        }
    }

    /**
     * The left button always exits the game. If BrandAdapter.isUsingDefault() is true, the right
     * button shows with ACTION_BACK_TO_APP. Otherwise it gets empty text and ACTION_NONE, so only
     * the exit button is shown.
     */
    class ExitGameCommand implements ErrorCommand {

        private String errorInfo;

        public ExitGameCommand(String errorInfo) {
            this.errorInfo = errorInfo;
        }

        @Override
        public String getTitle() {
            return "账号登录失败";
        }


        @Override
        public String getMessage() {
            return TextUtils.isEmpty(errorInfo) ? "抱歉，账号登录失败，请退出游戏"
                    + "或返回九游完成手动切换" : errorInfo;
        }

        @Override
        public String getLeftText() {
            return "退出游戏";
        }

        @Override
        public String getRightText() {
            // hidden when the right button has no action to run
            return BrandAdapter.isUsingDefault() ? "返回九游" : "";
        }

        @Override
        public int getLeftAction() {
            return ACTION_EXIT;
        }

        @Override
        public int getRightAction() {
            return BrandAdapter.isUsingDefault() ? ACTION_BACK_TO_APP : ACTION_NONE;
        }
    }


    /**
     * Turns an ErrorCommand into the dialog's view and size. It inflates a new view on each call
     * and sends clicks back to the outer handleCommand.
     */
    private class DialogViewHolder implements DialogStyle {

        private ErrorCommand command;

        public DialogViewHolder(ErrorCommand uiCmdConfig) {
            this.command = uiCmdConfig;
        }

        @Override
        public View getContentView() {
            // Inflated from the bundle's context with no parent, so its size comes from
            // getLayoutParams once showErrorDialog applies it.
            View contentView = LayoutInflater.from(BundleApp.getInstance().getContext())
                    .inflate(R.layout.layout_ng_confirm_dialog, null, false);

            TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);

            TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);

            TextView btnLeft = (TextView) contentView.findViewById(R.id.btn_cancel);

            TextView btnRight = (TextView) contentView.findViewById(R.id.btn_ok);

            tvTitle.setText(command.getTitle());
            tvContent.setText(command.getMessage());

            // Computed once, so the exposure and click stats from this view all carry the same
            // callback_failed or switch_failed tag.
            final boolean isCallbackFailed = command instanceof CallbackFailedCommand;

            // Each visible button sends one exposure stat as it is bound and a hidden button sends
            // none. For example, the frozen dialog reports only its close button.
            if (TextUtils.isEmpty(command.getLeftText())) {
                btnLeft.setVisibility(View.GONE);
            } else {
                btnLeft.setVisibility(View.VISIBLE);
                btnLeft.setText(command.getLeftText());
                SwitchLoginStat.reportFailureExposure(command.getLeftAction(),isCallbackFailed,command.getMessage());
            }

            if (TextUtils.isEmpty(command.getRightText())) {
                btnRight.setVisibility(View.GONE);
            } else {
                btnRight.setVisibility(View.VISIBLE);
                btnRight.setText(command.getRightText());
                SwitchLoginStat.reportFailureExposure(command.getRightAction(),isCallbackFailed,command.getMessage());
            }

            // The listener is set even on a hidden button. The action is read from the command
            // when the click happens.
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCommand(command.getLeftAction(), isCallbackFailed, command.getMessage());
                }
            });

            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCommand(command.getRightAction(), isCallbackFailed, command.getMessage());
                }
            });

            return contentView;
        }

        @Override
        public ViewGroup.LayoutParams getLayoutParams() {
            // Both orientations get the same 288 by 187 dp size, converted to pixels.
            return DisplayUtil.isPortrait()? new ViewGroup.LayoutParams(ResolutionUtil.dip2Px(288), ResolutionUtil.dip2Px(187)):
                    new ViewGroup.LayoutParams(ResolutionUtil.dip2Px(288), ResolutionUtil.dip2Px(187));

        }
    }

    /**
     * Supplies what showErrorDialog puts in the dialog: a content view and the layout params
     * applied to it.
     */
    public interface DialogStyle {

        View getContentView();

        ViewGroup.LayoutParams getLayoutParams();

    }

    /**
     * Called once when a button closes the dialog, before that button's exit, retry or app launch
     * runs.
     */
    public interface DismissCallback {

        void onDismiss();

    }

}

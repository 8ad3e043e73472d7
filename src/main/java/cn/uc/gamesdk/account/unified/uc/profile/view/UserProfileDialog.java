/*
 * Hosts a UserProfileUpdateView in an SDK dialog that is dismissed once the view reports a
 * finished update. show(Bundle) picks the arguments, applies the "cancelable" flag, shows the
 * dialog and then lets the view initialise from the arguments. Back presses close the dialog only
 * when it is cancelable, and they report a completion stat first. The show and dismiss listeners
 * are wrapped so that profile page tracking fires around the caller's listener.
 */
package cn.uc.gamesdk.account.unified.uc.profile.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.uc.profile.stats.ProfileStat;
import cn.uc.gamesdk.account.unified.uc.profile.stats.ProfileTrack;
import cn.uc.gamesdk.lib.dialog.SdkDialog;

/**
 * 用户资料修改弹层
 */
public class UserProfileDialog extends SdkDialog {
    /**
     * An empty default, so a missing bundle still yields cancelable as false.
     */
    private Bundle args = new Bundle();
    private UserProfileUpdateView profileView;

    private boolean cancelable;
    private DialogVirtualViewImpl virtualView;

    public UserProfileDialog(Activity activity) {
        super(activity);
        init();
    }

    public UserProfileDialog(Activity activity, int theme) {
        super(activity, theme);
        init();
    }

    private void init() {
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        if (profileView == null) {
            createView();
        }

        setContentView(profileView);

        if (virtualView == null) {
            virtualView = new DialogVirtualViewImpl("profile");
        }
    }

    private void createView() {
        Context context = BundleApp.getInstance().getContext();
        profileView = new UserProfileUpdateView(context);
        // A finished update closes the dialog through the normal dismiss path, which runs the
        // wrapped dismiss listener.
        profileView.setViewCallback(new UserProfileUpdateView.ProfileUpdateCallback() {
            @Override
            public void onUpdated() {
                UserProfileDialog.this.dismiss();
            }
        });
    }

    private void applyCancelable(boolean cancelable) {
        this.setCancelable(cancelable);
    }

    /**
     * A null or empty bundle keeps the previous arguments rather than clearing them.
     */
    public void show(Bundle bundle) {
        if (bundle != null && !bundle.isEmpty()) {
            this.args = bundle;
        }

        cancelable = this.args.getBoolean("cancelable");
        applyCancelable(cancelable);

        this.show();

        // The view is initialised only after the dialog is showing.
        if (profileView != null) {
            profileView.initFromBundle(this.args);
        }
    }

    @Override
    public boolean needVirtualViewTrack() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // A non-cancelable dialog swallows back presses, so it must be closed through an update or
        // dismissed from code.
        if (cancelable) {
            ProfileStat.reportCompleted();
            super.onBackPressed();
        }
    }

    @Override
    public void setOnShowListener(final OnShowListener listener) {
        // The appear event is tracked before the caller's listener, and only once some listener,
        // even a null one, has been set.
        super.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ProfileTrack.trackPageAppear();
                if (listener != null) {
                    listener.onShow(dialog);
                }
            }
        });
    }

    @Override
    public void setOnDismissListener(final OnDismissListener listener) {
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(dialog);
                }
                // The disappear event is tracked after the caller's dismiss listener has run.
                ProfileTrack.trackPageDisappear();
            }
        });
    }
}

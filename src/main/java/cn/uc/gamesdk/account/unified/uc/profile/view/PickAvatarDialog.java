/*
 * Hosts a PickAvatarView in an SDK dialog and gives the dialog its own virtual view entry. The
 * constructor builds the view with the BundleApp context, wires its callbacks and sets it as the
 * content. show(Bundle) then picks the arguments and applies the "cancelable" flag. It shows the
 * dialog and only after that hands the same arguments to the view, which starts loading
 * suggestions. The view's close callback dismisses the dialog, and its selection callback goes to
 * the registered AvatarResultListener. The show and dismiss listeners are wrapped so that page
 * appear and disappear tracking fires around the caller's listener.
 */
package cn.uc.gamesdk.account.unified.uc.profile.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.uc.profile.stats.PickAvatarTrack;
import cn.uc.gamesdk.account.unified.uc.profile.stats.ProfileStat;
import cn.uc.gamesdk.lib.dialog.SdkDialog;

/**
 * 修改头像弹层
 */
public class PickAvatarDialog extends SdkDialog {
    /**
     * Defaults to an empty bundle, so show(null) still works and reads "cancelable" as false.
     */
    private Bundle args = new Bundle();
    private PickAvatarView avatarView;

    private AvatarResultListener resultListener;
    private boolean cancelable;
    private DialogVirtualViewImpl virtualView;

    public PickAvatarDialog(Activity activity) {
        super(activity);
        init();
    }

    public PickAvatarDialog(Activity activity, int theme) {
        super(activity, theme);
        init();
    }

    private void init() {
        // This default is only temporary, because show(Bundle) replaces it with the "cancelable"
        // argument.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        if (avatarView == null) {
            createView();
        }
        setContentView(avatarView);

        if (virtualView == null) {
            virtualView = new DialogVirtualViewImpl("profile");
        }
    }

    private void createView() {
        Context context = BundleApp.getInstance().getContext();
        avatarView = new PickAvatarView(context);
        avatarView.setViewCallback(new PickAvatarView.ViewCallback() {
            @Override
            public void onClose() {
                dismiss();
            }

            @Override
            public void onAvatarSelected(int type, String avatarUrl) {
                // With no listener registered, the selection made on close is dropped.
                if (resultListener != null) {
                    resultListener.onAvatarPicked(avatarUrl, avatarUrl);
                }
            }
        });
    }

    private void applyCancelable(boolean cancelable) {
        this.setCancelable(cancelable);
    }

    /**
     * A null or empty bundle keeps the previous arguments. For example, after show(b1), a later
     * show(null) reuses b1, and a first show(null) uses the empty default.
     */
    public void show(Bundle bundle) {
        if (bundle != null && !bundle.isEmpty()) {
            this.args = bundle;
        }

        cancelable = this.args.getBoolean("cancelable");
        applyCancelable(cancelable);

        // The dialog is shown first, and the view gets its arguments afterwards, which starts the
        // suggestion request and the loading indicator.
        this.show();

        if (avatarView != null) {
            avatarView.applyArguments(this.args);
        }
    }

    @Override
    public boolean needVirtualViewTrack() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // When the dialog is not cancelable, back presses are ignored entirely. Otherwise the
        // completion stat is reported before the normal dismiss.
        if (cancelable) {
            ProfileStat.reportCompleted();
            super.onBackPressed();
        }
    }

    @Override
    public void setOnShowListener(final OnShowListener listener) {
        // Tracking only fires once some caller has set a listener, even a null one. The appear
        // event is sent before the caller's listener runs.
        super.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                PickAvatarTrack.trackPageAppear();
                if (listener != null) {
                    listener.onShow(dialog);
                }
            }
        });
    }

    @Override
    public void setOnDismissListener(final OnDismissListener listener) {
        // Here the order is reversed: the caller's listener runs first, then the disappear event
        // is tracked.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(dialog);
                }
                PickAvatarTrack.trackPageDisappear();
            }
        });
    }

    public void setOnPickAvatarResultListener(AvatarResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * Called from the view's close path with the URL of the selected cell, which may be empty.
     */
    public interface AvatarResultListener {
        void onAvatarPicked(String avatarUrl, String avatarThumbnailUrl);
    }
}

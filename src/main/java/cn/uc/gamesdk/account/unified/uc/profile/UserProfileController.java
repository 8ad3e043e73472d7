/*
 * Decides whether to show the profile dialog for nickname and avatar, and shows the avatar picker
 * dialog; both dialogs open over the top activity. showProfileIfNeeded asks the model, from a
 * network thread, whether the user must set info. The model answers on the UI thread, and only a
 * result with both needSetInfo and useSuggestNickName set leads to showProfileDialog, which posts
 * dialog creation back to the UI thread. The profile dialog's show and dismiss listeners open a
 * ProfileStat session, fire web view events and toggle the SDK-wide editing flag in pairs. An
 * inner receiver subscribes to the global event pipeline when the controller is built and starts
 * the same check for new users after login.
 */
package cn.uc.gamesdk.account.unified.uc.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.uc.gamesdk.account.unified.uc.profile.model.NeedSetInfoResult;
import cn.uc.gamesdk.account.unified.uc.profile.model.UserProfileModel;
import cn.uc.gamesdk.account.unified.uc.profile.stats.PickAvatarTrack;
import cn.uc.gamesdk.account.unified.uc.profile.stats.ProfileStat;
import cn.uc.gamesdk.account.unified.uc.profile.view.PickAvatarDialog;
import cn.uc.gamesdk.account.unified.uc.profile.view.UserProfileDialog;
import cn.uc.gamesdk.lib.activity.ActivityCache;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.context.SDKContext;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.sdk.User;
import cn.uc.gamesdk.lib.task.TaskPool;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPipeline;
import cn.uc.gamesdk.lib.vm.event.Subscribe;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.activity.ActivityDetector;
import cn.uc.gamesdk.webview.bridge.webview.event.SdkWebViewEvent;

public class UserProfileController {
    /**
     * Created on the first showProfileIfNeeded call and reused afterwards; pickAvatar never
     * touches it.
     */
    private UserProfileModel model;

    /**
     * Built together with the controller, so each controller instance passes its own receiver to
     * the global pipeline.
     */
    private EventReceiver eventReceiver = new EventReceiver();

    /**
     * Scene: 取 bundle 的 "scene", 默认"ugc"
     *
     * @param bundle
     */
    public void showProfileIfNeeded(final Bundle bundle) {
        // The second check inside the class lock keeps two callers racing here from each building
        // a model.
        if (model == null) {
            synchronized (UserProfileController.class) {
                if (model == null)
                    model = new UserProfileModel();
            }
        }
        TaskPool.postNetworkTaskNormal(new Runnable() {
            @Override
            public void run() {
                // The login path passes "reg" here; other callers that omit the key fall through
                // to the default.
                String scene = bundle.getString("scene", "ugc");
                // getNeedSetInfo posts its own network task and delivers the callback on the UI
                // thread, so this outer task only reads the bundle. The callback must stay an
                // anonymous subclass with a concrete type argument, because the model reads the
                // result class from it.
                model.getNeedSetInfo(scene, new UserProfileModel.SimpleCallback<NeedSetInfoResult>() {
                    @Override
                    public void onSuccess(NeedSetInfoResult result) {
                        // Both flags must be true; a user who needs to set info but has
                        // useSuggestNickName false gets no dialog.
                        if (result.needSetInfo && result.useSuggestNickName) {
                            showProfileDialog(bundle);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        // A failure is only logged; no dialog is shown and nothing retries.
                        UCLog.warn("getNeedSetInfo fail ~ code: " + code + " - msg: " + errorMsg);
                    }
                });
            }
        });
    }

    private void showProfileDialog(final Bundle bundle) {
        // Without a cached shell activity the method does nothing and the caller is not told.
        if (ActivityCache.shellActivityCache != null) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The dialog attaches to whichever activity is on top when the posted
                        // runnable runs, not when the check started.
                        Activity topActivity = ActivityDetector.getTopActivityByReflection();
                        final UserProfileDialog dialog = new UserProfileDialog(topActivity);
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                // statFrom defaults to 0, and the login path sets 1. The session
                                // must start before any other ProfileStat report, because
                                // startSession resets its shared state.
                                int from = bundle.getInt("statFrom", 0);
                                ProfileStat.startSession(from);
                                SdkWebViewEvent.fireEvent("sdk_event_user.profile.show");
                                // Set true on show and cleared on dismiss, so the flag follows the
                                // dialog's visible life.
                                SDKContext.setUserProfileEditing(true);
                            }
                        });
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                SdkWebViewEvent.fireEvent("sdk_event_user.profile.dismiss");
                                SDKContext.setUserProfileEditing(false);
                            }
                        });
                        // The whole bundle goes to the dialog, including keys such as "cancelable"
                        // that this class does not read.
                        dialog.show(bundle);
                    } catch (Exception e) {
                        // ignored
                    }
                }
            });

        }
    }

    /**
     * Public entry for the avatar picker; unlike showProfileIfNeeded, it makes no server check
     * before trying to show the dialog.
     */
    public void pickAvatar(final Bundle bundle, final IResultListener resultListener) {
        showPickAvatarDialog(bundle, resultListener);
    }

    private void showPickAvatarDialog(final Bundle bundle, final IResultListener resultListener) {
        if (ActivityCache.shellActivityCache != null) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Activity topActivity = ActivityDetector.getTopActivityByReflection();
                        final PickAvatarDialog dialog = new PickAvatarDialog(topActivity, 1000);
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                int from = bundle.getInt("statFrom", 0);
                                PickAvatarTrack.trackPickerShown();
                            }
                        });
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        });
                        // Repackages the picked URLs under "avatarUrl" and "avatarThumbnailUrl"
                        // for the caller, so resultListener must be non-null once a pick happens.
                        dialog.setOnPickAvatarResultListener(new PickAvatarDialog.AvatarResultListener() {
                            @Override
                            public void onAvatarPicked(String avatarUrl, String thumbSelf) {
                                Bundle b = new Bundle();
                                b.putString("avatarUrl", avatarUrl);
                                b.putString("avatarThumbnailUrl", thumbSelf);
                                resultListener.onResult(b);
                            }
                        });
                        dialog.show(bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Passes itself to scanGlobalSubscriber on construction, which happens when the enclosing
     * controller is built.
     */
    private class EventReceiver extends GlobalEventPipeline {
        public EventReceiver() {
            scanGlobalSubscriber(this);
        }

        @Subscribe(eventID = 3003)
        public void onLoginSucc(Params globalEvent) {
            // Only new users, or users flagged as newly pulled up, get the check. The bundle marks
            // the scene "reg", makes the dialog non-cancelable and tags the stats with source 1.
            if (User.isNew() || User.isNewPullup()) {
                Bundle bundle = new Bundle();
                bundle.putString("scene", "reg");
                bundle.putBoolean("cancelable", false);
                bundle.putInt("statFrom", 1);
                showProfileIfNeeded(bundle);
            }
        }
    }
}

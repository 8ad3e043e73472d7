// Replacement for the SDK library: dialog shown over an Activity; tracked in the virtual view stack when asked.
package cn.uc.gamesdk.lib.dialog;

import android.app.Activity;
import android.app.Dialog;

import cn.uc.gamesdk.lib.virtualstack.GlobalVStackManager;
import cn.uc.gamesdk.lib.virtualstack.IVirtualViewLifeCycle;

public class SdkDialog extends Dialog {
    private Tracker mTracker;

    public SdkDialog(Activity activity) {
        super(activity);
    }

    public SdkDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    /** true: the dialog is pushed on GlobalVStackManager while shown. */
    public boolean needVirtualViewTrack() {
        return true;
    }

    @Override
    public void show() {
        super.show();
        if (needVirtualViewTrack() && mTracker == null) {
            mTracker = new Tracker(getClass().getName());
            GlobalVStackManager.get().push(mTracker);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mTracker != null) {
            GlobalVStackManager.get().pop(false, mTracker);
            mTracker = null;
        }
    }

    private static class Tracker implements IVirtualViewLifeCycle {
        private final String mId;
        private boolean mPaused = true;

        Tracker(String id) {
            mId = id;
        }

        public String getVirtualViewId() {
            return mId;
        }

        public void onVirtualStart() {
        }

        public void onVirtualResume(String virtualViewId, boolean popBack) {
            mPaused = false;
        }

        public void onVirtualPause() {
            mPaused = true;
        }

        public void onVirtualStop() {
            mPaused = true;
        }

        public boolean isVirtualResume() {
            return !mPaused;
        }

        public boolean isVirtualPause() {
            return mPaused;
        }
    }
}
